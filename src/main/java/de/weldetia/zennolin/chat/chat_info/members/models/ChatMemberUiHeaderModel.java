/*
 * Represents a section header row in the chat member list. It has no user, takes its sort position
 * and id from a MembershipStatus, and shows a localized title that includes the number of members
 * in that section. Copying, parceling and change checks extend the ChatMemberUiModel base, so
 * headers can sit in the same sorted list as member rows.
 */
package de.weldetia.zennolin.chat.chat_info.members.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import de.weldetia.zennolin.R;

/**
 *
 * Ein Klasse die verwendet wird um in der Mitgliederliste Separator mit Text dazuzunehmen.
 * Hierbei wird der Status der Nutzer mit angegeben, um eine Trennung zu erhalten.
 */
public class ChatMemberUiHeaderModel extends ChatMemberUiModel {

    /** Anzahl der Nutzer */
    public int memberCount;

    public ChatMemberUiHeaderModel(int memberCount, MembershipStatus status) {
        super(null, status, false);
        // The id is the negated status priority: INVITED (10) gives -10 and PENDING_REQUEST (0)
        // gives 0. MANAGER and MEMBER both map to -1000, so their headers count as equal under
        // equals.
        id = -status.getPriority();// header id derived from the status priority
        this.memberCount = memberCount;
    }


    protected ChatMemberUiHeaderModel(ChatMemberUiHeaderModel old) {
        super(old);
        memberCount = old.memberCount;
    }

    public static final Parcelable.Creator<ChatMemberUiHeaderModel> CREATOR = new Parcelable.Creator<ChatMemberUiHeaderModel>() {
        public ChatMemberUiHeaderModel createFromParcel(Parcel source) {
            return new ChatMemberUiHeaderModel(source);
        }

        public ChatMemberUiHeaderModel[] newArray(int size) {
            return new ChatMemberUiHeaderModel[size];
        }
    };

    public ChatMemberUiHeaderModel(Parcel in) {
        super(in);
        // Read after the base fields, in the same order writeToParcel writes them.
        memberCount = in.readInt();
    }

    @Override
    public String getLabel(Context context) {
        int stringId = 0;
        switch (membershipStatus) {
            case PENDING_REQUEST:
                stringId = R.string.members_header_pending_request;
                break;
            case INVITED:
                stringId = R.string.members_header_pending_invite;
                break;
            case MANAGER:
            case MEMBER:
                stringId = R.string.members_header_member;
                break;
        }
        // memberCount is passed as the format argument, so each header string resource receives
        // the count for its placeholder.
        return context.getString(stringId, memberCount);
    }

    @Override
    public boolean isChanged(ChatMemberUiModel old) {
        if (!(old instanceof ChatMemberUiHeaderModel)) {
            return true;
        }
        ChatMemberUiHeaderModel msg = (ChatMemberUiHeaderModel) old;
        // Only the count is compared, and the status is not. Any old row that is not a header
        // counts as changed.
        return memberCount != msg.memberCount;
    }

    @Override
    public ChatMemberUiHeaderModel copy() {
        return new ChatMemberUiHeaderModel(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(memberCount);
    }
}
