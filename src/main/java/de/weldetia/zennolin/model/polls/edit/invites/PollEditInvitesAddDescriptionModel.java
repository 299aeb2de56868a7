/*
 * Models the fixed description row of the invite list, which holds no data beyond an id equal to
 * the INVITE_ADD_DESCRIPTION value, Integer.MAX_VALUE.
 */
package de.weldetia.zennolin.model.polls.edit.invites;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;

public class PollEditInvitesAddDescriptionModel extends PollEditInvitesBaseModel {

    public PollEditInvitesAddDescriptionModel() {
        super(PollEditBaseModel.Identifier.INVITE_ADD_DESCRIPTION.getValue());
    }

    public PollEditInvitesAddDescriptionModel(Parcel in) {
        super(in);
    }

    /**
     * Returns 0 against any other row, so this row declares no order of its own relative to them.
     */
    @Override
    public int compareTo(@NonNull PollEditBaseModel o) {
        return 0;
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return Identifier.INVITE_ADD_DESCRIPTION;
    }

    /**
     * A fresh instance is equivalent to this one, because its only state is the id that the no-arg
     * constructor sets from the identifier.
     */
    @Override
    public PollEditInvitesBaseModel copy() {
        return new PollEditInvitesAddDescriptionModel();
    }

    public static final Parcelable.Creator<PollEditInvitesAddDescriptionModel> CREATOR = new Parcelable.Creator<PollEditInvitesAddDescriptionModel>() {
        public PollEditInvitesAddDescriptionModel createFromParcel(Parcel in) {
            return new PollEditInvitesAddDescriptionModel(in);
        }

        public PollEditInvitesAddDescriptionModel[] newArray(int size) {
            return new PollEditInvitesAddDescriptionModel[size];
        }
    };
}
