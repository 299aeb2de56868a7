/*
 * Drives the editing of a poll across the steps of a progress screen and sends pending local
 * changes to the server in stages. The poll being edited is kept as a WorkingPoll under "key_poll"
 * in the progress storage. It records which parts changed and holds queues of created, edited and
 * deleted questions and answers. processPollChanges picks one pending stage per round: base data,
 * then questions and answers, then invites. The question stage walks six queues in a fixed chain,
 * sending one request per entry and removing that entry on success. Closing shows a dialog whose
 * choices delete, save or drop the poll, depending on the API version.
 */
package de.weldetia.zennolin.fragments.polls;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.common.primitives.Longs;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.PollDataManager;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;
import de.weldetia.zennolin.interfaces.progress.fragment.BaseProgressInterface;
import de.weldetia.zennolin.interfaces.progress.fragment.BaseProgressUtils;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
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

import java.util.ArrayList;
import java.util.List;

/**
 * checkAndSave and processPoll are the protected entry points for saving, and each save round
 * reports its outcome through OnAppliedCallback.
 */
public abstract class PollsEditBaseFragment extends TopBarBaseFragment implements BaseProgressInterface {

    /**
     * Set from the fragment arguments and replaced after a poll is created. The poll that saving
     * reads and writes is the one stored under "key_poll", not this field, so the two can differ.
     */
    protected PollsEditBaseFragment.WorkingPoll workingPoll;

    /**
     * Finishes the invite stage once the server has answered. Channel invites (any type other than
     * USERS or UNSET) reload the poll details so the stored poll matches the server. For users or
     * no selection, the invite list and count are set locally, with a count of 0 for a null list,
     * and the poll is stored and pushed to PollDataManager. A false result reports INVITES as
     * failed.
     */
    private void applyInvites(PollInviteType type, List list, final OnAppliedCallback callback, boolean success) {
        if (success) {
            WorkingPoll polledPoll = getWorkingPoll();

            // Cleared before either branch runs so the poll passed on no longer asks for the
            // invite stage; otherwise processPollChanges would send the invites again in the next
            // round.
            polledPoll.invitesChanged = false;

            if (type != PollInviteType.USERS
                && type != PollInviteType.UNSET) {
                PollDetailsData pollDetailsData = new PollDetailsData(polledPoll.getId(), polledPoll.getCompanyId());
                BaseFragment.getConnection().getPollConn().loadPollDetails(pollDetailsData, poll -> onInviteSaved(polledPoll, callback, poll),
                    error -> {
                        // The invites were already accepted, so a failed reload is still reported
                        // as an applied stage, using the poll as it was before the reload.
                        ComponentUtils.handleApiError(error);
                        callback.onStageApplied(polledPoll, STAGE.INVITES);
                    });
            } else {
                polledPoll.setInviteType(type);
                polledPoll.setInvitedUsers(list);
                polledPoll.setInvitedUsersCount(list != null ? list.size() : 0);
                saveWorkingPoll(polledPoll);
                PollDataManager.INSTANCE.update(polledPoll.copy());
                callback.onStageApplied(polledPoll, STAGE.INVITES);

            }

        } else {
            callback.onStageFailed(STAGE.INVITES);
        }
    }

    /**
     * Drops the entry that was just sent and continues with the next one; once the queue is empty,
     * editQuestions moves on to created questions.
     */
    private void onQuestionEdited(WorkingPoll polledPoll, final OnAppliedCallback callback, Question parsedData) {
        polledPoll.editedQuestions.remove(0);
        editQuestions(polledPoll, callback);
    }

    /**
     * Stores the poll with the queues as they now stand, so entries already sent stay removed and
     * a later save resumes with the one that failed. Example: with editedQuestions [A, B], A
     * succeeds and B fails, so the stored poll holds [B].
     */
    private void onQuestionEditFailed(WorkingPoll polledPoll, final OnAppliedCallback callback, Error error) {
        putParcelable("key_poll", polledPoll);
        ComponentUtils.handleApiError(error);
        GUIUtils.runOnUiThread(getActivity(), () -> callback.onStageFailed(STAGE.QUESTIONS));

    }

