/*
 * Drives a full-screen dialog page that creates a new poll question or edits an existing one,
 * writing the result into a shared working poll. The static bundle builders choose the mode: edit
 * mode passes a question, create mode passes only an answer type. After onCreateView inflates the
 * binding, readArguments builds the inner ViewModel and ActionHandler, and bindViewModel hands
 * both to the layout. The ViewModel feeds a lazily built list adapter and opens a nested dialog
 * for each answer, whose result listeners update the adapter and the poll's created, edited and
 * deleted answer lists. The two buttons either save or update the question, or delete it or leave,
 * and report back to the hosting activity through FullScreenDialogInterface.
 */
package de.weldetia.zennolin.fragments.polls;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.adapter.polls.PollEditQuestionAdapter;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionAddOptionModel;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionAnswerViewModel;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionBaseModel;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionHeaderModel;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionSettingsModel;
import de.weldetia.zennolin.other.MultiDividerItemDecoration;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.poll.Answer;
import de.weldetia.zennolin_api.model.poll.AnswerType;
import de.weldetia.zennolin_api.model.poll.Question;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PollEditQuestionFragment
    extends TopBarBaseFragment
    implements ResourceActionBarInterface {

    /**
     * Log tag written by the answer dialog's result listeners.
     */
    private static final String TAG = PollEditQuestionFragment.class.getSimpleName();

    /**
     * Created in onCreateView and read later by readArguments, bindViewModel and the save and
     * update paths, which look up the subject field in it.
     */
    private ViewDataBinding binding;
    private ViewModel viewModel;
    private ActionHandler actionHandler;
    /**
     * The question from the arguments, or null in create mode. Only the title choice reads it,
     * while the ViewModel keeps its own reference.
     */
    private Question question;
    /**
     * Resolved once in readArguments and used to decide how answer fields are copied and which
     * answer dialog to open.
     */
    private AnswerType answerType;


    /**
     * Bundle for creating a question. It carries no "key_question", so readArguments takes the
     * answer type from "key_answer_type" and the fragment runs in create mode.
     */
    public static FragmentCreationBundle createNewQuestionBundle(final PollsEditBaseFragment.WorkingPoll poll,
                                                                 final AnswerType type) {
        return new FragmentCreationBundle.Builder(
            PollEditQuestionFragment.class,
            FullscreenTopbarDialog.class).addClass(FullScreenDialogInterface.class)
                                         .putParcelable("key_poll", poll)
                                         .putString("key_answer_type", type.getText())
                                         .build();
    }

    /**
     * Bundle for editing a question. The answer type is not passed separately; readArguments
     * reads it from the question itself.
     */
    public static FragmentCreationBundle createEditQuestionBundle(final PollsEditBaseFragment.WorkingPoll poll,
                                                                  final Question question) {
        return new FragmentCreationBundle.Builder(
            PollEditQuestionFragment.class,
            FullscreenTopbarDialog.class).addClass(FullScreenDialogInterface.class)
                                         .putParcelable("key_poll", poll)
                                         .putParcelable("key_question", question)
                                         .build();
    }

    @Override
    protected void readArguments(@NonNull final Bundle args) {
        super.readArguments(args);
        // readArguments reads the binding root's context, so it relies on onCreateView having
        // already inflated the binding.
        final PollsEditBaseFragment.WorkingPoll poll = args.getParcelable("key_poll");
        question = args.getParcelable("key_question");
        // In edit mode the type comes from the question, so "key_answer_type" is ignored even if
        // present.
        answerType = AnswerType.findByKey((question != null ? question.getType() : args.getString("key_answer_type")));
        viewModel = new ViewModel(binding.getRoot().getContext(), poll, question);
        actionHandler = new ActionHandler(viewModel);
    }

    @Override
    protected void bindViewModel(@Nullable final Bundle bundle) {
        super.bindViewModel(bundle);
        // setVariable takes data binding variable ids, so these numbers must match the variables
        // declared in fragment_edit_poll_question.
        binding.setVariable(536, viewModel);
        binding.setVariable(11, actionHandler);
    }

    @Override
    protected void onViewReady(@NonNull final View view, @NonNull final Context context) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false because onCreateView must return the root unattached, and the
        // container adds it itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_poll_question, container, false);
        return binding.getRoot();
    }

    @Override
    public int getTitleRes() {
        // The title follows the mode: no question means create, otherwise edit.
        return (question == null ? R.string.poll_edit_create_question : R.string.poll_edit_edit_question);
    }

    /**
     * Exposes the two button listeners to the layout as final fields, so they exist before
     * binding.
     */
    @SuppressWarnings("unused")
    public class ActionHandler {
        public final View.OnClickListener onNegativeButton;
        public final View.OnClickListener onPositiveButton;

        /**
         * The positive button maps to the primary action (save or update) and the negative button
         * to the left action (delete or leave).
         */
        public ActionHandler(final ViewModel viewModel) {
            onPositiveButton = (v) -> viewModel.onPrimaryButtonClicked();
            onNegativeButton = (v) -> viewModel.onLeftButtonClicked();
        }
    }

    /**
     * Holds the working poll and the question being edited, owns the list adapter, and carries out
     * every button and answer-dialog action.
     */
    @SuppressWarnings("WeakerAccess")
    public class ViewModel {
        /**
         * Shared working poll; this class adds, replaces and removes questions on it and fills its
         * createdAnswers, editedAnswers and deletedAnswers lists.
         */
        private @NonNull PollsEditBaseFragment.WorkingPoll poll;
        /**
         * Null in create mode; saveNewQuestion assigns it, after which both buttons take their
         * edit-mode branches.
         */
        private @Nullable Question question;
        private @NonNull Context context;

        /**
         * Built on the first getEditQuestionAdapter call; until then saving, updating and the
         * answer listeners have no rows to work with.
         */
        private PollEditQuestionAdapter adapter;

        public ViewModel(@NonNull final Context context,
                         @NonNull final PollsEditBaseFragment.WorkingPoll poll,
                         @Nullable final Question question) {
            this.context = context;
            this.poll = poll;
            this.question = question;
        }

        private boolean validateAnswerCount(@Nullable final List<PollEditQuestionAnswerViewModel> list) {

            // A question needs at least two answers: a null list or one with, say, one entry shows
            // the dialog and returns false, while two or more pass.
            if (list == null || list.size() < 2) {

                new AlertDialog
                    .Builder(context, ThemeUtils.getAlertDialogTheme())
                    .setTitle(R.string.poll_create_question_check_answer_count_failed_dialog_title)
                    .setMessage(R.string.poll_create_question_check_answer_count_failed_dialog_message)
                    .setPositiveButton(R.string.ok, (dialog, which) ->
                    {
                        dialog.dismiss();
                    }).show();
                return false;
            }

            return true;
        }

        /**
         * Reads the header, settings and answer rows, validates them, builds a new Question with
         * copied answers, adds it to the poll and reports a positive result.
         */
        private void saveNewQuestion() {
            if (adapter == null) {
                return;
            }

            // The header and settings rows are found by the extreme keys Long.MIN_VALUE and
            // Long.MAX_VALUE. If either is missing, the method returns without any message.
            PollEditQuestionHeaderModel headerModel =
                (PollEditQuestionHeaderModel) adapter.findItem(Long.MIN_VALUE);
            PollEditQuestionSettingsModel settingsModel =
                (PollEditQuestionSettingsModel) adapter.findItem(Long.MAX_VALUE);
            List<PollEditQuestionAnswerViewModel> answers = adapter.getAnswerModels();

            if (headerModel == null || settingsModel == null) {
                return;
            }

            // A null, empty or whitespace-only name shows an error subtitle on the header and
            // moves focus to the subject field instead of saving. For example, "   " trims to ""
            // and is rejected.
            if (headerModel.getViewModel().getName() == null || headerModel.getViewModel().getName().trim().isEmpty()) {
                headerModel.getViewModel().setSubtitle(context.getString(R.string.poll_create_question_title_error));
                PollEditQuestionFragment.this.binding.getRoot().findViewById(R.id.tv_subject).requestFocus();
                return;
            }

            if (!validateAnswerCount(answers)) {
                return;
            }

            // Assigning the field rather than a local switches this view model into edit mode for
            // any later click.
            question = new Question();
            question.setName(headerModel.getViewModel().getName());
            // Math.random() lies in [0, 1), so the id lies in (-10000, 0]. For example, 0.25 gives
            // -2500. The non-positive id matches the rule used below that only positive ids are
            // known to the server.
            question.setId((int) (Math.random() * -10000));
            question.setType(PollEditQuestionFragment.this.answerType.getText());
            question.setAnswerLimit(settingsModel.getViewModel().getCount());

            ArrayList<Answer> answerlist = new ArrayList<>();
            for (PollEditQuestionAnswerViewModel answer : answers) {
                // Each answer is copied, then selected fields are written onto the copy, so the
                // rows' own Answer objects are not mutated.
                Answer tmpAnswer = answer.getAnswer().copy();
                if (PollEditQuestionFragment.this.answerType == AnswerType.TEXT) {
                    tmpAnswer.setText(answer.getAnswer().getText());
                } else {
                    // For non-text answers the start is always marked as set, and the start-time
                    // flag is true exactly when the row has an end. Only then is the end copied.
                    tmpAnswer.setStartTimeSet(true);
                    tmpAnswer.setStart(answer.getAnswer().getStart());
                    tmpAnswer.setStartTimeFlag(answer.getAnswer().getEnd() != null);

                    if (tmpAnswer.isStartTimeFlag()) {
                        tmpAnswer.setEnd(answer.getAnswer().getEnd());
                    }

                    // An all-day value of -1 is skipped, leaving the copy's own value.
                    if (answer.getAnswer().getAllDay() != -1) {
                        tmpAnswer.setAllDay(answer.getAnswer().getAllDay());
                    }
                }
                // Only a positive limit is copied; zero or a negative limit leaves the copy's
                // value as it was.
                if (answer.getAnswer().getLimit() > 0) {
                    tmpAnswer.setLimit(answer.getAnswer().getLimit());
                }

                tmpAnswer.setVotes(question.getId());
                answerlist.add(tmpAnswer);
            }

            question.setAnswers(answerlist);

            // The question is added before its id is pushed to the poll's answers, and
            // questionsChanged marks the poll's question list as modified.
            poll.addQuestion(question);
            poll.questionsChanged = true;
            poll.assignQuestionIdToAnswers(question.getId());

            // The activity must implement FullScreenDialogInterface, since the cast is unchecked.
            // With no activity attached, the poll is still updated but no result is delivered.
            FullScreenDialogInterface fragmentInterface = (FullScreenDialogInterface) PollEditQuestionFragment.this.getActivity();
            if (fragmentInterface != null) {
                GUIUtils.hideKeyboard(PollEditQuestionFragment.this.getActivity());
                Intent intent = new Intent();
                intent.putExtra("key_question", question);
                intent.putExtra("key_poll", poll);
                fragmentInterface.onPositiveResult(intent);
            }
        }

        /**
         * This is the delete path for the left button in edit mode. It removes
         * the question from the poll and reports a negative result carrying the removed question.
         */
        private void deleteQuestion() {
            if (question == null) {
                return;
            }
            poll.removeQuestion(question);
            poll.questionsChanged = true;

            GUIUtils.runOnUiThread(PollEditQuestionFragment.this.getActivity(), this::finishWithResult);
        }

        /**
         * Mirrors saveNewQuestion but works on a copy of the existing question, keeping its id,
         * type and all fields that are not overwritten here.
         */
        private void updateQuestion() {

            if (question == null || adapter == null) {
                return;
            }

            PollEditQuestionHeaderModel headerModel =
                (PollEditQuestionHeaderModel) adapter.findItem(Long.MIN_VALUE);
            PollEditQuestionSettingsModel settingsModel =
                (PollEditQuestionSettingsModel) adapter.findItem(Long.MAX_VALUE);
            List<PollEditQuestionAnswerViewModel> answers = adapter.getAnswerModels();

            if (headerModel == null || settingsModel == null) {
                return;
            }

            if (headerModel.getViewModel().getName() == null || headerModel.getViewModel().getName().trim().isEmpty()) {
                headerModel.getViewModel().setSubtitle(context.getString(R.string.poll_create_question_title_error));
                PollEditQuestionFragment.this.binding.getRoot().findViewById(R.id.tv_subject).requestFocus();
                return;
            }

            if (!validateAnswerCount(answers)) {
                return;
            }

            // Working on a copy lets isChanged compare the edited version against the original
            // below.
            final Question tmpQuestion = question.copy();
            tmpQuestion.setName(headerModel.getViewModel().getName());
            tmpQuestion.setAnswerLimit(settingsModel.getViewModel().getCount());

            ArrayList<Answer> answerlist = new ArrayList<>();

            for (PollEditQuestionAnswerViewModel answer : answers) {
                Answer tmpAnswer = answer.getAnswer().copy();

                if (PollEditQuestionFragment.this.answerType == AnswerType.TEXT) {
                    tmpAnswer.setText(answer.getAnswer().getText());
                } else {
                    // Unlike create mode, the start-time flags are left as copied. The end is
                    // copied only when the row has one, so an existing end on the copy is kept
                    // when the row's end is null.
                    tmpAnswer.setStart(answer.getAnswer().getStart());
                    if (answer.getAnswer().getEnd() != null) {
                        tmpAnswer.setEnd(answer.getAnswer().getEnd());
                    }
                    if (answer.getAnswer().getAllDay() != -1) {
                        tmpAnswer.setAllDay(answer.getAnswer().getAllDay());
                    }
                }

                if (answer.getAnswer().getLimit() > 0) {
                    tmpAnswer.setLimit(answer.getAnswer().getLimit());
                }
                tmpAnswer.setVotes(tmpQuestion.getId());
                answerlist.add(tmpAnswer);
            }

            tmpQuestion.setAnswers(answerlist);

            // The poll is replaced and marked changed only when the copy differs. An unchanged
            // question still gets its id assigned to answers and still produces a positive result.
            if (tmpQuestion.isChanged(question)) {
                poll.upsertQuestion(tmpQuestion.getId(), tmpQuestion);
                poll.questionsChanged = true;
            }

            poll.assignQuestionIdToAnswers(tmpQuestion.getId());

            FullScreenDialogInterface fragmentInterface = (FullScreenDialogInterface) PollEditQuestionFragment.this.getActivity();
            if (fragmentInterface != null) {
                GUIUtils.hideKeyboard(PollEditQuestionFragment.this.getActivity());
                Intent intent = new Intent();
                intent.putExtra("key_question", tmpQuestion);
                intent.putExtra("key_poll", poll);
                fragmentInterface.onPositiveResult(intent);
            }
        }

        /**
         * Reports a negative result carrying the current question, which is null when it was never
         * saved, together with the poll.
         */
        private void finishWithResult() {
            FullScreenDialogInterface fragmentInterface = (FullScreenDialogInterface) PollEditQuestionFragment.this.getActivity();
            if (fragmentInterface != null) {
                GUIUtils.hideKeyboard(PollEditQuestionFragment.this.getActivity());
                Intent intent = new Intent();
                intent.putExtra("key_question", question);
                intent.putExtra("key_poll", poll);
                fragmentInterface.onNegativeResult(intent);
            }
        }

        private void addAnswer() {
            openAnswerDialog(null);
        }

        /**
         * A null answer opens the dialog for a new answer of the current type, and a non-null
         * answer opens it for editing. Both carry the question, which may be null in create mode.
         */
        private void openAnswerDialog(final Answer answer) {
            BaseActivity activity = (BaseActivity) PollEditQuestionFragment.this.getActivity();
            if (activity == null) {
                return;
            }
            int requestCode = 5000;

            // For date answers the keyboard is hidden before the answer dialog opens.
            if (PollEditQuestionFragment.this.answerType == AnswerType.DATE) {
                GUIUtils.hideKeyboard(activity);
            }

            // startWithTag passes this fragment's class and tag with the request. Each listener
            // then reads the view model from the fragment it receives as f, not from the enclosing
            // instance.
            new FullscreenTopbarDialog.Builder(activity, requestCode)
                .setFragmentBundle((answer == null
                                    ? PollEditAnswerFragment.createBundleForType(PollEditQuestionFragment.this.answerType, question)
                                    : PollEditAnswerFragment.createAnswerBundle(answer, question)))
                .setFallbackResultListener((f, i, b) -> {
                    PollEditQuestionFragment fragment = (PollEditQuestionFragment) f;
                    final PollEditQuestionFragment.ViewModel viewModel = fragment.viewModel;
                    LogUtils.log(TAG, "positiveResultListener() -> Received data");
                    // A null intent or a missing "key_answer" ends the handler without touching
                    // the adapter or the poll.
                    if (i == null) {
                        return;
                    }

                    Answer item = i.getParcelableExtra("key_answer");
                    Answer originalAnswer = i.getParcelableExtra("key_original_answer");

                    if (item == null) {
                        return;
                    }

                    // A position of -1 marks an unplaced answer, which is appended after the
                    // current answers. For example, with 3 answers it gets position 3.
                    if (item.getPosition() == -1) {
                        item.setPosition(viewModel.adapter.getAnswerCount());
                    }

                    // The adapter receives the answer before the change check, so even an
                    // unchanged edit is shown, while the poll's lists stay untouched.
                    viewModel.adapter.addAnswer(item);
                    List<Answer> answerlist;

                    // An answer with an original and a positive id is an edit of an existing
                    // answer. It is only recorded as changed if it actually differs from the
                    // original. Any other answer is treated as created, and it is removed first so
                    // that repeated edits do not produce duplicates in createdAnswers.
                    if (originalAnswer != null && item.getId() > 0) {
                        if (!item.isChanged(originalAnswer)) {
                            return;
                        }
                        viewModel.poll.createdAnswers.remove(originalAnswer);
                        answerlist = viewModel.poll.editedAnswers;
                    } else {
                        viewModel.poll.createdAnswers.remove(item);
                        answerlist = viewModel.poll.createdAnswers;
                    }

                    answerlist.add(item);
                }).setFirstResultListener((f, i, b) -> {
                    PollEditQuestionFragment fragment = (PollEditQuestionFragment) f;
                    final PollEditQuestionFragment.ViewModel viewModel = fragment.viewModel;

                    LogUtils.log(TAG, "negativeResultListener() -> Received data");
                    if (i == null) {
                        return;
                    }

                    Answer answer1 = i.getParcelableExtra("key_answer");

                    // The answer is taken from the adapter before the poll's lists are updated.
                    viewModel.adapter.removeAnswer(answer1);
                    // Only answers with a positive id are known to the server and need to be
                    // recorded as deleted. Temporary answers are dropped from the adapter and from
                    // the created answers.
                    if (answer1.getId() > 0) {
                        viewModel.poll.deletedAnswers.add(answer1);
                    } else {
                        viewModel.poll.createdAnswers.remove(answer1);
                    }
                }).startWithTag(PollEditQuestionFragment.this.getClass(),
                                 PollEditQuestionFragment.this.getTag());
        }

        /**
         * In edit mode the left button deletes the question. In create mode it calls goBack
         * without changing the poll.
         */
        private void onLeftButtonClicked() {
            if (question != null) {
                deleteQuestion();
            } else {
                goBack();
            }
        }

        /**
         * The primary button saves when there is no question yet and updates otherwise.
         */
        private void onPrimaryButtonClicked() {
            if (question == null) {
                saveNewQuestion();
            } else {
                updateQuestion();
            }
        }

        /**
         * The label follows the mode: cancel while creating, delete while editing.
         */
        public String getPrimaryText() {
            return (question == null ? context.getString(R.string.cancel) : context.getString(R.string.delete));
        }

        public String getSecondaryText() {
            return context.getString(R.string.done);
        }

        /**
         * Built once and cached, so later calls return the same adapter with its current rows.
         */
        public RecyclerView.Adapter<?> getEditQuestionAdapter() {
            if (adapter == null) {
                List<PollEditQuestionBaseModel> items = new ArrayList<>();
                // Edit mode starts from the question's answers, and create mode starts from an
                // empty list.
                ArrayList<Answer> answers = (question != null ? question.getAnswers() : new ArrayList<>(0));

                // Rows are added in the order header, add-option, settings, and are handed to the
                // adapter through updateItems after it is built.
                items.add(new PollEditQuestionHeaderModel(question));
                items.add(new PollEditQuestionAddOptionModel(() -> {
                    addAnswer();
                }));
                // In create mode the answer limit starts at 0.
                items.add(new PollEditQuestionSettingsModel(getResources(), (question != null ? question.getAnswerLimit() : 0)));

                // Tapping an existing answer row reopens the answer dialog with that answer for
                // editing.
                adapter = new PollEditQuestionAdapter(answers, answer -> {
                    openAnswerDialog(answer);
                });

                adapter.updateItems(items);
            }
            return adapter;
        }

        /**
         * Builds a new decoration on each call. Answer, add-answer and settings rows get the
         * full-width divider, and any other view type, such as the header, gets none.
         */
        public RecyclerView.ItemDecoration getItemOptionsDecorator() {
            return new MultiDividerItemDecoration(context, new MultiDividerItemDecoration.MultiDividerInterface() {

                Drawable dividerDrawable;

                @Override
                public @Nullable
                Drawable getDivider(final int position, final int viewType) {
                    if (viewType == PollEditBaseModel.Identifier.ANSWER.getValue() || viewType == PollEditBaseModel.Identifier.ADD_ANSWER.getValue() || viewType == PollEditBaseModel.Identifier.SETTINGS.getValue()) {
                        return dividerDrawable;
                    }
                    return null;
                }

                @Override
                public void loadDrawables(final Context context) {
                    // On API level 20 and below the divider drawable is never loaded, so
                    // getDivider returns null and no dividers are drawn.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                        dividerDrawable = AppCompatResources.getDrawable(context, R.drawable.divider_full);
                    }
                }
            });
        }
    }
}
