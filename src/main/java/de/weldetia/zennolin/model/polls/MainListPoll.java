/*
 * The abstract base for poll rows in the main list. It wraps an API Poll, takes the row id from
 * the poll, and supplies the texts and theme colors a row shows. Subclasses change the row by
 * overriding getCreatedByText, getParticipationText or getSecondaryTextColor, which the
 * getTitleText, getStatusText and getTitleTextColor hooks call. Change detection, merging and
 * ordering are delegated to the Poll. The static currentUserId is shared by every entry and must
 * be set before texts are built.
 */
package de.weldetia.zennolin.model.polls;

import android.content.Context;
import android.os.Parcel;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.poll.Poll;

public abstract class MainListPoll extends ChangeableBaseModel<MainListPoll> implements SortedListBaseElement<MainListPoll, Long> {
    /**
     * Shared by all instances; a value of 0 or a stale id makes creator and participation texts
     * refer to the wrong user.
     */
    public static long currentUserId;
    protected final Poll poll;

    /**
     * Reads the base class data, including the id, and then the poll, in the order written.
     */
    protected MainListPoll(Parcel in) {
        super(in);
        poll = in.readParcelable(Poll.class.getClassLoader());
    }

    public MainListPoll(@NonNull Poll poll) {
        super();
        // The id is copied from the poll so that equals, which compares only ids, matches entries
        // that wrap the same poll.
        this.setId(poll.getId());
        this.poll = poll;
    }

    public
    @ColorInt
    int getSecondaryTextColor(Context context) {
        // Resolving the attribute from the current theme lets the color follow light or dark
        // themes; typedValue.data then holds the resolved color int.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.textColorSecondary, typedValue, true);
        return typedValue.data;
    }

    @Override
    public boolean isChanged(MainListPoll oldPoll) {
        return poll.isChanged(oldPoll.poll);
    }

    @Override
    public void mergeMissingFromOld(MainListPoll other) {
        poll.mergeMissingFromOld(other.poll);
    }

    @Override
    public int compareTo(@NonNull MainListPoll o) {
        return poll.compareTo(o.poll);
    }

    @Override
    public boolean hasChangedFrom(MainListPoll oldItem) {
        // The sorted-list adapter asks through this method, and it gives the same answer as
        // isChanged, so subclasses that override isChanged change both.
        return isChanged(oldItem);
    }

    @Override
    public boolean equals(Object obj) {
        // Any MainListPoll subclass passes this check, so entries of different kinds with the same
        // id are equal here unless a subclass overrides it.
        if (!MainListPoll.class.isAssignableFrom(obj.getClass())) return false;
        MainListPoll other = (MainListPoll) obj;
        return this.id == other.id;
    }

    public CharSequence getCreatedByText(Context context) {
        if (poll.getCreatorId() == currentUserId) {
            return context.getString(R.string.created_by_you);
        } else {
            // Any other creator is shown by the name StringUtils finds for that id.
            return context.getString(R.string.created_by, StringUtils.getUserNameById(poll.getCreatorId()));
        }
    }

    @Override
    public int hashCode() {
        return poll.hashCode();
    }

    public Poll getPoll() {
        return poll;
    }

    public String getTitle() {
        return poll.getName();
    }

    public String getName() {
        return poll.getName();
    }

    public @ColorInt
    int getStateColor(Context context) {
        TypedValue typedValue = new TypedValue();
        // Watched polls use the primary color, and the rest use the secondary text color.
        int color = poll.isWatched() ? R.attr.colorPrimary : R.attr.textColorSecondary;
        context.getTheme().resolveAttribute(color, typedValue, true);
        return typedValue.data;
    }

    public CharSequence getParticipationText(Context context) {
        // Chooses between the participated and open-participation texts depending on whether
        // currentUserId is among the poll's participants.
        return context.getString(poll.hasParticipant(currentUserId) ? R.string.poll_participated : R.string.poll_open_participation);
    }

    public CharSequence getTitleText(Context context) {
        return getCreatedByText(context);
    }

    public @ColorInt
    int getTitleTextColor(Context context) {
        return getSecondaryTextColor(context);
    }

    public CharSequence getStatusText(Context context) {
        return getParticipationText(context);
    }

    public @ColorInt
    int getIconTintColor(Context context) {
        return getStateColor(context);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The poll must follow the base data, because the Parcel constructor reads it in that
        // order.
        dest.writeParcelable(poll, flags);
    }
}
