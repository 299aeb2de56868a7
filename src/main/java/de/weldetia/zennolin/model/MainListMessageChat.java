/*
 * Chat list entry whose title line previews the chat's last message. That message comes from the
 * caller or, if absent, from MessageDataManager's cache, and the preview built from it by
 * StringUtils is cached. isChanged and mergeMissingFromOld work only against another entry of this
 * class, and parcelling appends the last message after the base fields.
 */
package de.weldetia.zennolin.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import de.weldetia.zennolin.dataholder.MessageDataManager;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.messages.Message;

import javax.annotation.Nullable;

public class MainListMessageChat extends BaseMainListChat<MainListMessageChat> {

    public static final Parcelable.Creator<MainListMessageChat> CREATOR = new Parcelable.Creator<MainListMessageChat>() {
        @Override
        public MainListMessageChat createFromParcel(Parcel in) {
            return new MainListMessageChat(in);
        }

        @Override
        public MainListMessageChat[] newArray(int size) {
            return new MainListMessageChat[size];
        }
    };
    @Nullable
    private final Message lastMessage;
    private SpannableStringBuilder previewText;

    public MainListMessageChat(BaseChat chat, @Nullable Message lastMessage) {
        super(chat);
        // A null argument falls back to the cached last message for this chat's id and type, which
        // may itself be null.
        if(lastMessage != null) {
            this.lastMessage = lastMessage;
        } else {
            this.lastMessage = MessageDataManager.INSTANCE.getLastCachedMessage(chat.getId(), chat.getChatType());
        }
    }

    public MainListMessageChat(Parcel p) {
        super(p);
        // Read after the base fields, matching the write order in writeToParcel.
        lastMessage = p.readParcelable(Message.class.getClassLoader());
    }

    @Override
    public MainListMessageChat copy() {
        // Builds a new entry from copies of the chat and, when present, the last message; the copy
        // rebuilds its preview on first use.
        return new MainListMessageChat(chat.copy(), lastMessage != null ? lastMessage.copy() : null);
    }

    @Override
    public SpannableStringBuilder buildTitle(Context ctx) {
        if (chat instanceof Channel && ((Channel) chat).isAwaitingConfirmation()) {
            return null;
        }

        // With no last message, calls MessageDataManager.getLastMessage for this chat, ignores its
        // result and returns no title.
        if (lastMessage == null) {
            MessageDataManager.INSTANCE.getLastMessage(chat);
            return null;
        }

        // The preview is built once and then reused by this instance.
        if (previewText == null) {
            previewText = StringUtils.buildMessagePreview(ctx, lastMessage, chat.isArchived());
        }

        return previewText;
    }

    @Override
    public boolean isChanged(ChatBaseUIModel other) {
        // An entry of any other class always counts as changed.
        if (!MainListMessageChat.class.isAssignableFrom(other.getClass())) {
            return true;
        }
        MainListMessageChat otherChat = (MainListMessageChat) other;
        boolean changed = super.isChanged(other);

        boolean lastMessageChanged;
        // With no last message here, a change means the other has one. With one here, the other
        // must also have one with a different id or changed content; if the other has none, no
        // message change is reported.
        if (lastMessage == null) {
            lastMessageChanged = otherChat.lastMessage != null;
        } else {
            lastMessageChanged = otherChat.lastMessage != null &&
                    (!lastMessage.getId().equals(otherChat.lastMessage.getId()) ||
                            lastMessage.isContentChanged(otherChat.lastMessage));
        }
        return changed || lastMessageChanged;
    }

    @Override
    public boolean hasChangedFrom(ChatBaseUIModel other) {
        return isChanged(other);
    }

    @Override
    public void mergeMissingFromOld(ChatBaseUIModel old) {
        // Entries of another class give nothing to merge.
        if (!MainListMessageChat.class.isAssignableFrom(old.getClass())) {
            return;
        }
        MainListMessageChat oldChat = (MainListMessageChat) old;

        chat.mergeMissingFromOld(oldChat.chat);
        // Message data is merged only when both entries carry a last message.
        if (lastMessage != null && oldChat.lastMessage != null) {
            lastMessage.mergeMissingFromOld(oldChat.lastMessage);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(lastMessage, flags);
    }
}
