/*
 * A concrete conversation row holder that adds nothing of its own; it passes binding, click
 * listener and lazy loader straight to ChatViewHolderRoom and inherits its bind-and-notify
 * behaviour.
 */
package de.weldetia.zennolin.adapter.view_holder.main

import androidx.databinding.ViewDataBinding
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.repository.loading.lazy.BaseRoomLazyLoader
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room

class ConversationViewHolderRoom(
    binding: ViewDataBinding,
    listener: MainListAdapter.ViewHolderClicks?,
    lazyLoader: BaseRoomLazyLoader<in BaseChat_Room, *>?
) : ChatViewHolderRoom(binding, listener, lazyLoader)
