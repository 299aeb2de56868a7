/*
 * Shows a chat's or broadcast's members in a paged, searchable list, with per-member actions in a
 * popup menu and an invite button. Arguments carry either a parcelled chat or a broadcast id. A
 * parcelled chat gets its ChatMembersPagedListLoader in onPostViewCreated, while a broadcast id
 * first loads the broadcast and builds the loader in onBroadcastLoaded. Settings events for
 * display order, sort by and sort order reset the loader; they are delivered between onResume
 * (register) and onStop (unregister). Popup choices open confirm dialogs whose results go to
 * abstract hooks that subclasses implement, and a click lock stops a second popup from opening
 * while one is shown.
 */
package de.weldetia.zennolin.chat.chat_info.members.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel;
import de.weldetia.zennolin.chat.chat_info.members.adapter.ChatMembersAdapter;
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel;
import de.weldetia.zennolin.chat.fragments.ChatFragment;
import de.weldetia.zennolin.contacts.fragment.ContactViewFragment;
import de.weldetia.zennolin.customs.paging.ChatMembersPagedListLoader;
import de.weldetia.zennolin.customs.paging.PagedListLoader;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.other.ChatCreator;
import de.weldetia.zennolin.repository.Resource;
import de.weldetia.zennolin.selection.SCPickerFragment;
import de.weldetia.zennolin.selection.UserSelectionType;
import de.weldetia.zennolin.settings.AccountSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.UISettings;
import de.weldetia.zennolin.utils.CompanyPermissionUtils;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin.utils.ServerErrorUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.broadcast.BroadcastList;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChannelType;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Conversation;
import de.weldetia.zennolin_api.model.user.User;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Controller für Chat-MitgliederListe.
 */
