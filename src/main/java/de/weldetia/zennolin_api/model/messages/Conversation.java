package de.weldetia.zennolin_api.model.messages;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.user.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Conversation extends BaseChat implements Parcelable {

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    protected boolean online = false;

    @Nullable
    private Date created;

    /** The id of the conversation's admin (server field admin), -1 if unknown. */
    private long adminId = -1;

    /** The admin's user once loaded; it gives the conversation its picture. */
    @Nullable
    private User admin;

    public Conversation() {

    }

    @Keep
    public Conversation(ServerJsonObject json) {
        super(json);
        if (json != null) {
            long time = json.optLong("created", -1);
            // The server sends seconds; -1 marks a missing value. A value of 1700000000 becomes a
            // Date at 1700000000000 ms.
            this.created = time != -1 ? new Date(time * 1000) : null;
            this.unreadCount = json.optInt("unread_messages", 0);
            online = json.optBoolean("online");
            adminId = json.optLong("admin", -1);
        }
    }

    @Keep
    protected Conversation(Parcel in) {
        super(in);
        long time = in.readLong();
        // The parcel holds milliseconds, unlike the JSON, so no scaling here; -1 still means no
        // date.
        this.created = time != -1 ? new Date(time) : null;
        online = in.readByte() == 1;
        adminId = in.readLong();
    }

    private Conversation(Conversation other) {
        super(other);
        this.created = other.getCreated();
        this.online = other.online;
        this.adminId = other.adminId;
        this.admin = other.admin;
        this.inArchiveList = other.inArchiveList;
    }

    public static String buildChatName(List<User> users) {
        StringBuilder builder = new StringBuilder();

        if (users.size() == 1) {
            User user = users.get(0);
            if (user.isDeleted()) {
                builder.append("[deleted_user]");
            } else {
                builder.append(user.getFirstName())
                        .append(" ")
                        .append(user.getLastName());
            }
        } else if (users.size() > 1) {
            final int userLimit = 5;
            // Limitiere die sichtbaren Namen
            int showUsers = Math.min(users.size(), userLimit);
            for (int i = 0; i < showUsers; ++i) {
                User user = users.get(i);
                // An unusable user is skipped by widening the window, so up to five displayable
                // names are still shown when more users exist.
                if (user == null || user.isDeleted() || (user.getFirstName().isEmpty() && user.getLastName().isEmpty())) {
                    // Wenn der user nicht angezeigt werden kann - versuche den nächsten user
                    if (showUsers < users.size()) {
                        showUsers++;
                        continue;
                    } else if (user != null && user.isDeleted()) {
                        // Only when no further users remain is a deleted user shown as a
                        // placeholder.
                        builder.append("[deleted_user]");
                    } else if (builder.length() > 0 && (i + 1) == showUsers) {
                        // Entferne das Komma vom vorherigen Eintrag
                        builder.delete(builder.length() - 2, builder.length());
                    } else {
                        continue;
                    }
                } else {
                    builder.append(user.getFirstName().isEmpty() ? user.getLastName() : user.getFirstName());
                }

                if (i < (showUsers - 1)) {
                    builder.append(", ");
                }
            }
        }
        return builder.toString();
    }

    @Override
    public void mergeMissingFromOld(BaseChat oldModel) {
        // Only merges when the old model's class is Conversation or a superclass of it; other chat
        // types are ignored.
        if (oldModel == null || !oldModel.getClass().isAssignableFrom(Conversation.class)) {
            return;
        }
        super.mergeMissingFromOld(oldModel);
        Conversation con = (Conversation) oldModel;
        // Keeps a known creation date when the new data carries none.
        if (created == null) {
            //noinspection ConstantConditions
            this.created = con.created;
        }
    }

    @Override
    protected ArrayList<Long> readMemberIds(ServerJsonObject json) {
        ArrayList<Long> members = super.readMemberIds(json);
        if (members == null) {
            // Member IDs wurden nicht geladen
            setOnline(false);
        } else if (members.size() > 0) {
            // A server-sent user count wins; otherwise the count is members plus one, e.g. 2
            // member IDs give 3.
            if (userCount == -1) {
                // userCount ist eine variable - unabhängig von member IDs
                userCount = members.size() + 1;
            }
        } else {
            // Keine member id --> Nur der jeweilige nutzer ist im chat
            members.add(-1L);
        }
        return members;
    }

    @Override
    @Nonnull
    public ChatType getChatType() {
        return ChatType.CONVERSATION;
    }

    /**
     * Gibt das Erstelldatum dieser Conversation zurück
     *
     * @return Das Erstelldatum
     */
    @Nullable
    public Date getCreated() {
        return created;
    }

    /**
     * Gibt zurück ob der Gesprächspartner Online ist
     *
     * @return Online true, sonst false
     */
    public boolean isOnline() {
        return online;
    }

    public void setCreated(@Nullable Date created) {
        this.created = created;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getAdminID() {
        return adminId;
    }

    /** A conversation stays active while a member besides the user is left (not deleted). */
    public boolean isActive() {
        return !hasSingleActiveMember();
    }

    public boolean hasAdmin() {
        return admin != null;
    }

    public void setAdmin(@Nullable User admin) {
        this.admin = admin;
    }

    /**
     * The admin's picture once the admin is loaded, else none.
     */
    @Override
    public de.weldetia.zennolin_api.interfaces.UserImageModel getUserImage() {
        return admin != null ? admin : super.getUserImage();
    }

    /**
     * Names the conversation after its members: their names joined by ", ", blank ones left out.
     */
    public void setMemberNames(@Nonnull List<String> memberNames) {
        StringBuilder builder = new StringBuilder();
        for (String memberName : memberNames) {
            if (memberName == null || memberName.trim().isEmpty()) continue;
            if (builder.length() > 0) builder.append(", ");
            builder.append(memberName);
        }
        name = builder.toString();
    }

    // Conversations haben keinen Namen --> Setze den Namen auf den Namen des Gesprächspartners
    public void setNameFromUsers(List<User> users) {
        name = buildChatName(users);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!Conversation.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        final Conversation other = (Conversation) obj;
        // Equality and hash use only the id, so copies with different data compare equal.
        return this.id == other.id;
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // Narrowing the long id to int drops its high 32 bits; equal ids still give equal hashes.
        hash = 47 * hash + (int) (this.id);
        return hash;
    }

    @Override
    public BaseChat copy() {
        return new Conversation(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay in step with the parcel constructor: date millis (or -1) first, then the
        // online byte, after the superclass fields.
        dest.writeLong(created != null ? created.getTime() : -1);
        dest.writeByte((byte) (online ? 0x01 : 0x00));
        dest.writeLong(adminId);
    }

    /**
     * True when the conversation was loaded as part of the archive list.
     */
    private boolean inArchiveList = false;

    public void setListFilter(boolean archive) {
        inArchiveList = archive;
    }

    @Override
    public boolean isArchived() {
        return inArchiveList;
    }

}
