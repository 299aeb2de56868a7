/*
 * Holds one scheduled event: text fields, timing, repeat rule, byte flags, creator and modifier
 * users, and lists of user and channel invitations. An Event is built from a ServerJsonObject,
 * rebuilt from a Parcel, or duplicated through copy, and writeToParcel must write fields in the
 * same order the Parcel constructor reads them. isChanged compares two instances field by field,
 * while mergeMissingFromOld fills fields still at their unset markers from an older instance.
 * Identity for equals and hashCode rests on id alone, and natural ordering rests on the created
 * date.
 */
package de.weldetia.zennolin_api.model.events;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.enums.EventRepeat;
import de.weldetia.zennolin_api.model.enums.EventType;
import de.weldetia.zennolin_api.model.user.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Extends ChangeableBaseModel typed on itself, so isChanged and mergeMissingFromOld take an Event
 * and copy returns one.
 */
public class Event extends ChangeableBaseModel<Event> implements Comparable<Event> {
    private static final String TAG = Event.class.getSimpleName();

    @Nonnull
    private EventType type;

    @Nullable
    private APIDate created;
    @Nullable
    private APIDate repeatEnd;

    @Nullable
    private APIDate start;

    @Nullable
    private APIDate end;

    @Nullable
    private APIDate lastModified;

    @Nonnull
    private EventRepeat repeat;

    /**
     * These byte flags use -1 as the unset marker in mergeMissingFromOld, while isAllDay treats
     * any value above zero as true.
     */
    private byte createdDst;
    private byte allday;

    private byte deleted;

    private long companyId;

    @Nonnull
    private String name;

    @Nonnull
    private String description;

    @Nonnull
    private String location;

    /**
     * Carries no nullability annotation: isChanged and mergeMissingFromOld handle null here, but
     * getCreatorId requires it to be set.
     */
    private User creator;

    @Nullable
    private User modifier;

    /**
     * The JSON and Parcel constructors always assign a list here. The copy constructor and
     * mergeMissingFromOld reuse the other event's list object instead of making a new one.
     */
    @Nonnull
    private List<UserInvitation> invites;
    @Nonnull
    private List<ChannelInvitation> channelInvites;

    public Event() {

    }

    @Keep
    public Event(ServerJsonObject jsonObject) {
        super(jsonObject);
        // A missing id or company id becomes -1, which is the exact value mergeMissingFromOld
        // checks for.
        id = jsonObject.optLong("id", -1);
        name = jsonObject.optString("name");
        description = jsonObject.optString("description");
        location = jsonObject.optString("location");
        creator = jsonObject.optModel("creator", User.class);
        // mergeMissingFromOld treats UNKNOWN as the unset value for both type and repeat.
        type = EventType.findByKey(jsonObject.optString("type"));
        companyId = jsonObject.optLong("company_id", -1);
        repeat = EventRepeat.findByKey(jsonObject.optString("repeat"));
        repeatEnd = jsonObject.optAPIDate("repeat_end");
        start = jsonObject.optAPIDate("start");
        end = jsonObject.optAPIDate("end");
        created = jsonObject.optAPIDate("created");
        createdDst = jsonObject.getByte("created_dst");
        allday = jsonObject.getByte("allday");
        deleted = jsonObject.getByte("deleted");
        lastModified = jsonObject.optAPIDate("last_modified", null);
        modifier = jsonObject.optModel("modifier", User.class);
        // Missing lists default to a fresh empty ArrayList, so neither invitation field is left
        // null.
        invites = jsonObject.optModelList("invites", new ArrayList<>(), UserInvitation.class);
        channelInvites = jsonObject.optModelList("channel_invites", new ArrayList<>(), ChannelInvitation.class);
    }

    //Copy
    private Event(@Nonnull Event other) {
        // The copy is shallow: dates, users and both invitation lists are the same objects as in
        // other, so a change made through one event's list shows up in the other event.
        super(other);
        id = other.id;
        name = other.name;
        description = other.description;
        location = other.location;
        creator = other.creator;
        type = other.type;
        companyId = other.companyId;
        repeat = other.repeat;
        repeatEnd = other.repeatEnd;
        start = other.start;
        end = other.end;
        created = other.created;
        createdDst = other.createdDst;
        allday = other.allday;
        deleted = other.deleted;
        invites = other.invites;
        lastModified = other.lastModified;
        modifier = other.modifier;
        channelInvites = other.channelInvites;
    }

