/*
 * Shows a poll's detail screen as a sorted list of rows: a header describing the poll, then, when
 * results are visible, a participants header and one row per invited user. buildDetailItems turns
 * a Poll into these row models, and the sorted list orders them with the compare callback set up
 * in the constructor. getItemViewType turns each row's Identifier into an int view type, and
 * onCreateViewHolder turns it back to pick the layout. Each view holder only hands its row model
 * to its inflated binding.
 */
package de.weldetia.zennolin.fragments.polls.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.fragments.polls.details.model.BaseDetailsViewModel;
import de.weldetia.zennolin.fragments.polls.details.model.Identifier;
import de.weldetia.zennolin.fragments.polls.details.model.PollDetailHeaderModel;
import de.weldetia.zennolin.fragments.polls.details.model.PollDetailUsersHeaderModel;
import de.weldetia.zennolin.fragments.polls.details.model.PollDetailUsersModel;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.model.user.User;

import java.util.ArrayList;

/**
 * Rows are keyed by the Long ids of the BaseDetailsViewModel rows; the three nested holders below
 * inflate one layout per row kind.
 */
public class PollDetailAdapter extends LongIdentifierBaseAdapter<BaseDetailsViewModel, PollDetailAdapter.BaseDetailsViewHolder> {
    public PollDetailAdapter() {
        super();
        // Wrapping the callback in a BatchedCallback groups consecutive inserts, removals and
        // changes into fewer adapter notifications.
        initSortedList(BaseDetailsViewModel.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<BaseDetailsViewModel>(this) {
            @Override
            public boolean areContentsTheSame(BaseDetailsViewModel oldItem, BaseDetailsViewModel newItem) {
                // Contents are the same when isChanged finds no difference; each model's isChanged
                // reports false for a row of another class, so such pairs never count as changed.
                return !oldItem.isChanged(newItem);
            }

            @Override
            public boolean areItemsTheSame(BaseDetailsViewModel item1, BaseDetailsViewModel item2) {
                // Identity of two rows rests on the models' own equals.
                return item1.equals(item2);
            }

            @Override
            public int compare(BaseDetailsViewModel o1, BaseDetailsViewModel o2) {
                // Rows of the same kind use their own compareTo; rows of different kinds are
                // ordered by id. With the poll header's id -3, the participants header's -2 and a
                // user row of id 7, this gives poll header, participants header, user.
                if (o1.getIdentifier() == o2.getIdentifier()) {
                    return o1.compareTo(o2);
                } else {
                    return Long.compare(o1.getId(), o2.getId());
                }
            }
        }));
        setSelectionLimit(0);
    }

    public static ArrayList<BaseDetailsViewModel> buildDetailItems(Poll poll) {
        ArrayList<BaseDetailsViewModel> toSet = new ArrayList<>();

        // The poll header is added in every case, so the returned list is never empty.
        toSet.add(new PollDetailHeaderModel(poll));
        // With hidden results, or when either user list is null, only the poll header is returned.
        if (!poll.isHiddenResults() && poll.getInvitedUsers() != null && poll.getParticipants() != null) {
            // The count shown comes from getInvitedUsersCount, not from the number of user rows
            // added below.
            toSet.add(new PollDetailUsersHeaderModel(poll.getInvitedUsersCount()));
            for (long id : poll.getInvitedUsers()) {
                // Ids that UserDataManager cannot resolve are skipped, so 5 invited ids with 1
                // unknown user give 4 user rows.
                User user = UserDataManager.getInstance().getUser(id);
                if (user != null) {
                    // A user is marked as participated when their id is in the participants
                    // collection.
                    toSet.add(new PollDetailUsersModel(user, poll.getParticipants().contains(id)));
                }
            }
        }
        return toSet;
    }

    @Override
    protected String getSearchText(BaseDetailsViewModel item) {
        return "";
    }

    @Override
    @NonNull
    public PollDetailAdapter.BaseDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // viewType comes from getItemViewType, so findByKey recovers the row's Identifier; USER
        // also serves as the default branch.
        Identifier identifier = Identifier.findByKey(viewType);
        switch (identifier) {
            case DETAILS_HEADER:
                return new PollDetailsHeaderViewHolder(context, parent);
            case LIST_HEADER:
                return new PollDetailsUsersHeaderViewHolder(context, parent);
            case USER:
            default:
                return new PollDetailsUserViewHolder(context, parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        BaseDetailsViewModel item = getItem(position);
        if (item != null) {
            return item.getIdentifier().getValue();
        }
        // -1 matches no Identifier value and is returned only when there is no item at the
        // position.
        return -1;
    }

    /**
     * Keeps the binding so each subclass can set its row model on it in bind().
     */
    public abstract static class BaseDetailsViewHolder extends BaseViewHolder<BaseDetailsViewModel> {
        ViewDataBinding binding;

        BaseDetailsViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class PollDetailsHeaderViewHolder extends BaseDetailsViewHolder {

        public PollDetailsHeaderViewHolder(Context context, ViewGroup parent) {
            super(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.poll_viewholder_details_poll_header_full, parent, false));
        }

        @Override
        public void unbind() {

        }

        @Override
        public void bind(BaseDetailsViewModel item, boolean isItemSelected) {
            // 536: data binding variable id of the bound model
            binding.setVariable(536, item);
        }
    }

    public static class PollDetailsUsersHeaderViewHolder extends BaseDetailsViewHolder {

        public PollDetailsUsersHeaderViewHolder(Context context, ViewGroup parent) {
            super(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.poll_viewholder_details_user_header, parent, false));
        }

        @Override
        public void unbind() {

        }

        @Override
        public void bind(BaseDetailsViewModel item, boolean isItemSelected) {
            binding.setVariable(536, item);
        }
    }

    public static class PollDetailsUserViewHolder extends BaseDetailsViewHolder {

        public PollDetailsUserViewHolder(Context context, ViewGroup parent) {
            super(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.poll_viewholder_details_user, parent, false));
        }

        @Override
        public void unbind() {

        }

        @Override
        public void bind(BaseDetailsViewModel item, boolean isItemSelected) {
            binding.setVariable(536, item);
        }
    }

}