    /**
     * Sends name, company, start and end time, description, location and the hidden-results
     * setting. A poll still marked new is created; any other poll is edited by its id. Either
     * reply replaces the stored poll with the server's version, merged with the local pending
     * changes.
     */
    private void saveBasePoll(WorkingPoll polledPoll, final OnAppliedCallback callback) {
        if (polledPoll.isNewPoll) {
            CreatePollData createPollData = new CreatePollData(
                polledPoll.getName(),
                polledPoll.getCompanyId())
                .setStartTime(polledPoll.getStartTime())
                .setEndTime(polledPoll.getEndTime())
                .setDescription(polledPoll.getDescription())
                .setLocation(polledPoll.getLocation())
                .setHiddenResults(polledPoll.getHiddenResults());

            BaseFragment.getConnection().getPollConn().createPoll(createPollData, poll -> onPollCreated(polledPoll, callback, poll),
                error -> onCreatePollError(callback, error));
        } else {
            EditPollData editPollData = new EditPollData(polledPoll.getId(),
                polledPoll.getName(), polledPoll.getCompanyId(), polledPoll.getDescription(), polledPoll.getLocation(),
                polledPoll.isHiddenResults(),
                polledPoll.getStartTime(),
                polledPoll.getEndTime()
            );
            ConnectionUtils.getConnection().getPollConn().editPoll(editPollData, poll -> {
                    onPollUpdated(polledPoll, callback, poll);
                },
                error -> {
                    onUpdatePollError(callback, error);
                });
        }
    }

    /**
     * Pops the answer just deleted from the head of the queue and sends the next one.
     */
    private void onAnswerDeleted(WorkingPoll polledPoll, final OnAppliedCallback callback, boolean success) {
        polledPoll.deletedAnswers.remove(0);
        deleteAnswers(polledPoll, callback);
    }

    /**
     * Builds the invite request from the selections stored under "key_users" and "key_channels".
     * Users win over channels when both are non-empty. If neither holds anything, the request
     * carries only the poll and company id, and the type stays UNSET. Example: users [5, 7] and
     * channels [3] give type USERS with ids {5, 7}.
     */
    private void sendInvites(final WorkingPoll polledPoll, final OnAppliedCallback callback) {
        FragmentCreationBundle.ListWrapper channels = (FragmentCreationBundle.ListWrapper) getParcelable("key_channels");
        List selectedChannels = channels != null ? channels.getList() : null;

        FragmentCreationBundle.ListWrapper users = (FragmentCreationBundle.ListWrapper) getParcelable("key_users");
        List selectedUsers = users != null ? users.getList() : null;

        PollInviteType type = PollInviteType.UNSET;
        final List list;
        if (selectedUsers != null && selectedUsers.size() > 0) {
            list = selectedUsers;
            type = PollInviteType.USERS;
        } else if (selectedChannels != null && selectedChannels.size() > 0) {
            list = selectedChannels;
            type = PollInviteType.CHANNELS;
        } else {
            list = null;
        }
        // Copied into an effectively final variable so the success lambda can pass the chosen type
        // on to applyInvites.
        final PollInviteType inviteType = type;

        InvitePollData invitePollData;
        if (list == null) {
            invitePollData = new InvitePollData(polledPoll.getId(), polledPoll.getCompanyId());
        } else {
            // Longs.toArray turns the list of numbers into the long[] of ids that the request
            // takes.
            invitePollData = new InvitePollData(polledPoll.getId(),
                polledPoll.getCompanyId(),
                inviteType,
                Longs.toArray(list));
        }

        ConnectionUtils.getConnection().getPollConn().invitePoll(invitePollData, success -> {
                applyInvites(inviteType, list, callback, success);
            },
            error -> {
                ComponentUtils.handleApiError(error);
                callback.onStageFailed(STAGE.INVITES);
            });
    }


    // Questions and answers are synced in this order: deleted, edited and created questions,
    // then deleted, edited and created answers.
    private void syncQuestions(WorkingPoll polledPoll, final OnAppliedCallback callback) {
        deleteQuestions(polledPoll, callback);
    }

    /**
     * Follows the same resume rule as the question failures: the shrunken queues are stored, and
     * ANSWERS is reported as failed on the UI thread.
     */
    private void onAnswerDeleteFailed(WorkingPoll polledPoll, final OnAppliedCallback callback, Error error) {

        putParcelable("key_poll", polledPoll);
        ComponentUtils.handleApiError(error);
        GUIUtils.runOnUiThread(getActivity(), () -> callback.onStageFailed(STAGE.ANSWERS));
    }

    /**
     * Each deletion reply pops the head and calls back into deleteQuestions, so deletions go out
     * one at a time in queue order.
     */
    private void onQuestionDeleted(WorkingPoll polledPoll, final OnAppliedCallback callback, boolean success) {
        polledPoll.deletedQuestions.remove(0);
        deleteQuestions(polledPoll, callback);
    }

    private void onQuestionDeleteFailed(WorkingPoll polledPoll, final OnAppliedCallback callback, Error error) {
        putParcelable("key_poll", polledPoll);
        ComponentUtils.handleApiError(error);
        GUIUtils.runOnUiThread(getActivity(), () -> callback.onStageFailed(STAGE.QUESTIONS));
    }

    /**
     * After the server has deleted the poll, it is removed from PollDataManager and the close is
     * confirmed on the UI thread.
     */
    private void onPollDeleted(PollsEditBaseFragment.WorkingPoll currentPoll, final ProgressActivity.OnCloseHandled finalCloseHandler, boolean success) {
        PollDataManager
            .INSTANCE
            .remove(currentPoll);

        GUIUtils.runOnUiThread(getActivity(), finalCloseHandler::onCloseConfirmed);
    }

