/*
 * Presents a poll's results as one sorted list in which each question row sits directly above its
 * answers. createAllModels numbers the questions in iteration order as group indexes, and
 * createAnswerModels numbers each question's answers from 0. The question's own model takes item
 * index -1, so the comparator, which orders by group and then by item, puts it first in its group.
 * Answers become date or text models by answer type. Each model's PollQuestionIdentifier serves as
 * the view type that onCreateViewHolder maps back to a holder, and answer holders also bind the
 * AnswerClickListener. The models are Parcelable and copyable, and their isChanged checks drive
 * the content diffing.
 */
package de.weldetia.zennolin.fragments.polls.results.adapter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder;
import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.polls.PollsEditQuestionsAdapter;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.poll.Answer;
import de.weldetia.zennolin_api.model.poll.Question;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PollResultsAdapter extends LongIdentifierBaseAdapter<PollResultsAdapter.PollsResultsBaseModel, PollResultsAdapter.PollsBaseViewHolder> {

    /**
     * Shared by the answer view holders; question holders never receive it.
     */
    AnswerClickListener listener;

    public PollResultsAdapter(Collection<Question> questions, AnswerClickListener listener) {
        super();
        // Orders by group index, then item index. For example, (0,-1) for question 0 comes first,
        // then its answers (0,0) and (0,1), then (1,-1) for the next question. Notifications are
        // batched through BatchedCallback.
        initSortedList(PollsResultsBaseModel.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<PollsResultsBaseModel>(this) {

            @Override
            public int compare(PollsResultsBaseModel a, PollsResultsBaseModel b) {
                int compare = Integer.compare(a.getGroupIndex(), b.getGroupIndex());
                if (compare == 0) {
                    return Integer.compare(a.getItemIndex(), b.getItemIndex());
                }
                return compare;
            }

            @Override
            public boolean areItemsTheSame(PollsResultsBaseModel item1, PollsResultsBaseModel item2) {
                return item1.equals(item2);
            }

            @Override
            public boolean areContentsTheSame(PollsResultsBaseModel oldItem, PollsResultsBaseModel newItem) {
                // Contents match when isChanged finds no difference in the indices or, in the
                // subclasses, in the wrapped answer or question.
                return !oldItem.isChanged(newItem);
            }
        }));

        setSelectionLimit(1);
        this.listener = listener;
        // Needs the sorted list set up above; the first items are built from the questions passed
        // in.
        replaceItems(createAllModels(questions));
    }

    /**
     * DATE answers get the date model and every other type gets the text model. Arguments arrive
     * as item then group and are passed on as group then item, the order the constructors take.
     */
    public QuestionAnswerViewModel createAnswerModel(Answer answer, Question question, int itemindex, int groupindex) {
        switch (answer.getType()) {
            case DATE: {
                return new QuestionAnswerDateViewModel(question, answer, groupindex, itemindex);
            }
            default: {
                return new QuestionAnswerTextViewModel(question, answer, groupindex, itemindex);
            }
        }
    }

    public ArrayList<QuestionAnswerViewModel> createAnswerModels(Collection<Answer> answers, Question question, int groupindex) {
        // Item indexes follow the collection's iteration order from 0, so answers [a, b, c] in
        // group 2 become (2,0), (2,1) and (2,2).
        int itemindex = 0;
        ArrayList<QuestionAnswerViewModel> answerViewModels = new ArrayList<>(answers.size());

        for (Answer answer : answers) {
            answerViewModels.add(createAnswerModel(answer, question, itemindex++, groupindex));
        }

        return answerViewModels;
    }

    @Override
    protected String getSearchText(PollsResultsBaseModel baseModel) {
        return "";
    }

    @Override
    public int getItemViewType(int position) {
        PollsResultsBaseModel file = getItem(position);

        // The -1 returned here matches no PollQuestionIdentifier value.
        if (file == null) {
            LogUtils.e(PollsEditQuestionsAdapter.class.getSimpleName(), "it fucked up");
            return -1;
        }

        return file.getIdentifier().getValue();
    }

    /**
     * Returns the group index stored on the list's matching item, not its adapter position, or -1
     * when the model is not in the list.
     */
    public int findPosition(PollsResultsBaseModel model) {
        PollsResultsBaseModel existingItem = findExistingItem(model);

        if (existingItem != null) {
            return existingItem.getGroupIndex();
        } else {
            return -1;
        }
    }

    public ArrayList<PollsResultsBaseModel> createQuestionModels(Question question, int groupIndex) {
        ArrayList<PollsResultsBaseModel> baseModels;
        // A question with no answer list yields only its own model. Otherwise its answers go in
        // first and the question model last, which is harmless because the sorted list orders by
        // the indices, not by insertion order.
        if (question.getAnswers() == null) {
            baseModels = new ArrayList<>(1);
        } else {
            // The +1 leaves room for the question model added below.
            baseModels = new ArrayList<>(question.getAnswers().size() + 1);
            baseModels.addAll(createAnswerModels(question.getAnswers(), question, groupIndex));
        }

        QuestionViewModel model = new QuestionViewModel(question, groupIndex);
        baseModels.add(model);

        return baseModels;
    }

    public ArrayList<PollsResultsBaseModel> createAllModels(Collection<Question> questions) {
        // The capacity is only a starting size, since each question adds its answers plus one
        // model.
        ArrayList<PollsResultsBaseModel> pollsBaseModels = new ArrayList<>(questions.size());

        // Group indexes follow the collection's iteration order from 0, so that order sets the
        // order of questions on screen.
        int questionindex = 0;
        for (Question question : questions) {
            pollsBaseModels.addAll(createQuestionModels(question, questionindex++));
        }

        return pollsBaseModels;
    }

    @NonNull
    @Override
    public PollsBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int key) {
        // Maps the view type from getItemViewType back to an identifier. Both answer kinds get the
        // click listener; the question holder does not.
        PollQuestionIdentifier identifier = PollQuestionIdentifier.findByKey(key);
        switch (identifier) {
            case QUESTION_IDENTIFIER: {
                return new QuestionViewHolder(parent.getContext(), parent);
            }

            case ANSWER_DATE_IDENTIFIER: {
                return new AnswerViewDateHolder(parent.getContext(), parent, listener);
            }

            case ANSWER_TEXT_IDENTIFIER: {
                return new AnswerViewTextHolder(parent.getContext(), parent, listener);
            }

            default: {
                return null;
            }
        }
    }

    /**
     * Receives the Answer behind a clicked result row. The listener reaches the row through the
     * binding variable set in AnswerBaseViewHolder.bind.
     */
    public interface AnswerClickListener {
        void onAnswerClicked(Answer answer);
    }

    /**
     * Base of every row model, holding the two sort keys. groupIndex is the question's position,
     * and itemIndex is the answer's position within that question, or -1 for the question row
     * itself.
     */
    public static abstract class PollsResultsBaseModel extends ChangeableBaseModel<PollsResultsBaseModel> implements SortedListBaseElement<PollsResultsBaseModel, Long> {
        int groupIndex;
        int itemIndex;

        PollsResultsBaseModel() {
        }

        /**
         * groupIndex is read before itemIndex, the same relative order in which writeToParcel
         * writes them.
         */
        PollsResultsBaseModel(Parcel in) {
            groupIndex = in.readInt();
            itemIndex = in.readInt();
        }

        PollsResultsBaseModel(PollsResultsBaseModel model) {
            super(model);
            this.groupIndex = model.groupIndex;
            this.itemIndex = model.itemIndex;
        }

        @Override
        public boolean hasChangedFrom(PollsResultsBaseModel other) {
            return isChanged(other);
        }

        /**
         * Returns 0 for every pair; the order comes from the adapter's comparator over the indices
         * instead.
         */
        @Override
        public int compareTo(@NonNull PollsResultsBaseModel other) {
            return 0;
        }

        @Override
        public boolean isChanged(PollsResultsBaseModel other) {
            // A move to another position counts as a change, so the sorted list reports the row as
            // changed.
            return groupIndex != other.groupIndex || itemIndex != other.itemIndex;
        }

        @Override
        public void mergeMissingFromOld(PollsResultsBaseModel other) {
            //nothing
        }

        @NonNull
        abstract PollQuestionIdentifier getIdentifier();


        public int getGroupIndex() {
            return groupIndex;
        }

        public int getItemIndex() {
            return itemIndex;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.groupIndex);
            dest.writeInt(this.itemIndex);
        }
    }

    /**
     * Row model for one answer of a question; its list id is the answer id.
     */
    public static abstract class QuestionAnswerViewModel extends PollsResultsBaseModel {
        Question question;
        Answer   answer;

        QuestionAnswerViewModel(Question question, Answer answer, int groupIndex, int itemIndex) {
            this.groupIndex = groupIndex;
            this.itemIndex = itemIndex;
            this.question = question;
            this.answer = answer;
        }

        /**
         * Question and answer are duplicated through their own copy methods instead of being
         * shared with the source model.
         */
        QuestionAnswerViewModel(QuestionAnswerViewModel copy) {
            super(copy);
            this.question = copy.question.copy();
            this.answer = copy.answer.copy();
        }

        /**
         * Reads question, then answer, after the indices, matching the order of writeToParcel.
         */
        QuestionAnswerViewModel(Parcel in) {
            super(in);
            question = in.readParcelable(Question.class.getClassLoader());
            answer = in.readParcelable(Answer.class.getClassLoader());
        }

        public abstract String getDisplayText(@NonNull Context context);

        /**
         * The vote count is the number of user ids on the answer, passed both as the plural
         * quantity and as the format argument, so 3 users gives the count_votes form for 3. With
         * no user list the result is an empty string, not zero votes.
         */
        public String getVotesText(Context context) {
            if (answer.getUsers() != null) {
                int votes = answer.getUsers().size();
                return context.getResources().getQuantityString(R.plurals.count_votes, votes, votes);
            } else {
                return "";
            }
        }

        @Override
        public Long getId() {
            return answer.getId();
        }

        @Override
        public boolean isChanged(PollsResultsBaseModel other) {
            if(super.isChanged(other)) {
                return true;
            }

            // The cast assumes other is also an answer model; the sorted list compares contents
            // only for items that areItemsTheSame has matched.
            return answer.isChanged(((QuestionAnswerViewModel) other).answer);
        }

        public Answer getAnswer() {
            return answer;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.question, flags);
            dest.writeParcelable(this.answer, flags);
        }
    }

    public static class QuestionAnswerDateViewModel extends QuestionAnswerViewModel {

        QuestionAnswerDateViewModel(Question question, Answer answer, int groupIndex, int itemIndex) {
            super(question, answer, groupIndex, itemIndex);
        }

        QuestionAnswerDateViewModel(QuestionAnswerDateViewModel model) {
            super(model);
        }

        QuestionAnswerDateViewModel(Parcel in) {
            super(in);
        }

        @Override
        public String getDisplayText(@NonNull Context context) {
            // Falls back to the unknown string when there is no answer or no start; the end is
            // passed on as it is. Times are shown only for answers not marked all-day.
            if (answer == null) {
                return context.getString(R.string.unknown);
            }

            if (answer.getStart() == null) {
                return context.getString(R.string.unknown);
            }

            return DateUtils.formatDateRangeWithTime(context, answer.getStart(), answer.getEnd(), !answer.isAllDay());
        }

        @NonNull
        @Override
        PollQuestionIdentifier getIdentifier() {
            return PollQuestionIdentifier.ANSWER_DATE_IDENTIFIER;
        }

        @Override
        public PollsResultsBaseModel copy() {
            return new QuestionAnswerDateViewModel(this);
        }

        public static final Parcelable.Creator<QuestionAnswerDateViewModel> CREATOR = new Parcelable.Creator<QuestionAnswerDateViewModel>() {
            @Override
            public QuestionAnswerDateViewModel createFromParcel(Parcel in) {
                return new QuestionAnswerDateViewModel(in);
            }

            @Override
            public QuestionAnswerDateViewModel[] newArray(int size) {
                return new QuestionAnswerDateViewModel[size];
            }
        };

    }

    public static class QuestionAnswerTextViewModel extends QuestionAnswerViewModel {

        QuestionAnswerTextViewModel(Question question, Answer answer, int groupIndex, int itemIndex) {
            super(question, answer, groupIndex, itemIndex);
        }

        QuestionAnswerTextViewModel(QuestionAnswerTextViewModel model) {
            super(model);
        }

        QuestionAnswerTextViewModel(Parcel in) {
            super(in);
        }

        @Override
        public String getDisplayText(@NonNull Context context) {
            return answer.getText();
        }

        @NonNull
        @Override
        PollQuestionIdentifier getIdentifier() {
            return PollQuestionIdentifier.ANSWER_TEXT_IDENTIFIER;
        }

        @Override
        public PollsResultsBaseModel copy() {
            return new QuestionAnswerTextViewModel(this);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
        }

        public static final Parcelable.Creator<QuestionAnswerTextViewModel> CREATOR = new Parcelable.Creator<QuestionAnswerTextViewModel>() {
            @Override
            public QuestionAnswerTextViewModel createFromParcel(Parcel in) {
                return new QuestionAnswerTextViewModel(in);
            }

            @Override
            public QuestionAnswerTextViewModel[] newArray(int size) {
                return new QuestionAnswerTextViewModel[size];
            }
        };

    }

    public static class QuestionViewModel extends PollsResultsBaseModel {

        Question question;

        /**
         * An itemIndex of -1 sorts the question ahead of its answers, whose indexes start at 0.
         */
        QuestionViewModel(Question question, int groupIndex) {
            this.groupIndex = groupIndex;
            this.itemIndex = -1;
            this.question = question;
        }

        QuestionViewModel(QuestionViewModel model) {
            super(model);
            this.question = model.question.copy();
        }

        QuestionViewModel(Parcel in) {
            super(in);
            question = in.readParcelable(Question.class.getClassLoader());
        }

        public String getQuestionName() {
            return question.getName();
        }

        @Override
        public Long getId() {
            // Negated so that a question and an answer sharing a nonzero numeric id still get
            // different ids; for example, question 4 becomes -4.
            return -question.getId();
        }

        @NonNull
        @Override
        PollQuestionIdentifier getIdentifier() {
            return PollQuestionIdentifier.QUESTION_IDENTIFIER;
        }

        @Override
        public boolean isChanged(PollsResultsBaseModel other) {
            if(super.isChanged(other)) {
                return true;
            }

            // Same cast assumption as in the answer model: other must be a question model.
            return question.isChanged(((QuestionViewModel) other).question);
        }

        @Override
        public PollsResultsBaseModel copy() {
            return new QuestionViewModel(this);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.question, flags);
        }

        public static final Parcelable.Creator<QuestionViewModel> CREATOR = new Parcelable.Creator<QuestionViewModel>() {
            @Override
            public QuestionViewModel createFromParcel(Parcel in) {
                return new QuestionViewModel(in);
            }

            @Override
            public QuestionViewModel[] newArray(int size) {
                return new QuestionViewModel[size];
            }
        };

    }

    public static class PollsBaseViewHolder extends BaseViewHolder<PollsResultsBaseModel> {
        ViewDataBinding binding;

        public PollsBaseViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void unbind() {

        }

        @Override
        public void bind(PollsResultsBaseModel baseModel, boolean highlight) {
            // 536: data binding variable id of the view model
            binding.setVariable(536, baseModel);
        }
    }

    public static class QuestionViewHolder extends PollsBaseViewHolder {
        public QuestionViewHolder(Context context, ViewGroup parent) {
            super(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.poll_viewholder_result_question, parent, false));
        }

        @Override
        public void bind(PollsResultsBaseModel baseModel, boolean highlight) {
            super.bind(baseModel, highlight);
        }
    }

    /**
     * Sets the click listener on the binding after the model, so the answer layout can report
     * clicks.
     */
    public static class AnswerBaseViewHolder extends PollsBaseViewHolder {
        public AnswerBaseViewHolder(Context context, ViewGroup parent, int layout, AnswerClickListener listener) {
            super(DataBindingUtil.inflate(LayoutInflater.from(context), layout, parent, false));
            this.listener = listener;
        }

        AnswerClickListener listener;

        @Override
        public void bind(PollsResultsBaseModel baseModel, boolean highlight) {
            super.bind(baseModel, highlight);

            // 224: data binding variable id of the click listener
            binding.setVariable(224, listener);
        }
    }

    /**
     * Date and text answers share one layout and differ only in their view type and in the model
     * bound, whose getDisplayText supplies the text.
     */
    public static class AnswerViewDateHolder extends AnswerBaseViewHolder {

        public AnswerViewDateHolder(Context context, ViewGroup parent, AnswerClickListener listener) {
            super(context, parent, R.layout.poll_viewholder_results_answer, listener);
        }
    }

    public static class AnswerViewTextHolder extends AnswerBaseViewHolder {

        public AnswerViewTextHolder(Context context, ViewGroup parent, AnswerClickListener listener) {
            super(context, parent, R.layout.poll_viewholder_results_answer, listener);
        }
    }

    /**
     * The integer values serve as RecyclerView view types. They must stay distinct, because the
     * lookup map keeps only one identifier per value.
     */
    public enum PollQuestionIdentifier {
        QUESTION_IDENTIFIER(0),
        ANSWER_TEXT_IDENTIFIER(10),
        ANSWER_DATE_IDENTIFIER(11);

        private final int value;
        private static final Map<Integer, PollQuestionIdentifier> map = new HashMap<>();

        static {
            for (PollQuestionIdentifier identifier : PollQuestionIdentifier.values()) {
                map.put(identifier.getValue(), identifier);
            }
        }

        PollQuestionIdentifier(int value) {
            this.value = value;
        }

        /**
         * Returns null for a value that has no identifier, such as -1.
         */
        public static PollQuestionIdentifier findByKey(int key) {
            return map.get(key);
        }

        public int getValue() {
            return value;
        }
    }

}
