/*
 * After the generic binding in ChatViewHolder, converts the bound chat into a BaseChat_Room entity
 * and hands it to the optional lazy loader through onModelChanged.
 */
package de.weldetia.zennolin.adapter.view_holder.main

import androidx.databinding.ViewDataBinding
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.chats.common.model.ChatBaseUIModel
import de.weldetia.zennolin.model.BaseMainListChat
import de.weldetia.zennolin.repository.loading.lazy.BaseRoomLazyLoader
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room

abstract class ChatViewHolderRoom(
    binding: ViewDataBinding,
    listener: MainListAdapter.ViewHolderClicks?,
    lazyLoader: BaseRoomLazyLoader<in BaseChat_Room, *>?
) : ChatViewHolder<BaseChat_Room>(binding, listener, lazyLoader) {

    override fun bindModel(model: ChatBaseUIModel, isSelected: Boolean) {
        // The parent binding runs first, so the row is drawn even when the lazy loader gets
        // nothing.
        super.bindModel(model, isSelected)

        (model as? BaseMainListChat)?.getBaseChat()?.let { chat ->
            val chatRoom = BaseChat_Room.fromBaseChat(chat)
            // A model that is not a BaseMainListChat, a missing base chat or a null result from
            // fromBaseChat each skip the notification.
            chatRoom?.let { lazyLoader?.onModelChanged(it) }
        }
    }

}