    /**
     * A failed delete cancels the close, so the screen stays open.
     */
    private void onPollDeleteFailed(final ProgressActivity.OnCloseHandled finalCloseHandler, Error error) {
        GUIUtils.runOnUiThread(getActivity(), () -> {
            ComponentUtils.handleApiError(error);
            finalCloseHandler.onCloseCancelled();
        });
    }

    /**
     * Discard action for API version 1. A stored working poll is deleted on the server before the
     * close is confirmed. Without a stored poll, the close is confirmed and the activity finished
     * at once.
     */
    private void deletePollAndClose(final ProgressActivity.OnCloseHandled finalCloseHandler, DialogInterface dialog, int which) {
        PollsEditBaseFragment.WorkingPoll currentPoll = getWorkingPoll();
        if (currentPoll != null) {
            PollData pollData = new PollData(currentPoll.getId());
            ConnectionUtils.getConnection()
                .getPollConn()
                .deletePoll(pollData,
                    success -> onPollDeleted(currentPoll, finalCloseHandler, success),
                    error -> onPollDeleteFailed(finalCloseHandler, error));
        } else {
            finalCloseHandler.onCloseConfirmed();
            closeScreen();
        }
    }

    /**
     * Keep action. Once closeWithCallback confirms, checkAndSave runs repeatedly, one stage per
     * round, and each round reads the poll stored by the previous stage. The loop ends when a
     * round reports NO_CHANGES, which confirms the close and finishes the activity, or when a
     * stage fails, which cancels the close.
     */
    private void saveAndClose(final ProgressActivity.OnCloseHandled finalCloseHandler, DialogInterface dialog, int which) {
        closeWithCallback(new ProgressActivity.OnCloseHandled() {
            @Override
            public void onCloseConfirmed() {
                checkAndSave(new OnAppliedCallback() {

                    @Override
                    public void onStageFailed(STAGE stage) {
                        GUIUtils.runOnUiThread(getActivity(), finalCloseHandler::onCloseCancelled);
                    }

                    @Override
                    public void onStageApplied(WorkingPoll poll, STAGE stage) {
                        if (stage == STAGE.NO_CHANGES) {
                            GUIUtils.runOnUiThread(getActivity(), finalCloseHandler::onCloseConfirmed);
                            closeScreen();
                        } else {
                            // Passing the same callback starts the next round. Each successful
                            // stage clears its change flag, so the rounds move from base data to
                            // questions to invites and end in NO_CHANGES.
                            checkAndSave(this);
                        }

                    }
                });

            }

            @Override
            public void onCloseCancelled() {
                finalCloseHandler.onCloseCancelled();
            }

            @Override
            public void onCloseDismissed() {
                finalCloseHandler.onCloseDismissed();
            }
        });
    }

    /**
     * Last link of the question chain. When the queue is empty, all question and answer changes
     * are on the server, so questionsChanged is cleared, the poll is stored and ANSWERS is
     * reported. Otherwise the head answer is sent as a date or text answer with its limit, and
     * onAnswerCreated continues the chain.
     */
    private void createAnswers(WorkingPoll polledPoll, final OnAppliedCallback callback) {
        if (polledPoll.createdAnswers.size() == 0) {
            polledPoll.questionsChanged = false;
            putParcelable("key_poll", polledPoll);
            callback.onStageApplied(polledPoll, STAGE.ANSWERS);
        } else {
            Answer answer = polledPoll.createdAnswers.get(0);
            CreatePollAnswerBaseData answerData;
            if (answer.getType() == AnswerType.DATE) {
                answerData = new CreatePollDateAnswerData(answer.getVotes(),
                    answer.getStart())
                    .setEndTime(answer.getEnd())
                    .setAllday(answer.getAllDay());
            } else {
                answerData = new CreatePollTextAnswerData(answer.getVotes(), answer.getText());
            }
            answerData.setAnswerLimit(answer.getLimit());
            ConnectionUtils.getConnection().getPollConn().createPollAnswer(answerData,
                parsedData -> onAnswerCreated(polledPoll, callback, parsedData),
                error -> onAnswerCreateFailed(polledPoll, callback, error));
        }
    }

    /**
     * Creates the head question against the poll's current id; an empty queue hands over to the
     * answer queues. When base data was pending, it was saved in an earlier round, so polledPoll
     * here holds the id the server returned.
     */
    private void createQuestions(WorkingPoll polledPoll, final OnAppliedCallback callback) {
        if (polledPoll.createdQuestions.size() == 0) {
            deleteAnswers(polledPoll, callback);
        } else {
            Question question = polledPoll.createdQuestions.get(0);
            CreatePollQuestionData questionData = new CreatePollQuestionData(
                question.getName(),
                polledPoll.getId(),
                question.getType())
                .setAnswerLimit(question.getAnswerLimit());
            ConnectionUtils.getConnection().getPollConn().createPollQuestion(questionData,
                parsedData -> onQuestionCreated(polledPoll, question, callback, parsedData),
                error -> onQuestionCreateFailed(polledPoll, callback, error));
        }
    }

