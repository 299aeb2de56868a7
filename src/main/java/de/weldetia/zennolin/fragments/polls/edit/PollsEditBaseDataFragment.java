/*
 * Edits the base data of a poll (name, optional start and end dates, description, privacy) as one
 * step of a multi-step flow run by a progress activity. When the user continues or closes,
 * applyBaseData validates the form and builds an edited copy of the working poll. It then either
 * sends that copy through applyStage or saves it locally, and reports the outcome through
 * OnAppliedCallback, which lets the step proceed or abort. For polls with a non-negative id,
 * onActivityCreated refreshes the details from the server and merges in local edits. onResume
 * loads invites into shared values, guarded by the key_updated_invites flag.
 */
package de.weldetia.zennolin.fragments.polls.edit;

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
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;
import de.weldetia.zennolin.interfaces.progress.fragment.ProgressContinueWithBundleInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.polls.PollBaseDataViewModel;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.InputValidationUtils;
import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.model.enums.PollInviteType;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.params.poll.PollDetailsData;
import de.weldetia.zennolin_api.params.poll.PollInvitesData;
import de.zennolin.messenger.settings.Settings;
import de.zennolin.messenger.ui_models.AppBarModel;

import java.util.List;

public class PollsEditBaseDataFragment extends PollsEditBaseFragment implements ProgressContinueWithBundleInterface {

    /**
     * {@link ViewDataBinding} für diesen Fragment
     */
    private ViewDataBinding binding;
    /**
     * Form state bound into the layout; it is created in setupViewModel and read by applyBaseData.
     */
    private PollBaseDataViewModel viewModel;

    /**
     * Built from the same viewModel and bound into the layout next to it.
     */
    private PollBaseDataViewModel.ActionHandler actionHandler;

    public PollsEditBaseDataFragment() {
    }

    /**
     * Checks stop at the first failure, which calls callback.onError once and returns without
     * saving anything; for example, a start date after the end date shows a toast and aborts.
     */
    private void applyBaseData(OnAppliedCallback callback) {
        // A result of 0 means the name is valid; any other value is a string resource shown as the
        // field error.
        int invalidResId = InputValidationUtils.validateName(viewModel.getName());
        if (invalidResId != 0) {
            viewModel.setNameError(invalidResId);
            binding.getRoot().findViewById(R.id.tv_subject).requestFocus();
            GUIUtils.showKeyboard(binding.getRoot().getContext(), binding.getRoot().findViewById(R.id.tv_subject));
            callback.onError();
            return;
        }
        // Dates are compared only when both are set; equal start and end dates pass because
        // after() is strict.
        if (viewModel.hasStartDate() && viewModel.hasEndDate()) {
            if (viewModel.getStartDate().after(viewModel.getEndDate())) {
                Toast.makeText(getContext(),
                               R.string.server_message_end_value_has_to_be_greater_than_start_value,
                               Toast.LENGTH_SHORT).show();
                callback.onError();
                return;
            }
        }
        long companyID = Settings.getInstance().getCompanyProperties().getCompanyId();

        WorkingPoll workingPoll = getWorkingPoll();
        WorkingPoll editedPoll;
        boolean justCreated = false;
        // A fresh poll is made only outside edit mode when no working poll exists; its id of -1 is
        // skipped by the id >= 0 checks in onActivityCreated and onResume.
        if (!viewModel.isEditMode() && workingPoll == null) {
            justCreated = true;
            editedPoll = new WorkingPoll(-1L);
        } else {
            // Edits go into a copy, so workingPoll keeps its old values as the baseline for
            // isChanged below.
            editedPoll = new WorkingPoll(workingPoll);
        }

        editedPoll.setName(viewModel.getName());
        editedPoll.setCompanyId(companyID);
        // An unset date is stored as null rather than keeping the value held in the view model.
        editedPoll.setStartDate(viewModel.hasStartDate() ? viewModel.getStartDate() : null);
        editedPoll.setEndDate(viewModel.hasEndDate() ? viewModel.getEndDate() : null);
        editedPoll.setDescription(viewModel.getDescription());
        editedPoll.setPrivacy(viewModel.getPrivacy());
        // A just-created poll always counts as changed; otherwise the copy is compared with the
        // unedited working poll.
        boolean changed = (justCreated || editedPoll.isChanged(workingPoll));

        editedPoll.baseDataChanged = changed;

        // A remote apply happens only when something changed and the API mode is not 2; otherwise
        // the copy is saved locally and reported right away.
        if (APIConfig.getApiMode() != 2 && changed) {
            applyStage(editedPoll, new PollsEditBaseFragment.OnAppliedCallback() {
                @Override
                public void onApplied(WorkingPoll poll, STAGE stage) {
                    callback.onApplied(poll);
                }

                @Override
                public void onFailed(STAGE stage) {
                    callback.onError();
                }
            }, STAGE.BASE_DATA);
        } else {
            savePollLocally(editedPoll);
            callback.onApplied(editedPoll);
        }
        // Runs after either branch, but not on validation failures, which return earlier.
        GUIUtils.hideKeyboard(binding.getRoot().getContext(), binding.getRoot());
    }

