/*
 * Shows one chat in the share list through data binding and forwards touches to the main list
 * callbacks. bind records the chat id and sets a selection view model built from the chat's child
 * item; unbind resets the id to -1. Clicks and long clicks do nothing until a callback object is
 * assigned.
 */
package de.weldetia.zennolin.adapter.view_holder.share;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.adapter.share.ChatShareListAdapter;
import de.weldetia.zennolin.chat.ui_models.UIBaseChat;

public class ShareChatViewHolder extends BaseViewHolder<UIBaseChat> implements View.OnClickListener,
        View.OnLongClickListener {


    public long conversationId;

    public MainListAdapter.ViewHolderClicks clicks;

    protected ViewDataBinding binding;

    protected ShareChatViewHolder() {
        super(null);
    }

    @Override
    public void unbind() {
        // -1 marks the holder as not showing any chat.
        conversationId = -1;
    }

    @Override
    public void bind(UIBaseChat chat, boolean showCheckbox) {
        conversationId = chat.getId();
        this.binding.setVariable(336, new ChatShareListAdapter.SelectionChatViewModel(chat.getChild(), showCheckbox,true));
    }

    @Override
    public void onClick(View view) {
        if (clicks != null) {
            clicks.onItemClick(view, -1, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (clicks != null) {
            clicks.onItemLongClick(view, -1, getAdapterPosition());
        }
        // The long press is consumed even when no callbacks are set.
        return true;
    }
}
