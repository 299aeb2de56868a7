/*
 * Wraps the poll endpoints. Publishing, answering, watching, archiving, deleting and inviting go
 * through sendRequestWithSuccess. List, detail, create and edit calls wrap a private handler in a
 * listenerModel for sendRequest. Each handler reads one key (polls, poll, answers, answer,
 * question or invites) and passes the parsed model or list on. When that result is null, it calls
 * errorListener.onError with a createJsonError value, so errorListener must be non-null for a
 * malformed reply to be reported. Two handlers also set client-side flags: the list handler
 * derives the archived, yours and active flags from the request constraint and the caller's id,
 * and the create handler fixes them for a new poll.
 */
package de.weldetia.zennolin_api.connection;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.poll.Answer;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.model.poll.PollType;
import de.weldetia.zennolin_api.model.poll.Question;
import de.weldetia.zennolin_api.params.poll.AnswerData;
import de.weldetia.zennolin_api.params.poll.ArchivePollData;
import de.weldetia.zennolin_api.params.poll.CreatePollAnswerBaseData;
import de.weldetia.zennolin_api.params.poll.CreatePollData;
import de.weldetia.zennolin_api.params.poll.CreatePollQuestionData;
import de.weldetia.zennolin_api.params.poll.EditPollAnswerBaseData;
import de.weldetia.zennolin_api.params.poll.EditPollData;
import de.weldetia.zennolin_api.params.poll.EditPollQuestionData;
import de.weldetia.zennolin_api.params.poll.InvitePollData;
import de.weldetia.zennolin_api.params.poll.ListPollsData;
import de.weldetia.zennolin_api.params.poll.PollData;
import de.weldetia.zennolin_api.params.poll.PollDetailsData;
import de.weldetia.zennolin_api.params.poll.PollInvitesData;
import de.weldetia.zennolin_api.params.poll.QuestionData;
import de.weldetia.zennolin_api.params.poll.StoreUserAnswerData;
import de.weldetia.zennolin_api.params.poll.WatchPollData;
import de.weldetia.zennolin_api.tasks.ConnectionTaskManaged.listenerModel;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import java.util.ArrayList;
import java.util.List;

public class PollConn extends BaseConn {
    protected PollConn(ConnectionManager parent) {
        super(parent);
    }

    public void loadPolls(ListPollsData data, long currentUserId, PollsListener listener, OnErrorListener errorListener) {
        // currentUserId serves only to decide, in handlePollListResponse, which of the listed
        // polls count as the caller's own. data is captured so that its constraint can set the
        // flags.
        listenerModel resultListener = new listenerModel(json -> handlePollListResponse(data, currentUserId, listener, errorListener, json), errorListener);
        sendRequest("/poll/list", data, resultListener);
    }

    public void loadAnswers(QuestionData data, AnswersListener listener, OnErrorListener errorListener) {
        // The question named in data selects which answers the server lists under "answers".
        listenerModel resultListener = new listenerModel(json -> handleAnswersListResponse(listener, errorListener, json), errorListener);
        sendRequest("/poll/list_answers", data, resultListener);
    }

    public void loadPollInvites(PollInvitesData data, PollInvitesListener listener, OnErrorListener errorListener) {
        // The reply's "invites" key is parsed as a list of Long ids and passed on unchanged.
        listenerModel resultListener = new listenerModel(json -> handleInvitesListResponse(listener, errorListener, json), errorListener);
        sendRequest("/poll/list_invites", data, resultListener);
    }

    /**
     * Called to notify the server to publish a poll
     *
     * @param data      The ConnectionData needed for the request
     * @param listener      successListener to listen to get a result
     * @param errorListener Listener to handle errors
     */
    public void publishPoll(PollData data, SuccessListener listener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/poll/publish", data, listener, errorListener);
    }

    /**
     * Called to notify the server to store user answers
     *
     * @param data      The ConnectionData needed for the request
     * @param listener      successListener to listen to get a result
     * @param errorListener Listener to handle errors
     */
    public void storeUserAnswers(StoreUserAnswerData data, SuccessListener listener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/poll/store_user_answers", data, listener, errorListener);
    }

