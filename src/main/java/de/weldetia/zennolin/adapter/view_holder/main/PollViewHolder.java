/*
 * Binds a poll row. The logo view is looked up again under R.id.chat_image. bind stores the poll's
 * id in itemId, hands the poll to the binding under a fixed variable id, applies it at once and
 * marks the container selected while loading.
 */
package de.weldetia.zennolin.adapter.view_holder.main;

import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.model.polls.MainListPoll;

public class PollViewHolder extends MainViewHolder<MainListPoll> {

    private final ViewDataBinding binding;

    public PollViewHolder(ViewDataBinding binding, MainListAdapter.ViewHolderClicks clicks) {
        super(binding.getRoot(), clicks);

        this.logoImage = this.itemView.findViewById(R.id.chat_image);
        this.binding = binding;
    }

    @Override
    public void bind(MainListPoll chat, boolean loading) {
        itemId = chat.getId();
        binding.setVariable(385, chat);
        binding.executePendingBindings();
        container.setSelected(loading);
    }
}
