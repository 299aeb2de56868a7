/*
 * Holds the first step of creating or editing a poll: name, start and end dates, description and
 * the hidden-results flag. The view model is filled from the stored working poll, from the
 * `workingPoll` field or left empty. For a poll with an id of zero or more, the details and the
 * invite list are loaded from the server. Continuing and closing both go through `applyBaseData`,
 * which checks the input, builds a new `WorkingPoll`, and either saves it locally or sends it to
 * the server as the `BASE_DATA` stage.
 */
package de.weldetia.zennolin.fragments.polls;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopbarProgressActivity;
import de.weldetia.zennolin.customs.MutableBoolean;
import de.weldetia.zennolin.dataholder.PollDataManager;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;
import de.weldetia.zennolin.interfaces.progress.fragment.ProgressContinueWithBundleInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.polls.PollBaseDataViewModel;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.InputValidationUtils;
import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.model.enums.PollInviteType;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.params.poll.PollDetailsData;
import de.weldetia.zennolin_api.params.poll.PollInvitesData;

import java.util.List;

/**
 * Base-data page of the poll editor, shown in a `TopbarProgressActivity` that asks it to continue
 * or close.
 */
public class PollsEditBaseDataFragment extends PollsEditBaseFragment implements ProgressContinueWithBundleInterface, ResourceActionBarInterface {

    /**
     * Inflated in `onCreateView`, so `bindViewModel` and `applyBaseData` need it to be set first.
     */
    private ViewDataBinding binding;
    private PollBaseDataViewModel viewModel;
    private PollBaseDataViewModel.ActionHandler actionHandler;


    /**
     * Puts no poll under "key_poll", so with no stored working poll `bindViewModel` starts with an
     * empty view model.
     */
    public static FragmentCreationBundle newCreationBundle() {
        return new FragmentCreationBundle.Builder(PollsEditBaseDataFragment.class, TopbarProgressActivity.class)
                .addClass(ProgressActivity.class)
                .build();
    }

    /**
     * Wraps the poll in a `WorkingPoll` under "key_poll" so the editor starts from it.
     */
    public static FragmentCreationBundle editCreationBundle(Poll poll) {
        return new FragmentCreationBundle.Builder(PollsEditBaseDataFragment.class, TopbarProgressActivity.class)
                .addClass(ProgressActivity.class)
                .putParcelable("key_poll", new WorkingPoll(poll))
                .build();
    }

