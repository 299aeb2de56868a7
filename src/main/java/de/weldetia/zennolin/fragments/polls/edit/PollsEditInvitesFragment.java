/*
 * Lets the user choose a poll's invites as either a set of users or a set of channels, shows the
 * current choice in a list, and writes it back into the working poll. The choice lives in two id
 * sets that are saved under "key_users" and "key_channels" and restored in restoreSelections.
 * Wherever both sets are set, the user set wins. Users are shown by feeding their ids into
 * PollUsersViewModel and observing its resource. Channels are fetched from ChatDataManager and
 * pushed into the adapter on the UI thread. The picker dialogs report back through static
 * callbacks that receive this fragment as their target. On close, a changed selection is saved
 * locally; on continue, it is stored and handed to the overview step.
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
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.TopbarProgressActivity;
import de.weldetia.zennolin.adapter.polls.PollsEditInvitesAdapter;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.extensions.LogExtensionsKt;
import de.weldetia.zennolin.extensions.SystemExtensionsKt;
import de.weldetia.zennolin.extensions.UIExtensionsKt;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;
import de.weldetia.zennolin.interfaces.progress.fragment.ProgressContinueWithBundleInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.polls.edit.invites.PollEditInvitesBaseModel;
import de.weldetia.zennolin.model.polls.edit.invites.PollEditInvitesUserModel;
import de.weldetia.zennolin.other.MultiDividerItemDecoration;
import de.weldetia.zennolin.other.extensions.GUIExtensionsKt;
import de.weldetia.zennolin.picker.SCPickerFragment;
import de.weldetia.zennolin.picker.UserSelectionType;
import de.weldetia.zennolin.picker.model.SelectionItem;
import de.weldetia.zennolin.polls.bottom_sheets.PollInviteTypeOptionsMenu;
import de.weldetia.zennolin.polls.data.PollUsersViewModel;
import de.weldetia.zennolin.repository.Resource;
import de.weldetia.zennolin.repository.loading.lazy.UserLazyLoader;
import de.weldetia.zennolin.repository_room.ChangeableCollection;
import de.weldetia.zennolin.users.online_status.UserOnlineStatusViewModel;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.model.enums.PollInviteType;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.jalvirio.zennolin.stashlog.LogUtils;
import de.zennolin.messenger.settings.AccountSettings;
import de.zennolin.messenger.settings.Settings;
import de.zennolin.messenger.settings.UISettings;
import de.zennolin.messenger.ui_models.AppBarModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link Fragment} to edit invites of a {@link Poll}.
 */
public class PollsEditInvitesFragment extends PollsEditBaseFragment implements ProgressContinueWithBundleInterface {

    /**
     * Id of users selected as invites, may be {@code null} if channels are selected as invites.
     */
    private HashSet<Long> selectedUserIds = null;

    /**
     * Id of channels selected as invites, may be {@code null} if users are selected as invites.
     */
    private HashSet<Long> selectedChannelIds = null;
    /**
     * Shows either user rows or channel rows. It is created in setupRecyclerView, so that must run
     * before refreshInvites, observeUsers or any event handler touches it.
     */
    private PollsEditInvitesAdapter invitesAdapter;
    /**
     * Supplies pairs of user id and online flag, which applyUserCheckedChange applies to user
     * rows.
     */
    private UserOnlineStatusViewModel onlineStatusViewModel;
    /**
     * Provides the users selected as invites.
     */
    private PollUsersViewModel pollUsersViewModel;
    /**
     * Shared by the adapter and the scroll listener, so loading can follow how the list is
     * scrolled.
     */
    private UserLazyLoader userLazyLoader;

    /**
     * Sets up the {@link RecyclerView} that shows the current invites.
     *
     * @param view    The {@link View} to start searching for {@link RecyclerView}.
     * @param context The current context.
     */
    @Override
    protected void setupRecyclerView(@NonNull View view, @NonNull Context context) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        // A new loader is made each time the view is set up, and the adapter and scroll listener
        // below both use this one instance.
        userLazyLoader = new UserLazyLoader();

