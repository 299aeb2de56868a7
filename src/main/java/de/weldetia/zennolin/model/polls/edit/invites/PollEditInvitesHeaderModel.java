/*
 * Models the heading row of the invite list and carries a display text that is parceled after the
 * parent fields. Every header uses the same fixed id, Integer.MIN_VALUE + 30, which is
 * -2147483618.
 */
package de.weldetia.zennolin.model.polls.edit.invites;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;

public class PollEditInvitesHeaderModel extends PollEditInvitesBaseModel {
    private String text;

    public PollEditInvitesHeaderModel(String text) {
        super(Integer.MIN_VALUE + 30);

        this.text = text;
    }

    public PollEditInvitesHeaderModel(PollEditInvitesHeaderModel other) {
        super(other);

        this.text = other.text;
    }

    PollEditInvitesHeaderModel(Parcel in) {
        super(in);

        text = in.readString();
    }

    @Override
    public int compareTo(@Nullable PollEditBaseModel o) {
        // Returns -1 when o is any invite model, so the header sorts ahead of the user, channel
        // and add rows. It returns 1 for any other model or for null.
        return o instanceof PollEditInvitesBaseModel ? -1 : 1;
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return Identifier.INVITE_HEADER;
    }

    @Override
    public PollEditBaseModel copy() {
        // Copies through the copy constructor, so the copy keeps the same id and text.
        return new PollEditInvitesHeaderModel(this);
    }

    public String getText() {
        return text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(text);
    }

    public static final Parcelable.Creator<PollEditInvitesHeaderModel> CREATOR = new Parcelable.Creator<PollEditInvitesHeaderModel>() {
        public PollEditInvitesHeaderModel createFromParcel(Parcel in) {
            return new PollEditInvitesHeaderModel(in);
        }

        public PollEditInvitesHeaderModel[] newArray(int size) {
            return new PollEditInvitesHeaderModel[size];
        }
    };
}
