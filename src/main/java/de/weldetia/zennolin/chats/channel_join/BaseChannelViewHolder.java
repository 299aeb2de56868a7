/*
 * Base for channel list view holders. It keeps the data binding whose root view it hands to
 * BaseViewHolder, and its unbind does nothing.
 */
package de.weldetia.zennolin.chats.channel_join;

import androidx.databinding.ViewDataBinding;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;

public abstract class BaseChannelViewHolder<ModelType> extends BaseViewHolder<ModelType> {

    ViewDataBinding binding;

    BaseChannelViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void unbind() {

    }
}
