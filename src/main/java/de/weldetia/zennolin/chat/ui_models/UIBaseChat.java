/*
 * Wraps a BaseChat so it can sit in a sorted list adapter and travel through a Parcel. Writing
 * stores the chat type first and the chat second. Reading takes the type back and picks the
 * matching class so that its class loader can unparcel the chat, falling back to the BaseChat
 * loader for NONE or unknown types. Ordering, identity and change detection all delegate to the
 * wrapped chat.
 */
package de.weldetia.zennolin.chat.ui_models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin.interfaces.adapter.SortedListBaseElementChangeableBaseModel;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.broadcast.BroadcastList;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Conversation;

public class UIBaseChat implements SortedListBaseElementChangeableBaseModel<UIBaseChat, BaseChat> {


    private BaseChat chat;

    public UIBaseChat(Parcel parcel) {
        // A missing or unrecognised value yields NONE, which the switch maps to the BaseChat class
        // loader.
        ChatType type = ParcelUtils.readEnumOrDefault(ChatType.values(), parcel, ChatType.NONE);
        Class<?> baseClass;
        switch (type) {
            case CONVERSATION:
                baseClass = Conversation.class;
                break;
            case CHANNEL:
                baseClass = Channel.class;
                break;
            case BROADCAST:
                baseClass = BroadcastList.class;
                break;
            case NONE:
            default:
                baseClass = BaseChat.class;
                break;
        }
        chat = parcel.readParcelable(baseClass.getClassLoader());
    }

    public int compareTo(@NonNull UIBaseChat o) {
        return chat.compareTo(o.chat);
    }

    @Override
    public BaseChat getChild() {
        return chat;
    }

    @Override
    public Long getId() {
        return chat.getId();
    }

    @Override
    public boolean isSameEntity(UIBaseChat other) {
        // Two chats are the same entity only when both type and primitive id match, so a
        // conversation and a channel with equal ids stay apart; a null argument fails the
        // instanceof check.
        return other instanceof UIBaseChat && chat.getChatType() == other.chat.getChatType()
                && chat.getIdPrimitive() == other.chat.getIdPrimitive();
    }

    @Override
    public boolean hasChangedFrom(UIBaseChat old) {
        // A null old element counts as changed.
        return !(old instanceof UIBaseChat) || chat.isChanged(old.chat);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the order the constructor reads: the enum first, then the parcelable.
        ParcelUtils.writeEnum(chat.getChatType(), dest);
        dest.writeParcelable(chat, flags);
    }

    public static final Parcelable.Creator<UIBaseChat> CREATOR = new Parcelable.Creator<UIBaseChat>() {

        @Override
        public UIBaseChat createFromParcel(Parcel in) {
            return new UIBaseChat(in);
        }

        @Override
        public UIBaseChat[] newArray(int size) {
            return new UIBaseChat[size];
        }
    };
}
