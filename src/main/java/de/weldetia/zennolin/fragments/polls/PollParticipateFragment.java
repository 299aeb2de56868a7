/*
 * Walks the current user through a poll one question at a time, keeps the picked answer ids for
 * each question, and sends them all after a confirmation dialog. readArguments builds the view
 * model from the parcelled poll. initViews wires the list and buttons and then fetches fresh poll
 * details. onPollLoaded then calls loadCurrentQuestion, which builds a header model plus one model
 * per answer, fetching answers first if the question has none. showQuestion slides the old content
 * out and refills the shared adapter when the animation ends. Network callbacks, the UI thread and
 * a background send task all read currentQuestionIndex, answerModels and selectedAnswers.
 */
package de.weldetia.zennolin.fragments.polls;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.common.primitives.Longs;

import de.weldetia.zennolin.R;
import de.zennolin.messenger.activities.PollInteractionActivity;
import de.weldetia.zennolin.adapter.polls.PollAnswersListAdapter;
import de.weldetia.zennolin.dataholder.PollDataManager;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.fragments.polls.details.view.PollDetailsFragment;
import de.weldetia.zennolin.fragments.polls.results.view.PollAnswerResultsFragment;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.polls.PollAnswerUIModel;
import de.weldetia.zennolin.model.polls.PollAnswerViewModel;
import de.weldetia.zennolin.model.polls.PollBaseUIModel;
import de.weldetia.zennolin.model.polls.PollDetailsViewModel;
import de.weldetia.zennolin.model.polls.PollQuestionUIModel;
import de.weldetia.zennolin.other.DividerItemDecoration;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.enums.PollStatus;
import de.weldetia.zennolin_api.model.poll.Answer;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.model.poll.Question;
import de.weldetia.zennolin_api.params.poll.PollDetailsData;
import de.weldetia.zennolin_api.params.poll.QuestionData;
import de.weldetia.zennolin_api.params.poll.StoreUserAnswerData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class PollParticipateFragment extends TopBarBaseFragment implements ResourceActionBarInterface {

    /**
     * Read only by the interrupt log in sendAllAnswers.
     */
    private final String logTag = getClass().getSimpleName();
    /**
     * Set only when the arguments hold a poll and a context exists; later methods dereference it
     * without a check, so they rely on readArguments having set it.
     */
    private PollDetailsViewModel pollViewModel;
    /**
     * Created in onCreateView and used by bindViewModel, so inflation must come first.
     */
    private ViewDataBinding binding;
    private RecyclerView answersRecyclerView;
    private Button backButton;
    private Button nextButton;
    private PollAnswersListAdapter answersAdapter;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView noResultsText;
    /**
     * Taken from user settings and used for stored-answer, invitation and participant checks.
     */
    private long currentUserId;
    private long currentQuestionId;
    private boolean canParticipate;

    /**
     * The zero-based index of the currently displayed question
     */
    private int currentQuestionIndex = 0;

    /**
     * Total number of questions in this poll
     */
    private int questionCount;

    /**
     * Whether we're animating forward (true) or backward (false)
     */
    private boolean slideForward = true;

    /**
     * Map of question id to the ids of the selected answers
     */
    @NonNull
    private Map<Long, List<Long>> selectedAnswers = new HashMap<>();

    /**
     * Rebuilt for each question: the question header model comes first, then one model per answer;
     * the list is reused and cleared rather than replaced.
     */
    private List<PollBaseUIModel> answerModels;

    /**
     * Handed to every answer view model, so answer taps reach this fragment's selection state and
     * navigation.
     */
    private OnAnswerClickedListener answerClickListener = new OnAnswerClickedListener() {
        @Override
        public void onAnswerSelected(@NonNull Answer answer) {
            openFragmentFromBundle(PollAnswerResultsFragment.newInstanceBundle(answer), true);
        }

        @Override
        public void onAnswerDisabled(AnswerDisableReason reason) {
            // A reason with no case below, such as NONE, keeps this empty text.
            String toastString = "";
            switch (reason) {
                case POLL_NOT_STARTED:
                    toastString = getString(R.string.poll_not_yet_started);
                    break;
                case ANSWER_LIMIT_IS_REACHED:
                    toastString = getString(R.string.poll_answer_limit_has_been_reached);
                    break;
                case POLL_HAS_ENDED:
                    toastString = getString(R.string.poll_is_over);
                    break;
                case ALREADY_ANSWERED:
                    toastString = getString(R.string.poll_question_already_answered);
                    break;
                case DRAFT:
                    toastString = getString(R.string.draft);
                    break;
                case NOT_INVITED:
                    toastString = getString(R.string.poll_not_invited);
                    break;
            }
            Toast.makeText(getContext(), toastString, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAnswerToggled(long questionId, long answerId) {
            // The adapter is toggled first because saveSelectedAnswers reads the selection back
            // from the adapter, not from these arguments.
            answersAdapter.toggleId(answerId);
            saveSelectedAnswers();
            // Only the last question's Done button depends on the selection; on earlier questions
            // Next stays enabled, so a refresh is needed only here.
            if (currentQuestionIndex >= questionCount - 1) {
                updateNavigation();
            }
        }
    };

    /**
     * Stores the poll under "key_poll", which readArguments reads back; the builder names
     * PollInteractionActivity as the host.
     */
    public static FragmentCreationBundle newInstance(Poll poll) {
        return createBundleBuilder()
                .putParcelable("key_poll", poll)
                .build();
    }

    private static FragmentCreationBundle.Builder createBundleBuilder() {
        return new FragmentCreationBundle.Builder(PollParticipateFragment.class, PollInteractionActivity.class);
    }

    @Override
    protected void readArguments(@NonNull Bundle arguments) {
        super.readArguments(arguments);
        // If the key is missing, pollViewModel stays null and questionCount stays 0.
        Poll poll = arguments.getParcelable("key_poll");
        Context context = getContext();
        if (poll != null && context != null) {
            pollViewModel = new PollDetailsViewModel(context, poll);
            List<Question> questions = pollViewModel.getPoll().getQuestions();
            // This count is provisional; onPollLoaded recomputes it from the server copy of the
            // poll.
            questionCount = (questions == null) ? 0 : questions.size();
        }
        currentUserId = Settings.getInstance().getUserSettings().getUserId();
    }

    @Override
    protected void bindViewModel(Bundle savedInstanceState) {
        super.bindViewModel(savedInstanceState);
        binding.setVariable(536, pollViewModel);
    }

    @Override
    protected void initViews(@NonNull View view, @NonNull Context context) {
        answersRecyclerView = (RecyclerView) view.findViewById(R.id.rv_answers);
        answersRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        answersRecyclerView.addItemDecoration(new DividerItemDecoration(context, true));
        // Change animations are turned off so that rebinding a toggled answer row does not
        // cross-fade; the cast expects the list's animator to be a SimpleItemAnimator.
        RecyclerView.ItemAnimator animator = answersRecyclerView.getItemAnimator();
        if (animator != null) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        answersAdapter = new PollAnswersListAdapter();
        // The adapter is given animateIn as its update listener; the slide direction follows
        // whatever slideForward the last navigation set.
        answersAdapter.setUpdatedListener(this::animateIn);

        answersRecyclerView.setAdapter(answersAdapter);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressText = (TextView) view.findViewById(R.id.tv_poll_details_progress);
        noResultsText = (TextView) view.findViewById(R.id.tv_no_results);

        backButton = (Button) view.findViewById(R.id.btn_back);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        Button moreButton = (Button) view.findViewById(R.id.btn_more);

        backButton.setOnClickListener(this::onBackClicked);
        nextButton.setOnClickListener(this::onNextClicked);
        moreButton.setOnClickListener(this::onMoreClicked);

        // Runs last because the request path calls setLoading, which touches progressBar and both
        // buttons found above.
        loadPollDetails();
    }

    /**
     * Slides in from the right when moving forward and from the left when moving back, the reverse
     * of the slide-out started in showQuestion.
     */
    private void animateIn() {
        Context context = getContext();
        Animation anim = android.view.animation.AnimationUtils.loadAnimation(context, slideForward
                                                                                     ? R.anim.slide_in_from_right
                                                                                     : R.anim.slide_in_from_left);
        answersRecyclerView.startAnimation(anim);
    }

    private void onBackClicked(View view) {
        goToPreviousQuestion();
    }

    private void onNextClicked(View view) {
        goToNextQuestion();
    }

    private void onMoreClicked(View view) {
        openPollDetails();
    }

    @Override
    public boolean hasTopBar() {
        return false;
    }

    @Override
    public int getTitleRes() {
        return R.string.details;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_poll_details, container, false);
        return binding.getRoot();
    }

    /**
     * With no answers picked in this session it returns true at once; otherwise it asks for
     * confirmation and returns false, and only Yes closes the screen. Answers stored earlier on
     * the server do not count here.
     */
    @Override
    public boolean onBackRequested() {
        if (selectedAnswers.isEmpty()) {
            return true;
        }
        new AlertDialog.Builder(getContext(), ThemeUtils.getDialogTheme())
                .setMessage(R.string.poll_cancel_survey_dialog_message)
                .setPositiveButton(R.string.yes, this::onCancelConfirmed)
                .setNegativeButton(R.string.no, (d, which) -> d.dismiss())
                .show();

        return false;
    }

    /**
     * Finishes the whole host activity, so all unsent selections are dropped.
     */
    private void onCancelConfirmed(DialogInterface dialog, int which) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Has no lower bound check; it relies on updateNavigation hiding the back button at index 0.
     */
    private void goToPreviousQuestion() {
        slideForward = false;
        currentQuestionIndex--;
        loadCurrentQuestion();
    }

    /**
     * Example with questionCount 3: at index 0 Back is hidden and the label is "next"; at index 2
     * Back shows, the label is "done", and it is enabled only if the map holds a selection for any
     * question.
     */
    private void updateNavigation() {
        backButton.setVisibility((currentQuestionIndex > 0) ? View.VISIBLE : View.GONE);
        nextButton.setText((currentQuestionIndex < questionCount - 1) ? R.string.next : R.string.done);
        // With no questions the index never equals -1, so the first test covers that case; the map
        // is then empty, so Done stays disabled.
        if ((questionCount <= 0) || currentQuestionIndex == questionCount - 1) {
            boolean enable = (!getSelectedAnswers().isEmpty());
            nextButton.setEnabled(enable);
        }
        else {
            nextButton.setEnabled(true);
        }
    }

    /**
     * On the last question Next acts as Done and asks before sending instead of moving on.
     */
    private void goToNextQuestion() {
        slideForward = true;
        if (currentQuestionIndex < questionCount - 1) {
            currentQuestionIndex++;
            loadCurrentQuestion();
        }
        else {
            showSendConfirmDialog();
        }
    }

    private void showSendConfirmDialog() {
        new AlertDialog.Builder(getContext(), ThemeUtils.getDialogTheme())
                .setMessage(R.string.poll_details_send_results_dialog_message)
                .setPositiveButton(R.string.ok, this::onSendConfirmed)
                .setNegativeButton(R.string.cancel, (d, which) -> d.dismiss())
                .show();
    }

    /**
     * Loading is shown first, which disables both buttons while sending. The send runs on the
     * executor because it blocks on a latch.
     */
    private void onSendConfirmed(DialogInterface dialog, int which) {
        setLoading(true);
        ThreadPoolManager.getDefaultExecutor().execute(this::sendAllAnswers);
    }

    /**
     * Sends one storeUserAnswers request per answered question and waits for all replies. Example:
     * answers for 3 questions give a latch of 3, and each success or error callback counts down
     * once, so await returns after the third reply.
     */
    private void sendAllAnswers() {
        int count = getSelectedAnswers().size();
        CountDownLatch latch = new CountDownLatch(count);
        AtomicBoolean failed = new AtomicBoolean(false);
        for (Map.Entry<Long, List<Long>> entry : getSelectedAnswers().entrySet()) {
            long questionId = entry.getKey();
            // Guava converts the boxed id list into the long[] that StoreUserAnswerData takes.
            long[] ids = Longs.toArray(entry.getValue());
            StoreUserAnswerData data = new StoreUserAnswerData(questionId, ids);
            // Both callbacks count down. If a request fails, onRequestError runs and the send is
            // marked as failed, so the success toast is not shown.
            BaseFragment.getConnectionManager().getPollConn().storeUserAnswers(data, er -> latch.countDown(), e -> {
                failed.set(true);
                onRequestError(e);
                latch.countDown();
            });
        }

        // An interrupt is only logged, and execution goes on to the failure check.
        try {
            latch.await();
        } catch (InterruptedException ie) {
            LogUtils.error(logTag, "Interrupted await with Exception: ", ie);
        }

        // If any request failed, no success message is shown; each failure has already gone
        // through onRequestError.
        if (failed.get()) {
            return;
        }

        // The toast and finish must run on the UI thread, not the executor thread.
        GUIUtils.runOnUiThread(getActivity(), this::showSuccessAndFinish);
    }

    private void showSuccessAndFinish() {
        Toast.makeText(getContext(), R.string.poll_answer_success, Toast.LENGTH_SHORT).show();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Shows the loader and hides any earlier no-results text before rebuilding answerModels for
     * currentQuestionIndex.
     */
    private void loadCurrentQuestion() {
        setLoading(true);
        if (noResultsText != null) {
            noResultsText.setVisibility(View.GONE);
        }
        List<Question> questions = pollViewModel.getPoll().getQuestions();
        if (questions == null) {
            return;
        }

        if (answerModels == null) {
            answerModels = new ArrayList<>();
        }
        else {
            answerModels.clear();
        }

        // Expects currentQuestionIndex to be within range; the navigation methods keep it between
        // 0 and questionCount - 1.
        Question question = questions.get(currentQuestionIndex);
        currentQuestionId = question.getId();
        PollBaseUIModel questionModel = new PollQuestionUIModel(question);
        answerModels.add(questionModel);

        List<Answer> answers = question.getAnswers();
        // Answers are fetched on demand; onAnswersLoaded stores them on the question, so returning
        // to it skips the request.
        if (answers == null || answers.isEmpty()) {
            // Answers of the question aren't loaded yet, so load them.
            QuestionData data = new QuestionData(question.getId());
            BaseFragment.getConnectionManager().getPollConn().loadAnswers(data, rl -> onAnswersLoaded(question, rl), this::onRequestError);
        }
        else {
            addAnswerModels(question, answers);
        }
    }

    /**
     * The fetched list is stored on the question and the whole poll is pushed to PollDataManager
     * before the models are built.
     */
    private void onAnswersLoaded(Question question, ArrayList rl) {
        question.setAnswers(rl);
        PollDataManager.INSTANCE.update(pollViewModel.getPoll());
        addAnswerModels(question, rl);
    }

    /**
     * Adds model for each {@link Answer}
     *
     * @param question The {@link Question} to which the answers belongs
     * @param answers  List of {@link Answer}s
     */
    private void addAnswerModels(Question question, List<Answer> answers) {
        // A null list adds no models; an empty list shows the no-answers message. In both cases
        // the question header is still shown.
        if (answers != null) {
            if (!answers.isEmpty()) {
                for (Answer answer : answers) {
                    AnswerDisableReason reason = getDisableReason(question, answer);
                    // Comes from the poll's hidden-results flag, so it is the same for every
                    // answer.
                    boolean showResults = !pollViewModel.getPoll().isHiddenResults();
                    boolean enabled = (reason == AnswerDisableReason.NONE);
                    PollAnswerViewModel m = new PollAnswerViewModel.Builder()
                            .setAnswer(answer)
                            .setPollId(question.getId())
                            .setParticipated(enabled)
                            .setHidden(!showResults)
                            .setClickListener(answerClickListener)
                            .setDisableReason(reason)
                            .build();
                    PollAnswerUIModel answerModel = new PollAnswerUIModel(m);
                    answerModels.add(answerModel);
                }
            }
            else {
                showNoAnswers();
            }
        }

        // Posted to the UI thread because this can run inside a network callback.
        GUIUtils.runOnUiThread(getActivity(), () -> showQuestion(question));
    }

    /**
     * Slides the current content out, and the adapter is refilled only when that animation ends.
     * The progress text uses one-based numbers: at index 1 of 5 questions the string gets 2 and 5.
     */
    private void showQuestion(Question question) {
        // Get the context and early exit if it's null
        Context context = getContext();
        // The fragment may be detached by the time a callback posts here.
        if (context == null) {
            return;
        }

        Animation anim;
        if (slideForward) {
            anim = AnimationUtils.loadAnimation(context, R.anim.slide_right_to_left);
        }
        else {
            anim = AnimationUtils.loadAnimation(context, R.anim.slide_left_to_right);
        }

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A selection made in this session wins; otherwise the user's stored answers are
                // preselected.
                List<Long> ids = getSelectedAnswerIds(question);
                answersAdapter.clearAll();
                // The limit and selection are reset for each question because one adapter serves
                // all questions.
                answersAdapter.setSelectionLimit(question.getAnswerLimit());
                if (!ids.isEmpty()) {
                    answersAdapter.setSelectedIds(ids);
                }
                else {
                    answersAdapter.clearSelection();
                }

                answersAdapter.addItems(answerModels);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        answersRecyclerView.startAnimation(anim);
        progressText.setText(getString(R.string.poll_details_progress_string, currentQuestionIndex + 1, questionCount));
        // Loading ends before navigation is updated, because applyLoadingState enables Next
        // unconditionally and updateNavigation must then be able to disable it on the last
        // question.
        setLoading(false);
        showNavigation();
    }

    /**
     * @param question The question to view the answers from
     * @param answer   The answer to get the disable reason from
     *
     * @return The {@link AnswerDisableReason}. Returns {@link AnswerDisableReason#NONE} if the {@link Answer} is answerable
     */
    private AnswerDisableReason getDisableReason(Question question, @NonNull Answer answer) {
        // Checks run in a fixed order and the first match wins: already answered, answer limit,
        // not started, draft, ended, not invited. Example: an ended poll whose question the user
        // answered earlier gives ALREADY_ANSWERED.
        boolean didAnswerQuestion = canAnswerQuestion(question);
        PollStatus status = pollViewModel.getPoll().getStatus();

        if (didAnswerQuestion) {
            return AnswerDisableReason.ALREADY_ANSWERED;
        }

        // Checked for each answer, so answers of one question can differ in this result.
        if (answer.isLimitReached()) {
            return AnswerDisableReason.ANSWER_LIMIT_IS_REACHED;
        }

        if (status == PollStatus.NOT_YET_STARTED) {
            return AnswerDisableReason.POLL_NOT_STARTED;
        }

        if (status == PollStatus.DRAFT) {
            return AnswerDisableReason.DRAFT;
        }

        if (status == PollStatus.ENDED) {
            return AnswerDisableReason.POLL_HAS_ENDED;
        }

        // Invitation is checked only after every status check has passed.
        if (!pollViewModel.getPoll().isInvitedUser(currentUserId)) {
            return AnswerDisableReason.NOT_INVITED;
        }

        return AnswerDisableReason.NONE;
    }

    /**
     * Returns true when the user has stored answers for the question and none are picked in this
     * session. For stored answers with no selection here, the result is true and each answer gets
     * ALREADY_ANSWERED.
     */
    private boolean canAnswerQuestion(Question q) {
        /*
          whether the current user already has stored answers for the question
         */
        boolean hasUserAnswer = q.hasAnswer(currentUserId);

        /*
          maybe the user selected an answer in our app?
         */
        boolean hasSelectedAnswers = hasSelectedAnswers(q.getId());

        /*
          the question counts as answered if the user has stored answers and no answers are selected here
         */
        return (hasUserAnswer && !hasSelectedAnswers);
    }

    /**
     * A missing entry and an empty list both count as no selection.
     */
    private boolean hasSelectedAnswers(long questionId) {
        List<Long> ids = selectedAnswers.get(questionId);
        return ids != null && (!ids.isEmpty());
    }

    /**
     * Posted to the UI thread because addAnswerModels may run in a network callback.
     */
    private void showNoAnswers() {
        GUIUtils.runOnUiThread(getActivity(), this::showNoAnswersMessage);
    }

    private void showNoQuestions() {
        GUIUtils.runOnUiThread(getActivity(), this::showNoQuestionsMessage);
    }

    private void showNoAnswersMessage() {
        if (noResultsText != null) {
            noResultsText.setVisibility(View.VISIBLE);
            noResultsText.setText(R.string.poll_has_no_answers);
        }
    }

    /**
     * The list is made INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private void showNoQuestionsMessage() {
        if (answersRecyclerView != null) {
            answersRecyclerView.setVisibility(View.INVISIBLE);
        }
        if (noResultsText != null) {
            noResultsText.setVisibility(View.VISIBLE);
            noResultsText.setText(R.string.poll_has_no_questions);
        }
    }

    /**
     * Posted so that it can be called from network callbacks as well as the UI thread.
     */
    private void showNavigation() {
        GUIUtils.runOnUiThread(getActivity(), this::updateNavigation);
    }

    private void openPollDetails() {
        openFragmentFromBundle(PollDetailsFragment.createBundle(pollViewModel.getPoll()), true);
    }

    /**
     * @param loading True if the page is in the loading state (eg. waiting for a REST response)
     */
    private void setLoading(boolean loading) {
        // Posted to the UI thread, so any thread can call it; calls are applied in the order they
        // are posted.
        GUIUtils.runOnUiThread(getActivity(), () -> applyLoadingState(loading));
    }

    /**
     * Ending the loading state re-enables both buttons; updateNavigation, called afterwards, then
     * hides Back or disables Done where needed.
     */
    private void applyLoadingState(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        nextButton.setEnabled(!loading);
        backButton.setEnabled(!loading);
    }

    /**
     * The request carries the poll id and the company id from settings; its reply goes to
     * onPollLoaded.
     */
    private void loadPollDetails() {
        setLoading(true);
        PollDetailsData data = new PollDetailsData(pollViewModel.getPoll().getId(), Settings.getInstance().getCompanySettings().getCompanyId());
        BaseFragment.getConnectionManager().getPollConn().loadPollDetails(data, this::onPollLoaded, this::onRequestError);
    }

    /**
     * Shared by every request, so each failed send in sendAllAnswers shows its own error dialog.
     * Loading is cleared before the activity check, so the buttons come back even when the dialog
     * cannot be shown.
     */
    private void onRequestError(de.weldetia.zennolin_api.model.connection.Error error) {
        ComponentUtils.handleApiError(error);
        setLoading(false);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        GUIUtils.showErrorDialog(activity, error, pollViewModel.getPollName());
    }

    /**
     * Replaces the poll with the server copy, updates the shared cache and recomputes
     * questionCount. With no questions it shows the message and navigation, where Done stays
     * disabled because nothing is selected. Otherwise it loads the question at
     * currentQuestionIndex, which is 0 on first load.
     */
    private void onPollLoaded(Poll pollParticipant) {
        pollViewModel.setPoll(pollParticipant);
        //noinspection unchecked
        PollDataManager.INSTANCE.update(pollParticipant);
        List<Question> questions = pollViewModel.getPoll().getQuestions();
        questionCount = (questions == null) ? 0 : questions.size();
        canParticipate = pollViewModel.getPoll().hasParticipant(currentUserId);
        if (questionCount <= 0) {
            showNoQuestions();
            setLoading(false);
            showNavigation();
        }
        else {
            loadCurrentQuestion();
        }
    }

    /**
     * Copies the adapter's selection for the current question into selectedAnswers. An empty
     * selection removes the key, so an empty map means nothing is picked for the back dialog and
     * the Done button. Example: question 12 with {4, 7} stores 12→[4, 7]; clearing both removes
     * 12.
     */
    private void saveSelectedAnswers() {
        //Get the current question
        List<Question> questions = pollViewModel.getPoll().getQuestions();
        if (questions == null) {
            return;
        }
        Question currentQuestion = questions.get(currentQuestionIndex);
        if (currentQuestion == null) {
            return;
        }
        // Get selected ids and store them
        Set<Long> selectedIds = answersAdapter.getSelectedIds();
        // The set is copied so that later changes to the adapter's selection do not alter the
        // stored list.
        List<Long> idList = new ArrayList<>(selectedIds);
        if (idList.isEmpty()) {
            selectedAnswers.remove(currentQuestion.getId());
        }
        else {
            selectedAnswers.put(currentQuestion.getId(), idList);
        }
    }

    @NonNull
    private Map<Long, List<Long>> getSelectedAnswers() {
        return selectedAnswers;
    }

    /**
     * If the session has no picks, this builds a fresh list of the answers that already contain
     * the user. That list is not put into the map, so stored answers count as session picks only
     * after a toggle saves the adapter's selection.
     */
    private List<Long> getSelectedAnswerIds(Question q) {
        List<Long> answerIds = selectedAnswers.get(q.getId());
        if ((answerIds == null) || answerIds.isEmpty()) {
            //populate the stored answers
            answerIds = new ArrayList<>();

            List<Answer> answers = q.getAnswers();
            if (answers != null) {
                for (Answer answer : answers) {
                    if (answer.containsUser(currentUserId)) {
                        answerIds.add(answer.getId());
                    }
                }
            }
        }
        return answerIds;
    }

    /**
     * Implemented by answerClickListener, which each answer view model receives.
     */
    public interface OnAnswerClickedListener {

        /**
         * Show the {@link PollAnswerResultsFragment}
         *
         * @param answer The {@link Answer} for which the results should be shown
         */
        void onAnswerSelected(@NonNull Answer answer);

        /**
         * Notify the user why the answer can't be selected
         */
        void onAnswerDisabled(AnswerDisableReason reason);

        /**
         * Toggle the selection state for the answer
         *
         * @param questionId The ID of the question which belongs to the answer
         * @param answerId   The ID of the selected answer
         */
        void onAnswerToggled(long questionId, long answerId);
    }

    /**
     * NONE marks a selectable answer; each other value has a toast in onAnswerDisabled, and
     * getDisableReason's check order decides which value applies.
     */
    public enum AnswerDisableReason {
        DRAFT,
        POLL_NOT_STARTED,
        POLL_HAS_ENDED,
        ALREADY_ANSWERED,
        ANSWER_LIMIT_IS_REACHED,
        NOT_INVITED,
        NONE
    }
}
