/*
 * Lists the users and channels invited to a poll, followed by an add row and a description row.
 * The two trailing rows come from getExtraItems, and the comparator keeps them after every other
 * entry. The createChannelModels and createUserModels helpers turn chats and users into models for
 * the caller to pass into the list. The click listener given to the constructor is attached to the
 * add row when its holder is created.
 */
package de.weldetia.zennolin.adapter.polls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin.model.polls.edit.invites.PollEditInvitesAddDescriptionModel;
import de.weldetia.zennolin.model.polls.edit.invites.PollEditInvitesAddModel;
import de.weldetia.zennolin.model.polls.edit.invites.PollEditInvitesBaseModel;
import de.weldetia.zennolin.model.polls.edit.invites.PollEditInvitesChannelModel;
import de.weldetia.zennolin.model.polls.edit.invites.PollEditInvitesUserModel;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.user.User;

import java.util.ArrayList;
import java.util.Collection;

public class PollsEditInvitesAdapter extends LongIdentifierBaseAdapter<PollEditInvitesBaseModel, PollsEditInvitesAdapter.BaseEditInvitesViewHolder> {

    /**
     * Reaches holders only through onCreateViewHolder, which hands it to add rows.
     */
    View.OnClickListener addClickListener;

    public PollsEditInvitesAdapter(View.OnClickListener addClickListener) {

        // The listener is stored after initSortedList, but it is only read once holders are
        // created.
        initSortedList(PollEditInvitesBaseModel.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<PollEditInvitesBaseModel>(this) {

            @Override
            public int compare(PollEditInvitesBaseModel o1, PollEditInvitesBaseModel o2) {
                // Entries of one kind are ordered by their own compareTo. Mixed kinds fall through
                // to the rules below.
                if (o1.getIdentifier() == o2.getIdentifier()) {
                    return o1.compareTo(o2);
                }
                // the add row and its description are placed behind the other entries
                if (o1.getIdentifier() == PollEditBaseModel.Identifier.INVITE_ADD) {
                    // An add row sorts before a description row and after everything else. For
                    // example, add against description gives -1, while add against a user gives 1.
                    if (o2.getIdentifier() == PollEditBaseModel.Identifier.INVITE_ADD_DESCRIPTION)
                        return -1;
                    else
                        return 1;
                }
                // A description row against any other kind gives 1, so it ends up last.
                if (o1.getIdentifier() == PollEditBaseModel.Identifier.INVITE_ADD_DESCRIPTION) {
                    return 1;
                }
                // When only the second entry is an add or description row, the first one sorts
                // ahead of it.
                if (o2.getIdentifier() == PollEditBaseModel.Identifier.INVITE_ADD
                        || o2.getIdentifier() == PollEditBaseModel.Identifier.INVITE_ADD_DESCRIPTION) {
                    return -1;
                }
                // Two different kinds that are neither add nor description rows, such as a user
                // and a channel, compare as equal. Their relative order is left to the sorted
                // list.
                return 0;
            }

            @Override
            public boolean areItemsTheSame(PollEditInvitesBaseModel item1, PollEditInvitesBaseModel item2) {
                return item1.equals(item2);
            }

            @Override
            public boolean areContentsTheSame(PollEditInvitesBaseModel oldItem, PollEditInvitesBaseModel newItem) {
                // Contents always count as unchanged, so a matched entry is never rebound because
                // its data changed.
                return true;
            }
        }));

