/*
 * Drives a RecyclerView that shows a poll's question row and its text answer rows, kept in a
 * sorted list. Each model's type id becomes the view type, and onCreateViewHolder maps it back to
 * a row holder inflated with a themed context. Order and diffing come from the models' own
 * compareTo, id and isChanged methods. Both holder kinds bind through data binding, and their
 * shared base holder stores the binding.
 */
package de.weldetia.zennolin.adapter.polls;

import android.content.Context;
import android.view.ContextThemeWrapper;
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
import de.weldetia.zennolin.model.polls.PollAnswerUIModel;
import de.weldetia.zennolin.model.polls.PollBaseUIModel;
import de.weldetia.zennolin.utils.ui.ThemeUtils;

public class PollAnswersListAdapter extends LongIdentifierBaseAdapter<PollBaseUIModel, BaseViewHolder<PollBaseUIModel>> {

    public PollAnswersListAdapter() {
        // The batched callback gathers insert, remove and change events and passes them to this
        // adapter as grouped notifications rather than one at a time.
        initSortedList(PollBaseUIModel.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<PollBaseUIModel>(this) {

            @Override
            public int compare(PollBaseUIModel o1, PollBaseUIModel o2) {
                return o1.compareTo(o2);
            }

            @Override
            public boolean areItemsTheSame(PollBaseUIModel item1, PollBaseUIModel item2) {
                // Rows count as the same entry when their ids are equal, so a model with the same
                // id but new data is treated as an update rather than a remove plus insert.
                return item1.getId().equals(item2.getId());
            }

            @Override
            public boolean areContentsTheSame(PollBaseUIModel oldItem, PollBaseUIModel newItem) {
                // A row is redrawn only when isChanged reports a difference between the old and
                // new model.
                return !oldItem.isChanged(newItem);
            }
        }));
    }

    @Override
    @NonNull
    public BaseViewHolder<PollBaseUIModel> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This reverses getItemViewType, so every type id returned there must be a key that
        // findByKey knows.
        PollBaseUIModel.ItemType type = PollBaseUIModel.ItemType.findByKey(viewType);

        // Every row is inflated through a wrapper that layers the quaternary style over the
        // parent's theme, so row attributes resolve against that style.
        ContextThemeWrapper contextWrapper = new ContextThemeWrapper(parent.getContext(), ThemeUtils.getQuaternaryStyle());
        BaseViewHolder<PollBaseUIModel> viewHolder = null;
        switch (type) {
            case QUESTION:
                viewHolder = new QuestionViewHolder(parent, contextWrapper);
                break;
            case ANSWER_TEXT:
                viewHolder = new TextAnswerViewHolder(parent, contextWrapper);
                break;
        }

        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        // Stable ids use the same id that areItemsTheSame compares.
        return items.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        PollBaseUIModel model = items.get(position);
        // The returned id is the key that onCreateViewHolder passes to findByKey.
        return model.getType().getTypeId();
    }

    @Override
    protected String getSearchText(PollBaseUIModel item) {
        // Returning an empty string gives every row the same search text.
        return "";
    }

    /**
     * Holds the inflated binding so that subclasses can set layout variables. Unbinding does
     * nothing, so a recycled row keeps its last values until the next bind call.
     */
    private static abstract class BindingViewHolder<ModelType extends PollBaseUIModel> extends BaseViewHolder<ModelType> {

        ViewDataBinding binding;

        BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void unbind() {

        }
    }

    protected static class QuestionViewHolder extends BindingViewHolder<PollBaseUIModel> {

        QuestionViewHolder(ViewGroup parent, Context context) {
            super(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.row_poll_question, parent, false));
        }

        @Override
        public void bind(PollBaseUIModel item, boolean isLastItem) {
            // The question row receives the whole model.
            binding.setVariable(514, item);
        }
    }

    protected static class TextAnswerViewHolder extends BindingViewHolder<PollBaseUIModel> {

        TextAnswerViewHolder(ViewGroup parent, Context context) {
            super(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.row_poll_answer_text, parent, false));
        }

        @Override
        public void bind(PollBaseUIModel item, boolean isLastItem) {
            // The cast requires every item whose type maps to ANSWER_TEXT to be a
            // PollAnswerUIModel. The answer row gets the answer itself plus the last-item flag
            // from the base adapter.
            binding.setVariable(514, ((PollAnswerUIModel) item).getAnswer());
            binding.setVariable(419, isLastItem);
        }
    }
}
