/*
 * Builds the full-screen editor for one poll question, used both to create a new question and to
 * edit an existing one. A FragmentCreationBundle from one of the two factory methods carries the
 * working poll plus either an answer type or a question. readBundle turns these into a ViewModel
 * and an ActionHandler, and bindViewModel hands both to the data-binding layout. The ViewModel's
 * adapter holds the header, answer, add-option and settings rows. Each answer is edited in a
 * nested PollEditAnswerFragment dialog whose result is merged back into the adapter and the poll's
 * new, updated and deleted answer lists. Saving validates the rows, writes the question into the
 * shared WorkingPoll and closes with a positive result; deleting closes with a negative one.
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
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.adapter.polls.PollEditQuestionAdapter;
import de.weldetia.zennolin.databinding.FragmentEditPollQuestionBinding;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.extensions.UIExtensionsKt;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionAddOptionModel;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionAnswerViewModel;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionHeaderModel;
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionSettingsModel;
import de.weldetia.zennolin.other.MultiDividerItemDecoration;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.model.poll.Answer;
import de.weldetia.zennolin_api.model.poll.AnswerType;
import de.weldetia.zennolin_api.model.poll.Question;
import de.jalvirio.zennolin.stashlog.LogUtils;
import de.zennolin.messenger.fragments.base.TopBarBaseFragment;
import de.zennolin.messenger.ui_models.AppBarModel;

import java.util.ArrayList;
import java.util.List;

public class PollEditQuestionFragment extends TopBarBaseFragment {

    private final static String TAG = "PollEditQuestionFragment";
    /**
     * Set in onCreateView and read later by readBundle, bindViewModel and the ViewModel's
     * validation focus calls, so it must be inflated before any of them run.
     */
    private FragmentEditPollQuestionBinding binding;
    private ViewModel viewModel;
    private ActionHandler actionHandler;

    /**
     * Null while creating a new question; this choice drives the title, the left button text and
     * whether save creates or updates.
     */
    private Question question;
    /**
     * Taken from the edited question's type, or from the bundle string when creating, and used to
     * choose between text and value handling for answers.
     */
    private AnswerType answerType;

    /**
     * A null question means create mode, so the title reads as creating rather than editing.
     */
    @StringRes
    private int getTitleResId() {
        return question == null ? R.string.poll_edit_create_question :
               R.string.poll_edit_edit_question;
    }

    @Override
    public void initAppBar(@NonNull AppBarModel appBarModel, @NonNull Context context) {
        getAppBarModel().setTitleFromResource(context, getTitleResId());
    }

    /**
     * Only the answer type is stored here, as its text, and readBundle turns it back into an
     * AnswerType through findByKey.
     */
    public static FragmentCreationBundle createNewQuestionBundle(PollsEditBaseFragment.WorkingPoll workingPoll, AnswerType type) {
        return new FragmentCreationBundle.Builder(PollEditQuestionFragment.class, FullscreenTopbarDialog.class).withInterface(FullScreenDialogInterface.class)
            .putParcelable("key_poll", workingPoll)
            .putString("key_answer_type", type.getText())
            .build();
    }

    /**
     * No answer type is stored here, because readBundle reads it from the question itself.
     */
    public static FragmentCreationBundle createEditQuestionBundle(PollsEditBaseFragment.WorkingPoll workingPoll, Question question) {
        return new FragmentCreationBundle.Builder(PollEditQuestionFragment.class, FullscreenTopbarDialog.class).withInterface(FullScreenDialogInterface.class)
            .putParcelable("key_poll", workingPoll)
            .putParcelable("key_question", question)
            .build();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEditPollQuestionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    protected void onViewReady(@NonNull View view, @NonNull Context context) {

    }

    /**
     * Needs binding to be inflated already, because the ViewModel is built with the root view's
     * context.
     */
    @Override
    protected void readBundle(@NonNull Bundle bundle) {
        super.readBundle(bundle);
        PollsEditBaseFragment.WorkingPoll poll = bundle.getParcelable("key_poll");
        question = bundle.getParcelable("key_question");
        // The question's stored type wins over the bundle string, so an edited question keeps its
        // own answer type.
        answerType = AnswerType.findByKey(question != null ? question.getType() : bundle.getString("key_answer_type"));
        viewModel = new ViewModel(binding.getRoot().getContext(), poll, question);
        actionHandler = new ActionHandler(viewModel);
    }

    @Override
    protected void bindViewModel(Bundle savedInstanceState) {
        super.bindViewModel(savedInstanceState);
        binding.setViewModel(viewModel);
        binding.setActionHandler(actionHandler);
    }

    /**
     * Holds a separate copy of the question reference. createQuestion fills this copy, not the
     * fragment field, so after a create the ViewModel sees a question while getTitleResId still
     * sees null.
     */
    public class ViewModel {
        @NonNull
        private Context context;
        @NonNull
        private PollsEditBaseFragment.WorkingPoll poll;
        @Nullable
        private Question question;
        /**
         * Created lazily by getAdapter. Until the layout has asked for it, createQuestion,
         * updateQuestion and both result listeners find it null.
         */
        private PollEditQuestionAdapter adapter;

        public ViewModel(@NonNull Context context, @NonNull PollsEditBaseFragment.WorkingPoll poll, @Nullable Question question) {
            this.context = context;
            this.poll = poll;
            this.question = question;
        }

        /**
         * Built once and cached. The header, add-option and settings rows go in through addModels,
         * while the answers go to the constructor. A new question has no answers yet and an answer
         * limit of 0.
         */
        public PollEditQuestionAdapter getAdapter() {
            if (adapter == null) {
                List<PollEditBaseModel> startList = new ArrayList<>();
                List<Answer> answers = question != null ? question.getAnswers() : new ArrayList<>(0);
                startList.add(new PollEditQuestionHeaderModel(question));
                // The add-option row calls back into addAnswer, which opens the answer editor with
                // no answer, that is, in create mode.
                startList.add(new PollEditQuestionAddOptionModel(this::addAnswer));
                startList.add(new PollEditQuestionSettingsModel(
                    PollEditQuestionFragment.this.getResources(),
                    question != null ? question.getAnswerLimit() : 0)
                );

                adapter = new PollEditQuestionAdapter(answers, this::openAnswerEditor);
                adapter.addModels(startList);
            }
            return adapter;
        }

        /**
         * Each call returns a new decoration; the divider drawable is loaded by the decoration
         * through loadDrawables before getDividerForChild is asked for it.
         */
        public RecyclerView.ItemDecoration getItemDecoration() {
            return new MultiDividerItemDecoration(context, new MultiDividerItemDecoration.MultiDividerInterface() {

                Drawable divider;

                @Override
                public void loadDrawables(Context context) {
                    divider = AppCompatResources.getDrawable(context, R.drawable.divider_full);
                }

                @Nullable
                @Override
                public Drawable getDividerForChild(int indexOfChild, int childTypeIdentifier) {
                    // Answer, add-answer and settings rows get a full-width divider; any other row
                    // type, such as the header, gets none.
                    if (childTypeIdentifier == PollEditBaseModel.Identifier.ANSWER.getValue() ||
                        childTypeIdentifier == PollEditBaseModel.Identifier.ADD_ANSWER.getValue() ||
                        childTypeIdentifier == PollEditBaseModel.Identifier.SETTINGS.getValue()) {
                        return divider;
                    }
                    return null;
                }
            });
        }

        /**
         * Mirrors cancelOrDelete: with no question the left button only cancels, and with a
         * question it deletes it.
         */
        public String getLeftButtonText() {
            return question == null ? context.getString(R.string.cancel) :
                context.getString(R.string.delete);
        }

        public String getDoneButtonText() {
            return context.getString(R.string.done);
        }

        private void addAnswer() {
            openAnswerEditor(null);
        }

        /**
         * Opens the answer editor as a nested full-screen dialog on the host activity. Nothing
         * happens when no activity is attached, and the keyboard is hidden first only for date
         * answers.
         */
        private void openAnswerEditor(@Nullable Answer answer) {
            BaseActivity activity = (BaseActivity) getHostActivity();
            if (activity != null) {
                if (answerType == AnswerType.DATE) {
                    GUIUtils.hideKeyboard(activity);
                }

                // A non-null answer opens an edit bundle; null opens a new-answer bundle for the
                // current type. Both carry the ViewModel's question, which may be null in create
                // mode.
                FragmentCreationBundle bundle =
                    (answer != null) ? PollEditAnswerFragment.createEditBundle(answer, question) :
                    PollEditAnswerFragment.createNewAnswerBundle(answerType, question);

                new FullscreenTopbarDialog.Builder(activity, 5000)
                    .setCreationBundle(bundle)
                    .setPositiveResultListener((fragment, data, extras) -> {
                        // The state is read from the fragment passed to the listener rather than
                        // from the enclosing instance. This assumes the result is delivered to a
                        // PollEditQuestionFragment whose adapter has already been built.
                        ViewModel temp = ((PollEditQuestionFragment) fragment).viewModel;
                        //This part gets called, after a Answer has been created / edited.
                        LogUtils.e(TAG, "positiveResultListener() -> Received data");
                        if (data != null) {
                            Answer result = data.getParcelableExtra("key_answer");
                            Answer originalAnswer = data.getParcelableExtra("key_original_answer");
                            // A result with no answer is ignored; nothing is written to the
                            // adapter or the poll.
                            if (result == null) return;
                            //set layoutPosition as identifier
                            if (result.getLayoutPosition() == -1) {
                                // A fresh answer comes back with position -1 and gets the
                                // adapter's next free position, so addOrUpdateAnswer can tell it
                                // apart from the existing rows.
                                result.setLayoutPosition(temp.adapter.getNextLayoutPosition());
                            }

                            // The adapter is updated before the poll bookkeeping, so even an
                            // unchanged edit refreshes the row. For example, an answer with id 12
                            // and an original that isChanged reports as equal reaches the return
                            // below and touches no poll list.
                            temp.adapter.addOrUpdateAnswer(result);
                            // An edit is taken as one of an existing answer only when the original
                            // came back and the id is positive. All other results fall into
                            // the added branch.
                            if (originalAnswer != null && result.getId() > 0) {
                                //Answer has been edited
                                if (result.isChanged(originalAnswer)) {
                                    // A changed server-side answer is dropped from the new answers
                                    // and queued as updated. Each changed edit adds one more entry
                                    // to updatedAnswers.
                                    temp.poll.newAnswers.remove(originalAnswer);
                                    temp.poll.updatedAnswers.add(result);
                                } else {
                                    return;
                                }
                            } else {
                                //Answer has been added
                                temp.poll.newAnswers.remove(result);
                                // The remove before the add keeps at most one equal entry in
                                // newAnswers. Editing a local answer (id 0 or below) twice
                                // therefore replaces it instead of duplicating it.
                                temp.poll.newAnswers.add(result);
                            }
                        }
                    })
                    .setNegativeResultListener((fragment, data, bundle1) -> {
                        ViewModel temp = ((PollEditQuestionFragment) fragment).viewModel;
                        LogUtils.e(TAG, "negativeResultListener() -> Received data");
                        if (data != null) {
                            Answer result = data.getParcelableExtra("key_answer");
                            // The answer leaves the adapter first, whatever its id.
                            temp.adapter.removeAnswer(result);

                            // Only answers with a positive id are recorded as deleted. Answers
                            // with an id of 0 or below were only added locally, so they are
                            // dropped from the adapter and from the new answers.
                            if (result.getId() > 0) {
                                // Server-side answers, those with a positive id, are queued for
                                // deletion on the poll.
                                temp.poll.deletedAnswers.add(result);
                            } else {
                                // A local answer was never stored, so removing it from newAnswers
                                // is all the poll needs.
                                temp.poll.newAnswers.remove(result);
                            }
                        }
                    })
                    .show(PollEditQuestionFragment.this.getClass(), PollEditQuestionFragment.this.getFragmentKey());
            }
        }

        private static void dismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

        /**
         * In edit mode the left button deletes the question; in create mode it only navigates back
         * and leaves the poll untouched.
         */
        private void cancelOrDelete() {
            if (question != null) {
                deleteQuestion();
            } else {
                goBack();
            }
        }

        /**
         * Closes with a negative result carrying the question and poll, and the caller reads this
         * as a deletion. Without a host activity nothing is sent.
         */
        private void dismissWithResult() {
            FullScreenDialogInterface interactor = (FullScreenDialogInterface) getHostActivity();
            if (interactor != null) {
                GUIUtils.hideKeyboard(getHostActivity());
                Intent data = new Intent();
                data.putExtra("key_question", question);
                data.putExtra("key_poll", poll);
                interactor.dismissWithNegativeResult(data);
            }
        }

        /**
         * Chooses by the ViewModel's question: null creates, anything else updates.
         */
        private void save() {
            if (question == null) {
                createQuestion();
            } else {
                updateQuestion();
            }
        }

        /**
         * The poll is marked before dismissal so that the returned poll already carries the
         * deletion and questionsChanged flag.
         */
        private void deleteQuestion() {
            if (question == null) return;
            poll.markQuestionDeleted(question);
            poll.questionsChanged = true;
            GUIUtils.runOnUiThread(getHostActivity(), this::dismissWithResult);
        }

        private void createQuestion() {
            // Rows are only reachable through the adapter, so saving before it exists does
            // nothing.
            if (adapter == null) return;
            // The header and settings rows are looked up by the ids Long.MIN_VALUE and
            // Long.MAX_VALUE; if either is missing, the save silently stops.
            PollEditQuestionHeaderModel headerModel =
                (PollEditQuestionHeaderModel) adapter.getModelById(Long.MIN_VALUE);
            PollEditQuestionSettingsModel settingsModel =
                (PollEditQuestionSettingsModel) adapter.getModelById(Long.MAX_VALUE);
            List<PollEditQuestionAnswerViewModel> answers = adapter.getAnswerModels();
            if (headerModel != null && settingsModel != null) {
                // A null or blank title sets an error on the header and focuses the subject field
                // without creating anything. For example, a title of three spaces trims to empty
                // and is rejected.
                if (headerModel.getHeaderData().getTitle() == null || headerModel.getHeaderData().getTitle().trim().isEmpty()) {
                    headerModel.getHeaderData().setTitleError(context.getString(R.string.poll_create_question_title_error));
                    binding.getRoot().findViewById(R.id.tv_subject).requestFocus();
                    return;
                }
                // Fewer than two answers shows a dialog and stops, so every saved question has at
                // least two answers.
                if (!validateAnswerCount(answers)) return;
                question = new Question();
                question.setName(headerModel.getHeaderData().getTitle());
                // Math.random() times -10000 truncated to int gives an id from -9999 to 0, keeping
                // local questions apart from positive server ids.
                question.setId((int) (Math.random() * -10000));
                question.setAnswerType(answerType.getText());
                question.setAnswerLimit(settingsModel.getSettingsData().getAnswerLimit());

                ArrayList<Answer> newAnswers = new ArrayList<>();
                for (PollEditQuestionAnswerViewModel answer : answers) {
                    // Each answer is copied, so the adapter's row models and the stored question
                    // do not share Answer objects.
                    Answer modelAnswer = answer.getAnswer().copy();
                    if (answerType == AnswerType.TEXT) {
                        modelAnswer.setText(answer.getAnswer().getText());
                    } else {
                        // Non-text answers are made selectable, and hasEndValue is set only when
                        // an end value exists. For example, a value with a null end value stores
                        // hasEndValue false and no end value.
                        modelAnswer.setSelectable(true);
                        modelAnswer.setValue(answer.getAnswer().getValue());
                        modelAnswer.setHasEndValue(answer.getAnswer().getEndValue() != null);
                        if (modelAnswer.hasEndValue()) {
                            modelAnswer.setEndValue(answer.getAnswer().getEndValue());
                        }
                        if (answer.getAnswer().hasAdditionalValue()) {
                            modelAnswer.setAdditionalValue(answer.getAnswer().getAdditionalValue());
                        }
                    }

                    // Only an order above 0 is copied over explicitly; 0 or a negative order
                    // leaves whatever copy() produced.
                    if (answer.getAnswer().getOrder() > 0) {
                        modelAnswer.setOrder(answer.getAnswer().getOrder());
                    }
                    modelAnswer.setQuestionId(question.getId());
                    newAnswers.add(modelAnswer);
                }
                question.setAnswers(newAnswers);

                poll.addNewQuestion(question);
                poll.questionsChanged = true;
                // Called after the question is added, with its negative id, so the poll can link
                // any pending answers to it.
                poll.assignAnswerQuestionId(question.getId());
                FullScreenDialogInterface interactor = (FullScreenDialogInterface) getHostActivity();
                if (interactor != null) {
                    GUIUtils.hideKeyboard(getHostActivity());
                    Intent data = new Intent();
                    data.putExtra("key_question", question);
                    data.putExtra("key_poll", poll);
                    interactor.dismissWithPositiveResult(data);
                }
            }
        }

        /**
         * Works on a copy of the question, so the original stays available for the isChanged
         * comparison further down.
         */
        private void updateQuestion() {
            if (question == null) return;
            if (adapter == null) return;
            PollEditQuestionHeaderModel headerModel =
                (PollEditQuestionHeaderModel) adapter.getModelById(Long.MIN_VALUE);
            PollEditQuestionSettingsModel settingsModel =
                (PollEditQuestionSettingsModel) adapter.getModelById(Long.MAX_VALUE);
            List<PollEditQuestionAnswerViewModel> answers = adapter.getAnswerModels();
            if (headerModel != null && settingsModel != null) {
                if (headerModel.getHeaderData().getTitle() == null || headerModel.getHeaderData().getTitle().trim().isEmpty()) {
                    headerModel.getHeaderData().setTitleError(context.getString(R.string.poll_create_question_title_error));
                    binding.getRoot().findViewById(R.id.tv_subject).requestFocus();
                    return;
                }
                if (!validateAnswerCount(answers)) return;
                Question updatedQuestion = question.copy();
                updatedQuestion.setName(headerModel.getHeaderData().getTitle());
                updatedQuestion.setAnswerLimit(settingsModel.getSettingsData().getAnswerLimit());

                ArrayList<Answer> updatedAnswers = new ArrayList<>();
                for (PollEditQuestionAnswerViewModel answer : answers) {
                    Answer modelAnswer = answer.getAnswer().copy();
                    // Unlike createQuestion, this path leaves the selectable and hasEndValue flags
                    // as copy() produced them and only overwrites end values that are non-null.
                    if (answerType == AnswerType.TEXT) {
                        modelAnswer.setText(answer.getAnswer().getText());
                    } else {
                        modelAnswer.setValue(answer.getAnswer().getValue());
                        if (answer.getAnswer().getEndValue() != null) {
                            modelAnswer.setEndValue(answer.getAnswer().getEndValue());
                        }
                        if (answer.getAnswer().hasAdditionalValue()) {
                            modelAnswer.setAdditionalValue(answer.getAnswer().getAdditionalValue());
                        }
                    }
                    if (answer.getAnswer().getOrder() > 0) {
                        modelAnswer.setOrder(answer.getAnswer().getOrder());
                    }
                    modelAnswer.setQuestionId(updatedQuestion.getId());
                    updatedAnswers.add(modelAnswer);
                }
                updatedQuestion.setAnswers(updatedAnswers);

                // Only a real change is written into the poll and sets questionsChanged; an
                // unchanged question still closes with a positive result.
                if (updatedQuestion.isChanged(question)) {
                    poll.addQuestion(updatedQuestion.getId(), updatedQuestion);
                    poll.questionsChanged = true;
                }

                // Runs whether or not the question changed, using the question's existing id.
                poll.assignAnswerQuestionId(updatedQuestion.getId());
                FullScreenDialogInterface interactor = (FullScreenDialogInterface) getHostActivity();
                if (interactor != null) {
                    GUIUtils.hideKeyboard(getHostActivity());
                    Intent data = new Intent();
                    data.putExtra("key_question", updatedQuestion);
                    data.putExtra("key_poll", poll);
                    interactor.dismissWithPositiveResult(data);
                }
            }
        }

        /**
         * A null list counts as too few answers; the dialog's only button just dismisses it.
         */
        private boolean validateAnswerCount(List<PollEditQuestionAnswerViewModel> answers) {
            if (answers == null || answers.size() < 2) {
                UIExtensionsKt.createDialogBuilder(context)
                    .setTitle(R.string.poll_create_question_check_answer_count_failed_dialog_title)
                    .setMessage(R.string.poll_create_question_check_answer_count_failed_dialog_message)
                    .setPositiveButton(R.string.ok, PollEditQuestionFragment.ViewModel::dismissDialog)
                    .show();
                return false;
            }
            return true;
        }
    }

    /**
     * Exposes save and cancel as click listeners for the layout, each delegating to the ViewModel
     * given at construction.
     */
    public class ActionHandler {
        public final View.OnClickListener saveClickListener;
        public final View.OnClickListener cancelClickListener;

        public ActionHandler(ViewModel viewModel) {
            saveClickListener = view -> viewModel.save();
            cancelClickListener = view -> viewModel.cancelOrDelete();
        }
    }
}
