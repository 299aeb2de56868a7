/*
 * Chat list entry whose title line shows the number of receivers instead of a message preview. The
 * text comes from a plurals resource, is built lazily and cached per instance. Copies start with
 * no cached text, and parcelling stores only what the base class writes.
 */
package de.weldetia.zennolin.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;

public class MainListMembersChat extends BaseMainListChat<MainListMembersChat> {
    public static final Parcelable.Creator<MainListMembersChat> CREATOR = new Parcelable.Creator<MainListMembersChat>() {
        @Override
        public MainListMembersChat createFromParcel(Parcel in) {
            return new MainListMembersChat(in);
        }

        @Override
        public MainListMembersChat[] newArray(int size) {
            return new MainListMembersChat[size];
        }
    };
    private SpannableStringBuilder memberText;

    public MainListMembersChat(BaseChat chat) {
        super(chat);
    }

    public MainListMembersChat(Parcel p) {
        super(p);
    }

    @Override
    public MainListMembersChat copy() {
        return new MainListMembersChat(chat.copy());
    }

    @Override
    public SpannableStringBuilder buildTitle(Context ctx) {
        // Channels awaiting confirmation get no title, and nothing is cached for them.
        if (chat instanceof Channel && ((Channel) chat).isAwaitingConfirmation()) {
            return null;
        }
        if (memberText == null) {
            // The member count is cast to int and used both to choose the plural form and as the
            // format argument; once built, the text is reused even if the count later changes.
            memberText = new SpannableStringBuilder(ctx.getResources().getQuantityString(R.plurals.receiver, (int) chat.getMemberCount(), (int) chat.getMemberCount()));
        }
        return memberText;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
