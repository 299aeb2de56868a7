package de.weldetia.zennolin.chat.chat_info.members.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * Ein Klasse die verwendet wird um in der Mitgliederliste Spacer dazuzunehmen
 * Hierbei wird der Status der Nutzer mit angegeben, um eine Trennung zu erhalten.
 */
public class ChatMemberUiSpacerModel extends ChatMemberUiModel {

    public ChatMemberUiSpacerModel() {
        super(null, MembershipStatus.SPACER, false);
        // Gives -Integer.MAX_VALUE, an id no header can take.
        this.id = -membershipStatus.getPriority();// spacer id derived from the status priority
    }

    protected ChatMemberUiSpacerModel(ChatMemberUiSpacerModel old) {
        super(old);
    }

    /**
     * Reads only the parent fields, the ones writeToParcel writes.
     */
    public ChatMemberUiSpacerModel(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ChatMemberUiSpacerModel> CREATOR = new Parcelable.Creator<ChatMemberUiSpacerModel>() {
        public ChatMemberUiSpacerModel createFromParcel(Parcel source) {
            return new ChatMemberUiSpacerModel(source);
        }

        public ChatMemberUiSpacerModel[] newArray(int size) {
            return new ChatMemberUiSpacerModel[size];
        }
    };

    @Override
    public String getLabel(Context context) {
        return "";
    }

    @Override
    public ChatMemberUiSpacerModel copy() {
        return new ChatMemberUiSpacerModel(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
