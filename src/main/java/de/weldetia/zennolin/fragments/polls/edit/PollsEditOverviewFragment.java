/*
 * Shows the confirmation step of poll editing: the working poll's questions first, followed by its
 * channels or invited users, and it performs the final save when the progress activity's action is
 * pressed. setupViews builds the adapter and calls populateOverview, and channel and user lookups
 * arrive asynchronously and are merged into that adapter on the UI thread. Settings change events
 * clear and rebuild the whole list. On API version 2 the save re-applies changes until none remain
 * and then publishes; otherwise it sends the invite and, for non-user invites, also loads the poll
 * details from the server before closing.
 */
package de.weldetia.zennolin.fragments.polls.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.eventbus.Subscribe;
import com.google.common.primitives.Longs;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopbarProgressActivity;
import de.weldetia.zennolin.adapter.polls.PollsEditOverviewAdapter;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.PollDataManager;
import de.weldetia.zennolin.extensions.LogExtensionsKt;
import de.weldetia.zennolin.extensions.UIExtensionsKt;
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;
import de.weldetia.zennolin.interfaces.progress.fragment.ProgressContinueWithManualHandling;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin.model.polls.edit.invites.PollEditInvitesUserModel;
import de.weldetia.zennolin.other.MultiDividerItemDecoration;
import de.weldetia.zennolin.repository.Resource;
import de.weldetia.zennolin.users.data.UserViewModel;
import de.weldetia.zennolin.users.online_status.UserOnlineStatusViewModel;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.model.enums.PollInviteType;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.params.poll.InvitePollData;
import de.weldetia.zennolin_api.params.poll.PollData;
import de.weldetia.zennolin_api.params.poll.PollDetailsData;
import de.jalvirio.zennolin.stashlog.StashlogExtensionsKt;
import de.zennolin.messenger.settings.AccountSettings;
import de.zennolin.messenger.settings.Settings;
import de.zennolin.messenger.settings.UISettings;
import de.zennolin.messenger.ui_models.AppBarModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * Serves as the progress activity's manual-continue handler, so the activity waits for onHandled
 * or for the host activity to finish.
 */
public class PollsEditOverviewFragment extends PollsEditBaseFragment implements ProgressContinueWithManualHandling {

    /**
     * Created in setupViews, so every method that touches the list assumes the views are already
     * set up.
     */
    private PollsEditOverviewAdapter adapter;
    private UserOnlineStatusViewModel onlineStatusViewModel;
    private UserViewModel userViewModel;
    /**
     * Read back in restoreState under the key written by createArguments.
     */
    private PollInviteType inviteType;
    /**
     * Must be non-null for hasRequiredData to pass, and it is used as the invite list on the
     * non-version-2 save path.
     */
    private Set<Long> inviteIds;

    private void submitChannels(final List channels) {
        adapter.addOrUpdateModels(PollsEditOverviewAdapter.createChannelModels(channels));
    }

    /**
     * The channel callback may run off the main thread, so the models are posted through the host
     * activity, and a null or empty result adds nothing.
     */
    private void onChannelsLoaded(List channels) {
        if (channels == null || channels.isEmpty()) return;
        GUIUtils.runOnUiThread(getHostActivity(), () -> submitChannels(channels));
    }

    /**
     * An error is logged, but any data that came with the resource is still shown, and only null
     * data stops the update.
     */
    private void onInvitedUsersLoaded(Resource listResource) {
        if (listResource.isError()) LogExtensionsKt.logError(listResource.getError());
        List data = (List) listResource.getData();

        if (data == null) {
            return;
        }

        List<PollEditBaseModel> models = PollsEditOverviewAdapter.createUserModels(data);
        adapter.addOrUpdateModels(models);
    }

    /**
     * The pair holds a user id and its new online flag; only a row that is an invited-user model
     * is changed, and any other or missing id is ignored.
     */
    private void onInviteStatusChanged(Pair<Long, Boolean> changeEvent) {
        PollEditBaseModel model = adapter.getModelById(changeEvent.getFirst());

        if (model instanceof PollEditInvitesUserModel) {
            ((PollEditInvitesUserModel) model).getUser().setOnline(changeEvent.getSecond());
            adapter.updateModel(model);
        }
    }

