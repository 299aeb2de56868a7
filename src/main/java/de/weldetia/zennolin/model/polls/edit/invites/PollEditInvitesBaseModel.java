/*
 * Shared parent of the invite-list row models, which makes these rows never report a change.
 * hasChangedFrom defers to isChanged, which returns false for any argument, and merging from an
 * older model does nothing.
 */
package de.weldetia.zennolin.model.polls.edit.invites;

import android.os.Parcel;

import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;

public abstract class PollEditInvitesBaseModel extends PollEditBaseModel {

    protected PollEditInvitesBaseModel() {
    }

    protected PollEditInvitesBaseModel(long id) {
        super(id);
    }

    protected PollEditInvitesBaseModel(PollEditBaseModel other) {
        super(other);
    }

    protected PollEditInvitesBaseModel(Parcel in) {
        super(in);
    }

    @Override
    public boolean hasChangedFrom(PollEditBaseModel o) {
        return isChanged(o);
    }

    @Override
    public boolean isChanged(PollEditBaseModel o) {
        return false;
    }

    @Override
    public void mergeMissingFromOld(PollEditBaseModel old) {
    }

    /**
     * Adds nothing to the parceled form, so subclasses write their own fields directly after the
     * parent's.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
