/*
 * Shows the questions of a poll being edited as a list step inside a progress flow, and lets the
 * user add, edit or delete them. Every change goes through the shared working poll: edits come
 * back from a fullscreen dialog or an options menu, are saved locally, and the adapter's models
 * are rebuilt from the poll's questions. On resume, questions without answers have their answers
 * loaded from the connection manager, and each result replaces that question's list item on the UI
 * thread. Continuing to the next step first requires at least one question, then may apply the
 * changes remotely before handing the poll on to the invites step.
 */
package de.weldetia.zennolin.fragments.polls.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.TopbarProgressActivity;
import de.weldetia.zennolin.adapter.polls.PollsEditQuestionsAdapter;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.extensions.SystemExtensionsKt;
import de.weldetia.zennolin.extensions.UIExtensionsKt;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;
import de.weldetia.zennolin.interfaces.progress.fragment.ProgressContinueWithBundleInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin.model.polls.edit.questions.PollEditQuestionsBaseModel;
import de.weldetia.zennolin.other.MultiDividerItemDecoration;
import de.weldetia.zennolin.other.extensions.GUIExtensionsKt;
import de.weldetia.zennolin.polls.bottom_sheets.PollEditQuestionOptionsMenu;
import de.weldetia.zennolin.polls.bottom_sheets.PollQuestionTypeOptionsMenu;
import de.weldetia.zennolin.users.data.UserRepository;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.model.poll.AnswerType;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.model.poll.Question;
import de.weldetia.zennolin_api.params.poll.QuestionData;
import de.jalvirio.zennolin.stashlog.LogUtils;
import de.zennolin.messenger.ui_models.AppBarModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PollsEditQuestionsFragment extends PollsEditBaseFragment implements ProgressContinueWithBundleInterface {

    /**
     * Created in initViews, so it stays null until the view exists; onResume checks it before
     * reloading.
     */
    private PollsEditQuestionsAdapter adapter;

    /**
     * Returns true only for a non-null, non-empty question list. Otherwise it returns false, and
     * shows an OK-only hint dialog when the fragment still has a context.
     */
    private boolean checkHasQuestions() {
        final Poll poll = getWorkingPoll();
        if (poll.getQuestions() != null && !poll.getQuestions().isEmpty()) {
            return true;
        }
        if (getContext() == null) {
            return false;
        }

        UIExtensionsKt.createDialogBuilder(getContext())
            .setTitle(R.string.hint)
            .setMessage(R.string.poll_edit_questions_empty_list_error)
            .setPositiveButton(R.string.ok, PollsEditQuestionsFragment::dismissDialog)
            .show();

        return false;
    }

    /**
     * Removes the given question: a copy of the working poll gets the question marked deleted and
     * is saved locally. The list is then rebuilt from that copy on the UI thread, because it is
     * posted through the host activity.
     */
    private void updateQuestion(Question question) {
        final WorkingPoll workingPoll = this.getWorkingPoll().copy();
        workingPoll.markQuestionDeleted(question);
        savePollLocally(workingPoll);
        GUIUtils.runOnUiThread(this.getHostActivity(), () -> refreshAdapter(workingPoll));
    }

    private static void dismissDialog(final DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * Replaces all adapter items with models built from the given poll's questions.
     */
    private void refreshAdapter(WorkingPoll workingPoll) {
        adapter.setItems(adapter.createModels(workingPoll.getQuestions()));
    }

    /**
     * Dialog result handlers are static and get the fragment back as sender, so the cast here
     * assumes the dialog was shown by this class. A null intent leaves everything unchanged;
     * otherwise the poll under "key_poll" is saved locally and the list rebuilt from it.
     */
    private static void onTypeDialogPositive(Object sender, Intent data, Bundle resultData) {
        PollsEditQuestionsFragment receiver = (PollsEditQuestionsFragment) sender;
        LogUtils.e(BaseFragment.TAG, "positiveResultListener() -> Received data");
        if (data != null) {
            WorkingPoll workingPoll = data.getParcelableExtra("key_poll");
            receiver.savePollLocally(workingPoll);
            receiver.adapter.setItems(receiver.adapter.createModels(workingPoll.getQuestions()));
        }
    }

    /**
     * Handles a dismissed type dialog in the same way as a positive result: any returned poll is
     * still saved and displayed.
     */
    private static void onTypeDialogNegative(Object sender, Intent data, Bundle resultData) {
        PollsEditQuestionsFragment receiver = (PollsEditQuestionsFragment) sender;
        LogUtils.e(BaseFragment.TAG, "negativeResultListener() -> Received data");
        if (data != null) {
            WorkingPoll workingPoll = data.getParcelableExtra("key_poll");
            receiver.savePollLocally(workingPoll);
            receiver.adapter.setItems(receiver.adapter.createModels(workingPoll.getQuestions()));
        }
    }

    /**
     * Handles the edit dialog's positive result; the returned poll replaces the working poll and
     * the list is rebuilt from it.
     */
    private static void onQuestionEditPositive(Object sender, Intent data, Bundle resultData) {
        PollsEditQuestionsFragment receiver = (PollsEditQuestionsFragment) sender;
        LogUtils.e(BaseFragment.TAG, "positiveResultListener() -> Received data");
        if (data != null) {
            WorkingPoll workingPoll = data.getParcelableExtra("key_poll");
            receiver.savePollLocally(workingPoll);
            receiver.adapter.setItems(receiver.adapter.createModels(workingPoll.getQuestions()));
        }
    }

    /**
     * Handles the edit dialog's negative result; a returned poll is still saved and shown.
     */
    private static void onQuestionEditNegative(Object sender, Intent data, Bundle resultData) {
        PollsEditQuestionsFragment receiver = (PollsEditQuestionsFragment) sender;
        LogUtils.e(BaseFragment.TAG, "negativeResultListener() -> Received data");
        if (data != null) {
            WorkingPoll workingPoll = data.getParcelableExtra("key_poll");
            receiver.savePollLocally(workingPoll);
            receiver.adapter.setItems(receiver.adapter.createModels(workingPoll.getQuestions()));
        }
    }


    /**
     * The menu is shown in compact form when there is no host activity or the host reports a
     * compact layout; the tint is the theme's primary text colour.
     */
    private void showTypeOptionsMenu(@NonNull View anchor) {
        new PollQuestionTypeOptionsMenu(GUIExtensionsKt.getColorFromAttr(anchor.getContext(), R.attr.textColorPrimary), typeOptionsListener).show(anchor.getContext(), getHostActivity() == null || SystemExtensionsKt.isCompactLayout(getHostActivity()), anchor);
    }

    /**
     * Opens the edit/delete menu for one question, anchored on the view that was tapped, with the
     * same compact rule as the type menu.
     */
    private void showQuestionOptionsMenu(@NonNull View anchor, @NonNull Question question) {
        PollEditQuestionOptionsMenu menu = new PollEditQuestionOptionsMenu(GUIExtensionsKt.getColorFromAttr(anchor.getContext(), R.attr.textColorPrimary), optionsListener, question);
        menu.show(anchor.getContext(), getHostActivity() == null || SystemExtensionsKt.isCompactLayout(getHostActivity()), anchor);
    }

    /**
     * Maps each answer type picked in the type menu to a new-question editor for TEXT or DATE.
     */
    private final PollQuestionTypeOptionsMenu.ActionListener typeOptionsListener = new PollQuestionTypeOptionsMenu.ActionListener() {
        @Override
        public void onTextSelected() {
            openQuestionTypeEditor(AnswerType.TEXT);
        }

        @Override
        public void onDateSelected() {
            openQuestionTypeEditor(AnswerType.DATE);
        }
    };

    /**
     * Given to the adapter as the click handler, so a click opens the type menu anchored on the
     * clicked view.
     */
    private final View.OnClickListener clickListener = PollsEditQuestionsFragment.this::showTypeOptionsMenu;

    /**
     * Edit opens the question editor dialog; delete goes through updateQuestion, which marks the
     * question deleted.
     */
    private final PollEditQuestionOptionsMenu.ActionListener optionsListener = new PollEditQuestionOptionsMenu.ActionListener() {
        @Override
        public void onEditSelected(@NonNull Question question) {
            openQuestionEditor(question);
        }

        @Override
        public void onDeleteSelected(@NonNull Question question) { updateQuestion(question);
        }
    };

    /**
     * Precondition: the poll's question list is non-null, since it is iterated directly. Each
     * question whose answers are still null starts an asynchronous load, and each result later
     * replaces that question's item.
     */
    private void displayQuestions(@NonNull WorkingPoll workingPoll) {
        adapter.updateItems(adapter.createModels(workingPoll.getQuestions()));
        for (Question question : workingPoll.getQuestions()) {
            if (question.getAnswers() == null) {
                loadQuestionAnswers(question);
            }
        }
    }

    private void replaceQuestionItem(@NonNull Question question) {
        // The item id is ten times the question id plus one, so question id 7 is looked up as 71.
        PollEditQuestionsBaseModel model = adapter.getItemById(10L * question.getId() + 1L);

        // Position of the question's existing item, or the end of the list
        int index = model != null ? adapter.getPosition(model) : adapter.getItemCount();

        adapter.updateItems(adapter.createModelsAt(question, index));
        // Ends the loading state once the answers of one question are on screen.
        setLoading(false);
    }

    /**
     * Runs in the connection callback; the answers are stored on the question before the UI-thread
     * replacement builds models from it.
     */
    private void onQuestionSaved(@NonNull Question question, @NonNull ArrayList answers, @NonNull Set users) {
        UserRepository.saveUsers(users);
        question.setAnswers(answers);
        GUIUtils.runOnUiThread(this.getHostActivity(), () -> replaceQuestionItem(question));
    }

    /**
     * Shows the connection error and ends the loading state, so a failed answer load does not
     * leave the indicator running.
     */
    private void onSaveError(de.weldetia.zennolin_api.model.connection.Error error) {
        ComponentUtils.showError(error);
        setLoading(false);
    }

    /**
     * Does nothing without a host activity. The dialog gets request code 5000 and a bundle for a
     * new question of the chosen type, built from the current working poll.
     */
    private void openQuestionTypeEditor(@NonNull AnswerType answerType) {
        BaseActivity activity = (BaseActivity) this.getHostActivity();
        if (activity != null) {
            final WorkingPoll poll = getWorkingPoll();
            new FullscreenTopbarDialog.Builder(activity, 5000)
                .setFragmentBundle(PollEditQuestionFragment.createNewQuestionBundle(poll, answerType))
                .setPositiveResultListener(PollsEditQuestionsFragment::onTypeDialogPositive)
                .setNegativeResultListener(PollsEditQuestionsFragment::onTypeDialogNegative)
                .show(getClass(), this.getDialogHost());
        }
    }

    /**
     * Opens the same fullscreen dialog with a bundle for editing an existing question; its results
     * come back through the edit handlers.
     */
    private void openQuestionEditor(@NonNull Question question) {
        final BaseActivity activity = (BaseActivity) this.getHostActivity();
        if (activity != null) {
            final WorkingPoll poll = getWorkingPoll();
            new FullscreenTopbarDialog.Builder(activity, 5000)
                .setFragmentBundle(PollEditQuestionFragment.createEditQuestionBundle(poll, question))
                .setPositiveResultListener(PollsEditQuestionsFragment::onQuestionEditPositive)
                .setNegativeResultListener(PollsEditQuestionsFragment::onQuestionEditNegative)
                .show(this.getClass(), this.getDialogHost());
        }
    }

    /**
     * Cancels when there are no questions. With API version 2 it continues at once with the local
     * working poll. Otherwise changes are applied for STAGE.QUESTIONS first, and continue or
     * cancel is reported on the UI thread.
     */
    @Override
    public void onContinueWithBundle(ProgressActivity.OnContinueWithBundleHandled handled) {
        if (!checkHasQuestions()) {
            handled.onCancel();
            return;
        }
        if (APIConfig.getApiVersion() == 2) {
            handled.onContinue(PollsEditInvitesFragment.createArguments(workingPoll));
            return;
        }

        this.applyChanges(new OnAppliedCallback() {
            private void continueWithInvites(ProgressActivity.OnContinueWithBundleHandled handled) {
                // Builds the invite arguments from the fragment's workingPoll field, not from the
                // poll passed to onApplied.
                handled.onContinue(PollsEditInvitesFragment.createArguments(PollsEditQuestionsFragment.this.workingPoll));
            }

            @Override
            public void onApplied(WorkingPoll workingPoll, STAGE stage) {
                GUIUtils.runOnUiThread(PollsEditQuestionsFragment.this.getHostActivity(), () -> continueWithInvites(handled));
            }

            @Override
            public void onFailed(STAGE stage) {
                GUIUtils.runOnUiThread(PollsEditQuestionsFragment.this.getHostActivity(), handled::onCancel);
            }
        }, STAGE.QUESTIONS);
    }

    @Override
    public int getProgressIndex() {
        return 1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_poll_questions, container, false);
    }

    @Override
    public void initAppBar(@NonNull AppBarModel appBarModel, @NonNull Context context) {
        super.initAppBar(appBarModel, context);
        this.getAppBarModel().setTitle(context, R.string.questions);
    }

    /**
     * The poll is stored under "key_poll", the same key the dialog result handlers read back. The
     * host must be a TopbarProgressActivity that provides the ProgressActivity interface.
     */
    public static FragmentCreationBundle createBundle(@NonNull final Poll poll) {
        return new FragmentCreationBundle.Builder(PollsEditQuestionsFragment.class, TopbarProgressActivity.class)
            .addInterface(ProgressActivity.class)
            .putParcelable("key_poll", poll)
            .build();
    }

    /**
     * The adapter is null until initViews has run, so no reload happens before the list exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.adapter != null) {
            this.reloadQuestions();
        }
    }

    @Override
    public int getFragmentType() {
        return 4;
    }

    @Override
    protected boolean hasRequiredData() {
        return this.getWorkingPoll() != null;
    }

    @Override
    protected void initViews(@NonNull View rootView, @NonNull Context context) {
        // A null question list becomes an empty one so the adapter always gets a list.
        RecyclerView rcv_questions = rootView.findViewById(R.id.recycler_view);
        List<Question> questions = this.getWorkingPoll().getQuestions();
        if (questions == null) {
            questions = new ArrayList<>(0);
        }
        adapter = new PollsEditQuestionsAdapter(questions, true, clickListener, optionsSelectedListener);
        // Dividers are drawn only under question rows and the add-question row; the drawable is
        // loaded once through loadDrawables.
        rcv_questions.addItemDecoration(new MultiDividerItemDecoration(rcv_questions.getContext(), new MultiDividerItemDecoration.MultiDividerInterface() {
            Drawable divider;

            @Override
            public void loadDrawables(Context context) {
                divider = AppCompatResources.getDrawable(context, R.drawable.divider_full);
            }

            @Nullable
            @Override
            public Drawable getDivider(int originalPosition, int viewType) {
                return (viewType == PollEditBaseModel.Identifier.QUESTION_IDENTIFIER.getValue() || viewType == PollEditBaseModel.Identifier.ADD_QUESTION_IDENTIFIER.getValue()) ? divider : null;
            }
        }));

        rcv_questions.setAdapter(adapter);
    }

    /**
     * The loading flag is cleared before the posted displayQuestions runs, so later answer loads
     * turn it off again on their own. A null question list shows nothing new.
     */
    private void reloadQuestions() {
        setLoading(true);
        final WorkingPoll workingPoll = this.getWorkingPoll();

        // A negative id is treated as a poll that has no server state yet, so nothing is reloaded
        // and the adapter keeps its local questions. The loading indicator is switched off first.
        if (workingPoll.getId() < 0) {
            setLoading(false);
            return;
        }

        List<Question> questions = workingPoll.getQuestions();

        if (questions != null) {
            GUIUtils.runOnUiThread(this.getHostActivity(), () -> displayQuestions(workingPoll));
        }

        setLoading(false);
    }

    private void loadQuestionAnswers(@NonNull Question question) {
        QuestionData data = new QuestionData(question.getId());
        // An empty user set is passed on, so saveUsers receives no users from this path.
        BaseFragment.getConnectionManager().getPollConn().loadAnswers(data, answers -> onQuestionSaved(question, answers, new java.util.HashSet<>()), this::onSaveError);
    }

    /**
     * Callback the adapter uses to report that a question's options control was tapped, with the
     * view to anchor the menu on.
     */
    public interface OnQuestionOptionsSelectedListener {
        void onOptionsSelected(@NonNull View anchor, @NonNull Question question);
    }

    /**
     * A field initialiser, so it is set during construction, before initViews hands it to the
     * adapter.
     */
    private final OnQuestionOptionsSelectedListener optionsSelectedListener = this::showQuestionOptionsMenu;
}