    /**
     * Discard action for other API versions: nothing is sent to the server, the close is confirmed
     * and the activity finished.
     */
    private void discardAndClose(final ProgressActivity.OnCloseHandled finalCloseHandler, DialogInterface dialog, int which) {
        finalCloseHandler.onCloseConfirmed();
        closeScreen();
    }

    /**
     * Sends the head of editedAnswers by answer id: date answers with their all-day flag, start
     * and end, and other answers with their text. An empty queue moves on to createAnswers.
     */
    private void editAnswers(WorkingPoll polledPoll, final OnAppliedCallback callback) {
        if (polledPoll.editedAnswers.size() == 0) {
            createAnswers(polledPoll, callback);
        } else {
            Answer answer = polledPoll.editedAnswers.get(0);
            EditPollAnswerBaseData answerData;
            if (answer.getType() == AnswerType.DATE) {
                answerData = new EditPollDateAnswerData(answer.getId(), answer.getLimit(),
                    answer.isAllDay(), answer.getStart())
                    .setEndTime(answer.getEnd());
            } else {
                answerData = new EditPollTextAnswerData(answer.getId(), answer.getLimit(), answer.getText());
            }

            ConnectionUtils.getConnection().getPollConn().editPollAnswer(answerData,
                parsedData -> onAnswerEdited(polledPoll, callback, parsedData),
                error -> onAnswerEditFailed(polledPoll, callback, error));
        }
    }

    /**
     * For an edited question only the name and answer limit are sent; the type is passed only when
     * a question is created.
     */
    private void editQuestions(WorkingPoll polledPoll, final OnAppliedCallback callback) {
        if (polledPoll.editedQuestions.size() == 0) {
            createQuestions(polledPoll, callback);
        } else {
            Question question = polledPoll.editedQuestions.get(0);

            EditPollQuestionData questionData = new EditPollQuestionData(question.getId(), question.getName())
                .setAnswerLimit(question.getAnswerLimit());
            ConnectionUtils.getConnection().getPollConn().editPollQuestion(questionData,
                parsedData -> onQuestionEdited(polledPoll, callback, parsedData),
                error -> onQuestionEditFailed(polledPoll, callback, error));
        }
    }

    /**
     * Rebuilds the working poll from the server's reply so it carries the new id, then carries
     * over the local queues and flags from the poll that was sent. Base data is marked as saved
     * and the poll as no longer new, so a later round edits instead of creating. The workingPoll
     * field gets a plain poll built from the reply, with no pending changes.
     */
    private void onPollCreated(PollsEditBaseFragment.WorkingPoll polledPoll, final OnAppliedCallback callback, Poll poll) {
        PollsEditBaseFragment.WorkingPoll parsedPoll = new PollsEditBaseFragment.WorkingPoll(poll);
        parsedPoll.mergeChangesFrom(polledPoll);
        parsedPoll.baseDataChanged = false;
        parsedPoll.isNewPoll = false;
        putParcelable("key_poll", parsedPoll);
        this.workingPoll = new PollsEditBaseFragment.WorkingPoll(poll);

        PollDataManager.INSTANCE.insert(poll);

        GUIUtils.runOnUiThread(getActivity(), () -> callback.onStageApplied(parsedPoll, STAGE.BASE_DATA));
    }

    /**
     * The answer part begins with deletions, then edits, then creations, and each queue is drained
     * one request at a time.
     */
    private void deleteAnswers(WorkingPoll polledPoll, final OnAppliedCallback callback) {
        if (polledPoll.deletedAnswers.size() == 0) {
            editAnswers(polledPoll, callback);
        } else {
            Answer answer = polledPoll.deletedAnswers.get(0);
            AnswerData answerData = new AnswerData(answer.getId());
            ConnectionUtils.getConnection().getPollConn().deletePollAnswer(answerData,
                success -> onAnswerDeleted(polledPoll, callback, success),
                error -> onAnswerDeleteFailed(polledPoll, callback, error));
        }
    }

    /**
     * First link of the chain. An empty queue moves on to edits; otherwise the head question is
     * deleted by id, and onQuestionDeleted pops it and calls back into this method.
     */
    private void deleteQuestions(WorkingPoll polledPoll, final OnAppliedCallback callback) {
        if (polledPoll.deletedQuestions.size() == 0) {
            editQuestions(polledPoll, callback);
        } else {
            Question question = polledPoll.deletedQuestions.get(0);
            QuestionData questionData = new QuestionData(question.getId());
            ConnectionUtils.getConnection().getPollConn().deletePollQuestion(questionData,
                success -> onQuestionDeleted(polledPoll, callback, success),
                error -> onQuestionDeleteFailed(polledPoll, callback, error));
        }
    }

