/*
 * Edits the base data of an existing poll inside a progress-style host activity and can also
 * delete the poll. The host's buttons drive the work: "continue", labelled done, builds
 * EditPollData from the view model and saves it through the poll connection. "Back", labelled
 * delete, asks for confirmation and then deletes the poll, and close is confirmed immediately. The
 * server callbacks update or remove the poll in PollDataManager, then switch to the UI thread to
 * show a toast and tell the host whether to proceed. workingPoll, restored in readArguments, is
 * the shared state for the view model, the save and the delete.
 */
package de.weldetia.zennolin.fragments.polls;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopbarProgressActivity;
import de.weldetia.zennolin.dataholder.PollDataManager;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceSubtitleActionBarInterface;
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;
import de.weldetia.zennolin.interfaces.progress.fragment.ProgressContinueWithManualHandling;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.polls.PollBaseDataViewModel;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ServerErrorUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.params.poll.EditPollData;
import de.weldetia.zennolin_api.params.poll.PollData;

public class PollEditActiveFragment extends PollsEditBaseFragment implements ResourceActionBarInterface, ResourceSubtitleActionBarInterface, ProgressContinueWithManualHandling {

    private ViewDataBinding binding;
    private PollBaseDataViewModel viewModel;
    private PollBaseDataViewModel.ActionHandler actionHandler;

    @Override
    protected void readArguments(@NonNull Bundle bundle) {
        // The parent reads its arguments first; workingPoll is replaced only when a poll was
        // passed under "key_poll".
        super.readArguments(bundle);
        if (bundle.containsKey("key_poll")) {
            workingPoll = bundle.getParcelable("key_poll");
        }
    }

    public static FragmentCreationBundle createArguments(Poll poll) {
        // The poll is wrapped in a WorkingPoll under the same key that readArguments reads.
        return new FragmentCreationBundle.Builder(PollEditActiveFragment.class, TopbarProgressActivity.class)
                .addClass(ProgressActivity.class)
                .putParcelable("key_poll", new WorkingPoll(poll))
                .build();
    }

    @Override
    protected void setupViews(@NonNull View v, @NonNull Context context) {

    }

    @Override
    protected void onPostViewCreated(Bundle savedInstanceState) {
        super.onPostViewCreated(savedInstanceState);

        viewModel = new PollBaseDataViewModel(getContext(), workingPoll);
        // The form starts enabled only when the poll already has a start or an end date.
        viewModel.setEnabled(viewModel.hasStartDateSet() || viewModel.hasEndDateSet());
        actionHandler = new PollBaseDataViewModel.ActionHandler(getContext(), viewModel);

        // data binding variable ids of the view model and the action handler
        binding.setVariable(536, viewModel);
        binding.setVariable(11, actionHandler);
    }

    @Override
    public int getContinueTextRes() {
        return R.string.done;
    }

    @Override
    public void setOnCloseHandler(ProgressActivity.OnCloseHandled onCloseHandled) {
        // Closing needs no confirmation, because unsaved edits are simply discarded.
        onCloseHandled.onCloseConfirmed();
    }

    private void showDeleteConfirmation(final ProgressActivity.OnBackHandled onBackHandled) {
        // Without a context no dialog can be built, so the back action is cancelled.
        if (getContext() == null) {
            onBackHandled.onBackCancelled();
            return;
        }
        // Only the poll id is needed to delete it.
        final PollData deleteData = new PollData(workingPoll.getId());
        new AlertDialog.Builder(getContext(), ThemeUtils.getPrimaryStyle())
                .setMessage(R.string.poll_delete_survey_dialog_message)
                .setPositiveButton(R.string.delete, (dialog, which) -> deletePoll(deleteData, onBackHandled, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog1, which1) -> {
                    dialog1.dismiss();
                    // Dismissing the dialog keeps the user on the edit screen.
                    onBackHandled.onBackCancelled();
                }).show();
    }

    private void onDeleteFailed(ProgressActivity.OnBackHandled onBackHandled, de.weldetia.zennolin_api.model.connection.Error error) {
        // Error callbacks may arrive off the UI thread, so the toast and the back result are
        // posted to it. Cancelling back keeps the screen open.
        GUIUtils.runOnUiThread(getHostActivity(), () -> {
            ComponentUtils.handleApiError(error);
            Toast.makeText(getContext(), ServerErrorUtils.localizeError(error), Toast.LENGTH_SHORT).show();
            onBackHandled.onBackCancelled();
        });
    }

