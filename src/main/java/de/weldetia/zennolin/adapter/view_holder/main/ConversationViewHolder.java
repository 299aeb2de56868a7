/*
 * Chat list row for conversations that adds nothing to ChatViewHolder; its unbind only forwards to
 * MainViewHolder.unbind, which resets itemId to -1 and hides the progress bar.
 */
package de.weldetia.zennolin.adapter.view_holder.main;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.loader.ChatListLazyLoader;

public class ConversationViewHolder extends ChatViewHolder {
    public ConversationViewHolder(ViewDataBinding binding, MainListAdapter.ViewHolderClicks clicks, @Nullable ChatListLazyLoader lazyLoader) {
        super(binding, clicks, lazyLoader);
    }

    @Override
    public void unbind() {
        super.unbind();
    }
}
