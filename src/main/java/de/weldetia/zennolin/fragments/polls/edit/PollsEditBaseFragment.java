/*
 * Keeps a poll being edited, with its pending server changes, in fragment storage under "key_poll"
 * and sends those changes to the server in stages. applyChanges reads the stored WorkingPoll, and
 * applyStage picks the first dirty part in a fixed order: base data, then questions and answers,
 * then invites. Each part ends by storing the updated poll and calling OnAppliedCallback.onApplied
 * with its stage, so a caller must call applyChanges again until it reports NO_CHANGES. Question
 * and answer changes go out one request at a time, and the head of each pending list is removed
 * only on success; the failure paths of the question and answer chain store the partly processed
 * poll before calling onFailed. On close, a dialog lets the user keep, discard or abort, and the
 * choices available depend on the app mode.
 */
package de.weldetia.zennolin.fragments.polls.edit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.common.primitives.Longs;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.PollDataManager;
import de.weldetia.zennolin.extensions.LogExtensionsKt;
import de.weldetia.zennolin.extensions.UIExtensionsKt;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;
import de.weldetia.zennolin.interfaces.progress.fragment.BaseProgressInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.model.enums.PollInviteType;
import de.weldetia.zennolin_api.model.poll.Answer;
import de.weldetia.zennolin_api.model.poll.AnswerType;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.model.poll.Question;
import de.weldetia.zennolin_api.params.poll.AnswerData;
import de.weldetia.zennolin_api.params.poll.CreatePollAnswerBaseData;
import de.weldetia.zennolin_api.params.poll.CreatePollData;
import de.weldetia.zennolin_api.params.poll.CreatePollDateAnswerData;
import de.weldetia.zennolin_api.params.poll.CreatePollQuestionData;
import de.weldetia.zennolin_api.params.poll.CreatePollTextAnswerData;
import de.weldetia.zennolin_api.params.poll.EditPollAnswerBaseData;
import de.weldetia.zennolin_api.params.poll.EditPollData;
import de.weldetia.zennolin_api.params.poll.EditPollDateAnswerData;
import de.weldetia.zennolin_api.params.poll.EditPollQuestionData;
import de.weldetia.zennolin_api.params.poll.EditPollTextAnswerData;
import de.weldetia.zennolin_api.params.poll.InvitePollData;
import de.weldetia.zennolin_api.params.poll.PollData;
import de.weldetia.zennolin_api.params.poll.PollDetailsData;
import de.weldetia.zennolin_api.params.poll.QuestionData;
import de.zennolin.messenger.fragments.base.TopBarBaseFragment;
import de.zennolin.messenger.ui_models.AppBarModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

public abstract class PollsEditBaseFragment extends TopBarBaseFragment implements BaseProgressInterface {

    /**
     * Stages reported to OnAppliedCallback: onApplied gets the part just sent, or NO_CHANGES when
     * nothing is left within the requested start, and onFailed gets the part whose request failed,
     * or CHECK when no poll is stored under "key_poll".
     */
    public enum STAGE {
        CHECK,
        BASE_DATA,
        QUESTIONS,
        ANSWERS,
        INVITES,
        PUBLISH,
        NO_CHANGES
    }

    /**
     * Receives the outcome of one applyStage pass. Most paths switch to the UI thread first, but
     * onInvitesSubmitError, applyInviteSelection and submitNextAnswer call it on whatever thread
     * they run on.
     */
    public interface OnAppliedCallback {
        void onApplied(@NonNull WorkingPoll poll, @NonNull STAGE stage);

        void onFailed(@NonNull STAGE stage);
    }

    /**
     * Poll plus the edits not yet sent to the server: four dirty flags read by applyStage and six
     * queues of questions and answers to create, edit or delete. The overrides below keep the
     * question queues in step with the question changes made through the Poll methods. The object
     * is parcelable so it can travel in fragment arguments.
     */
    public static class WorkingPoll extends Poll {
        public static final Parcelable.Creator<WorkingPoll> CREATOR = new Parcelable.Creator<WorkingPoll>() {
            public WorkingPoll createFromParcel(Parcel parcel) {
                return new WorkingPoll(parcel);
            }

            public WorkingPoll[] newArray(int i) {
                return new WorkingPoll[i];
            }
        };

        /**
         * Marker, if this {@link Poll} is a new {@link Poll} which needs to get published.
         */
        boolean isNew = false;
        /**
         * marker, if the basic information of this {@link Poll} have changed.
         */
        boolean baseDataChanged = false;
        /**
         * marker, if the questions of this {@link Poll} have changed.
         */
        boolean questionsChanged = false;
        /**
         * marker, if the invites of this {@link Poll} have changed.
         */
        boolean invitesChanged = false;
        /**
         * Queues drained head-first by the submit chain. The overrides put questions with ids of
         * zero or below in newQuestions, and questions with ids above zero in updatedQuestions or
         * deletedQuestions.
         */
        List<Question> newQuestions = new ArrayList<>();
        List<Question> updatedQuestions = new ArrayList<>();
        List<Question> deletedQuestions = new ArrayList<>();
        List<Answer> newAnswers = new ArrayList<>();
        List<Answer> updatedAnswers = new ArrayList<>();
        List<Answer> deletedAnswers = new ArrayList<>();

        /**
         * Starts from a plain Poll with all flags false and all queues empty, so nothing is
         * pending.
         */
        public WorkingPoll(@NonNull Poll poll) {
            super(poll);
        }