        this.addClickListener = addClickListener;
    }

    @Override
    public Collection<PollEditInvitesBaseModel> getExtraItems() {
        // Each call builds two new trailing models and appends them to whatever the base adapter
        // supplies.
        Collection<PollEditInvitesBaseModel> extra = super.getExtraItems();
        extra.add(new PollEditInvitesAddModel());
        extra.add(new PollEditInvitesAddDescriptionModel());
        return extra;
    }

    @Override
    protected String getSearchText(PollEditInvitesBaseModel item) {
        return "";
    }

    public Collection<PollEditInvitesBaseModel> createChannelModels(Collection<BaseChat> chats) {
        // The list is sized to the input, with one channel model per chat in iteration order.
        // Nothing is added to the adapter here.
        ArrayList<PollEditInvitesBaseModel> items = new ArrayList<>(chats.size());
        for (BaseChat chat : chats) {
            items.add(new PollEditInvitesChannelModel(chat));
        }

        return items;
    }

    public Collection<PollEditInvitesBaseModel> createUserModels(Collection<User> users) {
        ArrayList<PollEditInvitesBaseModel> items = new ArrayList<>(users.size());
        for (User user : users) {
            items.add(new PollEditInvitesUserModel(user));
        }

        return items;
    }

    @Override
    public int getItemViewType(int position) {
        PollEditInvitesBaseModel item = getItem(position);
        // A missing item gives -1. findByKey must then handle that key, and onCreateViewHolder
        // builds an add row for it when it falls to the default case.
        if (item != null)
            return item.getIdentifier().getValue();

        return -1;
    }


    @Override
    @NonNull
    public BaseEditInvitesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        PollEditBaseModel.Identifier identifier = PollEditBaseModel.Identifier.findByKey(viewType);
        switch (identifier) {
            case INVITE_USER:
                return new EditInvitesUserViewholder(context, parent);
            case INVITE_CHANNEL:
                return new EditInvitesChannelViewholder(context, parent);
            case INVITE_ADD_DESCRIPTION:
                // The description row is given a null click listener, so only the add row passes
                // on addClickListener.
                return new EditInvitesAddDescriptionViewholder(context, parent, null);
            case INVITE_ADD:
            // Unmatched identifiers also become add rows.
            default:
                return new EditInvitesAddViewholder(context, parent, addClickListener);
        }
    }

    public static class EditInvitesUserViewholder extends BaseEditInvitesViewHolder {

        public EditInvitesUserViewholder(Context context, ViewGroup parent) {
            super(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.row_user_small, parent, false));
        }

        @Override
        public void bind(PollEditInvitesBaseModel item, boolean isLastItem) {
            // The cast requires INVITE_USER rows to hold a PollEditInvitesUserModel, and the user
            // itself is bound.
            binding.setVariable(336, ((PollEditInvitesUserModel) item).getUser());
        }
    }

    public static class EditInvitesChannelViewholder extends BaseEditInvitesViewHolder {

        public EditInvitesChannelViewholder(Context context, ViewGroup parent) {
            super(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.row_channel_small, parent, false));
        }

        @Override
        public void bind(PollEditInvitesBaseModel item, boolean isLastItem) {
            // The cast requires INVITE_CHANNEL rows to hold a PollEditInvitesChannelModel, and the
            // chat itself is bound.
            binding.setVariable(336, ((PollEditInvitesChannelModel) item).getChat());
        }
    }

    public static class EditInvitesAddDescriptionViewholder extends BaseEditInvitesViewHolder {

        public EditInvitesAddDescriptionViewholder(Context context, ViewGroup parent, View.OnClickListener addClickListener) {
            super(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.row_description, parent, false));
            // Text and listener are set once when the holder is created. These rows have no bind
            // override, so reuse keeps the same values.
            binding.setVariable(493, context.getString(R.string.poll_invite_add_description));
            binding.setVariable(224, addClickListener);
        }
    }

    public static class EditInvitesAddViewholder extends BaseEditInvitesViewHolder {

        public EditInvitesAddViewholder(Context context, ViewGroup parent, View.OnClickListener addClickListener) {
            super(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.row_add, parent, false));
            // Same layout variables as the description row, but with the add text and the
            // adapter's click listener.
            binding.setVariable(493, context.getString(R.string.add_participants));
            binding.setVariable(224, addClickListener);
        }
    }

    public static class BaseEditInvitesViewHolder extends BaseViewHolder<PollEditInvitesBaseModel> {

        ViewDataBinding binding;

        public BaseEditInvitesViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Does nothing by default, so rows whose content is fixed at creation need no override.
         */
        @Override
        public void bind(PollEditInvitesBaseModel item, boolean isLastItem) {
        }

        /**
         * Nothing is released on unbind, so bindings stay attached across recycling.
         */
        @Override
        public void unbind() {
        }
    }
}
