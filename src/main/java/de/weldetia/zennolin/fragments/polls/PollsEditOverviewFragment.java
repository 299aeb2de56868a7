/*
 * Shows a confirmation of the edited poll, as step 3 of 4, and publishes it when the user
 * continues. The invite type and ids come in through the arguments built by createOverviewBundle.
 * With API version 2, continuing applies pending changes stage by stage through checkAndSave and
 * then publishes. Otherwise it sends a single invite request and finishes through saveAndFinish.
 * Either path ends by updating PollDataManager and finishing the activity, or by disabling
 * continue on failure. The adapter is refreshed on the main thread when sort or display settings
 * change.
 */
package de.weldetia.zennolin.fragments.polls;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.eventbus.Subscribe;
import com.google.common.primitives.Longs;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopbarProgressActivity;
import de.weldetia.zennolin.adapter.polls.PollsEditOverviewAdapter;
import de.weldetia.zennolin.dataholder.PollDataManager;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;
import de.weldetia.zennolin.interfaces.progress.fragment.ProgressContinueWithManualHandling;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin.other.MultiDividerItemDecoration;
import de.weldetia.zennolin.settings.AccountSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.UISettings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.model.enums.PollInviteType;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.params.poll.InvitePollData;
import de.weldetia.zennolin_api.params.poll.PollData;
import de.weldetia.zennolin_api.params.poll.PollDetailsData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PollsEditOverviewFragment extends PollsEditBaseFragment
    implements ProgressContinueWithManualHandling, ResourceActionBarInterface {

    private PollsEditOverviewAdapter adapter;
    private PollInviteType inviteType;
    private List<Long> inviteIds;

    /**
     * The three refresh methods do the same thing: the adapter re-reads its data.
     */
    private void refreshOnDisplayOrderChange() {
        adapter.refreshData();
    }

    private void refreshOnSortByChange() {
        adapter.refreshData();
    }

    private void refreshOnSortOrderChange() {
        adapter.refreshData();
    }

    /**
     * Applies the result of the invite request. If the server reports no update, continue is
     * disabled and the activity stays open. For user invites the poll is updated locally with ids,
     * count, active flag and recomputed status. For any other type the poll is reloaded from the
     * server through publishPoll.
     */
    private void saveAndFinish(boolean updated, WorkingPoll tmpWorkingPoll, Activity activity,
                               ProgressActivity.OnContinueManuallyHandled onContinueManually) {
        if (updated) {
            if (inviteType == PollInviteType.USERS) {
                tmpWorkingPoll.setInvitedUsers(inviteIds);
                tmpWorkingPoll.setInvitedUsersCount(inviteIds.size());
                tmpWorkingPoll.setActive(true);
                tmpWorkingPoll.setStatus(tmpWorkingPoll.computeStatus());
                PollDataManager.INSTANCE.update(tmpWorkingPoll);
                activity.finish();
            } else {
                publishPoll(activity);
            }
        } else {
            onContinueManually.onContinueDisabled();
        }
    }

    /**
     * Posted to the UI thread because saveAndFinish finishes the activity or changes the continue
     * state.
     */
    private void saveAndFinishOnUi(WorkingPoll tmpWorkingPoll, Activity activity,
                                   ProgressActivity.OnContinueManuallyHandled onContinueManually, boolean updated) {
        GUIUtils.runOnUiThread(getActivity(),
            () -> saveAndFinish(updated, tmpWorkingPoll, activity, onContinueManually));
    }

    /**
     * Invite ids go in through putList; readArguments reads them back as a ListWrapper parcelable
     * under the same key.
     */
    public static FragmentCreationBundle createOverviewBundle(Poll poll,
                                                              PollInviteType inviteType,
                                                              List<Long> inviteIds) {
        return new FragmentCreationBundle.Builder(PollsEditOverviewFragment.class,
            TopbarProgressActivity.class).addClass(ProgressActivity.class)
            .putParcelable("key_poll", poll)
            .putSerializable("poll_invite_type_key", inviteType)
            .putList("poll_invite_ids_key", inviteIds, Long.class)
            .build();
    }

    public int getCurrentStep() {
        return 3;
    }

    @Override
    public int getTitleRes() {
        return R.string.confirmation;
    }

    @Override
    public int getContinueTextRes() {
        return R.string.create;
    }

    @Override
    protected void readArguments(@NonNull Bundle bundle) {
        super.readArguments(bundle);
        // Null if the arguments carry no invite type.
        inviteType = (PollInviteType) bundle.getSerializable("poll_invite_type_key");

        FragmentCreationBundle.ListWrapper<Long> wrapper =
            (FragmentCreationBundle.ListWrapper<Long>) bundle.getParcelable(
                "poll_invite_ids_key");
        // Without the wrapper inviteIds stays null, and canContinue then reports false.
        if (wrapper != null)
            this.inviteIds = wrapper.getList();
    }

    public int getStepCount() {
        return 4;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_poll_questions, container, false);
    }

    /**
     * Both outcomes mark the poll active and finish the activity. On success the server copy is
     * cached, marked as the user's own. On error the local poll is cached with an invite count of
     * 1 after the error is reported.
     */
    public void publishPoll(Activity activity) {
        WorkingPoll poll = getWorkingPoll();
        PollDetailsData data = new PollDetailsData(poll.getId(),
            Settings.getInstance().getCompanyProperties().getCompanyId());
        ConnectionUtils.getConnection().getPollConn().loadPollDetails(data, tmp_poll -> {
            tmp_poll.setActive(true);
            tmp_poll.setYours(true);
            PollDataManager.INSTANCE.update(tmp_poll);
            activity.finish();
        }, error -> {
            ComponentUtils.handleApiError(error);
            poll.setInvitedUsersCount(1);
            poll.setActive(true);
            PollDataManager.INSTANCE.update(poll);
            activity.finish();
        });
    }

    protected boolean canContinue() {
        return getWorkingPoll() != null && inviteIds != null;
    }

    /**
     * Returns without calling the handler if the fragment is detached.
     */
    @Override
    public void setOnContinueManuallyHandler(ProgressActivity.OnContinueManuallyHandled onContinueManually) {
        Activity activity = getActivity();
        if (activity == null)
            return;
        WorkingPoll tmpWorkingPoll = getWorkingPoll();
        // Calls checkAndSave with the same callback again after each applied stage until it
        // reports NO_CHANGES, then publishes. Any failed stage stops the chain and disables
        // continue.
        if (APIConfig.getApiVersion() == 2) {
            checkAndSave(new OnAppliedCallback() {
                private void onSaveResult(WorkingPoll playedPolls, Activity activity,
                                          ProgressActivity.OnContinueManuallyHandled handled, boolean success) {
                    if (success) {
                        // Caches a copy given the current time as its publish date and a status
                        // recomputed from it; the UI work is posted afterwards.
                        Poll poll = playedPolls.copy();
                        poll.setPublishedAt(new Date());
                        poll.setStatus(poll.computeStatus());
                        PollDataManager.INSTANCE.update(poll);
                    }
                    GUIUtils.runOnUiThread(getActivity(), () -> {
                        if (success) {
                            activity.finish();
                        } else
                            handled.onContinueDisabled();
                    });
                }

                private void onSaveError(ProgressActivity.OnContinueManuallyHandled handled,
                                         de.weldetia.zennolin_api.model.connection.Error error) {
                    ComponentUtils.handleApiError(error);
                    GUIUtils.runOnUiThread(getActivity(), handled::onContinueDisabled);
                }

                @Override
                public void onStageFailed(STAGE stage) {
                    GUIUtils.runOnUiThread(getActivity(), () -> {
                        // The toast names the failed stage, e.g. "error occurred at " plus the
                        // stage's enum name.
                        Toast.makeText(activity, "error occurred at " + stage.name(),
                            Toast.LENGTH_SHORT).show();
                        onContinueManually.onContinueDisabled();
                    });
                }

                @Override
                public void onStageApplied(WorkingPoll updatedPoll, STAGE stage) {
                    if (stage == STAGE.NO_CHANGES) {
                        ConnectionUtils.getConnection().getPollConn().publishPoll(
                            new PollData(updatedPoll.getId()),
                            success -> onSaveResult(updatedPoll, activity, onContinueManually,
                                success),
                            e -> onSaveError(onContinueManually, e));
                    } else {
                        checkAndSave(this);
                    }
                }
            });
        } else {
            // The older API path sends the type and ids in one request; its boolean reply decides
            // between saving and disabling continue.
            long[] idArray = Longs.toArray(inviteIds);
            InvitePollData data = new InvitePollData(tmpWorkingPoll.getId(),
                tmpWorkingPoll.getCompanyId(), inviteType, idArray);
            ConnectionUtils.getConnection().getPollConn().invitePoll(data,
                updated -> saveAndFinishOnUi(tmpWorkingPoll, activity, onContinueManually, updated),
                e -> {
                    ComponentUtils.handleApiError(e);
                    GUIUtils.runOnUiThread(getActivity(), onContinueManually::onContinueDisabled);
                });
        }
    }

    @Override
    protected void setupViews(@NonNull View view, @NonNull Context context) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        WorkingPoll poll = getWorkingPoll();

        // The adapter gets the ids stored under "key_channels" in this fragment's state, or an
        // empty list when that key is absent.
        List<Long> tmp = new ArrayList<>();
        FragmentCreationBundle.ListWrapper wrapper =
            (FragmentCreationBundle.ListWrapper) getParcelable("key_channels");
        List<Long> ids = wrapper != null ? wrapper.getList() : tmp;

        recyclerView.setAdapter(adapter = new PollsEditOverviewAdapter(context, poll, ids));

        MultiDividerItemDecoration itemDecoration =
            new MultiDividerItemDecoration(recyclerView.getContext(),
                new MultiDividerItemDecoration.MultiDividerInterface() {

                    Drawable divider;

                    @Nullable
                    @Override
                    public Drawable getDivider(int position, int viewType) {

                        // && binds before ||: question rows get a divider unless their position
                        // equals the QUESTIONS_HEADER value, and every questions-header and
                        // invite-header row gets one.
                        if (viewType ==
                            PollEditBaseModel.Identifier.QUESTION_IDENTIFIER.getValue() &&
                            position != PollEditBaseModel.Identifier.QUESTIONS_HEADER.getValue() ||
                            viewType ==
                                PollEditBaseModel.Identifier.QUESTIONS_HEADER.getValue() ||
                            viewType ==
                                PollEditBaseModel.Identifier.INVITE_HEADER.getValue()) {
                            return divider;
                        }
                        return null;
                    }

                    @Override
                    public void loadDrawables(Context context) {
                        divider =
                            AppCompatResources.getDrawable(context, R.drawable.divider_full);
                    }
                });
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Each settings event only refreshes the adapter, on the main thread.
     */
    @Subscribe
    public void onSortByChanged(AccountSettings.SortByChangedEvent event) {
        GUIUtils.runOnMainThread(() -> refreshOnSortByChange());
    }

    @Subscribe
    public void onDisplayOrderChanged(AccountSettings.DisplayOrderChangedEvent event) {
        GUIUtils.runOnMainThread(() -> refreshOnDisplayOrderChange());
    }

    @Override
    public void onResume() {
        super.onResume();
        // As in the invites step, events arrive only between onResume and onStop.
        Settings.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Settings.unregister(this);
    }

    @Subscribe
    public void onSortOrderChanged(UISettings.SortOrderChangedEvent event) {
        GUIUtils.runOnMainThread(() -> refreshOnSortOrderChange());
    }
}