    /**
     * For USERS invites the local poll already has everything it needs, so the ids, count and
     * saved state are stored directly; other invite types take the server round trip in
     * savePollDetails, and a failed save hands control back to the progress activity.
     */
    private void onPollSaveResult(boolean ok, WorkingPoll workingPoll, Activity activity, ProgressActivity.OnContinueManuallyHandled onContinueManuallyHandled) {
        if (ok) {
            if (inviteType == PollInviteType.USERS) {
                workingPoll.setInvitedUserIds(inviteIds);
                workingPoll.setInviteCount(inviteIds.size());
                workingPoll.setSaved(true);
                workingPoll.setSavedState(workingPoll.getState());
                PollDataManager.INSTANCE.update(workingPoll);
                activity.finish();
            } else {
                savePollDetails(activity);
            }
        } else {
            onContinueManuallyHandled.onHandled();
        }
    }

    /**
     * Runs on the invite callback's thread, so the result is posted to the UI thread before it is
     * handled.
     */
    private void handleApplyResult(WorkingPoll workingPoll, Activity activity, ProgressActivity.OnContinueManuallyHandled onContinueManuallyHandled, boolean result) {
        GUIUtils.runOnUiThread(getHostActivity(), () -> onPollSaveResult(result, workingPoll, activity, onContinueManuallyHandled));
    }

    private static void onApplyError(ProgressActivity.OnContinueManuallyHandled onContinueManuallyHandled, Error error) {
        LogExtensionsKt.logError(error);
        onContinueManuallyHandled.onHandled();
    }

    /**
     * populateOverview only appends, so the list is cleared first to keep rows from doubling; it
     * rebuilds from the working poll, which means unsaved edits stay visible.
     */
    private void reloadOverview() {
        adapter.clearModels();
        populateOverview(getWorkingPoll());
    }

    /**
     * The server copy of the poll replaces the stored one and is marked both saved and
     * details-loaded before the activity closes.
     */
    private static void onPollSavedOk(Activity activity, Poll poll) {
        poll.setSaved(true);
        poll.setDetailsLoaded(true);
        PollDataManager.INSTANCE.update(poll);
        activity.finish();
    }

    /**
     * If the details cannot be loaded, the working poll is still stored as saved with an invite
     * count of 1, and the activity closes anyway.
     */
    private static void onPollSaveError(WorkingPoll workingPoll, Activity activity, Error error) {
        LogExtensionsKt.logError(error);

        workingPoll.setInviteCount(1);
        workingPoll.setSaved(true);
        PollDataManager.INSTANCE.update(workingPoll);
        activity.finish();
    }

    /**
     * The channel ids come from the "key_channels" argument; a missing or empty list logs a
     * warning and shows an error, and no channel rows are added.
     */
    @MainThread
    private void loadChannels() {
        List channelIds = new ArrayList<>();
        FragmentCreationBundle.ListWrapper cIDs = (FragmentCreationBundle.ListWrapper) getArgument("key_channels");

        if (cIDs != null) {
            channelIds = cIDs.getList();
        }

        if (channelIds.isEmpty()) {
            StashlogExtensionsKt.logWarning(this, "Poll has no channels, abort loading overview fragment.");
            UIExtensionsKt.showError(this, R.string.error_occurred);
            return;
        }

        ChatDataManager.INSTANCE.getChannels(channelIds, channels -> onChannelsLoaded(channels));
    }

    /**
     * Polls without questions show an error and get no rows at all, so invite rows only ever
     * follow the question rows.
     */
    @MainThread
    private void populateOverview(Poll poll) {
        if (poll.getQuestions() == null || poll.getQuestions().isEmpty()) {
            StashlogExtensionsKt.logWarning(this, "Poll has no questions, abort loading overview fragment.");
            UIExtensionsKt.showError(this, R.string.error_occurred);
            return;
        }

        List<PollEditBaseModel> baseModels = PollsEditOverviewAdapter.createQuestionModels(poll.getQuestions());
        adapter.addModels(baseModels);

        PollInviteType inviteType = poll.getInviteType();

        switch (inviteType) {
            case CHANNELS:
                loadChannels();
                break;
            case USERS:
                loadInvitedUsers(poll);
            default:
                break;
        }
    }

    /**
     * The ids go through a HashSet so duplicates are requested once, and the observer is tied to
     * the view lifecycle so it stops when the view is destroyed.
     */
    @MainThread
    private void loadInvitedUsers(Poll poll) {
        List<Long> invitedIds = poll.getInvitedUserIds();
        if (invitedIds == null || invitedIds.isEmpty()) return;
        userViewModel.getUsersByIds(new HashSet<>(invitedIds))
                .observe(getViewLifecycleOwner(), this::onInvitedUsersLoaded);

    }

