/*
 * Builds the overview list for a poll being edited: a questions header and a summary row for the
 * poll, the answer and question rows of every question, and a participants section. The
 * constructor sets up a batched sorted list whose comparator puts question rows after the overview
 * row and before invitation rows, with the invitation header first among those, and then fills it
 * through buildModels. Invited users are mapped at once, while invited channels are fetched
 * through ChatDataManager and added later on the main thread. Channel and user rows get holders
 * that bind the chat or user, and every other row binds the model itself.
 */
package de.weldetia.zennolin.adapter.polls;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.google.common.collect.Lists;

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.MutableBoolean;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin.model.polls.edit.invites.PollEditInvitesBaseModel;
import de.weldetia.zennolin.model.polls.edit.invites.PollEditInvitesChannelModel;
import de.weldetia.zennolin.model.polls.edit.invites.PollEditInvitesHeaderModel;
import de.weldetia.zennolin.model.polls.edit.invites.PollEditInvitesUserModel;
import de.weldetia.zennolin.model.polls.edit.questions.PollEditQuestionsBaseModel;
import de.weldetia.zennolin.model.polls.edit.questions.PollEditQuestionsHeaderModel;
import de.weldetia.zennolin.model.polls.edit.questions.PollEditQuestionsQuestionModel;
import de.weldetia.zennolin.model.polls.edit.questions.answer.PollEditQuestionsAnswerModel;
import de.weldetia.zennolin.repository.AppExecutors;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.model.enums.PollInviteType;
import de.weldetia.zennolin_api.model.poll.Answer;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.model.poll.Question;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PollsEditOverviewAdapter extends LongIdentifierBaseAdapter<PollEditBaseModel, PollsEditQuestionsAdapter.PollsBaseViewHolder> {
    private final Context context;
    /**
     * Ids passed on to buildModels, which uses them to load channels when the poll does not invite
     * users; the constructor replaces null with an empty list.
     */
    private List<Long> ids;

    /**
     * Source of every row; getExtraItems adds the header and overview rows only while it is
     * non-null.
     */
    private Poll poll;

    public PollsEditOverviewAdapter(Context context, Poll poll, List<Long> ids) {
        this.poll = poll;
        this.context = context;
        this.ids = ids;

        // The batched callback gathers the sorted list's change notifications into fewer adapter
        // updates.
        initSortedList(PollEditBaseModel.class, new SortedList.BatchedCallback<>(new SortedListAdapterCallback<PollEditBaseModel>(this) {
            @Override
            public boolean areContentsTheSame(PollEditBaseModel item1, PollEditBaseModel item2) {
                // A row is rebound only when its model reports a change against the previous one.
                return !item1.hasChangedFrom(item2);
            }

            @Override
            public boolean areItemsTheSame(PollEditBaseModel item1, PollEditBaseModel item2) {
                // Identity is decided by the models' equals, not by their sort position.
                return item1.equals(item2);
            }

            @Override
            public int compare(PollEditBaseModel o1, PollEditBaseModel o2) {
                // A question row goes after the overview row and the questions header, and before
                // any non-question row: question versus overview gives 1 (question below),
                // question versus invitation header gives -1 (question above).
                if (o1 instanceof PollEditQuestionsBaseModel) {
                    if (o2 instanceof OverviewPollViewModel || o2 instanceof PollEditQuestionsHeaderModel) {
                        return 1;
                    }
                    if (!(o2 instanceof PollEditQuestionsBaseModel)) {
                        return -1;
                    }
                } else if (o2 instanceof PollEditQuestionsBaseModel) {
                    if (o1 instanceof OverviewPollViewModel) {
                        return -1;
                    }
                    return 1;
                } else {
                    // Neither side is a question row. The invitation header sorts first among
                    // invitations, and invitation rows sort after every other kind of row.
                    boolean o1IsInvitationBaseModel = o1 instanceof PollEditInvitesBaseModel;
                    boolean o2IsInvitationBaseModel = o2 instanceof PollEditInvitesBaseModel;
                    if (o1IsInvitationBaseModel && o2IsInvitationBaseModel) {
                        if (o1 instanceof PollEditInvitesHeaderModel)
                            return -1;
                        if (o2 instanceof PollEditInvitesHeaderModel)
                            return 1;
                    }
                    if (o1IsInvitationBaseModel && !(o2 instanceof PollEditInvitesBaseModel))
                        return 1;

                    if (o2 instanceof PollEditInvitesBaseModel && !o1IsInvitationBaseModel)
                        return -1;

                }
                // Reached for two question rows, two invitation rows where neither is the header,
                // or two rows of other kinds; the models' own order decides.
                return o1.compareTo(o2);
            }
        }));

        // The null check keeps the @NonNull contract of buildModels.
        replaceItems(buildModels(poll, ids == null ? new ArrayList<>() : ids));
    }

    @NonNull
    @Override
    public PollsEditQuestionsAdapter.PollsBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // The view type is the identifier's value (see getItemViewType), so it maps back to the
        // identifier and its layout.
        final PollEditBaseModel.Identifier identifier = PollEditBaseModel.Identifier.findByKey(type);
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), identifier.getLayout(), parent, false);
        switch (identifier) {
            case INVITE_CHANNEL:
                return new OverviewChannelViewHolder(binding);
            case INVITE_USER:
                return new OverviewUserViewHolder(binding);
            default:
                return new PollsEditQuestionsAdapter.PollsBaseViewHolder(binding);
        }
    }

    @Override
    public Collection<PollEditBaseModel> getExtraItems() {
        // Returns an empty collection when there is no poll.
        Collection<PollEditBaseModel> models = new ArrayList<>(1);
        if (poll != null) {
            models.add(new PollEditQuestionsHeaderModel(context.getString(R.string.questions)));
            models.add(new OverviewPollViewModel(poll));
        }
        return models;
    }

    @Override
    protected String getSearchText(PollEditBaseModel item) {
        // Every row has empty search text.
        return "";
    }

    @Override
    public int getItemViewType(int position) {
        PollEditBaseModel model = getItem(position);
        // A position without a model is logged, and -1 is returned as its type.
        if (model == null) {
            LogUtils.error(PollsEditQuestionsAdapter.class.getSimpleName(), "no model found at position " + position);
            return -1;
        } else {
            return model.getIdentifier().getValue();
        }
    }

    /**
     * Answers are added before their question, but the sorted list's comparator, not this order,
     * decides where they appear. The question row gets a fresh false flag and no options listener.
     */
    public List<PollEditQuestionsBaseModel> toQuestionModels(Question question, int position) {
        List<PollEditQuestionsBaseModel> list;

        if (question.getAnswers() == null) {
            list = new ArrayList<>(1);
        } else {
            list = new ArrayList<>(question.getAnswers().size() + 1);
            list.addAll(toAnswerModels(question.getAnswers(), question, position));
        }

        list.add(new PollEditQuestionsQuestionModel(question, position, new MutableBoolean(false), null));
        return list;
    }

    public List<PollEditQuestionsAnswerModel> toAnswerModels(final List<Answer> answers, Question question, int questionPosition) {
        // A one-element array lets the lambda advance the counter. Lists.transform returns a lazy
        // view, so indices are handed out as elements are read: the single in-order pass of addAll
        // in toQuestionModels numbers three answers 0, 1, 2.
        final int[] index = new int[]{0};
        return Lists.transform(answers, answer -> PollEditQuestionsAnswerModel.createForAnswer(question, answer, questionPosition, index[0]++));
    }

    /**
     * Positions follow iteration order. Question A with two answers and question B with none give
     * A's answers (question 0; answers 0 and 1), A's question row, then B's question row (question
     * 1).
     */
    public List<PollEditQuestionsBaseModel> toQuestionModelsList(Collection<Question> questions) {
        List<PollEditQuestionsBaseModel> list = new ArrayList<>(questions.size());
        int questionPosition = 0;
        for (Question question : questions) {
            list.addAll(toQuestionModels(question, questionPosition));
            questionPosition++;
        }
        return list;

    }

    /**
     * A poll with null or empty questions yields an empty list and loads no participants. For a
     * USERS poll with three invited users, the list gets the question rows, a header built with
     * count 3, and three user rows. Any other invite type starts an asynchronous channel load
     * instead.
     */
    public List<PollEditBaseModel> buildModels(@NonNull Poll poll, @NonNull final List<Long> userIds) {
        List<PollEditBaseModel> list = new ArrayList<>();
        if (poll.getQuestions() != null && !poll.getQuestions().isEmpty()) {
            list.addAll(toQuestionModelsList(poll.getQuestions()));
            if (poll.getInviteType() == PollInviteType.USERS) {
                List<PollEditInvitesUserModel> userList = toUserModels(poll.getInvitedUsers());
                list.add(new PollEditInvitesHeaderModel(context.getString(R.string.participants_count, userList.size())));
                list.addAll(userList);
            } else {
                loadChannels(userIds);
            }
        }
        return list;
    }

    /**
     * Rebuilds every row from the stored poll and ids, which for non-user polls starts another
     * channel load.
     */
    public void refresh() {
        replaceItems(buildModels(poll, ids));
    }

    /**
     * The channel rows arrive later through the callback, not in the returned list.
     */
    public void loadChannels(List<Long> ids) {
        ChatDataManager.INSTANCE.getChannels(ids, channels -> {
            showParticipantsAsync(channels);
        });
    }

    /**
     * Posts onto the main-thread executor from AppExecutors, so the adapter's list is changed
     * there, whatever thread the callback ran on.
     */
    private void showParticipantsAsync(List channels) {
        AppExecutors.getInstance().getMainThread().execute(() -> showParticipantsHeader(channels));
    }

    /**
     * The header counts the channels. addItem and addItems merge the rows into their sorted
     * positions among the rows already shown.
     */
    private void showParticipantsHeader(List<de.weldetia.zennolin_api.model.base.BaseChat> channels) {
        addItem(new PollEditInvitesHeaderModel(context.getString(R.string.participants_count, channels.size())));
        addItems(Lists.<de.weldetia.zennolin_api.model.base.BaseChat, PollEditBaseModel>transform(channels, PollEditInvitesChannelModel::new));
    }

    /**
     * A lazy view over the users from UserDataManager; buildModels uses its size for the header
     * count.
     */
    public List<PollEditInvitesUserModel> toUserModels(List<Long> userIds) {
        return Lists.transform(UserDataManager.getInstance().getUsers(userIds), PollEditInvitesUserModel::new);
    }

    // Sub-ViewHolder Classes
    public static class OverviewChannelViewHolder extends PollsEditQuestionsAdapter.PollsBaseViewHolder {
        public OverviewChannelViewHolder(ViewDataBinding binding) {
            super(binding);
        }

        /**
         * Models of other kinds are ignored and leave the binding as it was.
         */
        @Override
        public void bind(PollEditBaseModel item, boolean isLastFromMonth) {
            if (!(item instanceof PollEditInvitesChannelModel)) {
                return;
            }
            // 336: data-binding variable id
            binding.setVariable(336, ((PollEditInvitesChannelModel) item).getChat());
        }
    }

    public static class OverviewUserViewHolder extends PollsEditQuestionsAdapter.PollsBaseViewHolder {
        public OverviewUserViewHolder(ViewDataBinding binding) {
            super(binding);
        }

        @Override
        public void bind(PollEditBaseModel item, boolean isLastFromMonth) {
            // Same pattern as the channel holder, binding the user instead of the chat.
            if (!(item instanceof PollEditInvitesUserModel)) {
                return;
            }
            // 336: data-binding variable id
            binding.setVariable(336, ((PollEditInvitesUserModel) item).getUser());
        }
    }

    // Model
    public static class OverviewPollViewModel extends PollEditBaseModel {
        /**
         * Summary row for the poll. The creator rebuilds it from a parcel written by
         * writeToParcel.
         */
        public static final Parcelable.Creator<PollEditBaseModel> CREATOR = new Parcelable.Creator<PollEditBaseModel>() {
            @Override
            public PollEditBaseModel createFromParcel(Parcel parcel) {
                return new OverviewPollViewModel(parcel);
            }

            @Override
            public PollEditBaseModel[] newArray(int i) {
                return new OverviewPollViewModel[i];
            }
        };

        /**
         * Shared with the adapter; copies keep the same Poll object.
         */
        Poll poll;

        /**
         * The read order (base fields, then the poll) must match writeToParcel, or the parcel is
         * misread.
         */
        OverviewPollViewModel(Parcel in) {
            super(in);
            this.poll = in.readParcelable(Poll.class.getClassLoader());
        }

        OverviewPollViewModel(Poll poll) {
            // Every instance gets the same fixed id, Integer.MIN_VALUE widened to long.
            super((long) Integer.MIN_VALUE);
            this.poll = poll;
        }

        OverviewPollViewModel(OverviewPollViewModel other) {
            super(other);
            this.poll = other.poll;
        }

        @Override
        public @NonNull
        PollEditBaseModel.Identifier getIdentifier() {
            return PollEditBaseModel.Identifier.OVERVIEW;
        }

        @Override
        public PollEditBaseModel copy() {
            return new PollsEditOverviewAdapter.OverviewPollViewModel(this);
        }

        /**
         * Always reports a change, so the row is rebound on every update.
         */
        @Override
        public boolean hasChangedFrom(PollEditBaseModel other) {
            return true;
        }

        @Override
        public boolean isChanged(PollEditBaseModel other) {
            // Unlike hasChangedFrom, this reports that nothing was changed.
            return false;
        }

        /**
         * Nothing is merged from an older model.
         */
        @Override
        public void mergeMissingFromOld(PollEditBaseModel old) {
        }

        @Override
        public int compareTo(PollEditBaseModel other) {
            // Returns -1 whatever the other model is. When compare falls through with the overview
            // as first argument, the overview sorts first.
            return -1;
        }

        public String getTitle() {
            return poll.getName();
        }

        public int getHiddenVisibility() {
            // The hidden group is never shown.
            return View.GONE;
        }

        public String getDescription() {
            return poll.getDescription();
        }

        public int getDescriptionVisibility() {
            // Shown only for a non-null, non-empty description.
            return poll.getDescription() != null && !poll.getDescription().isEmpty() ? View.VISIBLE: View.GONE;
        }

        public int getStartDateVisibility() {
            return poll.getStartTime() != null ? View.VISIBLE: View.GONE;
        }

        public String getEndDateText(Context context) {
            return DateUtils.formatDateAndTime(context, poll.getEndTime());
        }

        public String getStartDateText(Context context) {
            return DateUtils.formatDateAndTime(context, poll.getStartTime());
        }

        public int getResultsVisibility() {
            // Results are shown unless the poll hides them.
            return !poll.isHiddenResults() ? View.VISIBLE: View.GONE;
        }

        public String getOverviewTitle() {
            return getTitle();
        }

        public int getStartGroupVisibility() {
            return getStartDateVisibility();
        }

        public int getEndGroupVisibility() {
            // Shown only when the poll has an end time.
            return poll.getEndTime() != null ? View.VISIBLE : View.GONE;
        }

        public String getEndValueText(Context context) {
            return getEndDateText(context);
        }

        public int getStartTitleVisibility() {
            return getStartDateVisibility();
        }

        public String getStartValueText() {
            // a poll without a start shows none (the row is hidden then)
            return poll.getStartTime() == null ? null : DateUtils.formatDateTimeMedium(poll.getStartTime());
        }

        public int getStartValueVisibility() {
            return getStartDateVisibility();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The base fields are written first and the poll last, matching the parcel
            // constructor.
            super.writeToParcel(dest, flags);
            dest.writeParcelable(poll, flags);
        }
    }
}
