/*
 * Records how a chat's member ids, and for channels its manager ids, differ between an old and a
 * new version of the chat, using the set diff from BaseChangeModel. The new chat is kept as the
 * current chat.
 */
package de.weldetia.zennolin.model.change_models;

import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChatType;

import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Nullable;

public class ChatChangeModel extends BaseChangeModel {

    private final BaseChat chat;
    private final Collection<Long> addedUserIds;
    private final Collection<Long> removedUserIds;

    private final Collection<Long> addedGroupIds;
    private final Collection<Long> removedGroupIds;

    /**
     * newChat must be non-null. With no old chat, every current member counts as added and none as
     * removed, and the new chat's collection is stored as returned rather than turned into a set.
     */
    public ChatChangeModel(BaseChat oldChat, BaseChat newChat) {
        this.chat = newChat;

        if (oldChat != null) {
            CollectionDiffResult oldNewDiffResult = diff(oldChat.getMemberIds(), newChat.getMemberIds());
            this.addedUserIds = oldNewDiffResult.getAdded();
            this.removedUserIds = oldNewDiffResult.getRemoved();
        } else {
            this.addedUserIds = newChat.getMemberIds();
            this.removedUserIds = new ArrayList<>();
        }

        // Manager ids are only compared for CHANNEL chats, which are cast to Channel. For every
        // other chat type both group collections are null, which is why their getters are
        // nullable.
        if (newChat.getChatType() == ChatType.CHANNEL) {
            if (oldChat != null) {
                CollectionDiffResult oldNewChannelDiffResult = diff(((Channel)oldChat).getManagerIds(), ((Channel)newChat).getManagerIds());
                this.addedGroupIds = oldNewChannelDiffResult.getAdded();
                this.removedGroupIds = oldNewChannelDiffResult.getRemoved();
            } else {
                this.addedGroupIds = ((Channel)newChat).getManagerIds();
                this.removedGroupIds = new ArrayList<>();
            }
        } else {
            this.addedGroupIds = null;
            this.removedGroupIds = null;
        }
    }

    @Nullable
    public Collection<Long> getAddedGroupIds() {
        return addedGroupIds;
    }

    public Collection<Long> getAddedUserIds() {
        return addedUserIds;
    }

    public BaseChat getChat() {
        return chat;
    }

    @Nullable
    public Collection<Long> getRemovedGroupIds() {
        return removedGroupIds;
    }

    public Collection<Long> getRemovedUserIds() {
        return removedUserIds;
    }
}