    /**
     * Called to notify the server to watch a poll
     *
     * @param data      The ConnectionData needed for the request
     * @param listener      successListener to listen to get a result
     * @param errorListener Listener to handle errors
     */
    public void watchPoll(WatchPollData data, SuccessListener listener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/poll/watch", data, listener, errorListener);
    }

    /**
     * Called to notify the server to archive a poll
     *
     * @param data      The ConnectionData needed for the request
     * @param listener      successListener to listen to get a result
     * @param errorListener Listener to handle errors
     */
    public void archivePoll(ArchivePollData data, SuccessListener listener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/poll/archive", data, listener, errorListener);
    }

    /**
     * create a Poll
     */
    public void createPoll(CreatePollData data, PollListener listener, OnErrorListener errorListener) {
        listenerModel resultListener = new listenerModel(json -> handlePollCreateResponse(listener, errorListener, json), errorListener);
        // The created poll's flags are overwritten in handlePollCreateResponse before the listener
        // sees it.
        sendRequest("/poll/create", data, resultListener);
    }

    public void createPollAnswer(CreatePollAnswerBaseData data, AnswerListener listener, OnErrorListener errorListener) {
        // The "answer" model from the reply is passed on as read.
        listenerModel resultListener = new listenerModel(json -> handleAnswerCreateResponse(listener, errorListener, json), errorListener);
        sendRequest("/poll/create_answer", data, resultListener);
    }

    public void createPollQuestion(CreatePollQuestionData data, QuestionListener listener, OnErrorListener errorListener) {
        // The "question" model from the reply is passed on as read.
        listenerModel resultListener = new listenerModel(json -> handleQuestionCreateResponse(listener, errorListener, json), errorListener);
        sendRequest("/poll/create_question", data, resultListener);
    }

    /**
     * delete a Poll
     *
     * @param data          {@link PollData} of the poll
     * @param listener      the final listener
     * @param errorListener {@link OnErrorListener}
     */
    public void deletePoll(PollData data, SuccessListener listener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/poll/delete", data, listener, errorListener);
    }

    public void deletePollAnswer(AnswerData data, SuccessListener listener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/poll/delete_answer", data, listener, errorListener);
    }

    /**
     * delete a question
     *
     * @param listener      the final listener
     * @param errorListener {@link OnErrorListener}
     */
    public void deletePollQuestion(QuestionData data, SuccessListener listener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/poll/delete_question", data, listener, errorListener);
    }

    public void loadPollDetails(PollDetailsData data, PollListener listener, OnErrorListener errorListener) {
        // The "poll" model is passed on as read; none of the archived, yours or active flags are
        // touched.
        listenerModel resultListener = new listenerModel(json -> handlePollDetailsResponse(listener, errorListener, json), errorListener);
        sendRequest("/poll/details", data, resultListener);
    }


    public void editPoll(EditPollData data, PollListener listener, OnErrorListener errorListener) {
        // Unlike createPoll, the edited poll's flags are left exactly as parsed.
        listenerModel resultListener = new listenerModel(json -> handlePollEditResponse(listener, errorListener, json), errorListener);
        sendRequest("/poll/edit", data, resultListener);
    }

    public void editPollAnswer(EditPollAnswerBaseData data, AnswerListener listener, OnErrorListener errorListener) {
        // The edited "answer" model comes back through the same AnswerListener that
        // createPollAnswer uses.
        listenerModel resultListener = new listenerModel(json -> handleAnswerEditResponse(listener, errorListener, json), errorListener);
        sendRequest("/poll/edit_answer", data, resultListener);
    }

    public void editPollQuestion(EditPollQuestionData data, QuestionListener listener, OnErrorListener errorListener) {
        // The edited "question" model comes back through the same QuestionListener that
        // createPollQuestion uses.
        listenerModel resultListener = new listenerModel(json -> handleQuestionEditResponse(listener, errorListener, json), errorListener);
        sendRequest("/poll/edit_question", data, resultListener);
    }

    public void invitePoll(InvitePollData data, SuccessListener listener, OnErrorListener errorListener) {
        sendRequestWithSuccess("/poll/invite", data, listener, errorListener);
    }


    public interface PollsListener {
        void onPollsLoaded(List<Poll> polls);
    }

