/*
 * Shows channel chats, inflating each row from the layout ID chosen by getItemViewType and binding
 * it in a ChannelViewHolder.
 */
package de.weldetia.zennolin.adapter.main_view_adapter.chats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.adapter.view_holder.main.ChannelViewHolder;
import de.weldetia.zennolin.adapter.view_holder.main.ChatViewHolder;
import de.weldetia.zennolin_api.model.enums.ChatType;

public class ChannelListAdapter extends ChatListAdapter {


    public ChannelListAdapter(@Nullable ViewHolderClicks clicks) {
        super(clicks);
        chatType = ChatType.CHANNEL;
    }


    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context c = createThemedContext(parent);
        LayoutInflater li = LayoutInflater.from(c);
        ViewDataBinding vdb = DataBindingUtil.inflate(li, viewType, parent, false);
        // No lazy loader is assigned for channels, so getLazyLoader hands the holder null, and
        // chatType CHANNEL limits last-message updates to channel messages.
        return new ChannelViewHolder(vdb, clicks, getLazyLoader());
    }

}
