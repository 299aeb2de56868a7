/*
 * Adapts a RegistrationToken to a sorted list adapter. Its getters re-expose the base token's
 * time, expiry, membership expiry, id and key, and compareTo orders tokens by time. copy and the
 * constructor both go through the base copy constructor.
 */
package de.weldetia.zennolin.model.ui_models;

import android.os.Parcel;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.model.user.RegistrationToken;

public class UIRegistrationTokenModel extends RegistrationToken
        implements SortedListBaseElement<UIRegistrationTokenModel, Long> {

    public UIRegistrationTokenModel(RegistrationToken token) {
        super(token);
    }

    // The token's values under the names its screens use.

    public java.util.Date getCreated() {
        // Creation time is the base token's time, the same value that compareTo sorts by.
        return getTime();
    }

    public java.util.Date getValidUntil() {
        // End of the token's own validity, as distinct from the membership expiry returned by
        // getRepeatUntil.
        return getExpiry();
    }

    /** Until when the memberships of users who registered with the token last. */
    public java.util.Date getRepeatUntil() {
        return getCompanyMembershipExpiry();
    }

    public long getTokenId() {
        return getId();
    }

    public String getToken() {
        return getKey();
    }

    @Override
    public int compareTo(@NonNull UIRegistrationTokenModel other) {
        // Arguments are passed other-first, which reverses whatever order DateUtils.compareDates
        // gives when this token comes first.
        return DateUtils.compareDates(other.getTime(), getTime());
    }

    @Override
    public boolean hasChangedFrom(UIRegistrationTokenModel oldItem) {
        return isChanged(oldItem);
    }

    @Override
    public UIRegistrationTokenModel copy() {
        return new UIRegistrationTokenModel(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