    //Parcel
    protected Event(Parcel in) {
        // Reads each field in exactly the order writeToParcel writes it, and a change to the order
        // on either side misreads every later field.
        id = in.readLong();
        String nameIn = in.readString();
        // writeString accepts null, so a null read here becomes an empty string to keep the
        // @Nonnull text fields non-null.
        name = nameIn != null ? nameIn : "";
        String descriptionIn = in.readString();
        description = descriptionIn != null ? descriptionIn : "";
        String locationIn = in.readString();
        location = locationIn != null ? locationIn : "";
        creator = in.readParcelable(User.class.getClassLoader());
        type = ParcelUtils.readEnumOrDefault(EventType.values(), in, EventType.UNSET);
        companyId = in.readLong();
        repeat = ParcelUtils.readEnumOrDefault(EventRepeat.values(), in, EventRepeat.UNSET);
        repeatEnd = in.readParcelable(APIDate.class.getClassLoader());
        start = in.readParcelable(APIDate.class.getClassLoader());
        end = in.readParcelable(APIDate.class.getClassLoader());
        created = in.readParcelable(APIDate.class.getClassLoader());
        createdDst = in.readByte();
        allday = in.readByte();
        deleted = in.readByte();
        // readList fills a list that is passed in, so the list has to exist before the read.
        invites = new ArrayList<>();
        in.readList(invites, UserInvitation.class.getClassLoader());
        lastModified = in.readParcelable(APIDate.class.getClassLoader());
        modifier = in.readParcelable(User.class.getClassLoader());
        channelInvites = new ArrayList<>();
        in.readList(channelInvites, ChannelInvitation.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild an Event from a Parcel.
     */
    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    /**
     * Only positive values count, so both 0 and the unset marker -1 return false.
     */
    public boolean isAllDay() {
        return allday > 0;
    }

    @Nonnull
    public String getDescription() {
        return description;
    }

    @Nullable
    public Date getEnd() {
        return end;
    }

    /**
     * Returns true as soon as any compared field differs. A null creator matches only a null
     * creator.
     */
    @Override
    public boolean isChanged(@Nonnull Event o) {
        if (!name.equals(o.name)) return true;
        if (!description.equals(o.description)) return true;
        if (!location.equals(o.location)) return true;
        if (creator != null && o.creator != null) {
            if (creator.isChanged(o.creator)) return true;
        } else if (creator != o.creator) return true;
        if (type != o.type) return true;
        if (companyId != o.companyId) return true;
        if (repeat != o.repeat) return true;
        // For each nullable date, a null on exactly one side counts as a change. When both dates
        // are present, they differ only if compareTo is non-zero.
        if (repeatEnd != null ? o.repeatEnd == null || repeatEnd.compareTo(o.repeatEnd) != 0 : o.repeatEnd != null) return true;
        if (start != null ? o.start == null || start.compareTo(o.start) != 0 : o.start != null) return true;
        if (end != null ? o.end == null || end.compareTo(o.end) != 0 : o.end != null) return true;
        if (created != null ? o.created == null || created.compareTo(o.created) != 0 : o.created != null) return true;
        if (createdDst != o.createdDst) return true;
        if (allday != o.allday) return true;
        if (deleted != o.deleted) return true;
        // If the sizes match and every invitation in o is found here, the lists hold the same ids.
        // indexOf matches through Invitation.equals, which compares only id, so order is ignored:
        // [id 3, id 7] against [id 7, id 3] finds both. Each matched pair is then checked with its
        // own isChanged.
        if (this.invites.size() != o.invites.size()) return true;
        {
            for (UserInvitation invitation : o.invites) {
                int i = this.invites.indexOf(invitation);
                if (i == -1) return true;
                if (this.invites.get(i).isChanged(invitation)) return true;
            }
        }
        if (lastModified != null ? o.lastModified == null || lastModified.compareTo(o.lastModified) != 0 : o.lastModified != null)
            return true;
        if (modifier != null && o.modifier != null) {
            if (modifier.isChanged(o.modifier)) return true;
        } else if (modifier != o.modifier) return true;
        if (this.channelInvites.size() != o.channelInvites.size()) return true;
        {
            for (ChannelInvitation invitation : o.channelInvites) {
                int i = this.channelInvites.indexOf(invitation);
                if (i == -1) return true;
                if (this.channelInvites.get(i).isChanged(invitation)) return true;
            }
        }

        return false;
    }

    @Nonnull
    public EventType getType() {
        return type;
    }

    @Nonnull
    public List<UserInvitation> getUserInvitations() {
        return invites;
    }

    @Override
    public void mergeMissingFromOld(@Nonnull Event o) {
        // Each field still at its unset marker takes the value from the older instance o: -1, an
        // empty string, null, UNKNOWN or an empty list. Fields that are already set are kept even
        // when o differs. For example, an empty name with o.name "Team call" becomes "Team call".
        if (id == -1) {
            id = o.id;
        }
        if (name.isEmpty()) {
            name = o.name;
        }
        if (description.isEmpty()) {
            description = o.description;
        }
        if (location.isEmpty()) {
            location = o.location;
        }
        if (creator == null) {
            creator = o.creator;
        }
        if (type == EventType.UNKNOWN) {
            type = o.type;
        }
        if (companyId == -1) {
            companyId = o.companyId;
        }
        if (repeat == EventRepeat.UNKNOWN) {
            repeat = o.repeat;
        }
        if (repeatEnd == null) {
            repeatEnd = o.repeatEnd;
        }
        if (start == null) {
            start = o.start;
        }
        if (end == null) {
            end = o.end;
        }
        if (created == null) {
            created = o.created;
        }
        if (createdDst == -1) {
            createdDst = o.createdDst;
        }
        if (allday == -1) {
            allday = o.allday;
        }
        if (deleted == -1) {
            deleted = o.deleted;
        }
        // An empty list counts as missing and is replaced by o's list object itself, not by a copy
        // of it.
        if (invites.isEmpty()) {
            invites = o.invites;
        }
        if (lastModified == null) {
            lastModified = o.lastModified;
        }
        if (modifier == null) {
            modifier = o.modifier;
        }
        if (channelInvites.isEmpty()) {
            channelInvites = o.channelInvites;
        }
    }


    @Nullable
    public Date getLastModified() {
        return lastModified;
    }


    @Nonnull
    public String getLocation() {
        return location;
    }

    @Nullable
    public User getModifier() {
        return modifier;
    }

    @Nullable
    public UserInvitation findUserInvitation(long userID) {
        for (UserInvitation invitation : getUserInvitations()) {
            User user = invitation.getUser();
            if (user == null) continue;
            if (user.getId() == userID) return invitation;
        }
        return null;
    }

    @Override
    public int compareTo(@Nonnull Event o) {
        Date thisCreated = this.created;
        Date thatCreated = o.created;
        // Events without a created date sort after every dated one, and two undated events compare
        // equal. For example, created times [none, 200 ms, 100 ms] sort to [100 ms, 200 ms, none].
        if (thisCreated == null) return thatCreated == null ? 0 : 1;
        if (thatCreated == null) return -1;
        return thisCreated.compareTo(thatCreated);
    }

    @Override
    public Event copy() {
        return new Event(this);
    }

    @Nonnull
    public EventRepeat getRepeat() {
        return repeat;
    }

    @Nullable
    public Date getRepeatEnd() {
        return repeatEnd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) return false;
        // isAssignableFrom accepts Event and any subclass. Equality then rests on id alone, so two
        // events with the same id but different names are equal.
        if (!Event.class.isAssignableFrom(obj.getClass())) return false;
        final Event other = (Event) obj;
        return this.id == other.id;
    }

    public byte getAllday() {
        return allday;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Nullable
    public Date getStart() {
        return start;
    }

    @Override
    public int hashCode() {
        // Uses only id, which keeps it consistent with equals. The cast keeps the low 32 bits, so
        // id 5 gives 296.
        return 291 + (int) this.id;
    }

    @Nonnull
    public List<ChannelInvitation> getChannelInvitations() {
        return channelInvites;
    }

    public long getCompanyId() {
        return companyId;
    }

    @Nullable
    public Date getCreated() {
        return created;
    }

    public byte getCreatedDst() {
        return createdDst;
    }

    public byte getDeleted() {
        return deleted;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public User getCreator() {
        return creator;
    }

    public long getCreatorId() {
        // Dereferences creator, so creator must be set before this is called.
        return creator.getId();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the Parcel constructor field for field.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(location);
        dest.writeParcelable(creator, flags);
        ParcelUtils.writeEnum(type, dest);
        dest.writeLong(companyId);
        ParcelUtils.writeEnum(repeat, dest);
        dest.writeParcelable(repeatEnd, flags);
        dest.writeParcelable(start, flags);
        dest.writeParcelable(end, flags);
        dest.writeParcelable(created, flags);
        dest.writeByte(createdDst);
        dest.writeByte(allday);
        dest.writeByte(deleted);
        // Each list is written in Parcel list form, and the Parcel constructor reads it back with
        // readList into a new ArrayList.
        dest.writeList(invites);
        dest.writeParcelable(lastModified, flags);
        dest.writeParcelable(modifier, flags);
        dest.writeList(channelInvites);
    }
}
