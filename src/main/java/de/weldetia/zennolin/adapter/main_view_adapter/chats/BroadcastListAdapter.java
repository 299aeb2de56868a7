/*
 * Shows broadcast chats in a list whose rows can be selected. A long press starts selection when
 * nothing is selected yet. While a selection exists, taps toggle rows; without one, a tap falls
 * through to the ordinary chat click. Rows are inflated from the layout ID that getItemViewType
 * returns and wrapped in a private holder that wires these listeners on every bind.
 */
package de.weldetia.zennolin.adapter.main_view_adapter.chats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.adapter.main_view_adapter.chats.loader.ChatListLazyLoader;
import de.weldetia.zennolin.adapter.view_holder.main.ChatViewHolder;
import de.weldetia.zennolin.model.ChatBaseUIModel;
import de.weldetia.zennolin_api.model.enums.ChatType;

public class BroadcastListAdapter extends ChatListAdapter {


    public BroadcastListAdapter(@Nullable ViewHolderClicks clicks) {
        super(clicks);
        // Only last-message events for broadcasts update this list. No lazy loader is set, so
        // holders receive null.
        chatType = ChatType.BROADCAST;
    }


    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context c = createThemedContext(parent);
        LayoutInflater li = LayoutInflater.from(c);
        ViewDataBinding vdb = DataBindingUtil.inflate(li, viewType, parent, false);
        return new BroadcastViewHolder(vdb, clicks, getLazyLoader());
    }


    private class BroadcastViewHolder extends ChatViewHolder {

        public BroadcastViewHolder(ViewDataBinding binding, ViewHolderClicks clicks, @Nullable ChatListLazyLoader chatListLazyLoader) {
            super(binding, clicks, chatListLazyLoader);
        }

        @Override
        public void bind(ChatBaseUIModel item, boolean isSelected) {
            super.bind(item, isSelected);
            // Listeners are replaced on each bind because holders are recycled, so the lambdas
            // must capture the item shown now, not an earlier one.
            container.setSelected(isSelected);
            // set the click listeners for the row
            itemView.setOnLongClickListener(v -> handleLongClick(item, v));
            container.setOnClickListener(v -> onItemClick(item, v));
        }


        private boolean handleLongClick(ChatBaseUIModel item, View v) {
            // Returning false leaves the long press unconsumed while a selection is already
            // active.
            if (hasSelection()) return false;
            toggleItem(item);
            return true;
        }

        private void onItemClick(ChatBaseUIModel item, View v) {
            if (hasSelection()) {
                toggleItem(item);
            } else {
                super.onClick(v);
            }
        }
    }

}