    private void notifyDeleteResult(ProgressActivity.OnBackHandled onBackHandled, boolean success) {
        GUIUtils.runOnUiThread(getHostActivity(), () -> {
            if (success) {
                // The cached poll is removed before back is confirmed, so lists shown afterwards
                // no longer contain it. A false result keeps the screen open with a failure toast.
                PollDataManager.INSTANCE.remove(workingPoll);

                Toast.makeText(getContext(), R.string.poll_poll_delete_success, Toast.LENGTH_SHORT).show();
                onBackHandled.onBackConfirmed();
            } else {
                Toast.makeText(getContext(), R.string.poll_poll_delete_failed, Toast.LENGTH_SHORT).show();
                onBackHandled.onBackCancelled();
            }
        });
    }

    private void deletePoll(PollData deleteData, final ProgressActivity.OnBackHandled onBackHandled, DialogInterface dialog, int which) {
        // The outcome comes only through the two callbacks: a success flag or an API error.
        BaseFragment.getConnectionManager().getPollConn().deletePoll(deleteData,
                success -> notifyDeleteResult(onBackHandled, success),
                error -> onDeleteFailed(onBackHandled, error));
    }

    private void savePoll(ProgressActivity.OnContinueManuallyHandled onContinueManuallyHandled) {
        // The id and location come unchanged from workingPoll, and the company id comes from
        // settings. Name, description, anonymity and the dates come from the form, and a date the
        // user has not set is sent as null.
        final EditPollData editPollData = new EditPollData(workingPoll.getId(),
                viewModel.getPollName(),
                Settings.getInstance().getCompanyProperties().getCompanyId(),
                viewModel.getPollDescription(),
                workingPoll.getLocation(),
                viewModel.isAnonymous(),
                viewModel.hasStartDateSet() ? viewModel.getStartDate() : null,
                viewModel.hasEndDateSet() ? viewModel.getEndDate() : null);

        BaseFragment.getConnectionManager().getPollConn().editPoll(editPollData,
                editedPoll -> onPollSaved(onContinueManuallyHandled, editedPoll),
                error -> onEditFailed(onContinueManuallyHandled, error));
    }

    private void onEditFailed(ProgressActivity.OnContinueManuallyHandled onContinueManuallyHandled, de.weldetia.zennolin_api.model.connection.Error error) {
        GUIUtils.runOnUiThread(getHostActivity(), () -> {
            ComponentUtils.handleApiError(error);
            Toast.makeText(getContext(), ServerErrorUtils.localizeError(error), Toast.LENGTH_SHORT).show();
            // After a failed save, continue is disabled rather than confirmed, so the host stays
            // on this step.
            onContinueManuallyHandled.onContinueDisabled();
        });
    }

    private void onPollSaved(ProgressActivity.OnContinueManuallyHandled onContinueManuallyHandled, Poll editedPoll) {
        // The cache is updated on the callback thread before switching to the UI thread for the
        // toast and navigation.
        PollDataManager.INSTANCE.update(editedPoll);
        GUIUtils.runOnUiThread(getHostActivity(), () -> onEditSuccess(onContinueManuallyHandled));
    }

    private void onEditSuccess(ProgressActivity.OnContinueManuallyHandled onContinueManuallyHandled) {
        Toast.makeText(getContext(), R.string.poll_poll_edit_success, Toast.LENGTH_SHORT).show();
        // Navigates back first and then confirms continue to the host.
        goBack();
        onContinueManuallyHandled.onContinueConfirmed();
    }

    @Override
    public int getTitleRes() {
        return R.string.poll_edit;
    }

    @Override
    public int getSubtitleRes() {
        return 0;
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @Override
    public boolean hasTopBar() {
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.polls_base_data_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public int getBackTextRes() {
        // The back button acts as delete, which is why setOnBackHandler opens the delete
        // confirmation.
        return R.string.delete;
    }

    @Override
    public void setOnBackHandler(ProgressActivity.OnBackHandled onBackHandled) {
        showDeleteConfirmation(onBackHandled);
    }

    @Override
    public void setOnContinueManuallyHandler(ProgressActivity.OnContinueManuallyHandled onContinueManuallyHandled) {
        // Each press of continue sends a new save request.
        savePoll(onContinueManuallyHandled);
    }
}
