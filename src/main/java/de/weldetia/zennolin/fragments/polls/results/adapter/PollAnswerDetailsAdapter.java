/*
 * Adapter for a sorted list that shows one answer as a header row plus one row per user who chose
 * it. createModels turns an Answer into these view models, looking each user up in
 * UserDataManager. The sorted list orders the models with the comparator set in the constructor.
 * getItemViewType and onCreateViewHolder pick the header or user layout from each model's
 * identifier, and the view holders only hand the model to a data-binding layout.
 */
package de.weldetia.zennolin.fragments.polls.results.adapter;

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
import de.weldetia.zennolin.fragments.polls.results.model.AnswerDetailHeaderModel;
import de.weldetia.zennolin.fragments.polls.results.model.BaseDetailsViewModel;
import de.weldetia.zennolin.fragments.polls.results.model.Identifier;
import de.weldetia.zennolin.fragments.polls.results.model.PollDetailUsersModel;
import de.weldetia.zennolin_api.model.poll.Answer;
import de.weldetia.zennolin_api.model.user.User;

import java.util.ArrayList;

public class PollAnswerDetailsAdapter extends LongIdentifierBaseAdapter<BaseDetailsViewModel, PollAnswerDetailsAdapter.BaseDetailsViewHolder> {

    public PollAnswerDetailsAdapter() {
        super();
        // Change notifications are batched through BatchedCallback. Items of the same kind are
        // ordered by their own compareTo, and items of different kinds by getId, so where the
        // header lands among the user rows depends on the ids.
        initSortedList(BaseDetailsViewModel.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<BaseDetailsViewModel>(this) {

            @Override
            public int compare(BaseDetailsViewModel o1, BaseDetailsViewModel o2) {
                if (o1.getIdentifier() == o2.getIdentifier()) {
                    return o1.compareTo(o2);
                }

                return Long.compare(o1.getId(), o2.getId());
            }

            @Override
            public boolean areContentsTheSame(BaseDetailsViewModel oldItem, BaseDetailsViewModel newItem) {
                // Contents count as the same when the new model reports no change from the old
                // one.
                return !oldItem.hasChangedFrom(newItem);
            }

            @Override
            public boolean areItemsTheSame(BaseDetailsViewModel item1, BaseDetailsViewModel item2) {
                return item1.equals(item2);
            }
        }));

        setSelectionLimit(0);
    }

    /**
     * Adds the header first, then one user model for each user id that UserDataManager resolves.
     * Unknown ids are dropped, and a null user list gives only the header. For example, users [5,
     * 7] with only 5 known gives the header plus user 5.
     */
    public static ArrayList<BaseDetailsViewModel> createModels(Answer answer) {
        ArrayList<BaseDetailsViewModel> models = new ArrayList<>();

        models.add(new AnswerDetailHeaderModel(answer));

        if (answer.getUsers() != null) {
            for (long userId : answer.getUsers()) {
                User user = UserDataManager.getInstance().getUser(userId);
                if (user != null) {
                    models.add(new PollDetailUsersModel(user));
                }
            }
        }

        return models;
    }

    @Override
    protected String getSearchText(BaseDetailsViewModel listItem) {
        // Returns empty text for every item, so no row carries searchable text.
        return "";
    }

    @NonNull
    @Override
    public BaseDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int key) {
        Context context = parent.getContext();
        // Only HEADER gets the header layout; every other key, including the -1 from
        // getItemViewType, falls through to the user layout.
        if (Identifier.findByKey(key) == Identifier.HEADER) {
            return new AnswerDetailsHeaderViewHolder(context, parent);
        } else {
            return new AnswerDetailsUserViewHolder(context, parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the identifier's integer value, which onCreateViewHolder maps back with
        // Identifier.findByKey; it is -1 when no item exists at the position.
        BaseDetailsViewModel file = getItem(position);

        if (file == null) {
            return -1;
        }

        return file.getIdentifier().getValue();
    }

    /**
     * Keeps the inflated binding; binding sets only the row model, and unbind is empty.
     */
    public static abstract class BaseDetailsViewHolder extends BaseViewHolder<BaseDetailsViewModel> {
        ViewDataBinding binding;

        BaseDetailsViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void unbind() {

        }

        @Override
        public void bind(BaseDetailsViewModel baseDetailModel, boolean highlight) {
            // 536: data binding variable id of the view model
            binding.setVariable(536, baseDetailModel);
        }
    }

    public static class AnswerDetailsUserViewHolder extends BaseDetailsViewHolder {

        public AnswerDetailsUserViewHolder(Context context, ViewGroup parent) {
            // Same binding flow as the header holder, inflated from the user row layout.
            super(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.poll_viewholder_answer_details_user, parent, false));
        }
    }

    public static class AnswerDetailsHeaderViewHolder extends BaseDetailsViewHolder {
        public AnswerDetailsHeaderViewHolder(Context context, ViewGroup parent) {
            super(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.poll_viewholder_answer_details_header, parent, false));
        }
    }
}