    /**
     * Leaves the stored poll untouched, so baseDataChanged stays set and a later save retries the
     * whole base data.
     */
    private void notifyCreateFailed(Error error, final OnAppliedCallback callback) {
        ComponentUtils.handleApiError(error);
        GUIUtils.runOnUiThread(getActivity(), () -> callback.onStageFailed(STAGE.BASE_DATA));
    }

    private void onAnswerCreated(WorkingPoll polledPoll, final OnAppliedCallback callback, Answer parsedData) {
        polledPoll.createdAnswers.remove(0);
        createAnswers(polledPoll, callback);
    }

    private void onCreatePollError(final OnAppliedCallback callback, Error error) {
        GUIUtils.runOnUiThread(getActivity(), () -> notifyCreateFailed(error, callback));
    }

    /**
     * Stores the merged poll before reporting, so the next checkAndSave round reads it with
     * baseDataChanged cleared.
     */
    private void notifyBaseDataSaved(PollsEditBaseFragment.WorkingPoll polledPoll, final OnAppliedCallback callback) {
        putParcelable("key_poll", polledPoll);
        callback.onStageApplied(polledPoll, STAGE.BASE_DATA);
    }

    private void onAnswerCreateFailed(WorkingPoll polledPoll, final OnAppliedCallback callback, Error error) {
        putParcelable("key_poll", polledPoll);
        ComponentUtils.handleApiError(error);
        GUIUtils.runOnUiThread(getActivity(), () -> callback.onStageFailed(STAGE.ANSWERS));
    }

    /**
     * Same merge as after creation, except that the poll keeps its id and its isNewPoll value;
     * PollDataManager receives the server's version.
     */
    private void onPollUpdated(PollsEditBaseFragment.WorkingPoll polledPoll, final OnAppliedCallback callback, Poll poll) {
        PollsEditBaseFragment.WorkingPoll parsedPoll = new PollsEditBaseFragment.WorkingPoll(poll);
        parsedPoll.mergeChangesFrom(polledPoll);
        parsedPoll.baseDataChanged = false;

        PollDataManager.INSTANCE.update(poll);

        GUIUtils.runOnUiThread(getActivity(), () -> notifyBaseDataSaved(parsedPoll, callback));
    }

    /**
     * Answers are created only after every question has been sent, so re-pointing them here lets
     * them reach the server with the real question id. Example: local question -3 comes back as
     * 42, so a queued answer whose getVotes is -3 is set to 42.
     */
    private void onQuestionCreated(WorkingPoll polledPoll, Question question, final OnAppliedCallback callback, Question parsedData) {
        // answers created for the local question now point to the id assigned by the server
        for (Answer answer : polledPoll.createdAnswers) {
            if (answer.getVotes() == question.getId()) {
                answer.setVotes(parsedData.getId());
            }
        }
        polledPoll.createdQuestions.remove(0);
        createQuestions(polledPoll, callback);
    }

    private void notifyUpdateFailed(Error error, final OnAppliedCallback callback) {
        ComponentUtils.handleApiError(error);
        GUIUtils.runOnUiThread(getActivity(), () -> callback.onStageFailed(STAGE.BASE_DATA));
    }

    private void onQuestionCreateFailed(WorkingPoll polledPoll, final OnAppliedCallback callback, Error error) {
        putParcelable("key_poll", polledPoll);
        ComponentUtils.handleApiError(error);
        GUIUtils.runOnUiThread(getActivity(), () -> callback.onStageFailed(STAGE.QUESTIONS));
    }

    private void onUpdatePollError(final OnAppliedCallback callback, Error error) {
        GUIUtils.runOnUiThread(getActivity(), () -> notifyUpdateFailed(error, callback));
    }

    private void onAnswerEdited(WorkingPoll polledPoll, final OnAppliedCallback callback, Answer parsedData) {
        polledPoll.editedAnswers.remove(0);
        editAnswers(polledPoll, callback);
    }

    /**
     * Rebuilds the poll from the reloaded details and keeps the local pending changes;
     * invitesChanged was already cleared, so the merged poll no longer asks for invites.
     */
    private void onInviteSaved(PollsEditBaseFragment.WorkingPoll polledPoll, final OnAppliedCallback callback, Poll poll) {
        PollsEditBaseFragment.WorkingPoll parsedPoll = new PollsEditBaseFragment.WorkingPoll(poll);
        parsedPoll.mergeChangesFrom(polledPoll);
        putParcelable("key_poll", parsedPoll);
        callback.onStageApplied(parsedPoll, STAGE.INVITES);
    }

