/*
 * Models a channel chat on top of BaseChat, with company and group ids, a channel type, write and
 * invite permissions, a Membership, and sets of manager, pending and request user ids. An instance
 * is filled from server JSON, copied, or restored from a Parcel, with -1 and UNSET marking values
 * the server did not send. mergeMissingFromOld fills those markers from an older instance that has
 * the same id, and isChanged reports field differences beyond what BaseChat detects. Permission
 * checks go through checkPermission, which either allows every user or tests the user with
 * isMember. Negative user ids are answered from the Membership when one is present.
 */
package de.weldetia.zennolin_api.model.channel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChannelType;
import de.weldetia.zennolin_api.model.enums.ChatPermission;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.user.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Channel extends BaseChat implements Parcelable {

    /**
     * Android uses this creator to rebuild channels from a Parcel through the protected Parcel
     * constructor.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source)
        {
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
    private long companyId;
    private @Nullable String description;
    /**
     * parseMemberIds fills this from the members flagged as managers; isMember treats a null set
     * as having no managers.
     */
    private HashSet<Long> managerIds;
    private @Nullable Membership membership;
    private ChannelType channelType = ChannelType.UNSET;
    /**
     * UNSET is the marker used for merging, and checkPermission lets every user through at this
     * level.
     */
    private ChatPermission writable = ChatPermission.UNSET, inviteable = ChatPermission.UNSET;
    /**
     * -1 marks an unknown value for merging; hasMembershipActivities returns true for every value
     * except 0, including -1.
     */
    private byte showMembershipActivities = -1;
    private @Nullable HashSet<Long> pendingIds = null;
    private @Nullable HashSet<Long> requestIds = null;
    /**
     * -1 marks an unknown count; setPendingIds and addPendingIds keep the larger of the stored
     * count and the set size, so the count can exceed the number of known ids.
     */
    private long pendingCount = -1L;
    private long requestCount = -1L;
    /**
     * -1 marks an unknown value; isChannelVisible is true for every value except 0.
     */
    private byte visible = -1;
    /**
     * -1 means no contact group; any other value read from JSON forces the type to CONTACT_GROUP.
     */
    private long groupId = -1L;

    public Channel() {}

    @Keep
    public Channel(ServerJsonObject json) {
        super(json);
        if(json != null) {
            // The unread count is stored in the BaseChat field, with 0 used when the key is
            // absent.
            this.unreadCount = json.optInt("unread", 0);
            this.companyId = json.optLong("company", -1);
            // When the type key is missing or unknown, the type is derived from two boolean flags:
            // request_required gives CLOSED, otherwise protected gives PASSWORD, and otherwise
            // PUBLIC.
            this.channelType = ChannelType.findByKey(json.optString("type"));
            if (this.channelType == ChannelType.UNSET) {
                this.channelType = json.optBoolean("request_required", false) ? ChannelType.CLOSED : (json.optBoolean("protected", false) ? ChannelType.PASSWORD : ChannelType.PUBLIC);
            }
            this.groupId = json.optLong("group_id", -1L);
            // A group id overrides any type found above; for example, group_id 12 together with
            // type closed becomes CONTACT_GROUP.
            if (this.groupId != -1L) {
                this.channelType = ChannelType.CONTACT_GROUP;
            }
            this.description = json.optString("description", null);
            this.visible = json.optByte("visible");
            this.membership = json.optObject("membership", Membership.class);
            this.showMembershipActivities = json.optByte("show_membership_activities");
            // The mute date of the membership fills mutedUntil only when BaseChat left it null.
            if(membership != null && mutedUntil == null)
                mutedUntil = membership.getMuted();
            this.pendingIds = json.optHashSet("pending", Long.class);
            this.requestIds = json.optHashSet("requests", Long.class);
            this.writable = ChatPermission.findByKey(json.optString("writable"));
            this.inviteable = ChatPermission.findByKey(json.optString("inviteable"));
            this.pendingCount = json.optLong("pending_count", -1L);
            this.requestCount = json.optLong("request_count", -1L);
            // Counts sent by the server take precedence, and only an absent count is derived from
            // its id set; for example, pending [4,9] without pending_count gives 2.
            if (pendingCount == -1L && pendingIds != null)
                pendingCount = pendingIds.size();
            if (requestCount == -1L && requestIds != null)
                requestCount = requestIds.size();
        } else {
            // Without JSON, both the id and the company id become -1 so that the instance carries
            // no real identity.
            this.id = -1L;
            this.companyId = -1;
        }
    }

    /**
     * Each set is copied into a new HashSet, so changing the copy's sets leaves the source
     * untouched; the membership reference is shared between the two objects.
     */
    private Channel(Channel chat) {
        super(chat);
        if(chat != null )
        {
            this.companyId = chat.companyId;
            this.channelType = chat.channelType;
            this.description = chat.description;
            this.membership = chat.membership;
            this.showMembershipActivities = chat.showMembershipActivities;
            if(chat.managerIds != null)
                this.managerIds = new HashSet<>(chat.managerIds);
            else
                this.managerIds = null;
            if(chat.pendingIds != null)
                this.pendingIds = new HashSet<>(chat.pendingIds);
            else
                this.pendingIds = null;

            if(chat.requestIds != null)
                this.requestIds = new HashSet<>(chat.requestIds);
            else
                this.requestIds = null;
            this.writable = chat.writable;
            this.inviteable = chat.inviteable;
            this.pendingCount = chat.pendingCount;
            this.requestCount = chat.requestCount;
            this.groupId = chat.groupId;
            this.visible = chat.visible;
        }
    }

    @Override
    public Channel copy() {
        return new Channel(this);
    }

    public long getGroupId() {
        return groupId;
    }

    public boolean isClosed() {
        return channelType == ChannelType.CLOSED;
    }

    public boolean isAwaitingConfirmation() {
        // True only for a CLOSED channel whose membership has a join date but no confirmation date
        // yet.
        return channelType == ChannelType.CLOSED && membership != null && membership.getJoined() != null && membership.getConfirmation() == null;
    }

    public boolean hasMembershipActivities() {
        return showMembershipActivities != 0;
    }

    public HashSet<Long> getManagerIds() {
        return managerIds;
    }

    public void setManagerIds(HashSet<Long> members) {
        managerIds = members;
    }

    @Nullable
    @Override
    public APIDate getLastAction() {
        // For a channel this membership cannot access yet, the join date replaces the BaseChat
        // last action.
        if(!isAccessible() && this.membership != null) {
            return membership.getJoined();
        }
        return super.getLastAction();
    }

    public void setMembership(@Nullable Membership membership) {
        this.membership = membership;
    }

    public void setPendingIds(@Nullable HashSet<Long> pendingIds) {
        this.pendingIds = pendingIds;
        // This setter never lowers the count: a stored count of 5 with a new set of 3 ids stays 5,
        // and a null set keeps the count unless it was -1, which becomes 0.
        int newPendingCount = 0;
        if(pendingIds != null)
            newPendingCount = pendingIds.size();
        setPendingCount(Math.max(pendingCount, newPendingCount));
    }

    public void setPendingCount(long pendingCount) {
        this.pendingCount = pendingCount;
    }

    public void setRequestIds(@Nullable HashSet<Long> requestIds) {
        this.requestIds = requestIds;
        int newRequestCount = 0;
        if(requestIds != null)
            newRequestCount = requestIds.size();
        setRequestCount(Math.max(requestCount, newRequestCount));
    }

    public void setRequestCount(long requestCount) {
        this.requestCount = requestCount;
    }

    public void setShowMembershipActivities(byte showMembershipActivities) {
        this.showMembershipActivities = showMembershipActivities;
    }

    public void setVisible(byte visible) {
        this.visible = visible;
    }

    @Override
    public boolean isArchived(){
        return true;
    }

    public void setWritable(ChatPermission writable) {
        this.writable = writable;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void mergeMissingFromOld(BaseChat old) {
        // Nothing is merged, not even the BaseChat fields, unless old passes the class check and
        // has the same id.
        if(!old.getClass().isAssignableFrom(Channel.class) ||
            this.id != old.getId())
            return;
        super.mergeMissingFromOld(old);
        Channel oldC = (Channel) old;
        if(companyId == -1L)
            companyId = oldC.companyId;
        if(description == null)
            description = oldC.description;
        if(membership == null)
            membership = oldC.membership;
        // An empty manager set counts as missing as well, so it is replaced by the old set.
        if(managerIds == null || managerIds.isEmpty())
            managerIds = oldC.managerIds;
        // Old pending ids are taken only when their number matches the current count; for example,
        // count 3 with 3 old ids copies them, while count 4 does not.
        if(pendingIds == null && oldC.pendingIds != null && pendingCount == oldC.pendingIds.size()) {
            setPendingIds(oldC.pendingIds);
        }
        if(requestIds == null && oldC.requestIds != null && requestCount == oldC.requestIds.size()) {
            setRequestIds(oldC.requestIds);
        }
        if(channelType == ChannelType.UNSET)
            channelType = oldC.channelType;
        if(writable == ChatPermission.UNSET)
            writable = oldC.writable;
        if(inviteable == ChatPermission.UNSET)
            inviteable = oldC.inviteable;
        // Counts are merged after the id sets, because the checks above compare the old sets
        // against the counts as they were received.
        if(pendingCount == -1L)
            pendingCount = oldC.pendingCount;
        if(requestCount == -1L)
            requestCount = oldC.requestCount;
        if(showMembershipActivities == -1)
            showMembershipActivities = oldC.showMembershipActivities;
    }

    /**
     * Reads the members of the json object and collects the ids of the managers among them.
     * @return the ids of all members, or null if the json has no members
     */
    @Override
    protected ArrayList<Long> parseMemberIds(ServerJsonObject json) {
        ArrayList<Long> tMem = null;
        ServerJsonArray secMem = json.optJSONArray("members");
        // managerIds is replaced on every parse, so JSON without members leaves an empty manager
        // set.
        managerIds = new HashSet<>();
        if(secMem != null){
            tMem = new ArrayList<>(secMem.length());
            for(int i=0;i<secMem.length();i++){
                User tU = secMem.parseObject(i, null, User.class);
                // Entries that fail to parse or have an id of 0 or less are left out of both the
                // member list and the manager set.
                if(tU != null && tU.getId() > 0) {
                    tMem.add(tU.getId());
                    if(tU.isManager()) {
                        managerIds.add(tU.getId());
                    }
                }
            }
        }
        return tMem;
    }

    @Nonnull
    @Override
    public ChatType getChatType() {
        return ChatType.CHANNEL;
    }


    public void addPendingIds(Collection<Long> list) {
        if(pendingIds == null)
            pendingIds = new HashSet<>();
        pendingIds.addAll(list);
        // After adding, the count is at least the set size. For example, count 2 and ids {7,8}
        // added to an empty set keep the count at 2, while three new ids raise it to 3; duplicate
        // ids are stored once.
        setPendingCount(Math.max(pendingCount, pendingIds.size()));
    }

    public void addRequestIds(Collection<Long> list) {
        if(requestIds == null)
            requestIds = new HashSet<>();
        requestIds.addAll(list);
        setRequestCount(Math.max(requestIds.size(), requestCount));
    }

    public boolean canInvite(long userId) {
        // Company channels refuse every invite, whatever the invite permission is.
        return (channelType != ChannelType.COMPANY && checkPermission(inviteable, userId));
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null)
            return false;
        // Only the id decides equality; isChanged is what detects differences in content.
        if(!Channel.class.isAssignableFrom(obj.getClass()))
            return false;
        Channel other = (Channel) obj;
        if(this.id != other.id)
            return false;
        return true;
    }

    public long getCompanyId() {
        return companyId;
    }

    @Override
    public boolean isAllowedMember(long userId) {
        // For a negative user id with a membership present, the membership write flag decides;
        // otherwise the absolute id is checked against the writable permission.
        if(userId < 0 && membership != null)
            return membership.isWritable();
        else
            return checkPermission(writable, Math.abs(userId));
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public String getDescriptionOrEmpty() {
        return description == null ? "" : description;
    }

    @Override
    public boolean isChanged(BaseChat old) {
        // BaseChat's result is computed first, and it is returned unchanged when it already
        // reports a change or when old is not a Channel.
        boolean changed = super.isChanged(old);
        if(old == null)
            return false;
        if(old instanceof Channel && !changed)
        {
            Channel oldC = (Channel) old;
            if(!Objects.equals(this.description, oldC.description))
                return true;
            if(!this.writable.equals(oldC.writable))
                return true;
            if(!this.inviteable.equals(oldC.inviteable))
                return true;
            if(pendingCount != oldC.pendingCount)
                return true;
            if(requestCount != oldC.requestCount)
                return true;
            if(visible != oldC.visible)
                return true;
            if(showMembershipActivities != oldC.showMembershipActivities)
                return true;
            if(!Objects.equals(this.membership, oldC.membership))
                return true;
            // When both manager sets exist, they are compared by content; when exactly one is null
            // they differ, and two nulls count as equal.
            if(this.managerIds != null && oldC.managerIds != null) {
                if(managerIds.size() != oldC.managerIds.size())
                    return true;
                // Once the sizes match, each set is stripped of the other's ids, and any leftover
                // id means a change; for example, {1,2} against {1,3} leaves 2 and 3.
                ArrayList<Long> addedMember = new ArrayList<>(managerIds);
                ArrayList<Long> removedMember = new ArrayList<>(oldC.managerIds);
                addedMember.removeAll(oldC.managerIds);
                removedMember.removeAll(managerIds);
                if (addedMember.size() > 0 || removedMember.size() > 0) {
                    return true;
                }
            } else if(this.managerIds != oldC.managerIds) {
                return true;
            }

            // Pending ids and request ids are compared independently. A null or empty old set is
            // not checked.
            if(oldC.pendingIds != null && oldC.pendingIds.size() > 0) {
                // A missing current set, or one of a different size, is a change; equal sizes are
                // then checked for swapped ids.
                if (pendingIds == null || pendingIds.size() != oldC.pendingIds.size()) {
                    return true;
                }

                ArrayList<Long> subtractPendingIds = new ArrayList<>(pendingIds);
                ArrayList<Long> addPendingIds = new ArrayList<>(oldC.pendingIds);
                subtractPendingIds.removeAll(oldC.pendingIds);
                addPendingIds.removeAll(pendingIds);

                if (subtractPendingIds.size() > 0 || addPendingIds.size() > 0) {
                    return true;
                }
            }
            // Request ids follow the same rule as pending ids, so a null or empty old set is
            // skipped.
            if (oldC.requestIds != null && oldC.requestIds.size() > 0) {
                if (requestIds == null || requestIds.size() != oldC.requestIds.size()) {
                    return true;
                }

                ArrayList<Long> subtractRequestIds = new ArrayList<>(requestIds);
                ArrayList<Long> addRequestIds = new ArrayList<>(oldC.requestIds);
                subtractRequestIds.removeAll(oldC.requestIds);
                addRequestIds.removeAll(requestIds);

                if (subtractRequestIds.size() > 0 || addRequestIds.size() > 0) {
                    return true;
                }
            }
            return false;
        }
        return changed;
    }

    @Override
    public int hashCode() {
        // The hash is derived from the id alone, as equals compares only the id. For example, id 1
        // gives 67*202 = 13534.
        int hash = 201 + (int) this.id;
        hash = 67 * hash;
        return hash;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // BaseChat writes its fields first, and the Parcel constructor reads every field back in
        // exactly this order.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.companyId);
        dest.writeString(this.description);
        // The HashSets go through Java serialization, and the Parcel constructor casts them back
        // to HashSet<Long>; a null set is written and read back as null.
        dest.writeSerializable(this.managerIds);
        dest.writeSerializable(this.pendingIds);
        dest.writeSerializable(this.requestIds);
        dest.writeParcelable(this.membership, 0);
        ParcelUtils.writeEnum(this.channelType, dest);
        ParcelUtils.writeEnum(this.writable, dest);
        ParcelUtils.writeEnum(this.inviteable, dest);
        dest.writeLong(this.pendingCount);
        dest.writeLong(this.requestCount);
        dest.writeByte(this.visible);
        dest.writeLong(this.groupId);
        dest.writeByte(this.showMembershipActivities);
    }

    protected Channel(Parcel in)
    {
        super(in);
        this.companyId = in.readLong();
        this.description = in.readString();
        // These reads must match the order of writeToParcel one to one, or later fields get the
        // wrong values.
        this.managerIds = (HashSet<Long>) in.readSerializable();
        this.pendingIds = (HashSet<Long>) in.readSerializable();
        this.requestIds = (HashSet<Long>) in.readSerializable();
        this.membership = in.readParcelable(Membership.class.getClassLoader());
        this.channelType = ParcelUtils.readEnum(ChannelType.values(), in);
        this.writable = ParcelUtils.readEnum(ChatPermission.values(), in);
        this.inviteable = ParcelUtils.readEnum(ChatPermission.values(), in);
        this.pendingCount = in.readLong();
        this.requestCount = in.readLong();
        this.visible = in.readByte();
        this.groupId = in.readLong();
        this.showMembershipActivities = in.readByte();
    }

    public ChatPermission getInviteable() {
        return inviteable;
    }

    public ChatPermission getWritable() {
        return writable;
    }

    public @Nullable Membership getMembership() {
        return membership;
    }

    public long getPendingCount() {
        return pendingCount;
    }

    public long getRequestCount() {
        return requestCount;
    }

    public byte getShowMembershipActivities() {
        return showMembershipActivities;
    }

    public byte getVisible() {
        return visible;
    }

    public @Nullable HashSet<Long> getPendingIds() {
        return pendingIds;
    }

    public @Nullable HashSet<Long> getRequestIds() {
        return requestIds;
    }

    public boolean isChannelVisible() {
        return visible != 0;
    }

    public boolean isPasswordProtected() {
        return channelType == ChannelType.PASSWORD;
    }

    /** No channel field carries an encryption type (1 = Megolm), so it is always 0 (none). */
    public int getEncryptionType() {
        return 0;
    }

    /**
     * For a negative id with a membership present, the result is whether the membership grants
     * management; otherwise it is whether the absolute id is in managerIds, and false when that
     * set is null.
     */
    public boolean isMember(long userId) {
        if(userId < 0 && membership!= null)
            return membership.isManager();
        else
            return managerIds != null && managerIds.contains(Math.abs(userId));
    }

    private boolean checkPermission(ChatPermission permissionLvl, long userId) {
        // ALL, UNKNOWN and UNSET allow every user, SELECTED and MANAGER require isMember, and any
        // other level denies.
        switch (permissionLvl){
            case ALL:
            case UNKNOWN:
            case UNSET:
                return true;
            case SELECTED:
            case MANAGER:
                return isMember(userId);
            default:
                return false;
        }
    }

    public void setGroupId(long groupId)
    {
        this.groupId = groupId;
    }
    public void setInviteable(ChatPermission inviteable)
    {
        this.inviteable = inviteable;
    }

    @Override
    public boolean isAccessible() {
        // Only a CLOSED channel whose membership lacks a confirmation date is inaccessible; a
        // channel without a membership, or of any other type, is accessible.
        return (membership == null) || (channelType != ChannelType.CLOSED || (membership.getConfirmation() != null));
    }

    public void setCompanyId(long companyId)
    {
        this.companyId = companyId;
    }
    public void setDescription(@Nullable String description)
    {
        this.description = description;
    }
    public void setChannelType(ChannelType channelType)
    {
        this.channelType = channelType;
    }
}