    @Override
    public int getTitleRes() {
        final WorkingPoll poll = getWorkingPoll();
        // Shows the create title while the `workingPoll` field is still null or the stored poll is
        // flagged `isNewPoll`; otherwise it shows the edit title.
        if (workingPoll == null || (poll != null && poll.isNewPoll)) {
            return R.string.poll_create;
        } else {
            return R.string.poll_edit;
        }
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
    protected void onViewReady(@NonNull View view, @NonNull Context context) {
    }

    @Override
    protected void bindViewModel(Bundle savedInstanceState) {
        super.bindViewModel(savedInstanceState);
        // The stored working poll takes priority over the `workingPoll` field, and the field is
        // saved as the working poll when it is the only source.
        final WorkingPoll poll = getWorkingPoll();
        if (poll != null) {
            viewModel = new PollBaseDataViewModel(getContext(), poll);
            // Starts enabled only if at least one of the two dates is already set.
            viewModel.setEnabled(viewModel.hasStartDateSet() || viewModel.hasEndDateSet());
        } else if (workingPoll != null) {
            viewModel = new PollBaseDataViewModel(getContext(), workingPoll);
            viewModel.setEnabled(viewModel.hasStartDateSet() || viewModel.hasEndDateSet());
            saveWorkingPoll(workingPoll);
        } else {
            viewModel = new PollBaseDataViewModel(getContext());
        }
        actionHandler = new PollBaseDataViewModel.ActionHandler(getContext(), viewModel);

        // Hands the view model and action handler to the layout binding under their generated
        // variable ids.
        binding.setVariable(536, viewModel);
        binding.setVariable(11, actionHandler);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final WorkingPoll poll = getWorkingPoll();
        // A new poll carries id -1 and is skipped, since there is nothing on the server to load
        // yet.
        if (poll != null && poll.getId() >= 0) {
            final PollDetailsData details = new PollDetailsData(poll.getId(), Settings.getInstance().getCompanySettings().getCompanyId());
            ConnectionUtils.getConnectionManager().getPollConn().loadPollDetails(
                    details,
                    pollResponse -> onPollDetailsLoaded(poll, pollResponse),
                    error -> onPollDetailsError(error)
            );
        }
    }

    /**
     * Keeps two copies of the response: `workingPoll` stays the unmodified server state that
     * `applyBaseData` later compares against, while the merged copy, carrying the edits already
     * made locally, becomes the stored working poll.
     */
    private void onPollDetailsLoaded(WorkingPoll poll, Poll response) {
        workingPoll = new WorkingPoll(response);

        // merge changes that are already made on the working poll:
        WorkingPoll mergedPoll = new WorkingPoll(response);
        mergedPoll.mergeChangesFrom(poll);
        saveWorkingPoll(mergedPoll);

        // Also refreshes the shared poll data with the server response.
        PollDataManager.INSTANCE.update(response);
        showProgress(false);
    }

    /**
     * Reports the API error and hides the progress, leaving the working poll unchanged.
     */
    private void onPollDetailsError(de.weldetia.zennolin_api.model.connection.Error error) {
        ComponentUtils.handleApiError(error);
        showProgress(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.polls_base_data_fragment, container, false);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Invites are fetched on every resume until a load has succeeded once.
        final WorkingPoll poll = getWorkingPoll();
        if (poll != null && poll.getId() >= 0) {
            final MutableBoolean updatedInvites = (MutableBoolean) getParcelable("key_updated_invites");
            final boolean alreadyUpdated = updatedInvites != null && updatedInvites.getValue();
            // Once the flag is true, later resumes keep the stored user or channel lists instead
            // of replacing them with server data.
            if (!alreadyUpdated) {
                final PollInviteType type = poll.getInviteType();
                // Only user and channel invites have an id list to load; other invite types make
                // no request.
                if (type == PollInviteType.USERS || type == PollInviteType.CHANNELS) {
                    final PollInvitesData data = new PollInvitesData(poll.getId(), type);
                    BaseFragment.getConnectionManager().getPollConn().loadPollInvites(
                            data,
                            (list) -> onInvitesLoaded(type, list),
                            error -> onInvitesError(error)
                    );
                }
            }
        }
    }


    /**
     * Stores the ids under the key matching the type and removes the other key, so at most one of
     * the two lists is kept.
     */
    private void onInvitesLoaded(PollInviteType type, List<Long> invites) {
        switch (type) {
            case USERS:
                removeParcelable("key_channels");
                putParcelable("key_users", new FragmentCreationBundle.ListWrapper(invites, Long.class));
                break;
            case CHANNELS:
                removeParcelable("key_users");
                putParcelable("key_channels", new FragmentCreationBundle.ListWrapper(invites, Long.class));
                break;
        }
        putParcelable("key_updated_invites", new MutableBoolean(true));
    }

    private void onInvitesError(de.weldetia.zennolin_api.model.connection.Error error) {
        ComponentUtils.handleApiError(error);
        // Leaves the flag false so the next `onResume` tries the load again.
        putParcelable("key_updated_invites", new MutableBoolean(false));
    }


    /**
     * The next page's bundle is built from the `workingPoll` field rather than the `poll` passed
     * to `onApplied`.
     */
    @Override
    public void setOnContinueWithBundleHandler(ProgressActivity.OnContinueWithBundleHandled handler) {
        applyBaseData(new OnAppliedCallback() {

            @Override
            public void onApplied(Poll poll) {
                handler.onContinueWithBundle(PollsEditQuestionsFragment.createCreationBundle(workingPoll));
            }

            @Override
            public void onError() {
                handler.onContinueCancelled();
            }
        });

    }

    /**
     * Closing also saves the base data first; a failed check or a failed update cancels the close.
     */
    @Override
    public void closeWithCallback(ProgressActivity.OnCloseHandled callback) {
        applyBaseData(new OnAppliedCallback() {

            @Override
            public void onApplied(Poll poll) {
                callback.onCloseConfirmed();
            }

            @Override
            public void onError() {
                callback.onCloseCancelled();
            }
        });
    }


    /**
     * Validates the input and applies the base data to the working poll.
     * Changed base data is sent to the server first unless the API version is 2.
     *
     * @param callback receives the applied poll, or an error if the input is invalid or applying failed
     */
    private void applyBaseData(OnAppliedCallback callback) {
        // A non-zero result is the string id of the validation message; zero means the name is
        // valid.
        final int invalidInputResId = InputValidationUtils.validateName(viewModel.getPollName());
        if (invalidInputResId != 0) {
            // show the validation error on the subject field
            viewModel.setTitleResId(invalidInputResId);
            binding.getRoot().findViewById(R.id.tv_subject).requestFocus();
            GUIUtils.showKeyboard(binding.getRoot().getContext(), binding.getRoot().findViewById(R.id.tv_subject));
            callback.onError();
        } else if (viewModel.hasStartDateSet() && viewModel.hasEndDateSet() && viewModel.getStartDate().after(viewModel.getEndDate())) {
            Toast.makeText(getContext(), R.string.server_message_end_value_has_to_be_greater_than_start_value, Toast.LENGTH_SHORT).show();
            callback.onError();
        } else {

            // The company id from the settings is written into the poll on both the new and the
            // existing path.
            final long orgId = Settings.getInstance().getCompanySettings().getCompanyId();
            WorkingPoll newPoll;
            boolean baseDataChanged;
            WorkingPoll poll = getWorkingPoll();
            // With no existing poll and nothing stored, a fresh poll with id -1 is built, and it
            // always counts as changed.
            if (!viewModel.isExistingPoll() && poll == null) {
                newPoll = new WorkingPoll(-1L);
                baseDataChanged = true;
                newPoll.setName(viewModel.getPollName());
                newPoll.setCompanyId(orgId);
                newPoll.setStartTime(viewModel.hasStartDateSet() ? viewModel.getStartDate() : null);
                newPoll.setEndTime(viewModel.hasEndDateSet() ? viewModel.getEndDate() : null);
                newPoll.setDescription(viewModel.getPollDescription());
                newPoll.setHiddenResults(viewModel.isAnonymous());
            } else {
                // Starts from a copy of the stored poll so fields this page does not edit, such as
                // questions or invites, are kept.
                newPoll = new WorkingPoll(poll);
                newPoll.setName(viewModel.getPollName());
                newPoll.setCompanyId(orgId);
                newPoll.setStartTime(viewModel.hasStartDateSet() ? viewModel.getStartDate() : null);
                newPoll.setEndTime(viewModel.hasEndDateSet() ? viewModel.getEndDate() : null);
                newPoll.setDescription(viewModel.getPollDescription());
                newPoll.setHiddenResults(viewModel.isAnonymous());
                // For an existing poll only a real difference from the loaded server copy triggers a
                // server update.
                baseDataChanged = newPoll.isChanged(workingPoll != null ? workingPoll : poll);
            }

            // The flag travels with the saved poll, so later steps can tell whether the base data
            // differed.
            newPoll.baseDataChanged = baseDataChanged;
            // Example: an existing poll whose name, dates, description and flag all match the
            // server copy is saved locally and applied at once; with API version 2 even changed
            // data is only saved locally here.
            if (APIConfig.getApiVersion() == 2 || !baseDataChanged) {
                saveWorkingPoll(newPoll);
                callback.onApplied(newPoll);
            } else {
                // Otherwise the update is sent for the base-data stage only, and the callback runs
                // asynchronously after the server answers.
                processPollChanges(newPoll, new PollsEditBaseFragment.OnAppliedCallback() {
                    @Override
                    public void onStageApplied(WorkingPoll poll, STAGE appliedStage) {
                        callback.onApplied(poll);
                    }

                    @Override
                    public void onStageFailed(STAGE appliedStage) {
                        callback.onError();
                    }
                }, STAGE.BASE_DATA);
            }

            // hide the keyboard
            GUIUtils.hideKeyboard(binding.getRoot().getContext(), binding.getRoot());
        }
    }

    /**
     * Result of `applyBaseData`: `onApplied` receives the poll that was saved or updated, and
     * `onError` signals invalid input or a failed update.
     */
    public interface OnAppliedCallback {

        void onApplied(Poll poll);


        void onError();
    }
}