    /**
     * The enum and set keys written here are the same ones restoreState reads; inviteIds is taken
     * as a HashSet so it can be stored as a Serializable.
     */
    public static FragmentCreationBundle createArguments(Poll poll, PollInviteType inviteType, HashSet<Long> inviteIds) {
        return new FragmentCreationBundle.Builder(PollsEditOverviewFragment.class, TopbarProgressActivity.class)
                .withRequiredActivity(ProgressActivity.class)
                .putParcelable("key_poll", poll)
                .putEnum("poll_invite_type_key", inviteType)
                .putSerializable("poll_invite_ids_key", inviteIds)
                .build();
    }

    /**
     * Settings events may arrive on any thread, so the rebuild is always posted to the UI thread.
     */
    @AnyThread
    private void refreshOverview() {
        GUIUtils.runOnUiThread(getHostActivity(), this::reloadOverview);
    }

    @Override
    public int getPageType() {
        return 4;
    }

    @Override
    public void initAppBar(@NonNull AppBarModel layout, @NonNull Context context) {
        super.initAppBar(layout, context);
        getAppBar().setTitle(context, R.string.confirmation);
    }

    @Override
    public int getActionTitleRes() {
        return R.string.create;
    }

    @Override
    public int getProgressType() {
        return 3;
    }

