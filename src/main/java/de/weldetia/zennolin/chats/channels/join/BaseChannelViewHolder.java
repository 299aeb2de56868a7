/*
 * Holds the data binding for a channel row and uses the binding's root view as the holder's item
 * view; unbind does nothing.
 */
package de.weldetia.zennolin.chats.channels.join;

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
