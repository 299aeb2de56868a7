/*
 * Models one poll answer, which can be built from a server JSON object, from a Parcel, from an id,
 * type and text, or by copying another answer. It holds the answer type, text, optional start and
 * end dates, an all-day byte, an answer limit, the ids of users who chose it, timestamps and a
 * position. isChanged compares field by field against a newer instance of the same answer, while
 * mergeMissingFromOld fills fields still at their unset value (UNSET, -1 or null) from an older
 * instance. writeToParcel and the Parcel constructor must keep exactly the same field order.
 */
package de.weldetia.zennolin_api.model.poll;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

import java.util.ArrayList;
import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Answer extends ChangeableBaseModel<Answer> {
    @Nonnull
    @CanBeUnset
    private AnswerType type;
    private boolean startTimeSet = false;
    private boolean startTimeFlag = false;

    @CanBeUnset
    private byte allDay;
    private long votes = 0;

    @Nullable
    private APIDate start;
    @Nullable
    private APIDate end;

    @Nullable
    private String text;

    @Nullable
    private APIDate created;
    @Nullable
    private APIDate modified;

    @CanBeUnset
    private int limit;
    @CanBeUnset
    private int position = -1;
    @Nullable
    private ArrayList<Long> users;

    /**
     * Limit and allDay start at 0 here, not -1, so mergeMissingFromOld will not replace them;
     * position starts at -1 from its initializer.
     */
    public Answer(long id, @Nonnull AnswerType type, @Nullable String text) {
        super(id, null);
        this.type = type;
        this.text = text;
    }

    @Keep
    public Answer(ServerJsonObject jsonObject) {
        super(jsonObject);

        // An absent or empty "type" gives UNSET and an unrecognized key gives UNKOWN, as findByKey
        // decides.
        type = AnswerType.findByKey(jsonObject.optString("type"));

        allDay = jsonObject.optByte("allday");
        // Both flags record only whether the "start_time" key is present, whether or not a date
        // could be read from it.
        startTimeSet = jsonObject.has("start_time");
        start = jsonObject.optAPIDate("start_time");
        startTimeFlag = jsonObject.has("start_time");
        end = jsonObject.optAPIDate("end_time");
        text = jsonObject.optString("answer_text");
        // A missing limit or position becomes -1, the value mergeMissingFromOld treats as unset;
        // votes are not read from JSON and stay 0.
        limit = jsonObject.optInt("answer_limit", -1);

        created = jsonObject.optAPIDate("created");
        modified = jsonObject.optAPIDate("modified");
        users = jsonObject.optArrayList("users", Long.class);

        position = jsonObject.optInt("position", -1);
    }

    private Answer(Answer other) {
        super(other);

        type = other.type;

        allDay = other.allDay;
        startTimeSet = other.startTimeSet;
        start = other.start;
        startTimeFlag = other.startTimeFlag;
        end = other.end;
        text = other.text;
        limit = other.limit;

        created = other.created;
        modified = other.modified;
        // The users list is copied so edits to one answer's list don't reach the other, while the
        // date objects are shared by reference.
        users = other.users != null ? new ArrayList<>(other.users) : null;

        votes = other.votes;
        position = other.position;
    }

    public Answer(Parcel in) {
        super(in);

        // Read order mirrors writeToParcel: byte, long, two ints, two booleans, string, enum, four
        // parcelables, then the list.
        allDay = in.readByte();
        votes = in.readLong();
        limit = in.readInt();
        position = in.readInt();
        startTimeSet = ParcelUtils.readBoolean(in);
        startTimeFlag = ParcelUtils.readBoolean(in);
        text = in.readString();
        // UNSET is the default passed here for the type.
        type = ParcelUtils.readEnumOrDefault(AnswerType.values(), in, AnswerType.UNSET);

        start = in.readParcelable(APIDate.class.getClassLoader());
        end = in.readParcelable(APIDate.class.getClassLoader());
        created = in.readParcelable(APIDate.class.getClassLoader());
        modified = in.readParcelable(APIDate.class.getClassLoader());
        users = ParcelUtils.readArrayList(Long.class.getClassLoader(), in);
    }

    @Nonnull
    public AnswerType getType() {
        return type;
    }

    @Nullable
    public Date getStart() {
        return start;
    }

    @Nullable
    public Date getEnd() {
        return end;
    }

    @Nullable
    public String getText() {
        return text;
    }

    @CanBeUnset
    public int getLimit() {
        return limit;
    }

    @Nullable
    public Date getCreated() {
        return created;
    }

    @Nullable
    public Date getModified() {
        return modified;
    }

    @Nullable
    public ArrayList<Long> getUsers() {
        return users;
    }

    @CanBeUnset
    public byte getAllDay() {
        return allDay;
    }

    public long getVotes() {
        return votes;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Only the value 1 counts as all-day; 0, -1 or any other byte gives false.
     */
    public boolean isAllDay() {
        return allDay == 1;
    }

    public void setAllDay(@CanBeUnset byte allDay) {
        this.allDay = allDay;
    }

    public void setStartTimeSet(boolean startTimeSet) {
        this.startTimeSet = startTimeSet;
    }

    public boolean isStartTimeFlag() {
        return startTimeFlag;
    }

    public void setStartTimeFlag(boolean startTimeFlag) {
        this.startTimeFlag = startTimeFlag;
    }

    public void setStart(@Nullable Date start) {
        this.start = APIDate.fromDate(start);
    }

    public void setEnd(@Nullable Date end) {
        this.end = APIDate.fromDate(end);
    }

    public void setEnd(@Nullable APIDate end) {
        this.end = end;
    }

    public void setText(@Nullable String text) {
        this.text = text;
    }

    public void setLimit(@CanBeUnset int limit) {
        this.limit = limit;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVotes(long votes) {
        this.votes = votes;
    }

    public boolean isLimitReached() {
        // For example limit 3 with users [4, 7, 9] is reached; a limit of 0 or -1 means no limit
        // and gives false, as does a null list.
        return users != null && limit > 0 && users.size() >= limit;
    }

    /**
     * The long is boxed to Long, so contains matches list entries by value.
     */
    public boolean containsUser(long userID) {
        return users != null && users.contains(userID);
    }

    /**
     * Returns true at the first differing field, checked in the order type, allDay, limit, text,
     * created, start, end, modified, users, position; votes and the two start-time flags are not
     * compared.
     */
    @Override
    public boolean isChanged(final Answer newItem) {
        if (type != newItem.type) return true;
        if (getAllDay() != newItem.getAllDay()) return true;
        if (getLimit() != newItem.getLimit()) return true;
        // When both sides are non-null they are compared by content, otherwise they count as equal
        // only if both are null.
        if (getText() != null && newItem.getText() != null ?
                !getText().equals(newItem.getText())
                : getText() != newItem.getText())
            return true;
        // Dates use compareTo, so two distinct objects for the same instant count as unchanged.
        if (getCreated() != null && newItem.getCreated() != null ?
                getCreated().compareTo(newItem.getCreated()) != 0
                : getCreated() != newItem.getCreated())
            return true;
        if (getStart() != null && newItem.getStart() != null ?
                getStart().compareTo(newItem.getStart()) != 0
                : getStart() != newItem.getStart())
            return true;
        if (getEnd() != null && newItem.getEnd() != null ?
                getEnd().compareTo(newItem.getEnd()) != 0
                : getEnd() != newItem.getEnd())
            return true;
        if (getModified() != null && newItem.getModified() != null ?
                getModified().compareTo(newItem.getModified()) != 0
                : getModified() != newItem.getModified())
            return true;
        // Users are compared by their members in order, so a list with the same size but different
        // members is reported as a change.
        if (getUsers() != null && newItem.getUsers() != null ?
                !getUsers().equals(newItem.getUsers())
                : getUsers() != newItem.getUsers())
            return true;
        return position != newItem.position;
    }

    @Override
    public void mergeMissingFromOld(Answer item) {
        // Each field uses its own unset marker: UNSET for the type, -1 for allDay, limit and
        // position, and null for the dates, text and users; votes and the start-time flags are
        // never merged.
        if (type == AnswerType.UNSET) type = item.type;
        if (allDay == -1) allDay = item.allDay;
        if (start == null) start = item.start;
        if (end == null) end = item.end;
        if (text == null) text = item.text;
        if (limit == -1) limit = item.limit;
        if (created == null) created = item.created;
        if (modified == null) modified = item.modified;
        // The old item's list is taken over by reference, not copied.
        if (users == null) users = item.users;
        if (position == -1) position = item.position;
    }

    @Override
    public Answer copy() {
        return new Answer(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part is written first, matching super(in) at the start of the Parcel
        // constructor.
        super.writeToParcel(dest, flags);

        dest.writeByte(allDay);
        dest.writeLong(votes);
        dest.writeInt(limit);
        dest.writeInt(position);
        ParcelUtils.writeBoolean(startTimeSet, dest);
        ParcelUtils.writeBoolean(startTimeFlag, dest);
        dest.writeString(text);
        ParcelUtils.writeEnum(type, dest);

        dest.writeParcelable(start, flags);
        dest.writeParcelable(end, flags);
        dest.writeParcelable(created, flags);
        dest.writeParcelable(modified, flags);
        ParcelUtils.writeList(users, dest);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Equality and hashing depend only on id, so two versions of the same answer are equal
        // even when isChanged reports differences.
        if (!(obj instanceof Answer)) return false;
        return ((Answer) obj).id == this.id;
    }

    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits of id; for example id 5 gives 1048.
        return 1043 + (int) id;
    }

    /**
     * Rebuilds answers from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
}