    private void onAnswerEditFailed(WorkingPoll polledPoll, final OnAppliedCallback callback, Error error) {
        putParcelable("key_poll", polledPoll);
        ComponentUtils.handleApiError(error);
        GUIUtils.runOnUiThread(getActivity(), () -> callback.onStageFailed(STAGE.ANSWERS));

    }

    /**
     * Runs the close flow with a handler that ignores every result, so leaving goes on whatever
     * closeWithCallback decides.
     */
    @Override
    public void onLeaving() {
        super.onLeaving();
        closeWithCallback(new ProgressActivity.OnCloseHandled() {
            @Override
            public void onCloseConfirmed() {

            }

            @Override
            public void onCloseCancelled() {

            }

            @Override
            public void onCloseDismissed() {

            }
        });
    }

    /**
     * Stored values are kept through BaseProgressUtils; "key_poll", "key_users" and "key_channels"
     * are all read through this method.
     */
    @Override
    public Parcelable getParcelable(String key) {
        return BaseProgressUtils.getParcelable(this, key);
    }

    // the editor's steps show no icon unless a step sets one
    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public int getContinueTextRes() {
        return BaseProgressUtils.defaultContinueTextRes(this);
    }

    @Override
    public int getBackTextRes() {
        return BaseProgressUtils.defaultBackTextRes(this);
    }

    /**
     * Back presses are routed through BaseProgressUtils.confirmBack instead of going back
     * directly.
     */
    @Override
    public void setOnBackHandler(ProgressActivity.OnBackHandled handled) {
        BaseProgressUtils.confirmBack(this, handled);
    }

    @Override
    public boolean hasTopBar() {
        return true;
    }

    @Override
    public boolean isSearchVisible() {
        return true;
    }

    /**
     * Confirms at once. saveAndClose and onLeaving both go through this method, so an override can
     * ask the user or delay before onCloseConfirmed runs.
     */
    public void closeWithCallback(ProgressActivity.OnCloseHandled finalCloseHandler) {
        finalCloseHandler.onCloseConfirmed();
    }

    @Override
    public boolean putParcelable(String key, Parcelable value) {
        return BaseProgressUtils.putParcelable(this, key, value);
    }

    @Override
    public boolean removeParcelable(String key) {
        return BaseProgressUtils.removeParcelable(this, key);
    }

    /**
     * Passing NO_CHANGES as the last finished stage lets every pending stage run, starting with
     * base data.
     */
    protected void checkAndSave(OnAppliedCallback callback) {
        processPoll(callback, STAGE.NO_CHANGES);
    }

    /**
     * Reads the stored working poll; if nothing is stored yet, CHECK is reported as failed and no
     * request is sent.
     */
    protected void processPoll(final OnAppliedCallback callback, STAGE lastFinishedStage) {
        PollsEditBaseFragment.WorkingPoll polledPoll = (PollsEditBaseFragment.WorkingPoll) getParcelable("key_poll");
        if (polledPoll != null) {
            processPollChanges(polledPoll, callback, lastFinishedStage);
        } else {
            callback.onStageFailed(STAGE.CHECK);
        }
    }

    // Applies the next pending stage: base data first, then questions and answers, then invites.
    protected void processPollChanges(WorkingPoll polledPoll, OnAppliedCallback callback, STAGE lastFinishedStage) {
        // lastFinishedStage gates the later stages. With BASE_DATA, only base data may run, and
        // otherwise NO_CHANGES is reported. With QUESTIONS, invites are skipped. Example:
        // questionsChanged true with lastFinishedStage BASE_DATA gives NO_CHANGES.
        if (polledPoll.baseDataChanged) {
            saveBasePoll(polledPoll, callback);
        } else if (lastFinishedStage != STAGE.BASE_DATA &&
            polledPoll.questionsChanged) {
            syncQuestions(polledPoll, callback);
        } else if (lastFinishedStage != STAGE.BASE_DATA &&
            lastFinishedStage != STAGE.QUESTIONS &&
            polledPoll.invitesChanged) {
            sendInvites(polledPoll, callback);
        } else {
            callback.onStageApplied(polledPoll, STAGE.NO_CHANGES);
        }
    }

    /**
     * Finishes the activity on the UI thread; does nothing if the fragment is no longer attached
     * to an activity.
     */
    public void closeScreen() {
        final Activity activity = getActivity();
        if (activity != null) {
            GUIUtils.runOnUiThread(activity, () -> GUIUtils.finishActivity(activity));
        }
    }

    @Override
    public int getNavigationIconRes() {
        return R.drawable.ic_close_white_24px;
    }

    /**
     * Null when nothing has been stored under "key_poll".
     */
    protected WorkingPoll getWorkingPoll() {
        return (WorkingPoll) getParcelable("key_poll");
    }