public abstract class ChatMembersFragment extends TopBarBaseFragment
        implements FloatingActionButtonInterface, SwipeRefreshLayout.OnRefreshListener, ResourceActionBarInterface,
        PagedListLoader.OnLoadStatusListener<User> {
    //region Variables
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected SearchView searchView;

    /**
     * Stays -1 until the arguments supply a chat or broadcast id; a broadcast id of zero or less
     * skips the broadcast load entirely.
     */
    protected long chatId = -1;
    /**
     * Null until the arguments parcel a chat or a broadcast load succeeds; loader creation, the
     * invite picker, the member menu and the revoke dialog all return early while it is null.
     */
    @Nullable
    protected BaseChat chat;
    /**
     * Set in readArguments: copied from the parcelled chat, or set to BROADCAST for a broadcast id
     * before the broadcast itself is loaded. getOffset and showInviteUserPicker switch on this
     * field, not on chat.
     */
    @NonNull
    protected ChatType chatType = ChatType.NONE;
    protected ChatMembersAdapter adapter;
    /**
     * Null until chat is known, so refresh, search and the sort resets do nothing until then.
     * onBroadcastLoaded replaces it on each successful load.
     */
    @Nullable
    protected ChatMembersPagedListLoader pagedListLoader;
    /**
     * Created in onCreate; readArguments and addBroadcastReceivers create it again only if it is
     * still null.
     */
    @Nullable
    private BroadcastsViewModel broadcastsViewModel;
    /**
     * Set when the member popup opens and cleared on dismiss or on each early exit from
     * showMemberMenu, so further row clicks are ignored while it is set.
     */
    private AtomicBoolean clicksLocked = new AtomicBoolean(false);
    //endregion

    public static FragmentCreationBundle createBundleForChat(BaseChat chat) {
        // The bundle opens the ChatMembersFragmentDataManager subclass inside TopBarActivity, with
        // the chat under "key_chat", the key readArguments checks first.
        return new FragmentCreationBundle.Builder(ChatMembersFragmentDataManager.class, TopBarActivity.class)
                .putParcelable("key_chat", chat).build();
    }

    /**
     * The bundle opens the ChatMembersFragmentLiveData subclass with only the id; readArguments
     * must then load the broadcast before members can be listed.
     */
    public static FragmentCreationBundle createBroadcastBundle(long broadcastId) {
        return new FragmentCreationBundle.Builder(ChatMembersFragmentLiveData.class, TopBarActivity.class)
                .putLong("key_broadcast_id", broadcastId).build();
    }

    //region Standart Fragment Overrides

    @Subscribe
    public void onDisplayOrderChanged(AccountSettings.DisplayOrderChangedEvent event) {
        // Resets go through GUIUtils.runOnUi; while no loader exists, the reset methods do
        // nothing.
        GUIUtils.runOnUi(this::resetLoaderForDisplayOrder);
    }

    @Override
    public void onResume() {
        // Each resume asks the subclass to reload, then subscribes to settings events until
        // onStop.
        super.onResume();
        reloadMembers();
        Settings.register(this);
    }

    @Subscribe
    public void onSortByChanged(AccountSettings.SortByChangedEvent event) {
        GUIUtils.runOnUi(this::resetLoaderForSortBy);
    }

    @Subscribe
    public void onSortOrderChanged(UISettings.SortOrderChangedEvent event) {
        GUIUtils.runOnUi(this::resetLoaderForSortOrder);
    }

    @Override
    public void onStop() {
        super.onStop();
        Settings.unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu exists only with the search feature on; clearOptionsMenu checks the
        // same flag before inflating the search item.
        setHasOptionsMenu(FeatureUtils.isFeatureEnabled("CHAT_MEMBERS_SEARCH"));
        broadcastsViewModel = BroadcastsViewModel.forFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_filling, container, false);
    }

    @Override
    protected void initViews(@NonNull View v, @NonNull Context context) {
        // progressBar is inherited; showLoading null-checks it because loader callbacks may arrive
        // before views exist.
        progressBar = v.findViewById(R.id.progressBar);
        recyclerView = v.findViewById(R.id.recyclerView);
        refreshLayout = v.findViewById(R.id.swipeRefresh);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Read once when the views are built; canSelectMembers passes it negated to
        // Channel.canInvite, matching the negated id used in getOffset and showMemberMenu.
        long userId = Settings.getInstance().getUserSettings().getUserId();
        adapter = new ChatMembersAdapter(new ChatMembersAdapter.ChatMembersAdapterClickInterface() {
            @Override
            public void onMemberClick(View v, ChatMemberUiModel item) {
                // A plain tap goes to the long-press handler, so both gestures open the same
                // member popup.
                LogUtils.info(TAG, "onUserClicked: " + item.getLabel(v.getContext()));
                onMemberLongClick(v, item);
            }

            @Override
            public void onMemberButtonClick(View v, ChatMemberUiModel item) {
                // The row button is routed to declineInvitation and the avatar tap to
                // confirmInvitation, both implemented by subclasses.
                LogUtils.info(TAG, "onDeclineActionClicked: " + item.getLabel(v.getContext()));
                declineInvitation(item);
            }

            @Override
            public void onMemberAvatarClick(View v, ChatMemberUiModel item) {
                LogUtils.info(TAG, "onConfirmActionClicked: " + item.getLabel(v.getContext()));
                confirmInvitation(item);
            }

            @Override
            public boolean onMemberLongClick(View v, ChatMemberUiModel item) {
                LogUtils.info(TAG, "onUserLongClicked: " + item.getLabel(v.getContext()));
                showMemberMenu(v, item);
                // Returning true consumes the long press so no plain click follows from it.
                return true;
            }

            @Override
            public boolean canSelectMembers() {
                // Selection is allowed only in channels where canInvite holds for the negated own
                // id; the Channel cast depends on the CHANNEL check before it.
                return chat != null && chat.getChatType() == ChatType.CHANNEL && ((Channel) chat).canInvite(-userId);
            }
        });

        recyclerView.setAdapter(adapter);
        // The swipe spinner takes the theme's progressbarTint color.
        refreshLayout.setColorSchemeColors(ResourceUtils.getThemeColor(context, R.attr.progressbarTint));

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void readArguments(@NonNull Bundle arguments) {
        super.readArguments(arguments);
        // "key_chat" wins if both keys are present; a null parcel leaves chatId at -1 and chatType
        // at NONE.
        if (arguments.containsKey("key_chat")) {
            chat = arguments.getParcelable("key_chat");
            if (chat != null) {
                chatId = chat.getId();
                chatType = chat.getChatType();
            }
        } else if (arguments.containsKey("key_broadcast_id")) {
            // getViewLifecycleOwner throws while the view is absent, so this branch relies on
            // readArguments running after the view is created.
            chatId = arguments.getLong("key_broadcast_id", -1L);
            chatType = ChatType.BROADCAST;
            if (chatId > 0) {
                if (broadcastsViewModel == null) {
                    broadcastsViewModel = BroadcastsViewModel.forFragment(this);
                }
                // The observer stays attached for the view's lifetime; onBroadcastLoaded acts only
                // on successful results.
                broadcastsViewModel.loadBroadcast(chatId).observe(getViewLifecycleOwner(), res -> onBroadcastLoaded(res));
            }
        }
    }

    @Override
    protected void onPostViewCreated(Bundle args) {
        super.onPostViewCreated(args);
        // A loader is built only once and only for a parcelled chat; broadcasts get theirs in
        // onBroadcastLoaded, so this is skipped for them while chat is still null.
        if (chat != null && pagedListLoader == null) {
            createMembersLoader();
            applySearchQuery();
        }
    }

    //endregion

    //region ActionBar Interface

    @Override
    protected void clearOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.clearOptionsMenu(menu, inflater);
        // Without the search feature only the base class's menu handling runs, and searchView
        // stays null.
        if (!FeatureUtils.isFeatureEnabled("CHAT_MEMBERS_SEARCH")) return;

        inflater.inflate(R.menu.menu_main, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // If the item has no action view, searchView remains null and currentSearchQuery falls
        // back to an empty string.
        searchView = (SearchView) searchItem.getActionView();

        if (searchView != null) {
            SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
                public boolean onQueryTextChange(String newText) {
                    // Every keystroke resets the query on the loader and loads again; there is no
                    // debounce.
                    applySearchQuery();
                    return false;
                }

                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submission to SearchView's default handling, since
                    // changes are already applied while typing.
                    return false;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);
        }
    }

    @Override
    public int getTooltipRes() {
        return R.string.invite_user;
    }

    @Override
    public int getTitleRes() {
        // Members for any non-broadcast chat; receivers for broadcasts and also while chat is
        // still null, as in the broadcast path before its load finishes.
        return (chat != null && chat.getChatType() != ChatType.BROADCAST) ? R.string.members : R.string.receivers;
    }

    //endregion

    //region LoadStatus Interface

    @Override
    public void onLoadStart() {
        // The loader reports start, error and finish through these callbacks because this fragment
        // is set as its status listener.
        showLoading(true);
    }

    /** Shows the progress bar while members load; when loading ends, the swipe refresh stops too. */
    protected void showLoading(boolean loading) {
        // Only the end of loading stops the swipe spinner; a start never turns it on, since
        // SwipeRefreshLayout shows it itself during a pull.
        if (progressBar != null) progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (!loading && refreshLayout != null) refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Until a loader exists, swiping before a broadcast has loaded only stops the spinner.
        if (pagedListLoader != null) pagedListLoader.reset();
        else refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadError(de.weldetia.zennolin_api.model.connection.Error error) {
        // Loading is stopped before the error shows; the toast is skipped when the fragment is no
        // longer attached.
        showLoading(false);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            GUIUtils.showError(activity, error, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onLoadFinished(@Nullable Collection<User> loadedItems) {
        showLoading(false);
        // Loaded users, possibly null, are passed on to UserDataManager after the spinner stops.
        UserDataManager.getInstance().updateUsers(loadedItems);
    }

    //endregion

    //region FloatingActionButton Stuff

    public boolean showsFab() {
        // Unconditionally true; whether the button is visible at all comes from getOffset.
        return true;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_person_add_white_24px;
    }

    @Override
    public ColorStateList getBackgroundTint(Context context) {
        return ColorStateList.valueOf(ContextCompat.getColor(context, R.color.invite_user_fab_color));
    }

    public void setFabVisible(boolean visible) {
        // The host activity must implement the activity-level FloatingActionButtonInterface,
        // otherwise this cast throws ClassCastException.
        de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface fabInterface =
                (de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface) getActivity();
        if (fabInterface != null) {
            if (visible) fabInterface.showFab(); else fabInterface.hideFab();
        }
    }

    @Override
    public void attachView(View attachedTo) {
        // Each call hides the button and opens the invite picker; the picker itself returns early
        // for a null chat or a type other than BROADCAST or CHANNEL.
        setFabVisible(false);
        showInviteUserPicker();
    }

    @Override
    public int getOffset() {
        // Returns 0 for broadcasts and for channels where canInvite holds for the negated own id,
        // and 8 otherwise. A channel whose chat is still null, any other type, or a null type all
        // give 8.
        if (chatType == null) return 8;

        switch (chatType) {
            case CHANNEL:
                return chat != null && ((Channel) chat).canInvite(-Settings.getInstance().getUserSettings().getUserId()) ? 0 : 8;
            case BROADCAST:
                return 0;
            default:
                return 8;
        }
    }
    //endregion

    //region Private Methods

    private void onDemoteConfirmed(long memberId, DialogInterface dialog, int which) {
        // Adapts the dialog click signature to the subclass hook; only the member id is passed on.
        demoteMember(memberId);
    }

    private void onRevokeConfirmed(long memberId, ChatMemberUiModel.MembershipStatus type, DialogInterface dialog, int which) {
        revokeMember(memberId, type);
    }

    private void onPopupDismissed(PopupMenu menu) {
        // Clears the row highlight set by adapter.selectId and releases the click lock taken in
        // showMemberMenu.
        adapter.clearSelection();
        unlockClicks();
    }

    private boolean onPopupItemClicked(ChatMemberUiModel item, long userId, ChatMemberUiModel.MembershipStatus type, MenuItem menuItem) {
        // The ids match the ones showMemberMenu adds: 1 contact, 2 start chat, 3 revoke or remove,
        // 4 promote or demote. Always returns false.
        switch (menuItem.getItemId()) {
            case 1:
                openContact(item.getUser());
                break;
            case 2:
                // Chat creation goes ahead for any permission result except FORBIDDEN; a forbidden
                // result shows a message only while an activity is attached.
                if (CompanyPermissionUtils.checkChatCreation() != CompanyPermissionUtils.Result.FORBIDDEN) {
                    startChatWithUsers(new long[]{userId});
                } else if (getActivity() != null) {
                    CompanyPermissionUtils.showForbiddenMessage(getActivity());
                }
                break;
            case 3:
                showRevokeDialog(userId, type);
                break;
            case 4:
                // Item 4 flips on the current status: a MANAGER gets the demote dialog, and any
                // other status gets the promote dialog.
                if (item.getMembershipStatus() == ChatMemberUiModel.MembershipStatus.MANAGER) {
                    showDemoteDialog(userId);
                } else {
                    showPromoteDialog(userId);
                }
                break;
        }
        return false;
    }

    private void showPromoteDialog(long clickedItemId) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        //region create dialog
        AlertDialog promoteMemberDialog = new AlertDialog.Builder(activity, ThemeUtils.getDialogTheme()).create();

        promoteMemberDialog.setTitle(getResources().getString(R.string.title_promote_member));
        promoteMemberDialog.setMessage(getResources().getString(R.string.intro_promote_member));

        // Confirmation sits on the NEGATIVE button slot and cancel on NEUTRAL; the empty neutral
        // listener only lets the dialog close.
        promoteMemberDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getResources().getString(R.string.bn_do_promote_member), (dialog, which) ->
                        onPromoteConfirmed(clickedItemId, dialog, which));

        promoteMemberDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                getResources().getString(R.string.bn_not_promote_member), (dialog, which) -> {
                });
        //endregion

        promoteMemberDialog.show();
    }

    private void onPromoteConfirmed(long memberId, DialogInterface dialog, int which) {
        // Forwards only the member id to the subclass's promoteMember.
        promoteMember(memberId);
    }

    private void resetLoaderForDisplayOrder() {
        // Each of the three settings events has its own reset method; all three do the same reset
        // when a loader exists.
        if (pagedListLoader != null) pagedListLoader.reset();
    }

    private void resetLoaderForSortBy() {
        if (pagedListLoader != null) pagedListLoader.reset();
    }

    private void resetLoaderForSortOrder() {
        if (pagedListLoader != null) pagedListLoader.reset();
    }

    private void showDemoteDialog(long clickedItemId) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        //region create dialog
        AlertDialog demoteMemberDialog = new AlertDialog.Builder(activity, ThemeUtils.getDialogTheme()).create();

        demoteMemberDialog.setTitle(getResources().getString(R.string.title_demote_member));
        demoteMemberDialog.setMessage(getResources().getString(R.string.intro_demote_member));

        // Same layout as the promote dialog: confirm on NEGATIVE, cancel on NEUTRAL, and the
        // cancel label reuses the promote dialog's string.
        demoteMemberDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getResources().getString(R.string.bn_do_demote_member), (dialog, which) ->
                        onDemoteConfirmed(clickedItemId, dialog, which));

        demoteMemberDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                getResources().getString(R.string.bn_not_promote_member), (dialog, which) -> {
                });
        //endregion

        demoteMemberDialog.show();
    }

    private void showRevokeDialog(long memberId, ChatMemberUiModel.MembershipStatus memberStatus) {
        // Needs both chat and context; if either is missing it logs and shows nothing.
        if (chat == null || getContext() == null) {
            LogUtils.debug(TAG, "Chat is null");
            return;
        }
        if (getContext() == null) {
            LogUtils.debug(TAG, "Context is null");
            return;
        }

        String title;
        String message;

        // Broadcasts always use receiver wording whatever the status; MEMBER or MANAGER gets
        // membership wording; any other status gets invitation wording.
        if (chat.getChatType() == ChatType.BROADCAST) {
            title = getString(R.string.remove_receiver);
            message = getString(R.string.broadcast_receiver_remove_confirm_message);
        } else if (memberStatus == ChatMemberUiModel.MembershipStatus.MEMBER ||
                memberStatus == ChatMemberUiModel.MembershipStatus.MANAGER) {

            title = getString(R.string.title_revoke_member);
            message = getString(R.string.intro_revoke_member);
        } else {
            title = getString(R.string.title_revoke_invitation);
            message = getString(R.string.intro_revoke_invitation);
        }

        // Confirming passes both id and status to revokeMember, so the subclass can tell
        // membership from invitation.
        new AlertDialog.Builder(getContext(), ThemeUtils.getDialogTheme())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.bn_do_revoke_member, (dialog, which) ->
                        onRevokeConfirmed(memberId, memberStatus, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.cancel())
                .show();
    }

    private void showInviteUserPicker() {
        if (this.chat == null) {
            LogUtils.debug(TAG, "Chat is null, return");
            return;
        }
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            LogUtils.info(TAG, "Activity is null, return.");
            return;
        }

        SCPickerFragment.Builder fragmentBuilder = new SCPickerFragment.Builder();
        // Broadcasts exclude current member ids from the picker, channels pass chatId, and any
        // other type returns without showing a picker.
        switch (chatType) {
            case BROADCAST:
                fragmentBuilder.withUserSelectionType(UserSelectionType.BROADCAST_INVITE).excludeUserIds(chat.getMemberIds());
                break;
            case CHANNEL:
                fragmentBuilder.withUserSelectionType(UserSelectionType.CHANNEL_INVITE).withId(chatId);
                break;
            default:
                return;
        }
        new FullscreenTopbarDialog.Builder(activity, 50000)
                .setFragmentBundle(fragmentBuilder.build())
                .setFallbackResultListener((fragment, resultIntent, resultBundle) -> {
                    ChatMembersFragment fragment1 = (ChatMembersFragment) fragment;
                    LogUtils.info(TAG, "users - positive");
                    if (resultIntent == null) return;

                    long[] userIds = resultIntent.getLongArrayExtra("key_user_ids");
                    // A missing intent or an empty selection ends the callback without messages or
                    // requests.
                    if (userIds == null || userIds.length == 0) return;
                    if (fragment1.chatType == ChatType.BROADCAST) {
                        GUIUtils.showMessage(fragment1.getActivity(), fragment1.getResources()
                                .getQuantityString(R.plurals.sending_broadcast_invitation, userIds.length), Toast.LENGTH_SHORT);
                        // The toast's plural follows the count, e.g. three picked users select the
                        // plural form for 3, and then receivers are added by the chat's id.
                        fragment1.addBroadcastReceivers(userIds, fragment1.chat.getId());
                    } else if (fragment1.chatType == ChatType.CHANNEL) {
                        Channel channel = (Channel) fragment1.chat;
                        GUIUtils.showMessage(fragment1.getActivity(), fragment1.getResources()
                                .getQuantityString(R.plurals.sending_invitation, userIds.length), Toast.LENGTH_SHORT);

                        // The optional message entered in the picker travels with the channel
                        // invitations.
                        String message = resultIntent.getStringExtra("key_picker_message");
                        ChatDataManager.INSTANCE.sendInvitationsToChannel(channel, userIds, message);
                    }
                })
                .startWithTag(ChatMembersFragment.class, getTag());
    }

    private void showMemberMenu(View v, ChatMemberUiModel item) {
        // The lock is checked first; every early return below unlocks again so later clicks still
        // work.
        if (clicksLocked.get()) return;
        lockClicks();
        long myId = Settings.getInstance().getUserSettings().getUserId();
        long userId = item.getUser().getId();

        if (chat == null) {
            LogUtils.debug(TAG, "Chat is null, return");
            unlockClicks();
            return;
        }

        // Tapping one's own row shows a toast instead of a menu.
        if (userId == myId) {
            Toast.makeText(getContext(), R.string.members_clicked_self, Toast.LENGTH_SHORT).show();
            unlockClicks();
            return;
        }
        PopupMenu popupMenu = new PopupMenu(getActivity(), v);
        // The contact entry with id 1 is always added first, so a menu with only this entry is
        // handled specially below.
        popupMenu.getMenu().add(Menu.NONE, 0x01, 0, getResources().getString(R.string.contact));

        ChatMemberUiModel.MembershipStatus type = item.getMembershipStatus();

        // Channel actions appear only for non-SPACER rows, and only when isMember holds for the
        // negated own id.
        if (chat.getChatType() == ChatType.CHANNEL && type != ChatMemberUiModel.MembershipStatus.SPACER) {

            Channel channel = (Channel) this.chat;

            boolean isPrivateMember = channel.isMember(-myId);
            if (isPrivateMember) {
                ChannelType chatType = channel.getChannelType();

                // Company channels and PENDING_REQUEST rows get no remove entry.
                if (chatType != ChannelType.COMPANY &&
                        type != ChatMemberUiModel.MembershipStatus.PENDING_REQUEST) {

                    String removeName = getString(R.string.revoke_invitation);

                    // The remove label defaults to revoking an invitation and switches to revoking
                    // membership for MEMBER or MANAGER rows.
                    if (type == ChatMemberUiModel.MembershipStatus.MEMBER
                            || type == ChatMemberUiModel.MembershipStatus.MANAGER) {

                        removeName = getString(R.string.revoke_member);
                    }
                    popupMenu.getMenu().add(Menu.NONE, 0x03, 0, removeName);
                }

                // Id 4 reads demote for managers and promote for members; other statuses get no
                // role entry.
                if (type == ChatMemberUiModel.MembershipStatus.MANAGER) {
                    popupMenu.getMenu().add(Menu.NONE, 0x04, 0, getResources().getString(R.string.demote_member));
                } else if (type == ChatMemberUiModel.MembershipStatus.MEMBER) {
                    popupMenu.getMenu().add(Menu.NONE, 0x04, 0, getResources().getString(R.string.promote_member));
                }


            }

        } else if (chat.getChatType() == ChatType.BROADCAST) {
            // Broadcast rows always get a remove-receiver entry, so a broadcast never takes the
            // direct-contact path below.
            popupMenu.getMenu().add(Menu.NONE, 0x03, 0, getResources().getString(R.string.remove_receiver));
        }

        // With only the contact entry, e.g. any chat that is neither channel nor broadcast, the
        // contact opens directly and no popup appears.
        if (popupMenu.getMenu().size() == 1) {
            openContact(item.getUser());
            unlockClicks();
            return;
        }
        // The row stays highlighted while the popup is shown; onPopupDismissed clears it.
        adapter.selectId(userId);

        popupMenu.setOnDismissListener(this::onPopupDismissed);

        popupMenu.setOnMenuItemClickListener(menuItem -> onPopupItemClicked(
                item, userId, type, menuItem
        ));
        popupMenu.show();
    }

    private void addBroadcastReceivers(long[] receivers, long broadcastId) {
        // The cast requires a TopBarActivity host, and that activity is then captured for the
        // result toasts.
        TopBarActivity activity = (TopBarActivity) getActivity();
        if (activity == null) {
            LogUtils.info(TAG, "Activity is null, return.");
            return;
        }

        if (broadcastsViewModel == null) {
            broadcastsViewModel = BroadcastsViewModel.forFragment(this);
        }

        // The view model takes a list, so the primitive ids are boxed one by one in their original
        // order.
        List<Long> receiversAsList = new ArrayList<>(receivers.length);
        for (long userId : receivers) {
            receiversAsList.add(userId);
        }

        LiveData<Resource<BroadcastList>> broadcastLiveData = broadcastsViewModel.fetchBroadcast(broadcastId, receiversAsList);
        // The observer stays until handleAddReceiversResult sees success or error and removes the
        // observers.
        broadcastLiveData.observe(getViewLifecycleOwner(), res -> handleAddReceiversResult(receiversAsList, activity, broadcastLiveData, res));
    }

    private void startChatWithUsers(long[] userIds) {
        ChatCreator.create(userIds, new ChatCreator.ChatCreationListener() {
            @Override
            public void onError(de.weldetia.zennolin_api.model.connection.Error error) {
                // The API error is first handled by ComponentUtils; the toast is then posted to
                // the activity and skipped once the context is gone.
                ComponentUtils.handleApiError(error);
                GUIUtils.runOnActivity(getActivity(), () -> showError(error));
            }

            private void showError(de.weldetia.zennolin_api.model.connection.Error error) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), ServerErrorUtils.resolveErrorMessage(error, getContext()), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(boolean isNew, Conversation chat) {
                // Goes back from the current screen first and then opens the new or existing chat;
                // without an activity nothing happens.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                    openFragmentFromBundle(ChatFragment.createBundle(chat), true);
                }
            }
        });
    }

    private void openContact(User user) {
        openFragmentFromBundle(ContactViewFragment.createBundle(user), true);
    }

    private String currentSearchQuery() {
        // With no search view the loader gets an empty query.
        return (searchView != null) ? searchView.getQuery().toString() : "";
    }

    private void createMembersLoader() {
        if (this.chat == null) return;
        // Pages of 50 from offset 0, with sorting read from settings when the loader is built; the
        // loader fills the adapter and reports status back to this fragment.
        pagedListLoader = new ChatMembersPagedListLoader.Builder(this.chat)
                .setPageSize(50).setItemOffset(0)
                .setStatusListener(this)
                .setSorting(Settings.getInstance().getAccountSettings().getSortBy(), Settings.getInstance().getUISettings().getSortOrder())
                .setAdapter(adapter)
                .build();

    }

    protected void applySearchQuery() {
        // Does nothing before a loader exists; otherwise sets the current query and then starts a
        // load.
        if (pagedListLoader == null) return;

        String query = currentSearchQuery();
        pagedListLoader.setSearchQuery(query);
        pagedListLoader.load();
    }

    private void onBroadcastLoaded(Resource<? extends BaseChat> res) {
        // Loading and error results are ignored; each success replaces chat and builds a fresh
        // loader, discarding any earlier one.
        if (res.isSuccess()) {
            chat = res.getData();
            createMembersLoader();
            applySearchQuery();
        }
    }

    private void handleAddReceiversResult(List<Long> receiversAsList, TopBarActivity activity, LiveData<Resource<BroadcastList>> broadcastLiveData, Resource<BroadcastList> resource) {
        // Loading updates and a detached fragment return early and keep the observer attached.
        if (resource.isLoading() || getActivity() == null) return;
        switch (resource.getStatus()) {
            case SUCCESS:
                GUIUtils.showMessage(activity, getResources()
                        .getQuantityString(R.plurals.broadcast_add_receivers_success, receiversAsList.size()), Toast.LENGTH_LONG);
                break;
            case ERROR:
                Toast.makeText(activity, resource.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            default:
                return;
        }
        // Reached only after success or error, so statuses outside those keep observing.
        broadcastLiveData.removeObservers(getViewLifecycleOwner());
    }

    /**
     * Called from onResume on every resume.
     */
    protected abstract void reloadMembers();

    protected abstract void confirmInvitation(ChatMemberUiModel item);

    protected abstract void declineInvitation(ChatMemberUiModel item);

    protected abstract void demoteMember(long userId);

    protected abstract void promoteMember(long userId);

    /**
     * Receives the status chosen in the revoke dialog, so membership and invitation revocation
     * share one hook.
     */
    protected abstract void revokeMember(long clickedId, ChatMemberUiModel.MembershipStatus type);

    protected void lockClicks() {
        // Protected so subclasses can hold the same lock that showMemberMenu checks.
        clicksLocked.set(true);
    }

    protected void unlockClicks() {
        clicksLocked.set(false);
    }

    //endregion
}
