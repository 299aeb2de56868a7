/*
 * Wraps a UIUser together with a MembershipStatus and a selection flag. This lets users of
 * different membership states, plus header and spacer rows without a user, share one sorted list.
 * The status sets the sort order through its priority, and most getters map it to string
 * resources, colors and View visibility values for the row bindings. Identity rests on id alone in
 * equals and hashCode, while isChanged detects content changes between versions of a row. The
 * Parcel constructor and writeToParcel must keep the same field order.
 */
package de.weldetia.zennolin.chat.chat_info.members.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.model.ui_models.UIUser;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

/**
 *
 * Ein wrapper für {@link UIUser}, welcher sich den Status des Nutzer merkt, allerdings in der selben Liste angezeigt werden kann
 *
 */
public class ChatMemberUiModel extends ChangeableBaseModel<ChatMemberUiModel> implements SortedListBaseElement<ChatMemberUiModel, Long> {

    /** der Nutzer */
    UIUser user;

    /** der Status */
    public MembershipStatus membershipStatus;

    /** ist der Nutzer auch selektiert? */
    private boolean selected;

    @SuppressWarnings("unchecked")
    public ChatMemberUiModel(Parcel in) {
        super(in);
        // Reads in the order writeToParcel writes: base fields, user, status, then selected as an
        // int.
        user = in.readParcelable(UIUser.class.getClassLoader());
        membershipStatus = (MembershipStatus) in.readSerializable();
        selected = in.readInt() == 1;
    }

    protected ChatMemberUiModel(ChatMemberUiModel old) {
        super(old);
        // A null user, as in header and spacer rows, stays null in the copy.
        user = old.user != null ? old.user.copy() : null;
        this.membershipStatus = old.membershipStatus;
        this.selected = old.selected;
    }

    public ChatMemberUiModel(UIUser user, MembershipStatus status, boolean selected) {
        this.user = user;
        // Without a user the id is not set here; the header and spacer subclasses assign it from
        // the status priority.
        if (user != null) {
            this.id = user.getId();
        }
        this.membershipStatus = status;
        this.selected = selected;
    }

    public int getStatusColor(Context context) {
        int colorId = R.color.row_button;
        // Only MANAGER gets its own color; every other status uses the plain row color.
        switch (membershipStatus) {
            case MANAGER:
                colorId = R.color.members_invite_manager;
                break;
        }
        return ContextCompat.getColor(context, (colorId));
    }

    public int getSelectedVisibility() {
        return selected ? View.VISIBLE : View.GONE;
    }

    public String getLabel(Context context) {
        return StringUtils.getFullName(user);
    }

    public String getConfirmLabel(Context context) {
        int textId = R.string.unknown_string;
        // Only a pending request has a confirm text; every other status gets the unknown
        // placeholder string.
        switch (membershipStatus) {
            case PENDING_REQUEST:
                textId = R.string.confirm;
                break;
        }
        return context.getString(textId);
    }

    public int getActionVisibility(boolean actionOnSelf) {
        // The action area shows only for a pending request with actionOnSelf true; for example,
        // INVITED with actionOnSelf true still returns GONE.
        switch (membershipStatus) {
            case PENDING_REQUEST:
                return actionOnSelf ? View.VISIBLE : View.GONE;
        }
        return View.GONE;
    }

    public String getDeclineLabel(Context context) {
        int textId = R.string.unknown_string;
        switch (membershipStatus) {
            case PENDING_REQUEST:
                textId = R.string.toDecline;
                break;
        }
        return context.getString(textId);
    }

    // The names the member rows bind to; each reads the matching value above.
    public String getMemberName(Context context) {
        return getLabel(context);
    }

    public String getUserName(Context context) {
        return getLabel(context);
    }

    public int getUserNameVisibility() {
        // Header and spacer rows have no user, so the name view is hidden for them.
        return user != null ? View.VISIBLE : View.GONE;
    }

    public String getListName(Context context) {
        return getStatusText(context);
    }

    public int getStatusTextColor(Context context) {
        return getStatusColor(context);
    }

    /** Plain members show no status line. */
    public int getStatusVisibility() {
        return membershipStatus != MembershipStatus.MEMBER ? View.VISIBLE : View.GONE;
    }