    protected void saveWorkingPoll(WorkingPoll poll) {
        putParcelable("key_poll", poll);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void readArguments(@NonNull Bundle bundle) {
        super.readArguments(bundle);
        if (bundle.containsKey("key_poll")) {
            workingPoll = (PollsEditBaseFragment.WorkingPoll) bundle.getParcelable("key_poll");
        }
    }

    /**
     * API version 1 offers discard, which deletes the poll on the server, and abort. Other
     * versions offer keep (save, then close), discard (close without sending anything) and abort.
     * Abort and cancelling the dialog both report the close as dismissed.
     */
    @Override
    public void setOnCloseHandler(final ProgressActivity.OnCloseHandled finalCloseHandler) {
        AlertDialog.Builder builder;
        if (APIConfig.getApiVersion() == 1) {
            builder = new AlertDialog.Builder(getActivity(), ThemeUtils.getPrimaryStyle())
                .setMessage(R.string.poll_edit_discard_dialog_message)
                .setPositiveButton(R.string.discard, (dialog, which) -> deletePollAndClose(finalCloseHandler, dialog, which))
                .setNegativeButton(R.string.abort, (dialog, which) -> finalCloseHandler.onCloseDismissed());
            builder.setOnCancelListener(dialog -> finalCloseHandler.onCloseDismissed());
        } else {
            builder = new AlertDialog.Builder(getActivity(), ThemeUtils.getPrimaryStyle())
                .setMessage(R.string.poll_edit_discard_dialog_message)
                .setPositiveButton(R.string.keep, (dialog, which) -> saveAndClose(finalCloseHandler, dialog, which))
                .setNegativeButton(R.string.discard, (dialog, which) -> discardAndClose(finalCloseHandler, dialog, which))
                .setNeutralButton(R.string.abort, (dialog, which) -> finalCloseHandler.onCloseDismissed());
            builder.setOnCancelListener(dialog -> finalCloseHandler.onCloseDismissed());
        }
        builder.show();
    }

    /**
     * Stages reported to OnAppliedCallback. CHECK is reported when no poll is stored and
     * NO_CHANGES when nothing is pending; the others name the stage just applied or failed.
     * ANSWERS also marks the end of the whole question part.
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
     * Each save round ends in one of these calls; onStageApplied receives the poll that the stage
     * produced.
     */
    public interface OnAppliedCallback {
        void onStageFailed(STAGE stage);

        void onStageApplied(WorkingPoll poll, STAGE appliedStage);
    }

    // Poll together with the local changes that still have to be sent to the server.
    public static class WorkingPoll extends Poll {
        /**
         * Rebuilds a WorkingPoll together with its flags and queues, so pending changes survive
         * being stored as a parcel.
         */
        public static final Creator<WorkingPoll> CREATOR = new Creator<WorkingPoll>() {
            @Override
            public WorkingPoll createFromParcel(Parcel in) {
                return new WorkingPoll(in);
            }

            @Override
            public WorkingPoll[] newArray(int size) {
                return new WorkingPoll[size];
            }
        };
        /**
         * True for a poll that exists only locally; while it holds, saveBasePoll creates the poll
         * instead of editing it.
         */
        boolean isNewPoll = false;
        /**
         * Each change flag is cleared by the stage that pushes those changes to the server.
         */
        boolean baseDataChanged = false;
        boolean questionsChanged = false;
        boolean invitesChanged = false;
        /**
         * The queues are drained from the head, one request per entry, in the order the entries
         * were recorded.
         */
        List<Question> createdQuestions = new ArrayList<>();
        List<Question> editedQuestions = new ArrayList<>();
        List<Question> deletedQuestions = new ArrayList<>();
        List<Answer> createdAnswers = new ArrayList<>();
        List<Answer> editedAnswers = new ArrayList<>();
        List<Answer> deletedAnswers = new ArrayList<>();

        /**
         * A negative id marks a poll that exists only locally.
         */
        public WorkingPoll(long pollId) {
            super(pollId);
            if (pollId < 0) {
                isNewPoll = true;
            }
        }

        /**
         * Fields must be read in the same order in which writeToParcel writes them.
         */
        public WorkingPoll(Parcel in) {
            super(in);
            isNewPoll = ParcelUtils.readBoolean(in);
            baseDataChanged = ParcelUtils.readBoolean(in);
            questionsChanged = ParcelUtils.readBoolean(in);
            invitesChanged = ParcelUtils.readBoolean(in);
            createdQuestions = in.readArrayList(Question.class.getClassLoader());
            editedQuestions = in.readArrayList(Question.class.getClassLoader());
            deletedQuestions = in.readArrayList(Question.class.getClassLoader());
            createdAnswers = in.readArrayList(Answer.class.getClassLoader());
            editedAnswers = in.readArrayList(Answer.class.getClassLoader());
            deletedAnswers = in.readArrayList(Answer.class.getClassLoader());
        }

        /**
         * The queues are new lists holding the same Question and Answer objects, so a change to an
         * entry shows in both polls.
         */
        public WorkingPoll(WorkingPoll workingPoll) {
            super(workingPoll);
            isNewPoll = workingPoll.isNewPoll;
            baseDataChanged = workingPoll.baseDataChanged;
            questionsChanged = workingPoll.questionsChanged;
            invitesChanged = workingPoll.invitesChanged;
            createdQuestions = new ArrayList<>(workingPoll.createdQuestions);
            editedQuestions = new ArrayList<>(workingPoll.editedQuestions);
            deletedQuestions = new ArrayList<>(workingPoll.deletedQuestions);
            createdAnswers = new ArrayList<>(workingPoll.createdAnswers);
            editedAnswers = new ArrayList<>(workingPoll.editedAnswers);
            deletedAnswers = new ArrayList<>(workingPoll.deletedAnswers);
        }

        /**
         * Starts with no pending changes: all flags false and all queues empty.
         */
        public WorkingPoll(Poll poll) {
            super(poll);
        }

        @Override
        public void addQuestion(@Nullable Question question) {
            // Only questions with a negative, local id are queued for creation. Removing first
            // keeps one entry per equal question and moves it to the end of the queue.
            super.addQuestion(question);
            if (question != null) {
                if (question.getId() < 0) {
                    questionsChanged = true;
                    createdQuestions.remove(question);
                    createdQuestions.add(question);
                }
            }
        }

        @Override
        public void upsertQuestion(long id, Question question) {
            // Positive ids are queued as edits, and zero or negative ids as creations. Changing a
            // question that was never sent therefore updates its pending creation instead of
            // adding an edit.
            super.upsertQuestion(id, question);
            if (question != null) {
                questionsChanged = true;
                if (question.getId() > 0) {
                    editedQuestions.remove(question);
                    editedQuestions.add(question);
                } else {
                    createdQuestions.remove(question);
                    createdQuestions.add(question);
                }
            }
        }

        @Override
        public WorkingPoll copy() {
            return new WorkingPoll(this);
        }

        public void mergeChangesFrom(WorkingPoll old) {
            // Takes over the old poll's flags and the very same queue lists, not copies, then
            // replays them onto this poll's questions through the super methods. Calling super
            // bypasses the overrides here, which would otherwise append each replayed question to
            // the queue it came from.
            super.mergeMissingFromOld(old);

            this.isNewPoll = old.isNewPoll;
            this.baseDataChanged = old.baseDataChanged;
            this.questionsChanged = old.questionsChanged;
            this.invitesChanged = old.invitesChanged;
            this.createdQuestions = old.createdQuestions;
            this.editedQuestions = old.editedQuestions;
            this.deletedQuestions = old.deletedQuestions;
            this.createdAnswers = old.createdAnswers;
            this.editedAnswers = old.editedAnswers;
            this.deletedAnswers = old.deletedAnswers;
            for (Question q : this.createdQuestions) {
                super.addQuestion(q);
            }
            for (Question q : this.editedQuestions) {
                super.upsertQuestion(q.getId(), q);
            }
            for (Question q : this.deletedQuestions) {
                super.removeQuestion(q);
            }
        }

        public void assignQuestionIdToAnswers(long createdQuestionId) {
            // Answers in the created and edited queues whose getVotes value is 0 get the given id;
            // answers with any other value are left unchanged.
            for (Answer answer : createdAnswers) {
                if (answer.getVotes() == 0) {
                    answer.setVotes(createdQuestionId);
                }
            }
            for (Answer answer : editedAnswers) {
                if (answer.getVotes() == 0) {
                    answer.setVotes(createdQuestionId);
                }
            }
        }

        @Override
        public void removeQuestion(@Nullable Question deleting) {
            // A question with a positive id leaves the edit queue and is queued for deletion. A
            // local question is only dropped from the creation queue, so no request is ever sent
            // for it.
            super.removeQuestion(deleting);
            if (deleting != null) {
                questionsChanged = true;
                if (deleting.getId() > 0) {
                    editedQuestions.remove(deleting);
                    deletedQuestions.add(deleting);
                } else {
                    createdQuestions.remove(deleting);
                }
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the flags, then the queues, after the Poll fields; the parcel constructor
            // reads them back in this order.
            super.writeToParcel(dest, flags);
            ParcelUtils.writeBoolean(isNewPoll, dest);
            ParcelUtils.writeBoolean(baseDataChanged, dest);
            ParcelUtils.writeBoolean(questionsChanged, dest);
            ParcelUtils.writeBoolean(invitesChanged, dest);
            dest.writeList(createdQuestions);
            dest.writeList(editedQuestions);
            dest.writeList(deletedQuestions);
            dest.writeList(createdAnswers);
            dest.writeList(editedAnswers);
            dest.writeList(deletedAnswers);
        }
    }
}