        invitesAdapter = new PollsEditInvitesAdapter(userLazyLoader, getViewLifecycleOwner(), this::showInviteTypeMenu);
        recyclerView.setAdapter(invitesAdapter);
        // Forwards the scroll state and the vertical delta (dy) to the lazy loader; the horizontal
        // delta is not used.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressWarnings("CodeBlock2Expr")
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                userLazyLoader.onScrollStateChanged(newState);
            }

            @SuppressWarnings("CodeBlock2Expr")
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                userLazyLoader.onScrolled(dy);
            }
        });
        recyclerView.addItemDecoration(new MultiDividerItemDecoration(getHostActivity(), new MultiDividerItemDecoration.MultiDividerInterface() {

            Drawable dividerDrawable;

            @Override
            @Nullable
            public Drawable getDivider(int position, int viewType) {
                // Rows with view type -1 get no divider; every other row shares the one drawable
                // loaded in loadDrawables.
                return viewType != -1 ? dividerDrawable : null;
            }

            @Override
            public void loadDrawables(Context context) {
                dividerDrawable = AppCompatResources.getDrawable(context, R.drawable.divider_full);
            }
        }));
    }

    /**
     * Observation is tied to the view's lifecycle owner, and each new users resource is passed to
     * onUsersResourceChanged.
     */
    private void observeUsers() {
        pollUsersViewModel.getUsers(true).k(getViewLifecycleOwner(), this::onUsersResourceChanged);
    }

    /**
     * Applies the resource data to the adapter before checking for an error, so data that arrives
     * together with an error is still shown before the error is logged.
     */
    private void onUsersResourceChanged(Resource of) {
        invitesAdapter.applyUserChanges((ChangeableCollection) of.getData());

        if (of.isError()) {
            LogExtensionsKt.logApiError(of.getError());
        }
    }

    /**
     * Restores the selected invites from the saved values.
     *
     * @param savedInstanceState bundle with states
     */
    @Override
    protected void restoreSelections(Bundle savedInstanceState) {
        super.restoreSelections(savedInstanceState);

        // restore selections
        FragmentCreationBundle.ListWrapper channelIds = (FragmentCreationBundle.ListWrapper) getSavedValue("key_channels");
        // A selection is restored only when both the wrapper and its list exist. Building a
        // HashSet drops duplicate ids.
        if (channelIds != null && channelIds.getList() != null) {
            selectedChannelIds = new HashSet<>(channelIds.getList());
        }

        FragmentCreationBundle.ListWrapper userIds = (FragmentCreationBundle.ListWrapper) getSavedValue("key_users");
        if (userIds != null && userIds.getList() != null) {
            selectedUserIds = new HashSet<>(userIds.getList());
        }

        // load the selected users
        if (selectedUserIds != null && !selectedUserIds.isEmpty()) {
            // Passes a fresh copy rather than the field itself, and only for a non-empty user
            // selection, so the view model has ids to load.
            pollUsersViewModel.setUserIds(new HashSet<>(selectedUserIds));
        }

        // observe poll's users view model.
        observeUsers();
        // show data again.
        refreshInvites();
    }

    /**
     * Example: if the user set is null and the channel set is {5}, channel 5 is fetched. If the
     * user set is non-empty, nothing happens here because the view model observation shows the
     * users. If both sets are null or empty, the list is cleared.
     */
    private void refreshInvites() {
        if (selectedUserIds != null && !selectedUserIds.isEmpty()) {
            // the users are shown through the view model
            return;
        } else if (selectedChannelIds != null && !selectedChannelIds.isEmpty()) {
            // The result comes back through a callback, which is why it is routed through
            // updateInviteItemsOnUi rather than touching the adapter directly.
            ChatDataManager.INSTANCE.getChannels(selectedChannelIds, this::updateInviteItemsOnUi);
        } else {
            invitesAdapter.clear();
        }
    }

    /**
     * Starts a channel picker.
     */
    @SuppressWarnings("CodeBlock2Expr")
    private void openChannelPicker() {
        // Without a host activity there is no dialog to build, so the picker is not shown.
        if (getHostActivity() == null) {
            return;
        }

        // The poll's id becomes the picker's target id, and the current channel ids are
        // preselected.
        Poll poll = getWorkingPoll();

        ((FullscreenTopbarDialog.Builder) new FullscreenTopbarDialog.Builder(
                (BaseActivity) getHostActivity(),
                50000
        ).setContent(new SCPickerFragment.Builder()
                .addChannelItem()
                .setTargetId(poll.getId())
                .addSelectionItems(SelectionItem.CHANNEL, selectedChannelIds)
                .build()
        ).setPositiveListener((target, data, extras) -> onChannelsPositive(target, data, extras))
                .setNegativeListener((target, data, extras) -> onChannelsNegative(target, data, extras))
                .setNeutralListener((target, data, extras) -> onChannelsNeutral(target, data, extras)))
                .show(PollsEditInvitesFragment.class, getTag());
    }

    /**
     * Handles confirming the channel picker with this fragment as the target. If the intent holds
     * a non-empty array, that array becomes the channel set; an empty array sets the channel set
     * to null. The saved user selection is then dropped and the list is refreshed. A null intent
     * changes nothing.
     */
    private static void onChannelsPositive(Object target, Intent data, Bundle extras) {
        PollsEditInvitesFragment fragment = ((PollsEditInvitesFragment) target);
        LogUtils.e(BaseFragment.TAG, "channels - positive");

        if (data != null) {
            long[] ids = data.getLongArrayExtra(SelectionItem.CHANNEL.getKey());
            if (ids.length > 0) {
                fragment.selectedChannelIds = new HashSet<Long>(ids.length);

                // Add values to list
                for (Long id : ids) {
                    fragment.selectedChannelIds.add(id);
                }
            } else {
                fragment.selectedChannelIds = null;
            }

            // Saves a copy of the channel set as a list wrapper with Long elements, or a wrapper
            // around null when the selection was cleared.
            fragment.putSavedValue("key_channels",
                    new FragmentCreationBundle.ListWrapper(fragment.selectedChannelIds != null ? new ArrayList<>(fragment.selectedChannelIds) : null,
                            Long.class)
            );

            // users are no more relevant
            fragment.removeSavedValue("key_users");

            // The saved user value was just removed, but the user set field is not reset here, so
            // refreshInvites still prefers users if that field is non-empty.
            fragment.refreshInvites();

            LogUtils.d(BaseFragment.TAG, "channels - got %d channels", ids.length);
        }
    }

    /**
     * Handles cancelling the channel picker: it clears the channel selection and removes both
     * saved values. The user set field is left as it is.
     */
    @SuppressWarnings("unused")
    private static void onChannelsNegative(Object target, Intent data, Bundle extras) {
        PollsEditInvitesFragment fragment = ((PollsEditInvitesFragment) target);
        LogUtils.e(BaseFragment.TAG, "channels - negative");

        // no-channels-selected
        fragment.selectedChannelIds = null;
        // on changed value - remove previous data
        fragment.removeSavedValue("key_channels");
        // and any set user selection.
        fragment.removeSavedValue("key_users");

        fragment.refreshInvites();
    }

    /**
     * The neutral result only logs; the selection stays as it is.
     */
    @SuppressWarnings("unused")
    private static void onChannelsNeutral(Object target, Intent data, Bundle extras) {
        LogUtils.e(BaseFragment.TAG, "channels - neutral");
    }

    /**
     * Shows a {@link PollInviteTypeOptionsMenu} to choose between selecting users and channels
     * as invites.
     *
     * @param view the clicked view
     */
    private void showInviteTypeMenu(View view) {
        // An existing user selection reopens the user picker and an existing channel selection
        // reopens the channel picker. Only when neither is set does the menu ask which kind of
        // invite to choose.
        if (selectedUserIds != null) {
            openUserPicker();
        } else if (selectedChannelIds != null) {
            openChannelPicker();
        } else {
            PollInviteTypeOptionsMenu menu = new PollInviteTypeOptionsMenu(
                    GUIExtensionsKt.getColorFromAttr(view.getContext(), R.attr.textColorPrimary),
                    new PollInviteTypeOptionsMenu.ActionListener() {
                        @Override
                        public void onChannelsSelected() {
                            openChannelPicker();
                        }

                        @Override
                        public void onUsersSelected() {
                            openUserPicker();
                        }
                    }
            );

            // The tablet flag passed to the menu is true also when there is no host activity.
            menu.show(view.getContext(), (getHostActivity() == null || SystemExtensionsKt.isTablet(getHostActivity())), view);
        }
    }

    /**
     * Opens a {@link SCPickerFragment}.
     */
    @SuppressWarnings("CodeBlock2Expr")
    private void openUserPicker() {
        // Without a host activity there is no dialog to build, so the picker is not shown.
        if (getHostActivity() == null) {
            return;
        }

        // The user picker uses the POLLS selection type and preselects the current user ids, or an
        // empty list when none are selected.
        Poll poll = getWorkingPoll();

        ((FullscreenTopbarDialog.Builder) new FullscreenTopbarDialog.Builder(
                (BaseActivity) getHostActivity(),
                50000
        ).setContent(new SCPickerFragment.Builder()
            .setUserSelectionType(UserSelectionType.POLLS)
            .setTargetId(poll.getId())
            .addSelectionItems(
                    SelectionItem.USER,
                    selectedUserIds != null ? new ArrayList<>(selectedUserIds) : new ArrayList<>()
            ).build()
        ).setPositiveListener((target, data, extras) -> onUsersPositive(target, data, extras))
                .setNegativeListener((target, data, extras) -> onUsersNegative(target, data, extras))
                .setNeutralListener((target, data, extras) -> onUsersNeutral(target, data, extras)))
                .show(PollsEditInvitesFragment.class, getTag());
    }

    /**
     * Handles confirming the user picker. The ids are read from "key_user_ids", and a null or
     * empty array sets the user set to null. Example: ids [3, 3, 7] give the set {3, 7}, while the
     * log line reports 3 users because len is the array length. A null intent changes nothing.
     */
    private static void onUsersPositive(Object target, Intent data, Bundle extras) {
        PollsEditInvitesFragment fragment = ((PollsEditInvitesFragment) target);

        if (data != null) {
            long[] ids = data.getLongArrayExtra("key_user_ids");
            int len = 0;

            if (ids != null && ids.length > 0) {
                len = ids.length;

                fragment.selectedUserIds = new HashSet<Long>(len);

                // Add value to list
                for (Long id : ids) {
                    fragment.selectedUserIds.add(id);
                }
            } else {
                fragment.selectedUserIds = null;
            }
            // on changed value - remove previous channel selection
            fragment.removeSavedValue("key_channels");

            // Stores the user selection, or a wrapper around null when it was cleared, and gives
            // the view model a copy of the ids (an empty set when cleared). The list updates
            // through the view model observation, so refreshInvites is not called here.
            fragment.putSavedValue(
                    "key_users",
                    new FragmentCreationBundle.ListWrapper(fragment.selectedUserIds != null ? new ArrayList<>(fragment.selectedUserIds) : null,
                            Long.class)
            );

            // update viewModel with these user ids.
            fragment.pollUsersViewModel.setUserIds(
                    fragment.selectedUserIds != null ? new HashSet<>(fragment.selectedUserIds) : new HashSet<>());

            LogUtils.d(BaseFragment.TAG, "user - got %d users", len);
        }
    }

    /**
     * Handles cancelling the user picker: it clears the user selection, removes both saved values
     * and gives the view model an empty id set. The following refresh clears the adapter unless a
     * channel set is still present.
     */
    @SuppressWarnings("unused")
    private static void onUsersNegative(Object target, Intent data, Bundle extras) {
        PollsEditInvitesFragment fragment = ((PollsEditInvitesFragment) target);
        LogUtils.e(BaseFragment.TAG, "users - negative");

        // no-users-selected
        fragment.selectedUserIds = null;
        // on changed value - remove previous data
        fragment.removeSavedValue("key_channels");
        // and any set user selection.
        fragment.removeSavedValue("key_users");
        // clear any previously set user selection.
        fragment.pollUsersViewModel.setUserIds(new HashSet<>());

        fragment.refreshInvites();
    }

    /**
     * @param target the fragment the result is delivered to
     * @param data   intent result received
     * @param extras additional result data
     */
    @SuppressWarnings("unused")
    private static void onUsersNeutral(Object target, Intent data, Bundle extras) {
        // Logs only; the user selection stays as it is.
        LogUtils.e(BaseFragment.TAG, "users - neutral");
    }

    /**
     * Runs the update of {@link #invitesAdapter} on the UI-Thread.
     *
     * @param items The new list of channels.
     */
    private void updateInviteItemsOnUi(final List items) {
        // Posts the adapter update to the host activity's UI thread, since the channel lookup
        // delivers its result through a callback.
        GUIUtils.runOnUiThread(
                getHostActivity(),
                () -> updateInviteItems(items)
        );
    }

    /**
     * Updates the contents of {@link #invitesAdapter}.
     *
     * @param items The new list of channels.
     */
    private void updateInviteItems(List items) {
        // Converts the raw channel items into adapter models and replaces the adapter's items with
        // them.
        invitesAdapter.setItems(PollsEditInvitesAdapter.createChannelModels(items));
    }

    /**
     * Creates the bundle used to create a new {@link PollsEditInvitesFragment}.
     *
     * @param poll The {@link Poll}, which is used to display the data in this {@link Fragment}.
     * @return Returns the bundle used to create a new {@link PollsEditInvitesFragment}.
     */
    public static FragmentCreationBundle createArguments(Poll poll) {
        // The arguments name this fragment, host it in a TopbarProgressActivity that must provide
        // ProgressActivity, and carry the poll under "key_poll".
        return new FragmentCreationBundle.Builder(PollsEditInvitesFragment.class, TopbarProgressActivity.class)
                .addActivityInterface(ProgressActivity.class)
                .putArgument("key_poll", poll)
                .build();
    }

    /**
     * @param cancelHandler should be invoked whenever current fragment acknowledges the close request
     */
    @Override
    public void notifyClosed(ProgressActivity.OnCloseHandled cancelHandler) {
        // The current type and ids are taken from the user set first, then the channel set; with
        // neither, the type stays UNSET and the ids stay null.
        PollInviteType currentType = PollInviteType.UNSET;
        HashSet<Long> currentIds = null;

        if (selectedUserIds != null) {
            currentType = PollInviteType.USERS;
            currentIds = selectedUserIds;
        } else if (selectedChannelIds != null) {
            currentType = PollInviteType.CHANNELS;
            currentIds = selectedChannelIds;
        }

        HashSet<Long> prevInvites = null;

        // The current selection counts as unchanged when both it and the previous ids are null, or
        // when both have the same size and the previous ids contain every current id. Example:
        // previous {1, 2} and current {2, 1} are unchanged, so the screen closes without saving. A
        // null current selection against previous {1} counts as a change and stores UNSET with
        // null ids.
        if (poll != null && poll.getInviteIds() != null) {
            prevInvites = new HashSet<>(poll.getInviteIds());
        }

        // check changes, if value didn't change, nothing should happen.
        if (currentIds == prevInvites || (prevInvites != null && currentIds != null && currentIds.size() == prevInvites.size() && prevInvites.containsAll(currentIds))) {
            // nothing changed
            cancelHandler.allowClose();
            return;
        }

        // now something changed, we should save it locally.
        WorkingPoll pollEdit = (WorkingPoll) getSavedValue("key_poll");

        // Writes the type and ids into the working poll kept under "key_poll", flags the invites
        // as changed, and saves the poll locally. Closing is allowed in both branches.
        pollEdit.setInviteType(currentType);
        pollEdit.setInviteIds(currentIds);
        pollEdit.invitesChanged = true;

        savePollLocally(pollEdit);

        cancelHandler.allowClose();
    }

    @Override
    public void initAppBar(@NonNull AppBarModel appBarModel, @NonNull Context context) {
        super.initAppBar(appBarModel, context);

        getAppBarModel().setTitleFromResource(context, R.string.invite);
    }

    /**
     * @param pActivity handler to continue with the next step or to abort.
     */
    @Override
    public void onContinueWithBundle(ProgressActivity.OnContinueWithBundleHandled pActivity) {
        // With no selection of either kind, a hint dialog is shown if a context is still attached,
        // and the step is aborted whether or not the dialog could be shown.
        if (selectedUserIds == null && selectedChannelIds == null) {

            Context context = getContext();
            if (context != null) {
                UIExtensionsKt.createDialogBuilder(context)
                        .F(R.string.hint)
                        .k(R.string.poll_no_users_or_channels_selected_error)
                        .setPositiveButton(R.string.ok, (dialog, which) -> dismissDialog(dialog, which))
                        .I();
            }
            pActivity.abort();
            return;
        }

        PollInviteType currentType;
        HashSet<Long> currentIds;

        // Users take precedence over channels when both sets are present.
        if (selectedUserIds != null) {
            currentType = PollInviteType.USERS;
            currentIds = selectedUserIds;
        } else {
            currentType = PollInviteType.CHANNELS;
            currentIds = selectedChannelIds;
        }

        // Stores the chosen invites back under "key_poll" before moving on, so the working poll
        // keeps the selection when the next step is built from the poll and the chosen type and
        // ids.
        WorkingPoll pollCreation = (WorkingPoll) getSavedValue("key_poll");
        pollCreation.setInviteType(currentType);
        pollCreation.setInviteIds(currentIds);
        pollCreation.invitesChanged = true;

        putSavedValue("key_poll", pollCreation);

        pActivity.proceed(PollsEditOverviewFragment.createArguments(poll, currentType, currentIds));
    }

    /**
     * Used as the positive-button handler of the hint dialog; it only dismisses the dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public int getStepCount() {
        // Reports four steps in the progress flow, and this page sits at index 2.
        return 4;
    }

    @Override
    public int getPageIndex() {
        return 2;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both view models are scoped to this fragment rather than its view, so they outlive view
        // recreation. They must exist before restoreSelections and observeData use them.
        onlineStatusViewModel = new ViewModelProvider(this).get(UserOnlineStatusViewModel.class);
        pollUsersViewModel = new ViewModelProvider(this).get(PollUsersViewModel.class);

        return inflater.inflate(R.layout.fragment_edit_poll_questions, container, false);
    }

    @Override
    protected void observeData(@NotNull LifecycleOwner viewLifecycleOwner) {
        // Each status change is a pair of a user id and an online flag, applied by
        // applyUserCheckedChange.
        onlineStatusViewModel.observeStatusChanges().k(getViewLifecycleOwner(), pair -> applyUserCheckedChange(pair));
    }

    /**
     * Only rows that are user models are updated. An id that belongs to a channel row, or that
     * matches no row, is ignored.
     */
    private void applyUserCheckedChange(Pair pair) {
        PollEditInvitesBaseModel baseModel = invitesAdapter.getItemById((Long) pair.getFirst());
        if (baseModel instanceof PollEditInvitesUserModel) {
            ((PollEditInvitesUserModel) baseModel).getUser().setOnline((Boolean) pair.getSecond());
            invitesAdapter.updateItem(baseModel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings events reach the @Subscribe handlers below only between onResume and onStop.
        Settings.registerEventListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Settings.unregisterEventListener(this);
    }

    /**
     * Each sort-related event makes the adapter sort its rows again, and the re-sort runs on the
     * main thread through GUIUtils.
     */
    @Subscribe
    public void onSortByChanged(AccountSettings.SortByChangedEvent sortByChangedEvent) {
        GUIUtils.runOnMainThread(invitesAdapter::resort);
    }

    /**
     * A change of display order triggers the same main-thread re-sort of the adapter.
     */
    @Subscribe
    public void onDisplayOrderChanged(AccountSettings.DisplayOrderChangedEvent displayOrderChangedEvent) {
        GUIUtils.runOnMainThread(invitesAdapter::resort);
    }

    /**
     * A change of UI sort order triggers the same main-thread re-sort of the adapter.
     */
    @Subscribe
    public void onSortOrderChanged(UISettings.SortOrderChangedEvent sortOrderChangedEvent) {
        GUIUtils.runOnMainThread(invitesAdapter::resort);
    }
}
