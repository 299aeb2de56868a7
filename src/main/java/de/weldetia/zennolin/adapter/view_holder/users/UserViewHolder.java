package de.weldetia.zennolin.adapter.view_holder.users;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.UsersAdapter;
import de.weldetia.zennolin.customs.MutableBoolean;
import de.weldetia.zennolin.model.ui_models.UIUser;

/**
 * ViewHolder for a user in a user list
 */
public class UserViewHolder extends BaseViewHolder<UIUser> {

    /**
     * The Binding that will get the viewmodel set
     */
    ViewDataBinding binding;

    /** listener called when the item is clicked */
    private OnItemClickListener clickListener;
    private boolean selectable;
    private ViewGroup itemRoot;
    /**
     * -1 marks a holder with no user bound; bind sets the user id and unbind resets it to -1.
     */
    private long boundUserId = -1;
    private MutableBoolean selectionState;

    /**
     * creates a UserViewHolder
     *
     * @param binding the binding which generated the viewholder
     */
    public UserViewHolder(ViewDataBinding binding, boolean selectable, OnItemClickListener clickListener, MutableBoolean selectionState) {
        super(binding.getRoot());
        this.binding = binding;
        this.selectionState = selectionState;
        // Clicks are attached to the rl_item view, not to the root, so the layout behind the
        // binding must contain that id.
        itemRoot = itemView.findViewById(R.id.rl_item);
        this.selectable = selectable;
        this.clickListener = clickListener;
    }

    /**
     * The view argument is ignored; only the bound user reaches the listener.
     */
    private void handleClick(UIUser uiUser, View view) {
        clickListener.onItemClick(uiUser);
    }

    @Override
    public void unbind() {
        boundUserId = -1;
    }

    @Override
    public void bind(final UIUser user, final boolean selected) {
        boundUserId = user.getId();

        // A fresh view model is built on every bind, carrying the selected state passed in and the
        // selectable flag fixed at construction.
        UsersAdapter.SelectionUserViewModel contactViewModel = new UsersAdapter.SelectionUserViewModel(user, selected, selectable, true);
        // binding variable id of the view model
        binding.setVariable(336, contactViewModel);

        // The listener is replaced on every bind so a recycled row reports the user it currently
        // shows, not an earlier one.
        itemRoot.setOnClickListener(v -> handleClick(user, v));
    }

    public interface OnItemClickListener {
        void onItemClick(UIUser user);
    }
}