    /**
     * If there is no host activity, the method returns without calling onHandled.
     */
    @Override
    public void continueWithManualHandling(ProgressActivity.OnContinueManuallyHandled onContinueManuallyHandled) {
        Activity a = getHostActivity();

        if (a == null) {
            return;
        }

        WorkingPoll workingPoll = getWorkingPoll();

        // On API version 2, applyChanges calls back with a STAGE; any result other than NO_CHANGES
        // calls applyChanges again with the same callback, so the loop repeats until a pass finds
        // nothing left to send, and only then is the poll published.
        if (APIConfig.getApiVersion() == 2) {
            applyChanges(new OnAppliedCallback() {
                @Override
                public void onApplied(WorkingPoll workingPoll, STAGE stage) {
                    boolean noChanges = stage == STAGE.NO_CHANGES;
                    if (noChanges) {
                        ConnectionUtils.getConnection().getPollConn()
                                .publishPoll(new PollData(workingPoll.getId()), (boolean result) -> onSaveResult(workingPoll, a, onContinueManuallyHandled, result), (Error error) -> onSaveError(onContinueManuallyHandled, error));
                    } else {
                        applyChanges(this);
                    }
                }

                @Override
                public void onFailed(STAGE stage) {
                    GUIUtils.runOnUiThread(getHostActivity(), () -> showStageError(a, stage, onContinueManuallyHandled));
                }

                // On success a copy of the working poll is stored with the publish date set to now
                // and its saved state matching the current state; the working poll object itself
                // is left unchanged.
                private void onSaveResult(WorkingPoll workingPoll, Activity activity, ProgressActivity.OnContinueManuallyHandled onContinueManuallyHandled, boolean wasSuccessful) {
                    if (wasSuccessful) {
                        Poll dbPoll = workingPoll.copy();
                        dbPoll.setPublishDate(new Date());
                        dbPoll.setSavedState(dbPoll.getState());
                        PollDataManager.INSTANCE.update(dbPoll);
                    }
                    GUIUtils.runOnUiThread(getHostActivity(), () -> finishOrContinue(wasSuccessful, activity, onContinueManuallyHandled));
                }

                // A publish error is logged and control goes back to the progress activity on the
                // UI thread, without closing.
                private void onSaveError(ProgressActivity.OnContinueManuallyHandled onContinueManuallyHandled, Error error) {
                    LogExtensionsKt.logError(error);
                    GUIUtils.runOnUiThread(getHostActivity(), onContinueManuallyHandled::onHandled);
                }

                private void finishOrContinue(boolean wasSuccessful, Activity activity, ProgressActivity.OnContinueManuallyHandled onContinueManuallyHandled) {
                    if (wasSuccessful) {
                        activity.finish();
                    } else {
                        onContinueManuallyHandled.onHandled();
                    }
                }

                // The toast names the stage that failed, and onHandled then lets the user retry.
                private void showStageError(Activity activity, STAGE stage, ProgressActivity.OnContinueManuallyHandled onContinueManuallyHandled) {
                    Toast.makeText(activity, "error occurred at " + stage.name(), Toast.LENGTH_SHORT).show();
                    onContinueManuallyHandled.onHandled();
                }
            });
        } else {
            // Longs.toArray unboxes the set into a long[] in the set's iteration order for the
            // invite request.
            long[] idArray = Longs.toArray(inviteIds);
            InvitePollData data = new InvitePollData(workingPoll.getId(), workingPoll.getKey(), inviteType, idArray);
            ConnectionUtils.getConnection().getPollConn()
                    .invitePoll(data, (boolean result) -> handleApplyResult(workingPoll, a, onContinueManuallyHandled, result), (Error error) -> onApplyError(onContinueManuallyHandled, error));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both view models are scoped to this fragment and must exist before observeData and
        // loadInvitedUsers use them.
        onlineStatusViewModel = new ViewModelProvider(this).get(UserOnlineStatusViewModel.class);
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        return inflater.inflate(R.layout.fragment_edit_poll_questions, container, false);
    }

    /**
     * A change to the display order, sort field or sort order each triggers a full rebuild, so the
     * rows follow the new settings.
     */
    @Subscribe
    public void onDisplayOrderChanged(AccountSettings.DisplayOrderChangedEvent event) {
        refreshOverview();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are received only between onResume and the matching unregister in onStop.
        Settings.registerEventListener(this);
    }

    @Subscribe
    public void onSortByChanged(AccountSettings.SortByChangedEvent event) {
        refreshOverview();
    }

    @Subscribe
    public void onSortOrderChanged(UISettings.SortOrderChangedEvent event) {
        refreshOverview();
    }

    @Override
    public void onStop() {
        super.onStop();
        Settings.unregisterEventListener(this);
    }

    @Override
    protected void restoreState(@NonNull Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // The enum's values() array is passed so the stored enum can be turned back into a
        // PollInviteType.
        inviteType = FragmentCreationBundle.getEnum(savedInstanceState, "poll_invite_type_key", PollInviteType.values());
        inviteIds = (Set<Long>) savedInstanceState.getSerializable("poll_invite_ids_key");
    }

    @Override
    protected void observeData(@NotNull LifecycleOwner lifecycleOwner) {
        // Online status changes stream for as long as the view lives and patch single user rows in
        // place.
        onlineStatusViewModel.observeStatusChanges().observe(getViewLifecycleOwner(), this::onInviteStatusChanged);
    }

    @Override
    protected boolean hasRequiredData() {
        return getWorkingPoll() != null && inviteIds != null;
    }

    @Override
    protected void setupViews(@NonNull View view, @NonNull Context context) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        WorkingPoll workingPoll = getWorkingPoll();
        recyclerView.setAdapter(adapter = new PollsEditOverviewAdapter(workingPoll));
        recyclerView.addItemDecoration(new MultiDividerItemDecoration(recyclerView.getContext(), new MultiDividerItemDecoration.MultiDividerInterface() {
            Drawable divider;

            @Nullable
            @Override
            public Drawable getDivider(int previousPos, int currentPos) {
                // The ids passed in are compared with model identifiers: a question row gets a
                // divider unless it directly follows the questions header, and both the questions
                // header and the invite header always get one. For example, header then question
                // gives no divider, while question then question does.
                if (currentPos == PollEditBaseModel.Identifier.QUESTION_IDENTIFIER.getValue() && previousPos != PollEditBaseModel.Identifier.QUESTIONS_HEADER.getValue() ||
                        currentPos == PollEditBaseModel.Identifier.QUESTIONS_HEADER.getValue() ||
                        currentPos == PollEditBaseModel.Identifier.INVITE_HEADER.getValue()) {
                    return divider;
                }

                return null;
            }

            @Override
            public void init(Context context) {
                // The drawable is loaded once, with the context the decoration supplies, and is
                // shared by every divider.
                divider = AppCompatResources.getDrawable(context, R.drawable.divider_full);
            }
        }));
        populateOverview(workingPoll);
    }

    /**
     * Requests the poll's details for the company id in the account settings; success stores the
     * server poll, and failure falls back to onPollSaveError, so both paths close the activity.
     */
    public void savePollDetails(Activity activity) {
        WorkingPoll workingPoll = getWorkingPoll();
        PollDetailsData pollDetailsData = new PollDetailsData(workingPoll.getId(), Settings.getInstance().getAccountSettings().getCompanyId());
        ConnectionUtils.getConnection().getPollConn().loadPollDetails(pollDetailsData, (Poll poll) -> onPollSavedOk(activity, poll), (Error error) -> onPollSaveError(workingPoll, activity, error));
    }
}