    /**
     * pendingPoll becomes a clean copy of the server data, while the saved working poll is the
     * server data with the previous local edits merged on top.
     */
    private void onPollLoaded(WorkingPoll prevPoll, Poll loadedPoll) {
        pendingPoll = new WorkingPoll(loadedPoll);
        WorkingPoll newWorkingPoll = new WorkingPoll(loadedPoll);
        newWorkingPoll.mergeFrom(prevPoll);
        savePollLocally(newWorkingPoll);
        PollDataManager.INSTANCE.update(loadedPoll);
        showProgress(false);
    }

    private void onPollLoadError(de.weldetia.zennolin_api.model.connection.Error err) {
        ComponentUtils.showError(err);
        showProgress(false);
    }

    /**
     * Only one invite list is kept: storing users removes any channel list and vice versa, so a
     * stale list of the other type cannot remain.
     */
    private void onInvitesLoaded(PollInviteType inviteType, List<Long> toAdd) {
        switch (inviteType) {
            case USERS:
                removeValue("key_channels");
                putValue("key_users", new FragmentCreationBundle.ListWrapper<>(toAdd, Long.class));
                break;
            case CHANNELS:
                removeValue("key_users");
                putValue("key_channels", new FragmentCreationBundle.ListWrapper<>(toAdd, Long.class));
                break;
        }
        // Marks the load as done so onResume does not request the invites again.
        putValue("key_updated_invites", new MutableBoolean(true));
    }

    /**
     * Storing false rather than removing the flag still lets the next onResume retry, since only
     * true stops it.
     */
    private void onInvitesLoadError(de.weldetia.zennolin_api.model.connection.Error err) {
        ComponentUtils.showError(err);
        putValue("key_updated_invites", new MutableBoolean(false));
    }

    //<editor-fold desc="Bundles" defaultstate="collapsed">
    public static FragmentCreationBundle newCreationBundle() {
        return new FragmentCreationBundle.Builder(PollsEditBaseDataFragment.class, TopbarProgressActivity.class)
                .addRequiredInterface(ProgressActivity.class)
                .build();
    }

    /**
     * The given poll is wrapped in a WorkingPoll under key_poll; newCreationBundle carries no such
     * extra.
     */
    public static FragmentCreationBundle newEditBundle(Poll poll) {
        return new FragmentCreationBundle.Builder(PollsEditBaseDataFragment.class, TopbarProgressActivity.class)
                .addRequiredInterface(ProgressActivity.class)
                .putExtra("key_poll", new WorkingPoll(poll))
                .build();
    }
    //</editor-fold>

    //<editor-fold desc="ProgressActivityCallbacksInterfacesImpls" defaultstate="collapsed">
    @Override
    public void notifyClosed(ProgressActivity.OnCloseHandled handled) {
        // Closing goes ahead only if the base data was applied; a validation or apply failure
        // aborts the close.
        applyBaseData(new OnAppliedCallback() {
            @Override
            public void onApplied(@NonNull Poll pendingPoll) {
                handled.proceed();
            }

            @Override
            public void onError() {
                handled.abort();
            }
        });
    }

    //</editor-fold>