    public String getButtonText(Context context) {
        return getConfirmLabel(context);
    }

    public String getMenuTooltip(Context context) {
        return getDeclineLabel(context);
    }

    public int getActionsVisibility(boolean actionOnSelf) {
        return getActionVisibility(actionOnSelf);
    }

    public MembershipStatus getMembershipStatus() {
        return membershipStatus;
    }

    public String getStatusText(Context context) {
        int textId = R.string.unknown_string;
        // PENDING_REQUEST and INVITED share the same pending text; SPACER falls through to the
        // unknown string.
        switch (membershipStatus) {
            case PENDING_REQUEST:
            case INVITED:
                textId = R.string.members_membership_status_pending;
                break;
            case MANAGER:
                textId = R.string.members_membership_status_manager;
                break;
            case MEMBER:
                textId = R.string.members_membership_status_member;
                break;
        }
        return context.getString(textId);
    }

    public UIUser getUser() {
        return user;
    }

    @Override
    @Deprecated
    /**
     * Verwendung von {@link #isContentChanged(ChatMemberUiModel old)} to determine if change happened
     */
    public int compareTo(@NonNull ChatMemberUiModel o) {
        // Sorts by status priority first, so INVITED (10) comes before MEMBER (1000). Within equal
        // priority a row without a user sorts first, so a header precedes its section's members.
        // MANAGER and MEMBER share priority 1000, so they are mixed together and ordered by the
        // users' own comparison.
        int priorityDifference = Integer.compare(membershipStatus.getPriority(), o.membershipStatus.getPriority());
        if (priorityDifference == 0) {
            if (user == null && o.user != null) {
                return -1;
            } else if (o.user == null && user != null) {
                return 1;
            } else if (user == null && o.user == null) {
                return 0;
            }
            return user.compareTo(o.user);
        }
        return priorityDifference;
    }

    @Override
    public boolean hasChangedFrom(ChatMemberUiModel old) {
        // Delegates so that a subclass override of isChanged, such as the header's count check,
        // also applies here.
        return isChanged(old);
    }

    @Override
    public boolean isChanged(ChatMemberUiModel old) {
        // && binds tighter than ||, so the user check runs only when this row has a user. A status
        // or selection difference counts as a change either way.
        return user != null && user.isChanged(old.user)
                || (membershipStatus != old.membershipStatus)
                || (selected != old.selected);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Identity rests on id only, so a row whose content changed still equals its older
        // version.
        return (obj instanceof ChatMemberUiModel && id == ((ChatMemberUiModel) obj).id);
    }

    @Override
    public void mergeMissingFromOld(ChatMemberUiModel old) {
        this.user.mergeMissingFromOld(old.user);
    }

    @Override
    public ChatMemberUiModel copy() {
        return new ChatMemberUiModel(this);
    }

    @Override
    public int hashCode() {
        int hash = 7;

        // Uses the same id as equals, so equal rows hash alike. For example, id 5 gives 103 * 7 +
        // 5 = 726. The cast keeps only the low 32 bits of the long id.
        hash = 103 * hash + (int) id;
        return hash;
    }

    public static final Parcelable.Creator<ChatMemberUiModel> CREATOR = new Parcelable.Creator<ChatMemberUiModel>() {
        public ChatMemberUiModel createFromParcel(Parcel source) {
            return new ChatMemberUiModel(source);
        }

        public ChatMemberUiModel[] newArray(int size) {
            return new ChatMemberUiModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(user, flags);
        dest.writeSerializable(membershipStatus);
        // Written as 1 or 0 because the Parcel constructor reads it back as readInt() == 1.
        dest.writeInt(selected ? 1 : 0);
    }

    /**
     * Priorities set both the list order and the header ids. SPACER uses Integer.MAX_VALUE, so it
     * sorts after every other status.
     */
    public enum MembershipStatus {
        PENDING_REQUEST(0),
        INVITED(10),
        MANAGER(1000),
        MEMBER(1000),
        SPACER(Integer.MAX_VALUE);

        int priority;

        MembershipStatus(int priority) {
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }
    }
}
