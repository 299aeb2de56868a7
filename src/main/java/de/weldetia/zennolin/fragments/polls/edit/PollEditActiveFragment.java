/*
 * Edits an existing poll inside a progress activity that has a top bar. newInstance puts the poll
 * into the arguments under "key_poll" as a WorkingPoll, and restoreState reads it back from saved
 * state. initBinding builds a view model over workingPoll and passes it, along with an action
 * handler, to the inflated layout. The continue action sends the edited fields to the API, and the
 * back action offers to delete the poll. API results go to the UI thread through GUIUtils.runOnUi,
 * where the code updates or removes the entry in PollDataManager, shows a toast and reports
 * success or failure to the callback from the host activity.
 */
package de.weldetia.zennolin.fragments.polls.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopbarProgressActivity;
import de.weldetia.zennolin.dataholder.PollDataManager;
import de.weldetia.zennolin.extensions.LogExtensionsKt;
import de.weldetia.zennolin.extensions.UIExtensionsKt;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;
import de.weldetia.zennolin.interfaces.progress.fragment.ProgressContinueWithManualHandling;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.polls.PollBaseDataViewModel;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ServerErrorUtils;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.params.poll.EditPollData;
import de.weldetia.zennolin_api.params.poll.PollData;
import de.zennolin.messenger.settings.Settings;
import de.zennolin.messenger.ui_models.AppBarModel;

public class PollEditActiveFragment extends PollsEditBaseFragment implements ProgressContinueWithManualHandling {
    /**
     * Typed as plain ViewDataBinding, so the layout variables are set by numeric id through
     * setVariable.
     */
    private ViewDataBinding binding;

    private PollBaseDataViewModel viewModel;
    private PollBaseDataViewModel.ActionHandler actionHandler;


    private void showDeleteDialog(@NonNull ProgressActivity.OnBackHandled onBackHandled) {
        // A missing context cannot show a toast, so the back action is reported as failed and
        // the method returns.
        if (getContext() == null) {
            onBackHandled.onFailure();
            return;
        }

        // Only the poll id goes into the delete request; it is built before the dialog so the
        // positive-button lambda can reuse it.
        PollData pollData = new PollData(workingPoll.getId());

        UIExtensionsKt.createAlertDialog(getContext())
                .k(R.string.poll_delete_survey_dialog_message)
                .setPositiveButton(R.string.delete, (di, option) -> deletePoll(pollData, onBackHandled, di, option))
                .setNegativeButton(R.string.cancel, (di, option) -> {
                    di.dismiss();
                    // Cancelling reports failure to the host, so the back action counts as not
                    // completed.
                    onBackHandled.onFailure();
                }).I();
    }

    private void saveChanges(@NonNull ProgressActivity.OnContinueManuallyHandled onContinueManuallyHandled) {
        // Deadline and end date are sent only when the view model says they are set, and null
        // otherwise; the company id comes from the global Settings instance.
        EditPollData pollData = new EditPollData(workingPoll.getId(), viewModel.getQuestion(), Settings.getInstance().getCompanyProperties().getCompanyId(), viewModel.getDescription(), workingPoll.getType(), viewModel.getAnswers(),
                viewModel.hasDeadline() ? viewModel.getDeadline() : null,
                viewModel.hasEndDate() ? viewModel.getEndDate() : null);

        // The API callbacks lead to onPollUpdated and postEditError, which do all of their view
        // work through runOnUi.
        BaseFragment.getApiProvider().getApi().editPoll(pollData, poll -> onPollUpdated(onContinueManuallyHandled, poll), error -> postEditError(onContinueManuallyHandled, error));
    }

    @Override
    public int getDeleteButtonText() {
        return R.string.delete;
    }

    @Override
    public int getContinueButtonText() {
        return R.string.done;
    }

    @Override
    public void onCloseRequested(@NonNull ProgressActivity.OnCloseHandled onCloseHandled) {
        // Closing needs no confirmation and reports success at once.
        onCloseHandled.onSuccess();
    }

    @Override
    public int getContentType() {
        return 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated without attaching it to the container; the fragment returns its
        // root and the framework adds it.
        binding = DataBindingUtil.inflate(inflater, R.layout.polls_base_data_fragment, container, false);

        return binding.getRoot();
    }

    @Override
    public void initAppBar(@NonNull AppBarModel appBarModel, @NonNull Context context) {
        super.initAppBar(appBarModel, context);
        getAppBarModel().setTitleFromResource(context, R.string.poll_edit);
    }

    @Override
    protected void onViewReady(@NonNull View view, @NonNull Context context) {

    }

    @Override
    protected void initBinding(Bundle savedInstanceState) {
        super.initBinding(savedInstanceState);

        // The view model is built from workingPoll, so workingPoll must be set before this runs.
        this.viewModel = new PollBaseDataViewModel(getContext(), workingPoll);
        // The deadline section starts visible when the poll has either a deadline or an end date;
        // an end date alone is enough.
        viewModel.setShowDeadline(viewModel.hasDeadline() || viewModel.hasEndDate());
        this.actionHandler = new PollBaseDataViewModel.ActionHandler(getContext(), viewModel);

        // 856 and 16 are the variable ids for the view model and the action handler. If the layout
        // lacked either id, setVariable would return false and that variable would not be bound.
        binding.setVariable(856, viewModel);
        binding.setVariable(16, actionHandler);
    }

