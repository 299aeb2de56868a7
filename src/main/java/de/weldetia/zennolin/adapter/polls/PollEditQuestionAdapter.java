/*
 * Supplies the rows for editing one poll question: answer entries built from Answer objects, plus
 * header, add-option and settings rows when such models are in the list. The constructor sets up
 * the sorted list and then fills it with one answer model per given answer. addAnswer and
 * removeAnswer wrap an Answer in a new model and hand it to the base adapter's update and remove
 * calls. View types come from each model's identifier value and are mapped back to holders in
 * onCreateViewHolder.
 */
package de.weldetia.zennolin.adapter.polls;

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
import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionAnswerViewModel;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionBaseModel;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionHeaderModel;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionSettingsModel;
import de.weldetia.zennolin_api.model.poll.Answer;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PollEditQuestionAdapter extends LongIdentifierBaseAdapter<PollEditQuestionBaseModel, PollEditQuestionAdapter.PollEditQuestionBaseViewHolder> {

    /**
     * A static counter, so all adapter instances share it. Pre-incrementing means the first
     * temporary id is one above this start value, and later ones keep counting up from there while
     * staying negative.
     */
    private static long nextTempId = -9223372036854775798L;

    /**
     * Passed to every answer model this adapter builds, so answer rows created later report to the
     * same listener.
     */
    private PollEditQuestionAnswerViewModel.AnswerClickListener answerClickListener;

    public PollEditQuestionAdapter(Collection<Answer> answers, PollEditQuestionAnswerViewModel.AnswerClickListener answerClickListener) {
        // The callback is set up before the listener and the items are assigned; the sorted list
        // must exist before replaceItems fills it.
        initSortedList(PollEditQuestionBaseModel.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<PollEditQuestionBaseModel>(this) {

            @Override
            public int compare(PollEditQuestionBaseModel o1, PollEditQuestionBaseModel o2) {
                return o1.compareTo(o2);
            }

            @Override
            public boolean areItemsTheSame(PollEditQuestionBaseModel item1, PollEditQuestionBaseModel item2) {
                // Unlike the answers list, identity here rests on the model's equals method rather
                // than on an id field.
                return item1.equals(item2);
            }

            @Override
            public boolean areContentsTheSame(PollEditQuestionBaseModel oldItem, PollEditQuestionBaseModel newItem) {
                return !oldItem.isChanged(newItem);
            }
        }));

        this.answerClickListener = answerClickListener;
        // Runs after the listener is stored, because createAnswerModel reads answerClickListener.
        replaceItems(createModels(answers));
    }

    private PollEditQuestionAnswerViewModel createAnswerModel(Answer answer) {
        return new PollEditQuestionAnswerViewModel(answer, answerClickListener);
    }

    private List<PollEditQuestionBaseModel> createModels(Collection<Answer> answerCollection) {
        // An empty input gives an empty list, which replaceItems receives like any other list.
        if (answerCollection.isEmpty())
            return new ArrayList<>();

        List<PollEditQuestionBaseModel> items = new ArrayList<>();

        for (Answer answer : answerCollection) {
            items.add(createAnswerModel(answer));
        }

        return items;
    }

    public int getAnswerCount() {
        // Counts only answer models, so header, add-option and settings rows are left out.
        return getAnswerModels().size();
    }

    @NonNull
    public List<PollEditQuestionAnswerViewModel> getAnswerModels() {
        List<PollEditQuestionAnswerViewModel> answers = new ArrayList<>();
        // Works on copyItems, so the returned list is built separately from the adapter's own
        // storage. Models are kept in their sorted order.
        for (PollEditQuestionBaseModel model : copyItems()) {
            if (model instanceof PollEditQuestionAnswerViewModel) {
                answers.add((PollEditQuestionAnswerViewModel) model);
            }
        }
        return answers;
    }

    @Override
    public int getItemViewType(int position) {
        PollEditQuestionBaseModel item = getItem(position);
        // A position with no item logs an error and reports -1 as its view type.
        if (item == null) {
            LogUtils.error(PollEditQuestionAdapter.class.getSimpleName(), "it fucked up");
            return -1;
        }

        // The identifier's value is what onCreateViewHolder later passes to findByKey.
        return item.getIdentifier().getValue();

    }

    @Override
    protected String getSearchText(PollEditQuestionBaseModel item) {
        return "";
    }

    /**
     * An answer whose id is -1 is given the next temporary id before it is wrapped. For example,
     * the first such answer gets the start value plus one, and the second gets the start value
     * plus two. The new model then goes through updateItem, so an answer that matches an existing
     * entry is treated as a change rather than a second row.
     */
    public void addAnswer(@NonNull Answer answer) {
        // answers without an id get a temporary local one
        if (answer.getId() == -1)
            answer.setId(++nextTempId);

        updateItem(createAnswerModel(answer));
    }

    @Override
    @NonNull
    public PollEditQuestionBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the identifier value set in getItemViewType.
        final PollEditBaseModel.Identifier identifier = PollEditBaseModel.Identifier.findByKey(viewType);

        switch (identifier) {
            case HEADER:
                return new HeaderViewHolder(parent.getContext(), parent);
            case ANSWER:
                return new AnswerViewHolder(parent.getContext(), parent);
            case ADD_ANSWER:
                return new AddOptionViewHolder(parent.getContext(), parent);
            case SETTINGS:
                return new SettingsViewHolder(parent.getContext(), parent);
            // Any identifier not listed above falls back to an add-option row.
            default:
                return new AddOptionViewHolder(parent.getContext(), parent);
        }
    }

    public void removeAnswer(@NonNull Answer answer) {
        // A fresh model is built for the answer rather than looking up the stored one. Whether it
        // removes a row therefore depends on how the base adapter matches it against the list,
        // with equals deciding identity.
        removeItem(createAnswerModel(answer));
    }

    /**
     * Default holder: it binds the whole model to the layout and needs no cleanup on unbind. The
     * answer and add-option holders use this behaviour unchanged.
     */
    public static class PollEditQuestionBaseViewHolder extends BaseViewHolder<PollEditQuestionBaseModel> {

        ViewDataBinding binding;

        PollEditQuestionBaseViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(PollEditQuestionBaseModel item, boolean isLastItem) {
            binding.setVariable(536, item);
        }

        @Override
        public void unbind() {
        }
    }

    public static class HeaderViewHolder extends PollEditQuestionBaseViewHolder {

        HeaderViewHolder(Context context, ViewGroup parent) {
            super(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_holder_poll_edit_question_header, parent, false));
        }

        @Override
        public void bind(PollEditQuestionBaseModel item, boolean isLastItem) {
            // The header row binds the view model held by the header model rather than the header
            // model itself. The cast requires HEADER rows to hold a PollEditQuestionHeaderModel.
            binding.setVariable(536, ((PollEditQuestionHeaderModel) item).getViewModel());
        }
    }

    public static class AnswerViewHolder extends PollEditQuestionBaseViewHolder {

        AnswerViewHolder(Context context, ViewGroup parent) {
            // Has no bind override, so the answer model itself, which carries the click listener,
            // is bound to the layout.
            super(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.poll_view_holder_edit_question_answer, parent, false));
        }
    }

    public static class AddOptionViewHolder extends PollEditQuestionBaseViewHolder {

        AddOptionViewHolder(Context context, ViewGroup parent) {
            super(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_holder_poll_edit_question_add_option, parent, false));
        }
    }

    public static class SettingsViewHolder extends PollEditQuestionBaseViewHolder {

        SettingsViewHolder(Context context, ViewGroup parent) {
            super(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_holder_poll_edit_question_settings, parent, false));
        }

        @Override
        public void bind(PollEditQuestionBaseModel item, boolean isLastItem) {
            // Like the header, the settings row binds the nested view model. The cast requires
            // SETTINGS rows to hold a PollEditQuestionSettingsModel.
            binding.setVariable(536, ((PollEditQuestionSettingsModel) item).getViewModel());
        }
    }
}
