/*
 * Lets the user choose who a poll under edit invites, as step 2 of 4 in a progress flow: either a
 * set of users or a set of channels, never both as the stored selection. The two picker dialogs
 * write their results into userIds or channelIds and record the same list in the fragment's
 * parcelable state under "key_users" or "key_channels" while removing the other key.
 * onPostViewCreated restores that state, and reloadInvitees turns whichever list is set into
 * adapter rows. On continue, the choice is written into the poll stored under "key_poll" and
 * handed to the overview step; on close it is saved only when the ids differ from the poll's
 * current invitees.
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

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.TopbarProgressActivity;
import de.weldetia.zennolin.adapter.polls.PollsEditInvitesAdapter;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;
import de.weldetia.zennolin.interfaces.progress.fragment.ProgressContinueWithBundleInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.other.MultiDividerItemDecoration;
import de.weldetia.zennolin.polls.bottom_sheets.PollInviteTypeOptionsMenu;
import de.weldetia.zennolin.selection.SCPickerFragment;
import de.weldetia.zennolin.selection.UserSelectionType;
import de.weldetia.zennolin.selection.model.SelectionItem;
import de.weldetia.zennolin.settings.AccountSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.UISettings;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.enums.PollInviteType;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.model.user.User;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PollsEditInvitesFragment extends PollsEditBaseFragment
    implements ProgressContinueWithBundleInterface, ResourceActionBarInterface {
    /**
     * Created in setupViews; reloadInvitees and showChannels dereference it, so they must not run
     * before the views are set up.
     */
    private PollsEditInvitesAdapter adapter;

    /**
     * Null means no selection of this kind. Where both lists are checked, userIds is tested first
     * and wins.
     */
    private List<Long> userIds = null;
    private List<Long> channelIds = null;

    private void showChannels(List channelList) {
        adapter.replaceItems(adapter.createChannelModels(channelList));
    }

    /**
     * Posts showChannels to the activity's UI thread, so the adapter is only touched there
     * whichever thread the channel lookup calls back on.
     */
    private void showChannelsOnUi(List channelList) {
        GUIUtils.runOnUiThread(getActivity(), () -> showChannels(channelList));
    }

    /**
     * Erstellt ein Bundle für dieses Fragment.
     *
     * @return Bundle zum Starten dieses Fragments
     */
    public static FragmentCreationBundle createInvitesBundle(Poll poll) {

        // The bundle opens this fragment inside TopbarProgressActivity and carries the poll under
        // "key_poll", the key later read back and rewritten by setOnContinueWithBundleHandler.
        return new FragmentCreationBundle.Builder(PollsEditInvitesFragment.class,
            TopbarProgressActivity.class).addClass(ProgressActivity.class)
            .putParcelable("key_poll", poll)
            .build();
    }

    /**
     * Steps are counted from 1 to getStepCount; the overview fragment reports step 3.
     */
    public int getCurrentStep() {
        return 2;
    }

    @Override
    public int getTitleRes() {
        return R.string.invite;
    }

    @Override
    public void setOnContinueWithBundleHandler(ProgressActivity.OnContinueWithBundleHandled onContinueWithBundle) {
        // With nothing selected, continuing is always cancelled. The hint dialog is shown only
        // while a context is attached, but the cancel call runs either way.
        if (userIds == null && channelIds == null) {
            Context context = getContext();
            if (context != null) {
                new AlertDialog.Builder(context, ThemeUtils.getAlertDialogTheme())
                    .setTitle(R.string.hint)
                    .setMessage(R.string.poll_no_users_or_channels_selected_error)
                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                    .show();
            }
            onContinueWithBundle.onContinueCancelled();
            return;
        }
        PollInviteType type;
        List<Long> ids;
        // Users take precedence, so if both lists happen to be set the channel ids are ignored
        // here.
        if (userIds != null) {
            type = PollInviteType.USERS;
            ids = userIds;
        } else {
            type = PollInviteType.CHANNELS;
            ids = channelIds;
        }

        // Updates the poll kept in this fragment's own state and writes it back, so reopening this
        // step sees the chosen type, ids and the invitesChanged flag.
        WorkingPoll tmpWorkingPoll = (WorkingPoll) getParcelable("key_poll");
        tmpWorkingPoll.setInviteType(type);
        tmpWorkingPoll.setInvitedUsers(ids);
        tmpWorkingPoll.invitesChanged = true;
        putParcelable("key_poll", tmpWorkingPoll);
        onContinueWithBundle.onContinueWithBundle(
            PollsEditOverviewFragment.createOverviewBundle(workingPoll, type, ids));
    }

    public int getStepCount() {
        return 4;
    }

    private void openChannelPicker() {
        Poll poll = getWorkingPoll();
        SCPickerFragment.Builder builder = new SCPickerFragment.Builder()
            .withChannel()
            .withId(poll.getCompanyId())
            .withSelection(channelIds);
        // The result listeners get the fragment back as fragmentForResult and change that
        // instance, not fields captured from this one.
        new FullscreenTopbarDialog.Builder((BaseActivity) getActivity(), 50000)
            .setFragmentBundle(builder.build())
            .setFallbackResultListener((fragmentForResult, data1, extras) -> {
                PollsEditInvitesFragment baseFragment = (PollsEditInvitesFragment) fragmentForResult;
                LogUtils.log(BaseFragment.TAG, "channels - positive");
                // Without result data the positive branch changes nothing, not even the log count.
                if (data1 != null) {
                    int length = 0;
                    long[] idsLong = data1.getLongArrayExtra(SelectionItem.CHANNEL.getKey());
                    // An empty array clears the channel selection (null), which makes "zero
                    // channels" the same as "nothing chosen" for continue and close.
                    if (idsLong.length > 0) {
                        length = idsLong.length;
                        baseFragment.channelIds = new ArrayList<>(length);
                        for (long id : idsLong) {
                            baseFragment.channelIds.add(id);
                        }
                    } else {
                        baseFragment.channelIds = null;
                    }
                    // Stores the channel list and drops "key_users", so onPostViewCreated restores
                    // channels and not a stale user list.
                    baseFragment.putParcelable("key_channels",
                        new FragmentCreationBundle.ListWrapper<>(baseFragment.channelIds,
                            Long.class));
                    baseFragment.removeParcelable("key_users");
                    baseFragment.reloadInvitees();
                    LogUtils.logFormatted(BaseFragment.TAG, "channels - got %d channels", length);
                }
            })
            .setFirstResultListener((fragmentForResult, data1, extras) -> {
                PollsEditInvitesFragment baseFragment = (PollsEditInvitesFragment) fragmentForResult;
                LogUtils.log(BaseFragment.TAG, "channels - negative");
                baseFragment.channelIds = null;
                baseFragment.removeParcelable("key_channels");
                baseFragment.putParcelable("key_users",
                    new FragmentCreationBundle.ListWrapper<>(baseFragment.userIds, Long.class));
                baseFragment.reloadInvitees();
            })
            .setSecondResultListener((fragmentForResult, data1, extras) -> {
                LogUtils.log(BaseFragment.TAG, "channels - neutral");
            })
            .startWithTag(PollsEditInvitesFragment.class, this.getTag());
    }

    /**
     * The menu appears only when nothing is selected yet; once a kind is chosen, the click reopens
     * that kind's picker, so switching kinds needs the current one cleared first.
     */
    private void showInviteTypeMenu(View anchor) {
        if (userIds != null) {
            openUserPicker();
        } else if (channelIds != null) {
            openChannelPicker();
        } else {
                PollInviteTypeOptionsMenu menu =
                    new PollInviteTypeOptionsMenu(getContext(), anchor,
                        new PollInviteTypeOptionsMenu.ActionListener() {
                            @Override
                            public void onChannelsSelected() {
                                openChannelPicker();
                            }

                            @Override
                            public void onContactsSelected() {
                                openUserPicker();
                            }
                        });
                menu.show();
        }
    }

    private void openUserPicker() {
        Poll poll = getWorkingPoll();
        SCPickerFragment.Builder builder = new SCPickerFragment.Builder()
            .withUserSelectionType(UserSelectionType.POLLS)
            .withId(poll.getCompanyId())
            .withSelection(userIds);
        new FullscreenTopbarDialog.Builder((BaseActivity) getActivity(), 50000)
            .setFragmentBundle(builder.build())
            .setFallbackResultListener((fragmentForResult, data1, extras) -> {
                PollsEditInvitesFragment baseFragment = (PollsEditInvitesFragment) fragmentForResult;
                LogUtils.log(BaseFragment.TAG, "users - positive");
                if (data1 != null) {
                    int length = 0;
                    long[] idsLong = data1.getLongArrayExtra("key_user_ids");
                    // A missing or empty "key_user_ids" array clears the user selection (null).
                    if (idsLong != null && idsLong.length > 0) {
                        length = idsLong.length;
                        baseFragment.userIds = new ArrayList<>(length);
                        for (long id : idsLong) {
                            baseFragment.userIds.add(id);
                        }
                    } else {
                        baseFragment.userIds = null;
                    }
                    // Removes "key_channels" before storing the users, so only the user list is
                    // restored later.
                    baseFragment.removeParcelable("key_channels");
                    baseFragment.putParcelable("key_users",
                        new FragmentCreationBundle.ListWrapper<>(baseFragment.userIds, Long.class));
                    baseFragment.reloadInvitees();
                    LogUtils.logFormatted(BaseFragment.TAG, "user - got %d users", length);
                }
            })
            .setFirstResultListener((fragmentForResult, data1, extras) -> {
                PollsEditInvitesFragment baseFragment = (PollsEditInvitesFragment) fragmentForResult;
                LogUtils.log(BaseFragment.TAG, "users - negative");
                baseFragment.userIds = null;
                baseFragment.removeParcelable("key_channels");
                baseFragment.removeParcelable("key_users");
                baseFragment.reloadInvitees();
            })
            .setSecondResultListener((fragmentForResult, data1, extras) -> {
                LogUtils.log(BaseFragment.TAG, "users - neutral");
            })
            .startWithTag(PollsEditInvitesFragment.class, this.getTag());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Reuses the questions layout; setupViews only needs its recycler_view.
        return inflater.inflate(R.layout.fragment_edit_poll_questions, container, false);
    }

    /**
     * Restores channels first, then users. If both keys were present both fields are set, and
     * users then win in reloadInvitees and on continue.
     */
    @Override
    protected void onPostViewCreated(@Nullable Bundle SIS) {
        super.onPostViewCreated(SIS);
        FragmentCreationBundle.ListWrapper<Long> idWrapper =
            (FragmentCreationBundle.ListWrapper<Long>) getParcelable("key_channels");
        if (idWrapper != null) {
            this.channelIds = idWrapper.getList();
        }
        idWrapper =
            (FragmentCreationBundle.ListWrapper<Long>) getParcelable("key_users");
        if (idWrapper != null) {
            this.userIds = idWrapper.getList();
        }
        reloadInvitees();
    }

    /**
     * Users are looked up synchronously from UserDataManager. Channels arrive through a callback
     * and are shown via showChannelsOnUi. With no selection the list is emptied.
     */
    private void reloadInvitees() {
        if (userIds != null) {
            ArrayList<User> users = UserDataManager.getInstance().getUsers(userIds);
            adapter.replaceItems(adapter.createUserModels(users));
        } else if (channelIds != null) {
            ChatDataManager.INSTANCE.getChannels(channelIds, this::showChannelsOnUi);
        } else {
            adapter.clearAll();
        }
    }

    @Override
    protected void setupViews(@NonNull View view, @NonNull Context context) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        // Each adapter click passes its view to showInviteTypeMenu as the menu anchor.
        recyclerView.setAdapter(adapter =
            new PollsEditInvitesAdapter(this::showInviteTypeMenu));


        MultiDividerItemDecoration itemDecoration = new MultiDividerItemDecoration(
            getActivity(), new MultiDividerItemDecoration.MultiDividerInterface() {

            Drawable divider;

            @Nullable
            @Override
            public Drawable getDivider(int position, int viewType) {
                // Rows of view type -1 get no divider; every other row gets the full divider.
                if (viewType != -1) {
                    return divider;
                }
                return null;
            }

            @Override
            public void loadDrawables(Context context) {
                // Until loadDrawables runs, divider is null and getDivider returns null for every
                // row.
                divider =
                    AppCompatResources.getDrawable(context, R.drawable.divider_full);
            }
        });
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void closeWithCallback(ProgressActivity.OnCloseHandled onCloseHandled) {
        // With neither list set the poll is saved as UNSET with null ids.
        PollInviteType inviteType = PollInviteType.UNSET;
        List<Long> invitedIds = null;
        if (userIds != null) {
            inviteType = PollInviteType.USERS;
            invitedIds = userIds;
        } else if (channelIds != null) {
            inviteType = PollInviteType.CHANNELS;
            invitedIds = channelIds;
        }
        List<Long> existingIds = workingPoll != null ? workingPoll.getInvitedUsers() : null;
        // Reference equality catches both lists being null or the same list object.
        if((invitedIds == existingIds)) {
            onCloseHandled.onCloseConfirmed();
            return;
        }
        // Order is ignored: invited [3, 5] against existing [5, 3] has equal sizes and containsAll
        // holds, so the close confirms without saving.
        if (invitedIds != null && existingIds != null && invitedIds.size() == existingIds.size()
            && invitedIds.containsAll(existingIds)) {
            onCloseHandled.onCloseConfirmed();
            return;
        }

        // Reached only when the ids differ; the stored poll is updated, marked with invitesChanged
        // and persisted through saveWorkingPoll before the close is confirmed.
        WorkingPoll workingPoll = (WorkingPoll) getParcelable("key_poll");
        workingPoll.setInviteType(inviteType);
        workingPoll.setInvitedUsers(invitedIds);
        workingPoll.invitesChanged = true;
        saveWorkingPoll(workingPoll);
        onCloseHandled.onCloseConfirmed();
    }

    /**
     * Sort and display order changes rebuild the invitee rows on the main thread.
     */
    @Subscribe
    public void onSortByChanged(AccountSettings.SortByChangedEvent event) {
        GUIUtils.runOnMainThread(() -> reloadInvitees());
    }

    @Subscribe
    public void onDisplayOrderChanged(AccountSettings.DisplayOrderChangedEvent event) {
        GUIUtils.runOnMainThread(() -> reloadInvitees());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings events reach this fragment only between onResume and onStop.
        Settings.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Settings.unregister(this);
    }

    @Subscribe
    public void onSortOrderChanged(UISettings.SortOrderChangedEvent event) {
        GUIUtils.runOnMainThread(() -> reloadInvitees());
    }
}