    @Override
    protected void restoreState(@NonNull Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        // workingPoll is replaced only when the key exists; otherwise it keeps the value from
        // earlier setup.
        if (savedInstanceState.containsKey("key_poll")) {
            workingPoll = savedInstanceState.getParcelable("key_poll");
        }
    }

    @Override
    public int getMenuResId() {
        return 0;
    }

    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public void onBackAction(@NonNull ProgressActivity.OnBackHandled onBackHandled) {
        // Every back action goes through the delete dialog, and onBackHandled is settled by one of
        // its buttons or by the delete result.
        showDeleteDialog(onBackHandled);
    }

    @Override
    public void onContinueManually(@NonNull ProgressActivity.OnContinueManuallyHandled onContinueManuallyHandled) {
        saveChanges(onContinueManuallyHandled);
    }

    private void showDeleteResult(boolean result, @NonNull ProgressActivity.OnBackHandled onBackHandled) {
        if (result) {
            // The poll leaves the local PollDataManager only after the server reports success; a
            // false result leaves it in place.
            PollDataManager.INSTANCE.remove(workingPoll);
            Toast.makeText(getContext(), R.string.poll_poll_delete_success, Toast.LENGTH_SHORT).show();
            onBackHandled.onSuccess();
        } else {
            Toast.makeText(getContext(), R.string.poll_poll_delete_failed, Toast.LENGTH_SHORT).show();
            onBackHandled.onFailure();
        }
    }

    private void postDeleteResult(@NonNull ProgressActivity.OnBackHandled onBackHandled, boolean result) {
        // The deletion result is moved onto the host activity's UI thread before toasts are shown
        // or the host is called.
        GUIUtils.runOnUi(getHostActivity(), () -> showDeleteResult(result, onBackHandled));
    }

    private void showDeleteError(@NonNull Error error, @NonNull ProgressActivity.OnBackHandled onBackHandled) {
        LogExtensionsKt.logApiError(error);
        // The toast text comes from ServerErrorUtils, which turns the API error into a message.
        Toast.makeText(getContext(), ServerErrorUtils.getErrorMessage(error), Toast.LENGTH_SHORT).show();
        onBackHandled.onFailure();
    }

    private void postDeleteError(@NonNull ProgressActivity.OnBackHandled onBackHandled, @NonNull Error error) {
        GUIUtils.runOnUi(getHostActivity(), () -> showDeleteError(error, onBackHandled));
    }

    private void deletePoll(@NonNull PollData pollData, @NonNull ProgressActivity.OnBackHandled onBackHandled, DialogInterface di, int option) {
        BaseFragment.getApiProvider().getApi().removePoll(pollData, success -> postDeleteResult(onBackHandled, success), error -> postDeleteError(onBackHandled, error));
    }

    private void onEditSuccess(@NonNull ProgressActivity.OnContinueManuallyHandled onContinueManuallyHandled) {
        Toast.makeText(getContext(), R.string.poll_poll_edit_success, Toast.LENGTH_SHORT).show();

        // finishEditing runs before the host is told that the edit succeeded.
        finishEditing();

        onContinueManuallyHandled.onSuccess();
    }

    private void onPollUpdated(@NonNull ProgressActivity.OnContinueManuallyHandled onContinueManuallyHandled, Poll poll) {
        // The shared cache is updated with the poll returned by the server before switching
        // threads, so the toast and onSuccess follow the stored change.
        PollDataManager.INSTANCE.update(poll);
        GUIUtils.runOnUi(getHostActivity(), () -> onEditSuccess(onContinueManuallyHandled));
    }

    private void showEditError(@NonNull Error error, @NonNull ProgressActivity.OnContinueManuallyHandled onContinueManuallyHandled) {
        LogExtensionsKt.logApiError(error);
        Toast.makeText(getContext(), ServerErrorUtils.getErrorMessage(error), Toast.LENGTH_SHORT).show();
        onContinueManuallyHandled.onFailure();
    }

    private void postEditError(@NonNull ProgressActivity.OnContinueManuallyHandled onContinueManuallyHandled, @NonNull Error error) {
        GUIUtils.runOnUi(getHostActivity(), () -> showEditError(error, onContinueManuallyHandled));
    }

    public static FragmentCreationBundle newInstance(@NonNull Poll poll) {
        // The fragment is shown in TopbarProgressActivity, with ProgressActivity set as its
        // progress activity. The argument key "key_poll" is the same key that restoreState reads
        // from saved state.
        return new FragmentCreationBundle.Builder(PollEditActiveFragment.class, TopbarProgressActivity.class)
                .setProgressActivity(ProgressActivity.class)
                .addArgument("key_poll", new WorkingPoll(poll))
                .build();
    }
}
