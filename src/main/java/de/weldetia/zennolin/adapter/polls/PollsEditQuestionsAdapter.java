/*
 * Shows the editable questions of a poll in a sorted list: each question becomes its answer rows
 * plus a question row, and an add row is appended to the base adapter's extra items. Every
 * question row shares one MutableBoolean for the multi-select setting and receives the options
 * listener, while the add row receives the type listener. Rows are ordered by their own compareTo
 * and rebound only when hasChangedFrom reports a change. Each view type is inflated from its
 * identifier's layout into a PollsBaseViewHolder, a holder the overview adapter also uses.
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
import de.weldetia.zennolin.customs.MutableBoolean;
import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin.model.polls.edit.questions.PollEditQuestionsAddModel;
import de.weldetia.zennolin.model.polls.edit.questions.PollEditQuestionsBaseModel;
import de.weldetia.zennolin.model.polls.edit.questions.PollEditQuestionsQuestionModel;
import de.weldetia.zennolin.model.polls.edit.questions.answer.PollEditQuestionsAnswerModel;
import de.weldetia.zennolin.polls.bottom_sheets.PollEditQuestionOptionsMenu;
import de.weldetia.zennolin.polls.bottom_sheets.PollQuestionTypeOptionsMenu;
import de.weldetia.zennolin_api.model.poll.Answer;
import de.weldetia.zennolin_api.model.poll.Question;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Adapter listing the questions and answers of a poll being edited.
 */
public class PollsEditQuestionsAdapter extends LongIdentifierBaseAdapter<PollEditQuestionsBaseModel, PollsEditQuestionsAdapter.PollsBaseViewHolder> {

    /**
     * Given to every question row built by toQuestionModels.
     */
    private PollEditQuestionOptionsMenu.ActionListener optionsListener;
    /**
     * Given only to the add row created in getExtraItems.
     */
    private PollQuestionTypeOptionsMenu.ActionListener typeListener;

    /**
     * One shared instance is passed to every question row, so a later set reaches all of them.
     */
    private MutableBoolean multiSelect = new MutableBoolean(false);

    public PollsEditQuestionsAdapter(Collection<Question> questions, boolean multiselect, PollQuestionTypeOptionsMenu.ActionListener typeListener, PollEditQuestionOptionsMenu.ActionListener optionsListener) {
        this.typeListener = typeListener;
        this.optionsListener = optionsListener;

        initSortedList(PollEditQuestionsBaseModel.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<PollEditQuestionsBaseModel>(this) {
            @Override
            public boolean areContentsTheSame(PollEditQuestionsBaseModel item1, PollEditQuestionsBaseModel item2) {
                return !item1.hasChangedFrom(item2);
            }

            @Override
            public boolean areItemsTheSame(PollEditQuestionsBaseModel item1, PollEditQuestionsBaseModel item2) {
                return item1.equals(item2);
            }

            @Override
            public int compare(PollEditQuestionsBaseModel o1, PollEditQuestionsBaseModel o2) {
                return o1.compareTo(o2);
            }
        }));

        // The flag is set before the rows are built, so they start with the constructor's value.
        setSelectionLimit(1);
        this.multiSelect.set(multiselect);
        replaceItems(toQuestionModelsList(questions));
    }

    private ViewDataBinding inflateBinding(Context context, ViewGroup parent, PollEditBaseModel.Identifier identifier) {
        return DataBindingUtil.inflate(LayoutInflater.from(context), identifier.getLayout(), parent, false);
    }

    @Override
    public Collection<PollEditQuestionsBaseModel> getExtraItems() {
        // The add row is added to whatever extra items the base adapter supplies.
        Collection<PollEditQuestionsBaseModel> models = super.getExtraItems();
        models.add(new PollEditQuestionsAddModel(typeListener));
        return models;
    }

    @Override
    protected String getSearchText(PollEditQuestionsBaseModel item) {
        return "";
    }

    public int findItemType(PollEditQuestionsBaseModel model) {
        // Looks up the shown row by id; returns -1 when none matches.
        PollEditQuestionsBaseModel entry = findItem(model.getId());
        return entry != null ? entry.getIdentifier().getValue() : -1;
    }

    @Override
    public int getItemViewType(int position) {
        PollEditQuestionsBaseModel model = getItem(position);
        // A missing model is logged, and -1 is returned as its type.
        if (model == null) {
            LogUtils.error(PollsEditQuestionsAdapter.class.getSimpleName(), "it fucked up");
            return -1;
        } else {
            return model.getIdentifier().getValue();
        }
    }

    /**
     * Answers come first and the question row last. The sorted list reorders them with the models'
     * compareTo.
     */
    public ArrayList<PollEditQuestionsBaseModel> toQuestionModels(Question question, int position) {
        ArrayList<PollEditQuestionsBaseModel> list;

        if (question.getAnswers() == null) {
            list = new ArrayList<>(1);
        } else {
            list = new ArrayList<>(question.getAnswers().size() + 1);
            list.addAll(toAnswerModels(question.getAnswers(), question, position));
        }

        list.add(new PollEditQuestionsQuestionModel(question, position, multiSelect, optionsListener));
        return list;
    }

    /**
     * Answer positions start at 0 and follow iteration order, so answers x, y get positions 0 and
     * 1 under the given question position.
     */
    public ArrayList<PollEditQuestionsAnswerModel> toAnswerModels(Collection<Answer> answers, Question question, int questionPosition) {
        ArrayList<PollEditQuestionsAnswerModel> models = new ArrayList<>(answers.size());
        int answerPosition = 0;
        for (Answer answer : answers) {
            models.add(PollEditQuestionsAnswerModel.createForAnswer(question, answer, questionPosition, answerPosition));
            answerPosition++;
        }
        return models;
    }

    /**
     * Question A with one answer and question B with two give A's answer, A (position 0), B's two
     * answers, then B (position 1).
     */
    public ArrayList<PollEditQuestionsBaseModel> toQuestionModelsList(Collection<Question> questions) {
        ArrayList<PollEditQuestionsBaseModel> list = new ArrayList<>(questions.size());
        int questionPosition = 0;
        for (Question question : questions) {
            list.addAll(toQuestionModels(question, questionPosition));
            questionPosition++;
        }
        return list;
    }

    @NonNull
    @Override
    public PollsBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        final PollEditBaseModel.Identifier identifier = PollEditBaseModel.Identifier.findByKey(type);
        // The parent's context is used for inflation, so the adapter holds no Context of its own.
        Context context = parent.getContext();

        return new PollsBaseViewHolder(inflateBinding(context, parent, identifier));
    }

    public static class PollsBaseViewHolder extends BaseViewHolder<PollEditBaseModel> {
        protected ViewDataBinding binding;
        /**
         * Variable that bind sets. The one-argument constructor uses the default id.
         */
        private int bindingVariableId;

        public PollsBaseViewHolder(ViewDataBinding binding) {
            // 536: default data-binding variable id
            this(binding, 536);
        }

        public PollsBaseViewHolder(ViewDataBinding binding, int bindingVariableId) {
            super(binding.getRoot());
            this.binding = binding;
            this.bindingVariableId = bindingVariableId;
        }

        @Override
        public void bind(PollEditBaseModel item, boolean isLastFromMonth) {
            // The whole model is bound, and its layout reads what it needs from it.
            binding.setVariable(bindingVariableId, item);
        }

        @Override
        public void unbind() {

        }
    }
}
