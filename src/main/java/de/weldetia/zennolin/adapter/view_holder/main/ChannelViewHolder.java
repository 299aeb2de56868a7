/*
 * Chat list row for channels that adds nothing to ChatViewHolder: it passes the binding, click
 * callbacks and optional lazy loader straight to that constructor.
 */
package de.weldetia.zennolin.adapter.view_holder.main;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.loader.ChatListLazyLoader;

public class ChannelViewHolder extends ChatViewHolder {
    public ChannelViewHolder(ViewDataBinding binding, MainListAdapter.ViewHolderClicks clicks, @Nullable ChatListLazyLoader lazyLoader) {
        super(binding, clicks, lazyLoader);
    }
}
