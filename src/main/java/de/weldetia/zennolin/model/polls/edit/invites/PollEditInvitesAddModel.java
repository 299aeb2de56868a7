/*
 * Models the add row of the invite list. Like the description row, it holds nothing but an id,
 * here the INVITE_ADD value Integer.MAX_VALUE - 1, so its id never collides with the description
 * row's.
 */
package de.weldetia.zennolin.model.polls.edit.invites;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;

public class PollEditInvitesAddModel extends PollEditInvitesBaseModel {

    public PollEditInvitesAddModel() {
        super(PollEditBaseModel.Identifier.INVITE_ADD.getValue());
    }

    public PollEditInvitesAddModel(Parcel in) {
        super(in);
    }

    @Override
    public int compareTo(@NonNull PollEditBaseModel o) {
        return 0;
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return Identifier.INVITE_ADD;
    }

    /**
     * Builds a new instance instead of copying, which is enough because the constructor restores
     * the same fixed id.
     */
    @Override
    public PollEditInvitesBaseModel copy() {
        return new PollEditInvitesAddModel();
    }

    public static final Parcelable.Creator<PollEditInvitesAddModel> CREATOR = new Parcelable.Creator<PollEditInvitesAddModel>() {
        public PollEditInvitesAddModel createFromParcel(Parcel in) {
            return new PollEditInvitesAddModel(in);
        }

        public PollEditInvitesAddModel[] newArray(int size) {
            return new PollEditInvitesAddModel[size];
        }
    };
}