        /**
         * Each queue is copied into a new list, so dequeuing on the copy leaves the original's
         * queues intact; the Question and Answer objects inside are shared.
         */
        public WorkingPoll(@NonNull WorkingPoll oldPoll) {
            super(oldPoll);

            isNew = oldPoll.isNew;
            baseDataChanged = oldPoll.baseDataChanged;
            questionsChanged = oldPoll.questionsChanged;
            invitesChanged = oldPoll.invitesChanged;
            newQuestions = new ArrayList<>(oldPoll.newQuestions);
            updatedQuestions = new ArrayList<>(oldPoll.updatedQuestions);
            deletedQuestions = new ArrayList<>(oldPoll.deletedQuestions);
            newAnswers = new ArrayList<>(oldPoll.newAnswers);
            updatedAnswers = new ArrayList<>(oldPoll.updatedAnswers);
            deletedAnswers = new ArrayList<>(oldPoll.deletedAnswers);
        }

        /**
         * Must read in exactly the order writeToParcel writes: the Poll part, the four flags, then
         * the six lists. Changing one side without the other misaligns every later field.
         */
        @SuppressWarnings("unchecked")
        public WorkingPoll(@NonNull Parcel in) {
            super(in);

            isNew = ParcelUtils.readBoolean(in);
            baseDataChanged = ParcelUtils.readBoolean(in);
            questionsChanged = ParcelUtils.readBoolean(in);
            invitesChanged = ParcelUtils.readBoolean(in);

            newQuestions = in.readArrayList(Question.class.getClassLoader());
            updatedQuestions = in.readArrayList(Question.class.getClassLoader());
            deletedQuestions = in.readArrayList(Question.class.getClassLoader());
            newAnswers = in.readArrayList(Answer.class.getClassLoader());
            updatedAnswers = in.readArrayList(Answer.class.getClassLoader());
            deletedAnswers = in.readArrayList(Answer.class.getClassLoader());
        }

        /**
         * A negative id marks a poll not yet created on the server, so publishPoll sends a create
         * request instead of an edit. For example, WorkingPoll(-1) starts with isNew true and
         * WorkingPoll(12) with isNew false.
         */
        public WorkingPoll(long id) {
            super(id);

            if (id < 0)
                isNew = true;
        }

        /**
         * Returns a WorkingPoll rather than a plain Poll, so the flags and queues are kept in the
         * copy.
         */
        @Override
        public WorkingPoll copy() {
            return new WorkingPoll(this);
        }

        /**
         * A null question goes to super but changes nothing here. A question with a server id
         * above zero moves from the edit queue to the delete queue, so it is not edited before
         * being deleted. A question with id zero or below was never sent, so it is only dropped
         * from the creation queue and no request is made for it. questionsChanged is set in both
         * cases.
         */
        @Override
        public void markQuestionDeleted(@androidx.annotation.Nullable Question question) {
            super.markQuestionDeleted(question);

            if (question != null) {
                questionsChanged = true;
                if (question.getId() > 0) {
                    updatedQuestions.remove(question);
                    deletedQuestions.add(question);
                } else
                    newQuestions.remove(question);
            }
        }


        /**
         * Only questions with a negative id are queued. Removing before adding keeps at most one
         * entry per question, as judged by equals, and moves a re-added question to the end, so
         * the creation order follows the latest addition.
         */
        @Override
        public void addLocalQuestion(@androidx.annotation.Nullable Question question) {
            super.addLocalQuestion(question);

            if (question != null && question.getId() < 0) {
                questionsChanged = true;
                newQuestions.remove(question);
                newQuestions.add(question);
            }
        }

        /**
         * Sorts by id: above zero goes to the edit queue, and zero or below goes to the creation
         * queue. Each queue is de-duplicated by removing before adding. refId is only passed on to
         * super.
         */
        @Override
        public void addQuestion(long refId, Question question) {
            super.addQuestion(refId, question);

            if (question != null) {
                questionsChanged = true;
                if (question.getId() > 0) {
                    updatedQuestions.remove(question);
                    updatedQuestions.add(question);
                } else {
                    newQuestions.remove(question);
                    newQuestions.add(question);
                }
            }
        }

        /**
         * Carries pending edits from an older WorkingPoll onto this one, which the callers build
         * from a server response. The flags are copied and the queue lists are taken by reference,
         * so both objects then share the same lists. The loops replay each queued question onto
         * the Poll state through the super methods; calling the overrides instead would remove
         * from and add to the very list being iterated. Because isNew and baseDataChanged come
         * back from the old poll, callers reset them afterwards where the server has just accepted
         * those changes.
         */
        public void mergeFrom(@NonNull WorkingPoll poll) {
            super.mergeMissingFromOld(poll);

            isNew = poll.isNew;
            baseDataChanged = poll.baseDataChanged;
            questionsChanged = poll.questionsChanged;
            invitesChanged = poll.invitesChanged;
            newQuestions = poll.newQuestions;
            updatedQuestions = poll.updatedQuestions;
            deletedQuestions = poll.deletedQuestions;
            newAnswers = poll.newAnswers;
            updatedAnswers = poll.updatedAnswers;
            deletedAnswers = poll.deletedAnswers;

            for (Question question : newQuestions) {
                super.addLocalQuestion(question);
            }
            for (Question question : updatedQuestions) {
                super.addQuestion(question.getId(), question);
            }
            for (Question question : deletedQuestions) {
                super.markQuestionDeleted(question);
            }
        }

