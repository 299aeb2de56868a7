/*
 * Wraps a BaseChat as a row of the invite list and takes its id from the chat's id, so each chat
 * yields one id. Channel rows sort among themselves by SortUtils.compareChatsAscending. The model
 * parcels the chat together with its runtime class, so a concrete BaseChat subtype can be rebuilt.
 */
package de.weldetia.zennolin.model.polls.edit.invites;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin.utils.SortUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;

public class PollEditInvitesChannelModel extends PollEditInvitesBaseModel {

    public BaseChat chat;

    public PollEditInvitesChannelModel(BaseChat chat) {
        super(chat.getId().longValue());

        this.chat = chat;
    }

    public PollEditInvitesChannelModel(PollEditInvitesChannelModel other) {
        super(other);

        // Shares the same BaseChat reference rather than duplicating it.
        this.chat = other.chat;
    }

    public PollEditInvitesChannelModel(Parcel in) {
        super(in);

        // Reads in the order writeToParcel writes: parent fields, then the chat's class, then the
        // chat. The class supplies the loader used to unparcel the chat, and a null class leaves
        // chat null.
        Class chatClass = (Class) in.readSerializable();

        if (chatClass != null) {
            chat = in.readParcelable(chatClass.getClassLoader());
        }
    }

    @Override
    public int compareTo(@Nullable PollEditBaseModel o) {
        if (o instanceof PollEditInvitesChannelModel) {
            return SortUtils.compareChatsAscending(this.chat, ((PollEditInvitesChannelModel) o).chat);
        }
        // Any row that is not a channel compares as equal.
        return 0;
    }

    @NonNull
    @Override
    public Identifier getIdentifier() {
        return Identifier.INVITE_CHANNEL;
    }

    @Override
    public PollEditInvitesBaseModel copy() {
        return new PollEditInvitesChannelModel(this);
    }

    public BaseChat getChat() {
        return chat;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeSerializable(chat.getClass());
        dest.writeParcelable(chat, flags);
    }

    public static final Parcelable.Creator<PollEditInvitesChannelModel> CREATOR = new Parcelable.Creator<PollEditInvitesChannelModel>() {
        public PollEditInvitesChannelModel createFromParcel(Parcel in) {
            return new PollEditInvitesChannelModel(in);
        }

        public PollEditInvitesChannelModel[] newArray(int size) {
            return new PollEditInvitesChannelModel[size];
        }
    };
}
