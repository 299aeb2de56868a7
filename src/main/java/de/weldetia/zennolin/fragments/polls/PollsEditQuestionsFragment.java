/*
 * Shows the questions of the poll being edited in a list and lets the user add, edit or remove
 * them before moving on to the invites step. The adapter is built in setupViews from the working
 * poll and is rebuilt from it after each change. Adding or editing a question opens a full-screen
 * dialog whose result hands back a whole poll under "key_poll", which is saved and shown in place
 * of the old one. On resume, questions whose answers are still null have them loaded from the
 * connection, and each reply refreshes just that row. Continuing is refused while the poll has no
 * questions; otherwise it goes straight to invites or first applies the questions stage.
 */
package de.weldetia.zennolin.fragments.polls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.TopbarProgressActivity;
import de.weldetia.zennolin.adapter.polls.PollsEditQuestionsAdapter;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;
import de.weldetia.zennolin.interfaces.progress.fragment.ProgressContinueWithBundleInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin.model.polls.edit.questions.PollEditQuestionsBaseModel;
import de.weldetia.zennolin.other.MultiDividerItemDecoration;
import de.weldetia.zennolin.polls.bottom_sheets.PollEditQuestionOptionsMenu;
import de.weldetia.zennolin.polls.bottom_sheets.PollQuestionTypeOptionsMenu;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.model.poll.AnswerType;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.model.poll.Question;
import de.weldetia.zennolin_api.params.poll.QuestionData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PollsEditQuestionsFragment extends PollsEditBaseFragment implements ProgressContinueWithBundleInterface, ResourceActionBarInterface {

    /**
     * Created in setupViews, so it stays null until the views are set up; onResume checks this
     * before reloading.
     */
    private PollsEditQuestionsAdapter questionsAdapter;

    /**
     * Returns false and shows an explanatory dialog when the working poll's question list is null
     * or empty, so continuing is blocked until at least one question exists.
     */
    private boolean validateQuestions() {
        Poll workingPoll = getWorkingPoll();

        if (workingPoll.getQuestions() == null || workingPoll.getQuestions().isEmpty()) {
            new AlertDialog.Builder(getContext(), ThemeUtils.getAlertDialogTheme())
                    .setTitle(R.string.hint)
                    .setMessage(R.string.poll_edit_questions_empty_list_error)
                    .setPositiveButton(R.string.ok, (di, i) -> di.dismiss())
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Maps the two choices of the question type menu to a new-question editor: the date choice
     * opens it with AnswerType.DATE and the free assignment choice opens it with AnswerType.TEXT.
     */
    private final PollQuestionTypeOptionsMenu.ActionListener typeOptionsListener = new PollQuestionTypeOptionsMenu.ActionListener() {
        @Override
        public void onDateTypeSelected() {
            openNewQuestion(AnswerType.DATE);
        }

        @Override
        public void onFreeAssignmentTypeSelected() {
            openNewQuestion(AnswerType.TEXT);
        }
    };

    /**
     * The delete action is routed to editQuestion, which removes the question; the edit action
     * opens the question editor.
     */
    private final PollEditQuestionOptionsMenu.ActionListener questionOptionsListener = new PollEditQuestionOptionsMenu.ActionListener() {

        @Override
        public void onDeleteQuestion(@NotNull Question question) {
            editQuestion(question);
        }

        @Override
        public void onEditQuestion(@NotNull Question question) {
            openQuestionEditor(question);
        }
    };

    /**
     * Removes the question and saves the result before the list is refreshed. The refresh is
     * posted to the UI thread because it changes the adapter.
     */
    private void editQuestion(Question question) {
        // The question is removed from a copy, and that copy is the object that gets saved and
        // shown.
        WorkingPoll edit = getWorkingPoll().copy();
        edit.removeQuestion(question);
        saveWorkingPoll(edit);
        GUIUtils.runOnUiThread(getHostActivity(), () -> {
            refreshQuestions(edit);
        });
    }
    /**
     * Replaces every adapter row with models built from the given poll's questions.
     */
    private void refreshQuestions(WorkingPoll edit) {
        questionsAdapter.replaceItems(questionsAdapter.toQuestionModelsList(edit.getQuestions()));
    }


    /**
     * Fills the adapter with the poll's questions, then starts an answer request for each question
     * whose answers are still null. Each reply later updates only its own row through
     * updateQuestionItem.
     */
    private void loadQuestions(WorkingPoll workingPoll) {
        questionsAdapter.updateItems(questionsAdapter.toQuestionModelsList(workingPoll.getQuestions()));

        for (Question question : workingPoll.getQuestions()) {
            if ((question.getAnswers() == null)) {
                fetchQuestionDetails(question);
            }
        }
    }

    /**
     * Finds the row of a question by building its model with index -1 and looking that model up in
     * the adapter. It then updates the models at that position and hides the progress indicator,
     * which ends a request started by reloadQuestions.
     */
    private void updateQuestionItem(Question question) {
        int foundIndex;
        {
            // Questions not yet listed are appended at the end
            PollEditQuestionsBaseModel oldModel = questionsAdapter.toQuestionModels(question, -1).get(0);
            foundIndex = questionsAdapter.indexOfItem(oldModel);
            // For example, with three items and no match, foundIndex becomes 3, so the new models
            // go after the last row.
            if (foundIndex == -1) foundIndex = questionsAdapter.getItemCount();
        }
        questionsAdapter.updateItems(questionsAdapter.toQuestionModels(question, foundIndex));
        showProgress(false);
    }

    /**
     * Stores the loaded answers on the question and refreshes its row on the UI thread, since the
     * answers arrive through a connection callback.
     */
    private void applyOptions(Question question, ArrayList options) {
        question.setAnswers(options);
        GUIUtils.runOnUiThread(getHostActivity(), () -> {
            updateQuestionItem(question);
        });
    }

    /**
     * Leaves error handling to ComponentUtils and hides the progress indicator so a failed answer
     * request does not leave it showing.
     */
    private void showError(de.weldetia.zennolin_api.model.connection.Error error) {
        ComponentUtils.handleApiError(error);
        showProgress(false);
    }

    /**
     * Opens the question editor for a new question of the given type. Nothing happens when there
     * is no host activity.
     */
    private void openNewQuestion(AnswerType type) {
        BaseActivity activity = (BaseActivity) getHostActivity();
        if (activity != null) {
            WorkingPoll workingPoll = getWorkingPoll();

            new FullscreenTopbarDialog.Builder(activity, 5000)
                    .setFragmentBundle(PollEditQuestionFragment.createNewQuestionBundle(workingPoll, type))
                    .setFallbackResultListener((from, result, args) -> {
                        // The dialog is started with this fragment's class and tag, and the
                        // listener relies on from being an instance of this class.
                        PollsEditQuestionsFragment questionsFragment = (PollsEditQuestionsFragment) from;

                        LogUtils.log(TAG, "positiveResultListener() -> Received data");
                        // A null result leaves the saved poll and the list unchanged; otherwise
                        // the returned poll replaces both.
                        if (result != null) {
                            WorkingPoll workingPoll1 = result.getParcelableExtra("key_poll");
                            questionsFragment.saveWorkingPoll(workingPoll1);
                            questionsFragment.questionsAdapter.replaceItems(questionsFragment.questionsAdapter.toQuestionModelsList(workingPoll1.getQuestions()));
                        }
                    })
                    .setFirstResultListener((from, result, args) -> {
                        PollsEditQuestionsFragment questionsFragment = (PollsEditQuestionsFragment) from;

                        LogUtils.log(TAG, "negativeResultListener() -> Received data");
                        if (result != null) {
                            WorkingPoll workingPoll1 = result.getParcelableExtra("key_poll");
                            questionsFragment.saveWorkingPoll(workingPoll1);
                            questionsFragment.questionsAdapter.replaceItems(questionsFragment.questionsAdapter.toQuestionModelsList(workingPoll1.getQuestions()));
                        }
                    })
                    .startWithTag(this.getClass(), getFragmentTag());
        }
    }

    /**
     * Works like openNewQuestion, but the editor bundle carries the existing question. Both result
     * listeners save the returned poll and rebuild the list.
     */
    private void openQuestionEditor(Question question) {
        BaseActivity activity = (BaseActivity) getHostActivity();
        if (activity != null) {
            WorkingPoll workingPoll = getWorkingPoll();

            new FullscreenTopbarDialog.Builder(activity, 5000)
                    .setFragmentBundle(PollEditQuestionFragment.createEditQuestionBundle(workingPoll, question))
                    .setFallbackResultListener((from, result, args) -> {
                        PollsEditQuestionsFragment questionsFragment = (PollsEditQuestionsFragment) from;

                        LogUtils.log(TAG, "positiveResultListener() -> Received data");
                        if (result != null) {
                            WorkingPoll workingPoll1 = result.getParcelableExtra("key_poll");
                            questionsFragment.saveWorkingPoll(workingPoll1);
                            questionsFragment.questionsAdapter.replaceItems(questionsFragment.questionsAdapter.toQuestionModelsList(workingPoll1.getQuestions()));
                        }
                    })
                    .setFirstResultListener((from, result, args) -> {
                        PollsEditQuestionsFragment questionsFragment = (PollsEditQuestionsFragment) from;

                        LogUtils.log(TAG, "negativeResultListener() -> Received data");
                        if (result != null) {
                            WorkingPoll workingPoll1 = result.getParcelableExtra("key_poll");
                            questionsFragment.saveWorkingPoll(workingPoll1);
                            questionsFragment.questionsAdapter.replaceItems(questionsFragment.questionsAdapter.toQuestionModelsList(workingPoll1.getQuestions()));
                        }
                    })
                    .startWithTag(this.getClass(), getFragmentTag());
        }
    }


    /**
     * Builds the bundle that opens this fragment in a TopbarProgressActivity, with the poll stored
     * under "key_poll", the same key the editor dialogs use for their results.
     */
    public static FragmentCreationBundle createCreationBundle(Poll workingPoll) {
        return new FragmentCreationBundle.Builder(PollsEditQuestionsFragment.class, TopbarProgressActivity.class)
                .addClass(ProgressActivity.class)
                .putParcelable("key_poll", workingPoll)
                .build();
    }

    @Override
    public int getIconRes() {
        return 1;
    }

    /**
     * Chooses one of three outcomes: cancel when validation fails, continue to invites at once
     * when the API version is 2, or otherwise apply the questions stage first and continue only if
     * that succeeds.
     */
    @Override
    public void setOnContinueWithBundleHandler(ProgressActivity.OnContinueWithBundleHandled onContinueWithBundleHandled) {
        if (!validateQuestions())
            onContinueWithBundleHandled.onContinueCancelled();
        else if (APIConfig.getApiVersion() == 2)
            onContinueWithBundleHandled.onContinueWithBundle(PollsEditInvitesFragment.createInvitesBundle(workingPoll));
        else processPoll(new OnAppliedCallback() {

            private void continueWithInvites(ProgressActivity.OnContinueWithBundleHandled onContinueWithBundleHandled) {
                // Uses the fragment's workingPoll field, not the poll passed to onStageApplied.
                onContinueWithBundleHandled.onContinueWithBundle(PollsEditInvitesFragment.createInvitesBundle(PollsEditQuestionsFragment.this.workingPoll));
            }

            @Override
            public void onStageFailed(STAGE stage) {
                GUIUtils.runOnUiThread(getHostActivity(), onContinueWithBundleHandled::onContinueCancelled);
            }

            @Override
            public void onStageApplied(WorkingPoll workingPoll, STAGE stage) {
                GUIUtils.runOnUiThread(getHostActivity(), () -> continueWithInvites(onContinueWithBundleHandled));
            }
        }, STAGE.QUESTIONS);
    }

    /**
     * setupViews reads the working poll without a null check, so views are set up only when it
     * exists.
     */
    @Override
    protected boolean shouldInitViews() {
        return getWorkingPoll() != null;
    }

    @Override
    protected void setupViews(@NonNull View view, @NonNull Context context) {

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        List<Question> questions = getWorkingPoll().getQuestions();
        // A poll without a question list still gets an adapter, backed by an empty list.
        if (questions == null) {
            questions = new ArrayList<>(0);
        }
        questionsAdapter = new PollsEditQuestionsAdapter(questions, true, typeOptionsListener, questionOptionsListener);

        recyclerView.addItemDecoration(new MultiDividerItemDecoration(recyclerView.getContext(), new MultiDividerItemDecoration.MultiDividerInterface() {

            Drawable divider;

            @Override
            public @Nullable
            Drawable getDivider(int i, int i1) {
                // Only rows whose second argument matches the question or add-question identifier
                // get a divider; every other row gets none.
                return (i1 == PollEditBaseModel.Identifier.QUESTION_IDENTIFIER.getValue() ||
                        i1 == PollEditBaseModel.Identifier.ADD_QUESTION_IDENTIFIER.getValue()) ? divider : null;
            }

            @Override
            public void loadDrawables(Context context) {
                // The drawable is loaded when the decoration is attached, so getDivider
                // returns null until then.
                divider = AppCompatResources.getDrawable(context, R.drawable.divider_full);
            }
        }));

        recyclerView.setAdapter(questionsAdapter);

    }

    @Override
    public int getTitleRes() {
        return R.string.questions;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment framework.
        View view = inflater.inflate(R.layout.fragment_edit_poll_questions, container, false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after setupViews has run, so a resume before that skips
        // the reload.
        if (questionsAdapter != null) {
            reloadQuestions();
        }
    }

    /**
     * Shows progress, then posts a list refresh when the poll has questions. The indicator is
     * hidden right after posting, and any answer requests started by loadQuestions hide it again
     * when they finish.
     */
    private void reloadQuestions() {
        showProgress(true);

        WorkingPoll workingPoll = getWorkingPoll();

        // A poll with a negative id hides the progress indicator and returns here.
        if (workingPoll.getId() < 0) {
            showProgress(false);
            return;
        }
        if (workingPoll.getQuestions() != null) {
            GUIUtils.runOnUiThread(getHostActivity(), () -> {
                loadQuestions(workingPoll);
            });
        }
        showProgress(false);
    }

    /**
     * Requests the answers for one question by its id; success applies them to that question and
     * failure goes to showError.
     */
    private void fetchQuestionDetails(Question question) {
        QuestionData data = new QuestionData(question.getId());
        BaseFragment.getConnection().getPollConn().loadAnswers(data, options -> {
            applyOptions(question, options);
        }, error -> {
            showError(error);
        });
    }
}
