/*
 * Drawer entry that wraps one chat, taking its identity from the chat's id and its row text from
 * the chat name with prefix. It is rebuilt from a parcel after the base fields by reading a
 * chat-type marker that picks the class loader for the nested chat, so writeToParcel must write
 * that marker before the chat. Ordering follows the base type and position rules and then the
 * chats' own order.
 */
package de.weldetia.zennolin.adapter.view_holder.drawer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Conversation;

public class ChatRowModel extends DrawerBaseModel {

    public static final Parcelable.Creator<ChatRowModel> CREATOR =
            new Parcelable.Creator<ChatRowModel>() {
                @Override
                public ChatRowModel createFromParcel(Parcel parcel) {
                    return new ChatRowModel(parcel);
                }

                @Override
                public ChatRowModel[] newArray(int size) {
                    return new ChatRowModel[size];
                }
            };

    private final BaseChat chat;

    protected ChatRowModel(Parcel p) {
        super(p);
        // The default NONE, like any type other than the two below, leaves the BaseChat class
        // loader in place.
        ChatType chatType = ParcelUtils.readEnumOrDefault(ChatType.values(), p, ChatType.NONE);

        Class chatClass = BaseChat.class;
        switch (chatType) {
            case CHANNEL:
                chatClass = Channel.class;
                break;
            case CONVERSATION:
                chatClass = Conversation.class;
                break;
        }

        chat = (BaseChat) p.readParcelable(chatClass.getClassLoader());
    }

    @Override
    public int compareTo(@NonNull DrawerBaseModel drawerBaseModel) {
        int tmp = super.compareTo(drawerBaseModel);
        if (tmp != 0)
            return tmp;

        // Reached only when type and position tie; the other element is then cast to this class
        // and the chats decide.
        return chat.compareTo(((ChatRowModel) drawerBaseModel).chat);
    }

    @Override
    public boolean hasChangedFrom(DrawerBaseModel other) {
        // An element of another class always counts as changed; otherwise the chat's own isChanged
        // check decides.
        if (!ChatRowModel.class.isAssignableFrom(other.getClass())) {
            return true;
        }
        return chat.isChanged(((ChatRowModel) other).chat);
    }

    public BaseChat getChat() {
        return chat;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity is the chat's id only, not the chat's content.
        if (obj == null || !ChatRowModel.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        Long thisId = getId();
        Long otherId = ((ChatRowModel) obj).getId();
        return thisId == null ? otherId == null : thisId.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, with 0 for a null id, so rows equal by id
        // always share a hash.
        Long thisId = getId();
        return thisId == null ? 0 : thisId.hashCode();
    }

    public String getName() {
        return StringUtils.getChatNameWithPrefix(chat);
    }

    @Override
    public Long getId() {
        // Returns the chat's id instead of the base id field, so the id read from the parcel is
        // not what this reports.
        return chat.getId();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        ParcelUtils.writeEnum(chat.getChatType(), parcel);
        parcel.writeParcelable(chat, i);
    }
}