    public interface AnswersListener {
        void onAnswersLoaded(ArrayList<Answer> answers);
    }

    public interface PollInvitesListener {
        /**
         * Fed by loadPollInvites with the Long ids read from "invites".
         */
        void onInvitesLoaded(List<Long> group_ids);
    }

    public interface PollListener {
        void onPollLoaded(Poll poll);
    }

    public interface AnswerListener {
        void onAnswerLoaded(Answer answer);
    }

    public interface QuestionListener {
        void onQuestionLoaded(Question question);
    }

    public interface UsersListener {
    }

    public interface QuestionsListener {
    }

    private void handlePollListResponse(ListPollsData data, long currentUserId, PollsListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        List<Poll> polls = json.optList("polls", Poll.class);
        if (polls != null) {
            // The request constraint is mapped to a PollType, and the same flags are then applied
            // to every poll in the list.
            PollType type = PollType.findByConstraint(data.getConstraint());
            boolean isArchived = type == PollType.ARCHIVED;
            for (Poll poll : polls) {
                poll.setArchived(isArchived);
                // yours can only be true outside the archived list, and only when the creator id
                // equals currentUserId. For example, with currentUserId 7, an active poll by
                // creator 7 is yours and one by creator 9 is not.
                poll.setYours(!isArchived && poll.getCreatorId() == currentUserId);
                // Only the ACTIVE and ARCHIVED lists set active (true and false respectively). For
                // any other type, or when no type matches, active keeps its parsed value and
                // archived is false.
                if (type == PollType.ACTIVE || isArchived) {
                    poll.setActive(type == PollType.ACTIVE);
                }
            }

            listener.onPollsLoaded(polls);
        } else errorListener.onError(createJsonError("/poll/create"));
    }

    private void handlePollEditResponse(PollListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        Poll poll = json.optModel("poll", Poll.class);
        if (poll != null) listener.onPollLoaded(poll);
        else errorListener.onError(createJsonError("/poll/create"));
    }

    private void handleInvitesListResponse(PollInvitesListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        // Long.class makes each "invites" entry parse as an id value rather than a model.
        ArrayList<Long> result = json.optList("invites", Long.class);
        if (result != null) listener.onInvitesLoaded(result);
        else errorListener.onError(createJsonError("/poll/create"));
    }

    private void handleAnswerEditResponse(AnswerListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        Answer answer = json.optModel("answer", Answer.class);
        if (answer != null) listener.onAnswerLoaded(answer);
        else { errorListener.onError(createJsonError("/poll/create")); }
    }

    private void handlePollDetailsResponse(PollListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        Poll poll = json.optModel("poll", Poll.class);
        if (poll != null) listener.onPollLoaded(poll);
        else { errorListener.onError(createJsonError("/poll/create")); }
    }

    private void handleQuestionEditResponse(QuestionListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        Question question = json.optModel("question", Question.class);
        if (question != null) listener.onQuestionLoaded(question);
        else errorListener.onError(createJsonError("/poll/create"));
    }

    private void handleAnswersListResponse(AnswersListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        ArrayList<Answer> result = json.optList("answers", Answer.class);
        if (result != null) listener.onAnswersLoaded(result);
        else errorListener.onError(createJsonError("/poll/create"));
    }

    private void handlePollCreateResponse(PollListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        Poll poll = json.optModel("poll", Poll.class);
        if (poll != null) {
            // These three flags are set regardless of what the reply contains, so a freshly
            // created poll always reaches the listener as yours, not archived and not active.
            poll.setYours(true);
            poll.setArchived(false);
            poll.setActive(false);
            listener.onPollLoaded(poll);
        } else errorListener.onError(createJsonError("/poll/create"));
    }

    private void handleAnswerCreateResponse(AnswerListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        Answer answer = json.optModel("answer", Answer.class);
        if (answer != null) listener.onAnswerLoaded(answer);
        else errorListener.onError(createJsonError("/poll/create"));
    }

    private void handleQuestionCreateResponse(QuestionListener listener, OnErrorListener errorListener, ServerJsonObject json) {
        Question question = json.optModel("question", Question.class);
        if (question != null) listener.onQuestionLoaded(question);
        else errorListener.onError(createJsonError("/poll/create"));
    }


}