    //<editor-fold desc="Overrides" defaultstate="collapsed">
    @Override
    public void initAppBar(@NonNull AppBarModel appBarModel, @NonNull Context context) {
        super.initAppBar(appBarModel, context);
        getAppBarModel().setTitleFromResource(context, getTitleResId());
    }

    @Override
    public void onContinueWithBundle(ProgressActivity.OnContinueWithBundleHandled handled) {
        applyBaseData(new OnAppliedCallback() {
            @Override
            public void onApplied(@NonNull Poll pendingPoll) {
                // The next step's bundle is built from the pendingPoll field, not from the poll
                // passed to this callback.
                handled.proceed(PollsEditQuestionsFragment.newBundle(PollsEditBaseDataFragment.this.pendingPoll));
            }

            @Override
            public void onError() {
                handled.abort();
            }
        });
    }

    /**
     * The edit title is used only when pendingPoll exists and the working poll is absent or not
     * flagged new; for example, a set pendingPoll with isNew true still gives the create title.
     */
    public int getTitleResId() {
        WorkingPoll workingPoll = getWorkingPoll();
        if (pendingPoll != null) {
            if (workingPoll == null || !workingPoll.isNew) {
                return R.string.poll_edit;
            }
        }
        return R.string.poll_create;
    }

    //</editor-fold>

    //<editor-fold desc="Overrides" defaultstate="collapsed">
    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public int getToolbarMenuId() {
        return 0;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WorkingPoll poll = getWorkingPoll();

        // Only polls with a non-negative id are fetched; the server response is merged with this
        // same poll instance in onPollLoaded.
        if (poll != null && poll.getId() >= 0) {
            PollDetailsData data = new PollDetailsData(poll.getId(), Settings.getInstance().getCompanyProperties().getCompanyId());
            ConnectionUtils
                    .getConnection()
                    .getPollConn()
                    .loadPollDetails(data,
                                    response -> onPollLoaded(poll, response),
                                    err -> onPollLoadError(err));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                                          R.layout.polls_base_data_fragment,
                                          container,
                                          false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        WorkingPoll poll = getWorkingPoll();
        if (poll != null && poll.getId() >= 0) {
            // A flag of true from an earlier successful load skips the request; an absent or false
            // flag triggers it.
            MutableBoolean invitesUpdated = (MutableBoolean) getValue("key_updated_invites");
            if (invitesUpdated != null && invitesUpdated.get()) return;

            PollInviteType inviteType = poll.getInviteType();
            // Other invite types request nothing.
            if (inviteType == PollInviteType.USERS || inviteType == PollInviteType.CHANNELS) {
                PollInvitesData data = new PollInvitesData(poll.getId(), inviteType);
                BaseFragment.getConnection().getPollConn().loadPollInvites(data,
                                                                                response -> onInvitesLoaded(inviteType, response),
                                                                                err -> onInvitesLoadError(err));
            }

        }
    }

    @Override
    public int getFragmentId() {
        return 4;
    }

    @Override
    protected void onViewReady(@NonNull View view, @NonNull Context context) {

    }

    @Override
    protected void setupViewModel(Bundle savedInstanceState) {
        super.setupViewModel(savedInstanceState);

        // The view model's source is chosen in order: the working poll, then pendingPoll, then an
        // empty form.
        WorkingPoll poll = getWorkingPoll();
        if (poll != null) {
            viewModel = new PollBaseDataViewModel(getContext(), poll);
            // The date section starts enabled when either date is already set.
            viewModel.setDatesEnabled(viewModel.hasStartDate() || viewModel.hasEndDate());
        } else if (pendingPoll != null) {
            viewModel = new PollBaseDataViewModel(getContext(), pendingPoll);
            viewModel.setDatesEnabled(viewModel.hasStartDate() || viewModel.hasEndDate());
            // Only this branch saves the poll it builds the form from.
            savePollLocally(pendingPoll);
        } else {
            viewModel = new PollBaseDataViewModel(getContext());
        }
        actionHandler = new PollBaseDataViewModel.ActionHandler(getContext(), viewModel);
        // binding must already be inflated by onCreateView before this runs.
        binding.setVariable(856, viewModel);
        binding.setVariable(16, actionHandler);
    }

    //</editor-fold>

    public interface OnAppliedCallback {
        void onApplied(@NonNull Poll poll);

        void onError();
    }

}
