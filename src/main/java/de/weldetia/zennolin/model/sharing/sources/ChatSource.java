/*
 * Records the chat a share came from and carries it through a Parcel. writeToParcel puts the chat
 * type first so the Parcel constructor can choose the matching class loader before reading the
 * chat itself. The two must keep that order. getText yields an empty string, so this source adds
 * no text of its own.
 */
package de.weldetia.zennolin.model.sharing.sources;

import android.os.Parcel;
import android.os.Parcelable;

import de.weldetia.zennolin.model.sharing.bases.ShareSource;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Conversation;

public class ChatSource extends ShareSource {

    private BaseChat chat;

    public ChatSource(BaseChat chat) {
        this.chat = chat;
    }

    public ChatSource(Parcel in) {
        ChatType chatType = (ChatType) in.readSerializable();
        Class<? extends BaseChat> chatClazz;

        // Channel and Conversation use their own class loaders; any other type falls back to
        // BaseChat's.
        switch (chatType) {
            case CHANNEL:
                chatClazz = Channel.class;
                break;

            case CONVERSATION:
                chatClazz = Conversation.class;
                break;

            default:
                chatClazz = BaseChat.class;
                break;
        }

        // Must come after the chat type, matching the order in writeToParcel.
        chat = in.readParcelable(chatClazz.getClassLoader());
    }

    @Override
    public String getText() {
        return "";
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ChatSource createFromParcel(Parcel in) {
            return new ChatSource(in);
        }

        @Override
        public ChatSource[] newArray(int size) {
            return new ChatSource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The chat type is written before the chat so the reader can choose a class loader.
        dest.writeSerializable(chat.getChatType());
        dest.writeParcelable(chat, flags);
    }
}