        /**
         * Gives every queued new or updated answer whose question id is still 0 the given id;
         * answers already bound to a question keep theirs. For example, with id 57, answers with
         * question ids 0, 0 and 8 end up as 57, 57 and 8.
         */
        public void assignAnswerQuestionId(long id) {
            for (Answer answer : newAnswers) {
                if (answer.getQuestionId() == 0)
                    answer.setQuestionId(id);
            }
            for (Answer answer : updatedAnswers) {
                if (answer.getQuestionId() == 0)
                    answer.setQuestionId(id);
            }
        }

        /**
         * The write order here is the read order of the Parcel constructor; keep both in step.
         */
        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            ParcelUtils.writeBoolean(isNew, dest);
            ParcelUtils.writeBoolean(baseDataChanged, dest);
            ParcelUtils.writeBoolean(questionsChanged, dest);
            ParcelUtils.writeBoolean(invitesChanged, dest);

            dest.writeList(newQuestions);
            dest.writeList(updatedQuestions);
            dest.writeList(deletedQuestions);
            dest.writeList(newAnswers);
            dest.writeList(updatedAnswers);
            dest.writeList(deletedAnswers);
        }
    }

    /**
     * Set from the "key_poll" argument in readArguments and replaced after a poll is created. The
     * staged apply reads and writes the copy in fragment storage through getStoredData and
     * storeData, not this field.
     */
    protected WorkingPoll workingPoll;

    /**
     * Hides the soft keyboard on the UI thread, and does nothing when there is no host activity.
     */
    public void finishEditing() {
        Activity activity = getHostActivity();
        if (activity != null)
            GUIUtils.runOnUiThread(activity, () -> hideKeyboard(activity));
    }

    private static void hideKeyboard(Activity activity) {
        GUIUtils.hideKeyboard(activity);
    }

    /**
     * With no host activity the request is left unanswered, and no OnCloseHandled method is
     * called. In app mode 1 the dialog offers discard, which deletes the poll on the server, or
     * abort. Otherwise it offers keep, which applies all pending changes, discard, which leaves
     * without sending, and abort.
     */
    @Override
    public void onCloseRequested(ProgressActivity.OnCloseHandled onCloseHandled) {
        Activity activity = getHostActivity();
        if (activity == null)
            return;

        MaterialAlertDialogBuilder builder;
        DialogInterface.OnDismissListener dismissListener;

        if (APIConfig.getAppMode() == 1) {
            builder = UIExtensionsKt.createDialogBuilder(activity)
                    .setMessage(R.string.poll_edit_discard_dialog_message)
                    .setPositiveButton(R.string.discard, (dialog, which) ->
                            onDiscardConfirmed(onCloseHandled, dialog, which)
                    )
                    .setNegativeButton(R.string.abort, (dialog, which) ->
                            onDiscardCancelled(onCloseHandled, dialog, which)
                    );
            dismissListener = dialog -> onDiscardDialogDismissed(onCloseHandled, dialog);
        } else {
            builder = UIExtensionsKt.createDialogBuilder(activity)
                    .setMessage(R.string.poll_edit_discard_dialog_message)
                    .setPositiveButton(R.string.keep, (dialog, which) ->
                            onKeepChangesClicked(onCloseHandled, dialog, which)
                    )
                    .setNegativeButton(R.string.discard, (dialog, which) ->
                            onDiscardClicked(onCloseHandled, dialog, which)
                    )
                    .setNeutralButton(R.string.abort, (dialog, which) ->
                            onAbortClicked(onCloseHandled, dialog, which)
                    );
            dismissListener = dialog -> onKeepDialogDismissed(onCloseHandled, dialog);
        }

        // The cancel listener covers a back press or a tap outside the dialog, which cancel the
        // close. Button clicks also dismiss the dialog, but they do not fire the cancel listener.
        builder.setOnCancelListener(dismissListener::onDismiss).show();
    }

    /**
     * Starts at NO_CHANGES, which matches neither early stop in applyStage, so every dirty part is
     * eligible. Even so, one call sends only the first dirty part.
     */
    protected void applyChanges(OnAppliedCallback callback) {
        applyPollStage(callback, STAGE.NO_CHANGES);
    }

    /**
     * Hook that runs before the close goes ahead: the keep path applies changes only once
     * onCloseConfirmed is called here. This version confirms at once; a subclass overriding it can
     * call onCloseAborted or onCloseCancelled instead.
     */
    public void notifyClosed(ProgressActivity.OnCloseHandled onCloseHandled) {
        onCloseHandled.onCloseConfirmed();
    }

    /**
     * Replaces the default navigation icon with a close icon.
     */
    @Override
    public void initAppBar(@NonNull AppBarModel model, @androidx.annotation.NonNull Context context) {
        getAppBarModel().setOverwriteDefaultIcon(true);
        getAppBarModel().setNavIcon(R.drawable.ic_close_white_24px);
    }

    /**
     * Reads the poll from fragment storage rather than from the workingPoll field, so each pass
     * sees what the previous stage stored. With nothing stored it fails with CHECK and sends no
     * request.
     */
    protected void applyPollStage(OnAppliedCallback callback, STAGE stage) {
        WorkingPoll poll = (WorkingPoll) getStoredData("key_poll");
        if (poll == null) {
            callback.onFailed(STAGE.CHECK);
            return;
        }

        applyStage(poll, callback, stage);
    }

    /**
     * Only stores the poll under "key_poll"; no server request is made.
     */
    protected void savePollLocally(WorkingPoll workingPoll) {
        storeData("key_poll", workingPoll);
    }

    /**
     * Checks run in a fixed order and the first dirty part wins, so a new poll is created before
     * questions are sent with its id. start limits how far a pass may go: BASE_DATA stops after
     * the base data and QUESTIONS stops after the questions, both reporting NO_CHANGES, while any
     * other start falls through to invites. For example, with questionsChanged and invitesChanged
     * both true, start QUESTIONS runs only the question chain; start NO_CHANGES runs the questions
     * now and the invites on the next call.
     */
    protected void applyStage(@NonNull WorkingPoll workingPoll, @NonNull OnAppliedCallback callback, @NonNull STAGE start) {
        if (workingPoll.baseDataChanged) {
            publishPoll(workingPoll, callback);
            return;
        }

        // we can skip the rest
        if (start == STAGE.BASE_DATA) {
            callback.onApplied(workingPoll, STAGE.NO_CHANGES);
            return;
        }

        // start with deleting existing unwanted questions
        if (workingPoll.questionsChanged) {
            deleteQuestions(workingPoll, callback);
            return;
        }

        if (start == STAGE.QUESTIONS) {
            callback.onApplied(workingPoll, STAGE.NO_CHANGES);
            return;
        }

        // now its time to check, if we need to update the invites.
        if (workingPoll.invitesChanged) {
            submitInvites(workingPoll, callback);
            return;
        }

        callback.onApplied(workingPoll, STAGE.NO_CHANGES);
    }

    @Nullable
    ProgressActivity getProgressActivity() {
        return (ProgressActivity) getHostActivity();
    }

    /**
     * Same "key_poll" lookup as applyPollStage, giving the stored poll and not the workingPoll
     * field.
     */
    protected WorkingPoll getWorkingPoll() {
        return (WorkingPoll) getStoredData("key_poll");
    }

    @Override
    public boolean isBackHandled() {
        return false;
    }

    /**
     * Passes notifyClosed a handler that ignores every outcome, so an overriding notifyClosed
     * still sees the close while nothing more happens.
     */
    @Override
    public void onClosed() {
        super.onClosed();

        notifyClosed(new ProgressActivity.OnCloseHandled() {
            public void onCloseAborted() {
            }

            public void onCloseConfirmed() {
            }

            public void onCloseCancelled() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * workingPoll is replaced only when the key is present, so a bundle without it keeps the
     * current value.
     */
    @Override
    protected void readArguments(@NonNull Bundle bundle) {
        super.readArguments(bundle);

        if (bundle.containsKey("key_poll"))
            workingPoll = (WorkingPoll) bundle.getParcelable("key_poll");
    }

    /**
     * The answer just created was the head of newAnswers, so removing index 0 advances the queue.
     * The returned Answer is not used.
     */
    private void onAnswerSubmitted(@NonNull WorkingPoll workingPoll, @NonNull OnAppliedCallback callback, Answer answer) {
        workingPoll.newAnswers.remove(0);
        submitNextAnswer(workingPoll, callback);
    }

    /**
     * Stores the poll with the answers already sent removed. questionsChanged is still true, so a
     * later applyChanges goes through the empty earlier queues and resumes at the failed answer
     * instead of repeating earlier requests.
     */
    private void onAnswerSubmitError(@NonNull WorkingPoll workingPoll, @NonNull OnAppliedCallback callback, Error error) {
        storeData("key_poll", workingPoll);
        LogExtensionsKt.logApiError(error);
        GUIUtils.runOnUiThread(getHostActivity(), () -> callback.onFailed(STAGE.ANSWERS));
    }

    /**
     * Last step of the question chain. When the creation queue is empty, questionsChanged is
     * cleared and stored, so the next applyChanges moves on to invites. Otherwise the head answer
     * is sent as a date answer with start, end and all-day, or as a text answer. Either way it
     * uses its current question id, which onQuestionSubmitted may have changed to a server id.
     */
    private void submitNextAnswer(@NonNull WorkingPoll poll, @NonNull OnAppliedCallback callback) {
        if (poll.newAnswers.size() == 0) {
            poll.questionsChanged = false;
            storeData("key_poll", poll);
            // we are done with answers
            callback.onApplied(poll, STAGE.ANSWERS);
            return;
        }

        Answer answer = poll.newAnswers.get(0);

        CreatePollAnswerBaseData answerData;

        if (answer.getType() == AnswerType.DATE) {
            answerData = new CreatePollDateAnswerData(answer.getQuestionId(), answer.getStartDate())
                    .setEndDate(answer.getEndDate())
                    .setAllDay(answer.getAllDay());
        } else {
            answerData = new CreatePollTextAnswerData(answer.getQuestionId(), answer.getText());
        }
        answerData.setPosition(answer.getPosition());


        ConnectionUtils.getConnection().getPollConn().createPollAnswer(answerData,
                res -> onAnswerSubmitted(poll, callback, res),
                error -> onAnswerSubmitError(poll, callback, error));
    }

    /**
     * Rebinds queued new answers from the question's local id to the id the server assigned,
     * before those answers are sent later in the chain. For example, a question queued as -3 has
     * answers with question id -3; the server returns 57, so those answers now carry 57. Only
     * newAnswers is rebound. The head question is then dequeued.
     */
    private void onQuestionSubmitted(@NonNull WorkingPoll poll, @NonNull Question oldQuestion, @NonNull OnAppliedCallback callback, Question question) {
        for (Answer answer : poll.newAnswers) {
            if (answer.getQuestionId() == oldQuestion.getId())
                answer.setQuestionId(question.getId());
        }
        poll.newQuestions.remove(0);
        submitNextQuestion(poll, callback);
    }

    /**
     * As with answer errors, the stored poll keeps only the questions not yet sent, and answers
     * already rebound keep their server question id.
     */
    private void onQuestionSubmitError(@NonNull WorkingPoll workingPoll, @NonNull OnAppliedCallback callback, Error error) {
        storeData("key_poll", workingPoll);
        LogExtensionsKt.logApiError(error);
        GUIUtils.runOnUiThread(getHostActivity(), () -> callback.onFailed(STAGE.QUESTIONS));
    }

    /**
     * Creates the queued questions one at a time from the poll id, name, type and description. The
     * Question object is captured so onQuestionSubmitted can match its local id. An empty queue
     * moves on to deleting answers.
     */
    private void submitNextQuestion(@NonNull WorkingPoll poll, @NonNull OnAppliedCallback callback) {
        if (poll.newQuestions.size() == 0) {
            // we are done with questions, lets delete the removed answers now.
            deleteNextAnswer(poll, callback);
            return;
        }

        Question question = poll.newQuestions.get(0);

        CreatePollQuestionData createPollQuestionData = new CreatePollQuestionData(question.getName(), poll.getId(), question.getType())
                .setDescription(question.getDescription());

        ConnectionUtils.getConnection().getPollConn().createPollQuestion(createPollQuestionData,
                res -> onQuestionSubmitted(poll, question, callback, res),
                error -> onQuestionSubmitError(poll, callback, error));
    }

    /**
     * Sends the head of updatedAnswers as a date edit, which carries time zone and dates, or as a
     * text edit, both by answer id. An empty queue moves on to creating answers.
     */
    private void submitEditedAnswer(@NonNull WorkingPoll poll, @NonNull OnAppliedCallback callback) {
        if (poll.updatedAnswers.size() == 0) {
            submitNextAnswer(poll, callback);
            return;
        }

        Answer answer = poll.updatedAnswers.get(0);

        EditPollAnswerBaseData answerData;

        if (answer.getType() == AnswerType.DATE) {
            answerData = new EditPollDateAnswerData(answer.getId(), answer.getPosition(), answer.getTimeZone(), answer.getStartDate())
                    .setEndDate(answer.getEndDate());
        } else {
            answerData = new EditPollTextAnswerData(answer.getId(), answer.getPosition(), answer.getText());
        }

        ConnectionUtils.getConnection().getPollConn().editPollAnswer(answerData,
                res -> onEditedAnswerSubmitted(poll, callback, res),
                error -> onEditedAnswerSubmitError(poll, callback, error));
    }

    /**
     * Dequeues the edited answer and continues with the next one; the returned Answer is not used.
     */
    private void onEditedAnswerSubmitted(@NonNull WorkingPoll poll, @NonNull OnAppliedCallback callback, Answer answer) {
        poll.updatedAnswers.remove(0);
        submitEditedAnswer(poll, callback);
    }

    /**
     * Stores the poll with already edited answers removed, so a retry resumes at this answer.
     */
    private void onEditedAnswerSubmitError(@NonNull WorkingPoll poll, @NonNull OnAppliedCallback callback, Error error) {
        storeData("key_poll", poll);
        LogExtensionsKt.logApiError(error);
        GUIUtils.runOnUiThread(getHostActivity(), () -> callback.onFailed(STAGE.ANSWERS));
    }

    /**
     * Edits only the name and description, by server id. An empty queue moves on to creating
     * questions.
     */
    private void submitEditedQuestion(@NonNull WorkingPoll poll, @NonNull OnAppliedCallback callback) {
        if (poll.updatedQuestions.size() == 0) {
            submitNextQuestion(poll, callback);
            return;
        }

        Question question = poll.updatedQuestions.get(0);

        EditPollQuestionData createPollQuestionData = new EditPollQuestionData(question.getId(), question.getName())
                .setDescription(question.getDescription());

        ConnectionUtils.getConnection().getPollConn().editPollQuestion(createPollQuestionData,
                res -> onEditedQuestionSubmitted(poll, callback, res),
                error -> onEditedQuestionSubmitError(poll, callback, error));
    }

    /**
     * Dequeues the edited question and continues with the next one.
     */
    private void onEditedQuestionSubmitted(@NonNull WorkingPoll poll, @NonNull OnAppliedCallback callback, Question question) {
        poll.updatedQuestions.remove(0);
        submitEditedQuestion(poll, callback);
    }

    private void onEditedQuestionSubmitError(@NonNull WorkingPoll poll, @NonNull OnAppliedCallback callback, Error error) {
        storeData("key_poll", poll);
        LogExtensionsKt.logApiError(error);
        GUIUtils.runOnUiThread(getHostActivity(), () -> callback.onFailed(STAGE.QUESTIONS));
    }


    /**
     * Entry point of the question chain, which runs strictly in sequence: delete questions, edit
     * questions, create questions, delete answers, edit answers, create answers. Each step sends
     * one request for the head of its queue and, on success, removes that head and calls itself
     * again, so only one request is in flight at a time.
     */
    private void deleteQuestions(@NonNull WorkingPoll poll, @NonNull OnAppliedCallback callback) {
        deleteNextQuestion(poll, callback);
    }

    /**
     * Deletes by server id only; the queue holds questions that markQuestionDeleted found to have
     * an id above zero.
     */
    private void deleteNextQuestion(@NonNull WorkingPoll poll, @NonNull OnAppliedCallback callback) {
        if (poll.deletedQuestions.size() == 0) {
            // we are done deleting questions, lets submit the edited ones now.
            submitEditedQuestion(poll, callback);
            return;
        }

        Question question = poll.deletedQuestions.get(0);

        QuestionData answerData = new QuestionData(question.getId());

        ConnectionUtils.getConnection().getPollConn().deletePollQuestion(answerData,
                res -> onQuestionDeleted(poll, callback, res),
                error -> onQuestionDeleteError(poll, callback, error));
    }

    /**
     * Dequeues the deleted question and continues with the next one.
     */
    private void onQuestionDeleted(@NonNull WorkingPoll poll, @NonNull OnAppliedCallback callback, boolean result) {
        poll.deletedQuestions.remove(0);
        deleteNextQuestion(poll, callback);
    }

    private void onQuestionDeleteError(@NonNull WorkingPoll poll, @NonNull OnAppliedCallback callback, Error error) {
        storeData("key_poll", poll);
        LogExtensionsKt.logApiError(error);
        GUIUtils.runOnUiThread(getHostActivity(), () -> callback.onFailed(STAGE.QUESTIONS));
    }

    /**
     * Runs once all new questions exist. Sends deletions by answer id and then hands over to
     * answer edits.
     */
    private void deleteNextAnswer(@NonNull WorkingPoll poll, @NonNull OnAppliedCallback callback) {
        if (poll.deletedAnswers.size() == 0) {
            // we are done deleting answers, lets submit the edited ones now.
            submitEditedAnswer(poll, callback);
            return;
        }

        Answer answer = poll.deletedAnswers.get(0);

        AnswerData answerData = new AnswerData(answer.getId());

        ConnectionUtils.getConnection().getPollConn().deletePollAnswer(answerData,
                res -> onAnswerDeleted(poll, callback, res),
                error -> onAnswerDeleteError(poll, callback, error));
    }

    /**
     * Dequeues the deleted answer and continues with the next one.
     */
    private void onAnswerDeleted(@NonNull WorkingPoll poll, @NonNull OnAppliedCallback callback, boolean result) {
        poll.deletedAnswers.remove(0);
        deleteNextAnswer(poll, callback);
    }

    private void onAnswerDeleteError(@NonNull WorkingPoll poll, @NonNull OnAppliedCallback callback, Error error) {
        storeData("key_poll", poll);
        LogExtensionsKt.logApiError(error);
        GUIUtils.runOnUiThread(getHostActivity(), () -> callback.onFailed(STAGE.ANSWERS));
    }

    /******************************************
     * INVITES
     ******************************************/

    @SuppressWarnings("unchecked")
    private void submitInvites(@NonNull WorkingPoll poll, @NonNull OnAppliedCallback callback) {
        // Builds the invite request from the selections stored under "key_users" and
        // "key_channels", each de-duplicated through a HashSet. Users take priority over channels
        // when both are non-empty. With neither, the type stays UNSET and the request carries no
        // ids. For example, stored users [4, 4, 9] become {4, 9} and are sent as USERS with two
        // ids.
        FragmentCreationBundle.ListWrapper inChannels = (FragmentCreationBundle.ListWrapper) getStoredData("key_channels");
        Set<?> channels = null;
        if (inChannels != null && inChannels.getList() != null) {
            channels = new HashSet<>(inChannels.getList());
        }

        FragmentCreationBundle.ListWrapper inUsers = (FragmentCreationBundle.ListWrapper) getStoredData("key_users");

        Set<?> users = null;
        if (inUsers != null && inUsers.getList() != null) {
            users = new HashSet<>(inUsers.getList());
        }

        PollInviteType type = PollInviteType.UNSET;
        Set<?> value = null;

        if (users != null && users.size() > 0) {
            type = PollInviteType.USERS;
            value = users;
        } else if (channels != null && channels.size() > 0) {
            type = PollInviteType.CHANNELS;
            value = channels;
        }

        // Copies made for the lambda below: type and value are reassigned above, so they are not
        // effectively final and cannot be captured directly.
        PollInviteType currentType = type;
        Set<?> currentValue = value;

        InvitePollData invitePollData;
        // The cast expects the stored lists to hold Long ids; Longs.toArray unboxes them into a
        // long[].
        if (value == null)
            invitePollData = new InvitePollData(poll.getId().longValue(), poll.getCompanyId());
        else
            invitePollData = new InvitePollData(poll.getId().longValue(), poll.getCompanyId(), type, Longs.toArray((Set<Long>) value));

        ConnectionUtils.getConnection().getPollConn().invitePoll(invitePollData,
                result -> applyInviteSelection(currentType, currentValue, callback, result),
                error -> onInvitesSubmitError(callback, error));
    }

    /**
     * Unlike the question and answer errors, nothing is stored here, and onFailed is called
     * without switching threads.
     */
    private static void onInvitesSubmitError(OnAppliedCallback callback, Error error) {
        LogExtensionsKt.logApiError(error);
        callback.onFailed(STAGE.INVITES);
    }

    /**
     * A false result counts as a failure. When the poll's current invite type is USERS or UNSET,
     * the new selection is written into the stored poll directly: type, ids and count, where the
     * count is 0 when no ids were sent. That poll is then saved and a copy is pushed to
     * PollDataManager. For any other current type, the full poll is reloaded from the server and
     * the pending edits are merged onto it.
     */
    @SuppressWarnings("unchecked")
    private void applyInviteSelection(PollInviteType type, Set<?> value, OnAppliedCallback callback, boolean result) {
        if (!result) {
            callback.onFailed(STAGE.INVITES);
            return;
        }

        WorkingPoll poll = getWorkingPoll();
        // Cleared before either branch, so the next applyChanges pass does not send the invites
        // again.
        poll.invitesChanged = false;

        if (poll.getInviteType() == PollInviteType.USERS || poll.getInviteType() == PollInviteType.UNSET) {
            poll.setInviteType(type);
            poll.setInvites((Set<Long>) value);
            int newInvitesCount = 0;
            if (value != null)
                newInvitesCount = value.size();
            poll.setInviteCount(newInvitesCount);
            savePollLocally(poll);

            PollDataManager.INSTANCE.update(poll.copy());

            callback.onApplied(poll, STAGE.INVITES);
            return;
        }

        PollDetailsData pollDetailsData = new PollDetailsData(poll.getId(), poll.getCompanyId());

        BaseFragment.getConnection().getPollConn().loadPollDetails(pollDetailsData,
                res -> onPollDetailsCreated(poll, callback, res),
                error -> onInvitesError(callback, poll, error));
    }

    /**
     * A failed reload still reports INVITES as applied, because the invite request itself had
     * already succeeded.
     */
    private static void onInvitesError(OnAppliedCallback callback, WorkingPoll workingPoll, Error error) {
        LogExtensionsKt.logApiError(error);
        callback.onApplied(workingPoll, STAGE.INVITES);
    }

    /**
     * Replaces the stored poll with the reloaded one plus the pending edits from workingPoll,
     * including its cleared invitesChanged.
     */
    private void onPollDetailsCreated(@NonNull WorkingPoll workingPoll, @NonNull OnAppliedCallback callback, Poll poll) {
        WorkingPoll subsequentPoll = new WorkingPoll(poll);
        subsequentPoll.mergeFrom(workingPoll);
        storeData("key_poll", subsequentPoll);
        callback.onApplied(subsequentPoll, STAGE.INVITES);
    }


    /******************************************
     * POLL PUBLISH
     ******************************************/

    private void publishPoll(@NonNull WorkingPoll workingPoll, @NonNull OnAppliedCallback callback) {
        // Sends a create request when isNew is set and an edit request otherwise. The create
        // request carries the poll type but no start or end date; the edit request carries the id,
        // start and end date, but no poll type.
        if (workingPoll.isNew) {
            CreatePollData createPollData = new CreatePollData(workingPoll.getName(), workingPoll.getCompanyId())
                    .setPrivacyType(workingPoll.getPrivacyType())
                    .setResultVisibility(workingPoll.getResultVisibility())
                    .setDescription(workingPoll.getDescription())
                    .setDescription(workingPoll.getDescription())
                    .setPollType(workingPoll.getPollType());

            BaseFragment.getConnection().getPollConn().createPoll(createPollData,
                    res -> onBaseDataCreated(workingPoll, callback, res),
                    error -> onBaseDataSubmitError(callback, error));
        } else {
            EditPollData editPollData = new EditPollData(
                    workingPoll.getId(),
                    workingPoll.getName(),
                    workingPoll.getCompanyId(),
                    workingPoll.getDescription(),
                    workingPoll.getStartDate(),
                    workingPoll.getEndDate(),
                    workingPoll.getPrivacyType(),
                    workingPoll.getResultVisibility()
            );

            ConnectionUtils.getConnection().getPollConn().editPoll(editPollData,
                    poll -> onPollUpdated(workingPoll, callback, poll),
                    error -> onPollUpdateError(callback, error));
        }
    }

    /**
     * Moves to the UI thread, where onPollUpdateFailed logs the error and reports a BASE_DATA
     * failure.
     */
    private void onPollUpdateError(OnAppliedCallback callback, Error error) {
        GUIUtils.runOnUiThread(getHostActivity(), () -> onPollUpdateFailed(error, callback));
    }

    private void onPollUpdateFailed(Error error, @NonNull OnAppliedCallback callback) {
        LogExtensionsKt.logApiError(error);
        GUIUtils.runOnUiThread(getHostActivity(), () -> callback.onFailed(STAGE.BASE_DATA));
    }

    /**
     * Builds the new stored poll from the server response with the pending edits merged on.
     * baseDataChanged has to be reset after mergeFrom copies it back as true, or the next pass
     * would send the edit again. PollDataManager receives the plain server poll.
     */
    private void onPollUpdated(@NonNull WorkingPoll workingPoll, @NonNull OnAppliedCallback callback, Poll poll) {
        WorkingPoll subsequentPoll = new WorkingPoll(poll);
        subsequentPoll.mergeFrom(workingPoll);
        subsequentPoll.baseDataChanged = false;

        PollDataManager.INSTANCE.update(poll);
        GUIUtils.runOnUiThread(getHostActivity(), () -> onPollSavedLocally(subsequentPoll, callback));
    }

    /**
     * Storing before reporting ensures the following applyChanges reads the cleared flag.
     */
    private void onPollSavedLocally(@NonNull WorkingPoll workingPoll, @NonNull OnAppliedCallback callback) {
        storeData("key_poll", workingPoll);
        callback.onApplied(workingPoll, STAGE.BASE_DATA);
    }

    private void onBaseDataSubmitError(@NonNull OnAppliedCallback callback, Error error) {
        GUIUtils.runOnUiThread(getHostActivity(), () -> onBaseDataError(error, callback));
    }

    /**
     * Works like onPollUpdated, with three differences. isNew is also cleared, so later passes
     * edit rather than create. The workingPoll field is replaced with a fresh copy of the server
     * poll without pending edits. The poll is inserted into PollDataManager rather than updated.
     */
    private void onBaseDataCreated(@NonNull WorkingPoll workingPoll, @NonNull OnAppliedCallback callback, Poll poll) {
        WorkingPoll subsequentPoll = new WorkingPoll(poll);

        subsequentPoll.mergeFrom(workingPoll);
        subsequentPoll.baseDataChanged = false;
        subsequentPoll.isNew = false;
        storeData("key_poll", subsequentPoll);

        this.workingPoll = new WorkingPoll(poll);

        PollDataManager.INSTANCE.insert(poll);
        GUIUtils.runOnUiThread(getHostActivity(), () -> callback.onApplied(subsequentPoll, STAGE.BASE_DATA));
    }

    private void onBaseDataError(Error error, @NonNull OnAppliedCallback callback) {
        LogExtensionsKt.logApiError(error);
        GUIUtils.runOnUiThread(getHostActivity(), () -> callback.onFailed(STAGE.BASE_DATA));
    }

    /*****************
     * Delete the whole poll
     ******************/
    private void onDiscardConfirmed(@NonNull ProgressActivity.OnCloseHandled handled, DialogInterface dialog, int which) {
        // Discarding in app mode 1 deletes the stored poll on the server by id. With no stored
        // poll there is nothing to delete, so the close is confirmed at once. On success the poll
        // is removed from PollDataManager and the close is confirmed; on error the close is
        // aborted.
        WorkingPoll workingPoll = getWorkingPoll();
        if (workingPoll == null) {
            handled.onCloseConfirmed();
            finishEditing();
            return;
        }

        PollData pollData = new PollData(workingPoll.getId());
        ConnectionUtils.getConnection().getPollConn().deletePoll(pollData,
                res -> onPollDeleted(workingPoll, handled, res),
                error -> onPollDeleteError(handled, error));
    }

    private void onPollDeleted(@NonNull WorkingPoll workingPoll, @NonNull ProgressActivity.OnCloseHandled handled, boolean result) {
        PollDataManager.INSTANCE.remove(workingPoll);
        GUIUtils.runOnUiThread(getHostActivity(), handled::onCloseConfirmed);
    }

    private void onPollDeleteError(@NonNull ProgressActivity.OnCloseHandled handled, Error error) {
        GUIUtils.runOnUiThread(getHostActivity(), () -> {
            LogExtensionsKt.logApiError(error);
            // Abort closing
            handled.onCloseAborted();
        });
    }

    /**
     * The abort button and cancelling the dialog both cancel the close without sending anything.
     */
    private static void onDiscardCancelled(@NonNull ProgressActivity.OnCloseHandled handled, DialogInterface dialog, int which) {
        handled.onCloseCancelled();
    }

    private static void onDiscardDialogDismissed(@NonNull ProgressActivity.OnCloseHandled handled, DialogInterface dialog) {
        handled.onCloseCancelled();
    }

    /**
     * called, if user keeps changes
     */
    private void onKeepChangesClicked(@NonNull ProgressActivity.OnCloseHandled handled, DialogInterface dialog, int which) {
        // Once notifyClosed confirms, the callback drives applyChanges in a loop. Each onApplied
        // for a real stage calls applyChanges again with the same callback, which picks up the
        // next dirty part from storage. NO_CHANGES ends the loop, confirms the close and hides the
        // keyboard. Any failure aborts the close and leaves the stored poll holding whatever was
        // not yet sent. For example, with base data and invites dirty, the passes report
        // BASE_DATA, INVITES, then NO_CHANGES.
        notifyClosed(new ProgressActivity.OnCloseHandled() {
            public void onCloseAborted() {
                // abort closing
                handled.onCloseAborted();
            }

            public void onCloseConfirmed() {
                // apply edits
                applyChanges(new OnAppliedCallback() {
                    public void onApplied(@NonNull WorkingPoll poll, @NonNull STAGE stage) {
                        if (stage == STAGE.NO_CHANGES) {
                            GUIUtils.runOnUiThread(getHostActivity(), handled::onCloseConfirmed);
                            finishEditing();
                        } else {
                            applyChanges(this);
                        }
                    }

                    public void onFailed(@NonNull STAGE stage) {
                        GUIUtils.runOnUiThread(getHostActivity(), handled::onCloseAborted);
                    }
                });
            }

            public void onCloseCancelled() {
                handled.onCloseCancelled();
            }
        });
    }

    /**
     * called, if user discards changes
     */
    private void onDiscardClicked(@NonNull ProgressActivity.OnCloseHandled handled, DialogInterface dialog, int which) {
        // discard & leave
        handled.onCloseConfirmed();
        // Nothing is sent to the server, and this path does not clear the stored poll; it only
        // hides the keyboard after confirming.
        finishEditing();
    }

    /**
     * called, if user aborts action
     */
    private static void onAbortClicked(@NonNull ProgressActivity.OnCloseHandled handled, DialogInterface dialog, int which) {
        handled.onCloseCancelled();
    }

    private static void onKeepDialogDismissed(@NonNull ProgressActivity.OnCloseHandled handled, DialogInterface dialog) {
        handled.onCloseCancelled();
    }
}
