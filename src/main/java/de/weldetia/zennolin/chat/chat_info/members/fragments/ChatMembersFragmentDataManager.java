/*
 * Carries out the member-list actions of a chat info screen against the server: confirming and
 * declining membership requests, promoting, demoting and removing members, and swipe refresh. Each
 * action calls lockClicks before it sends its request and unlockClicks once a result or error
 * comes back, except confirmation, which unlocks as soon as its requests are dispatched. Outcomes
 * reach the user through toasts and the pagedListLoader, and the cached chat is kept in step
 * through ChatDataManager. The chat itself arrives through ChatMembersViewModel's LiveData, which
 * onChannelUpdated feeds, and event-bus events are received only between onResume and onPause.
 */
package de.weldetia.zennolin.chat.chat_info.members.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.api_manager.ChannelManager;
import de.weldetia.zennolin.chat.chat_info.members.models.ChatMemberUiModel;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.dataholder.NotificationDataManager;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.interfaces.api_calls.ChannelsCallbacks;
import de.weldetia.zennolin.other.UserKeyPairGenerator;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin.viewmodel.ChatMembersViewModel;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.channel.UserKeyPair;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.params.channel.ConfirmMembershipData;
import de.weldetia.zennolin_api.params.channel.MembershipRequestData;
import de.weldetia.zennolin_api.params.channel.UserManageData;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class ChatMembersFragmentDataManager extends ChatMembersFragment {

    public static final String TAG = ChatMembersFragmentDataManager.class.getSimpleName();

    /**
     * Created in onActivityCreated, so it is null before then; the chat it holds drives
     * onChatLoaded, and onChannelUpdated writes new chats into it.
     */
    protected ChatMembersViewModel viewModel;
    /**
     * Set by onRefresh and cleared either in onChatRefreshed, when the server brought nothing new,
     * or in onChatLoaded after the refreshed chat has been applied.
     */
    private boolean isRefreshing = false;
    /**
     * Keeps key-pair error dialogs from stacking up: it is set before the dialog is posted and
     * cleared only when the user taps OK or cancels.
     */
    private boolean isInviteDialogShown = false;

    private void showMissingChatKeyToast() {
        Toast.makeText(getContext(), getString(R.string.error_missing_chat_key), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the default executor, started from confirmInvitation, and sends a request for a
     * single user id. It needs the cached channel's encryption key; without one it logs, shows a
     * toast on the main thread and unlocks clicks, so the screen is not left locked.
     */
    private void confirmMembers(ChatMemberUiModel member) {
        long[] userIds = new long[1];
        userIds[0] = member.getUser().getId();
        final ChatEncryptionKey key = ChatDataManager.INSTANCE.getChannel(chatId, true).getEncryptionKey();

        if (key == null) {
            LogUtils.warn(TAG, "chat encryption key null, cant confirm user");
            GUIUtils.runOnMainThread(this::showMissingChatKeyToast);
            unlockClicks();
            return;
        }

        // The generator reports back through exactly one of its two listener methods: onError, or
        // onKeysLoaded with the pairs it produced.
        new UserKeyPairGenerator(userIds, key, new UserKeyPairGenerator.IUserKeyGetListener() {

            // Notifications are refreshed whether or not the confirmation worked, because the
            // pending request is settled either way. The user is added to the cached chat only on
            // success.
            private void addPairToChat(UserKeyPair pair, final boolean successful) {
                NotificationDataManager.INSTANCE.updateNotifications(DataHolder.CallSource.BACKGROUND);
                if (successful) {
                    ChatDataManager.INSTANCE.addMemberToChat(chatId, chatType, pair.getUserId());
                }
            }

            @Override
            public void onError(Error error) {
                ComponentUtils.handleApiError(error);
                unlockClicks();
            }

            @Override
            public void onKeysLoaded(UserKeyPair[] keyPairs) {
                // Each generated pair becomes its own confirm request, sent without waiting for
                // the previous one to answer.
                for (UserKeyPair pair : keyPairs) {
                    final ConfirmMembershipData data = new ConfirmMembershipData(chatId, pair.getUserId(), pair.getKey());
                    ConnectionUtils.getConnection().getChannelConn().confirmMembershipRequest(data, successful -> addPairToChat(pair, successful), error -> {
                        NotificationDataManager.INSTANCE.updateNotifications(DataHolder.CallSource.BACKGROUND);
                        ComponentUtils.handleApiError(error);
                    });
                }
                // Clicks are unlocked once the requests have been dispatched, not when the server
                // answers. The answers arrive later in addPairToChat or in the error lambda.
                unlockClicks();
            }
        });
    }

    /**
     * Result path for declineInvitation: notifications are refreshed, and a successful decline
     * removes the user from the cached chat before clicks are unlocked.
     */
    private void handleRemoveMemberResult(long userId, boolean successful) {
        NotificationDataManager.INSTANCE.updateNotifications(DataHolder.CallSource.BACKGROUND);
        if (successful) {
            ChatDataManager.INSTANCE.removeMemberFromChat(chatId, chatType, userId);
        }
        unlockClicks();
    }

    private void handleRemoveMemberError(Error error) {
        NotificationDataManager.INSTANCE.updateNotifications(DataHolder.CallSource.BACKGROUND);
        ComponentUtils.handleApiError(error);
        unlockClicks();
    }

    /**
     * Observer of the view model's chat. It ignores a null chat and the period before the loader
     * exists. It passes !isRefreshing to the loader and then clears the flag, so only the first
     * chat delivered after a swipe refresh is passed with false.
     */
    private void onChatLoaded(BaseChat loadedChat) {
        if (loadedChat == null || pagedListLoader == null) {
            return;
        }
        chat = loadedChat;
        pagedListLoader.updateChat(chat, !isRefreshing);
        isRefreshing = false;
    }

    /**
     * Either way of closing the dialog resets the guard, so a later key-pair error can show a
     * dialog again.
     */
    private void onErrorDialogOk(DialogInterface dialog, int which) {
        isInviteDialogShown = false;
    }

    private void onErrorDialogDismissed(DialogInterface dialog) {
        isInviteDialogShown = false;
    }

    private void showKeyPairErrorDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle());
        builder.setTitle(R.string.error).setMessage(R.string.error_generate_user_key_pair)
                .setPositiveButton(R.string.ok, this::onErrorDialogOk)
                .setOnCancelListener(this::onErrorDialogDismissed).create().show();
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Callback of updateChatFromServer; the spinner is stopped on the UI thread. When the server
     * chat is null or unchanged, the flag is cleared here; otherwise it stays set until
     * onChatLoaded receives the new chat.
     */
    private void onChatRefreshed(BaseChat chat) {
        GUIUtils.runOnUiThread(getActivity(), this::stopRefreshing);

        if (chat == null || !chat.isChanged(this.chat)) {
            isRefreshing = false;
        }
    }

    @Override
    public void onRefresh() {
        // With no chat loaded there is nothing to refresh, so the spinner is stopped at once.
        if (chat == null) {
            LogUtils.warn(TAG, "Chat is null, return from swipe refresh");
            refreshLayout.setRefreshing(false);
            return;
        }

        isRefreshing = true;
        ChatDataManager.INSTANCE.updateChatFromServer(chatType, chatId, false, this::onChatRefreshed);
    }

    /**
     * Intentionally empty: the member list follows the chat delivered to onChatLoaded.
     */
    @Override
    protected void reloadMembers() {
    }

    @Override
    protected void confirmInvitation(ChatMemberUiModel member) {
        // Clicks are locked first, then confirmMembers runs on the default executor, off the
        // calling thread.
        lockClicks();
        ThreadPoolManager.getDefaultExecutor().execute(() -> confirmMembers(member));
    }

    @Override
    protected void declineInvitation(ChatMemberUiModel member) {
        lockClicks();
        long userId = member.getUser().getId();
        final MembershipRequestData data = new MembershipRequestData(chatId, userId);
        // A decline shares the removal handlers, so a successful decline drops the user from the
        // cached chat.
        ConnectionUtils.getConnection().getChannelConn().declineMembershipRequest(data, successful -> handleRemoveMemberResult(userId, successful), this::handleRemoveMemberError);
    }

    /**
     * Needs an attached activity and a loaded chat. The same long toast announces the start and is
     * then updated with the outcome.
     */
    @Override
    protected void demoteMember(long userId) {
        Activity activity = getActivity();
        if (activity == null || chat == null) {
            return;
        }

        final Toast toast = Toast.makeText(activity, R.string.demoting_member, Toast.LENGTH_LONG);
        toast.show();
        lockClicks();

        UserManageData data = new UserManageData(chatId, userId);
        ChannelManager.removeModerator(data, new ChannelsCallbacks.RemoveModeratorStatusListener() {

            private void showFailure(final Toast toast) {
                toast.setText(R.string.info_demote_member_failure);
                toast.show();
                unlockClicks();
            }

            private void handleResult(Channel channel, long userId, Toast toast) {
                // A successful call counts as a demotion only if the returned channel no longer
                // lists the user among its managers. For example, if user 7 is still in
                // getManagerIds, the failure text is shown.
                if (channel != null && !channel.getManagerIds().contains(userId)) {
                    toast.setText(R.string.info_demote_member_success);
                    if (pagedListLoader != null) {
                        pagedListLoader.revokeManagers(userId);
                    }
                } else {
                    toast.setText(R.string.info_demote_member_failure);
                }
                toast.show();
                unlockClicks();
            }

            @Override
            public void onSuccess(final Channel channel) {
                // The result is handed to the UI thread because it changes the toast and the paged
                // list.
                GUIUtils.runOnUiThread(activity, () -> handleResult(channel, userId, toast));
            }

            @Override
            public void onError() {
                GUIUtils.runOnUiThread(getActivity(), () -> showFailure(toast));
            }
        });
    }

    /**
     * Promotion is allowed only on channels, and it also needs an attached activity and a loaded
     * chat.
     */
    @Override
    protected void promoteMember(long userId) {
        Activity activity = getActivity();
        if (activity == null || chat == null || chat.getChatType() != ChatType.CHANNEL) {
            LogUtils.warn(TAG, "Chat or activity is null or chat is not a channel. Return.");
            return;
        }

        final Toast toast = Toast.makeText(activity, R.string.promoting_member, Toast.LENGTH_LONG);
        toast.show();
        lockClicks();
        UserManageData data = new UserManageData(chatId, userId);
        ChannelManager.addModerator(data, new ChannelsCallbacks.AddModeratorStatusListener() {

            private void showFailure(Toast toast) {
                toast.setText(R.string.info_promote_member_failure);
                toast.show();
                unlockClicks();
            }

            private void handleResult(Channel channel,  long userId, Toast toast) {
                // Mirrors the demote check: the returned channel must now list the user among its
                // managers, or the failure text is shown.
                if (channel != null && channel.getManagerIds().contains(userId)) {
                    toast.setText(R.string.info_promote_member_success);
                    if (pagedListLoader != null) {
                        pagedListLoader.setManagers(userId);
                    }
                } else {
                    toast.setText(R.string.info_promote_member_failure);
                }
                toast.show();
                unlockClicks();
            }

            @Override
            public void onSuccess(final Channel channel) {
                GUIUtils.runOnUiThread(activity, () -> handleResult(channel, userId, toast));
            }

            @Override
            public void onError() {
                GUIUtils.runOnUiThread(activity, () -> showFailure(toast));
            }
        });
    }

    /**
     * The toast texts depend on the status: MEMBER gets the member wording, and any other status
     * gets the invitation wording.
     */
    @Override
    protected void revokeMember(long userId, ChatMemberUiModel.MembershipStatus membershipStatus) {
        if (chat == null) {
            LogUtils.warn(TAG, "Chat is null. Return.");
            return;
        }

        final Toast toast = Toast.makeText(getActivity(), membershipStatus == ChatMemberUiModel.MembershipStatus.MEMBER ? R.string.revoking_member : R.string.revoking_invitation, Toast.LENGTH_LONG);
        toast.show();
        lockClicks();
        UserManageData data = new UserManageData(chatId, userId);
        ChannelManager.removeUser(data, new ChannelsCallbacks.RemoveUserListener() {
            private void showFailure(Toast toast, ChatMemberUiModel.MembershipStatus membershipStatus) {

                toast.setText(membershipStatus == ChatMemberUiModel.MembershipStatus.MEMBER ? R.string.info_revoke_member_failure : R.string.info_revoke_invitation_failure);
                toast.show();
                unlockClicks();
            }

            private void handleResult(final Channel channel, long userId, Toast toast, final ChatMemberUiModel.MembershipStatus membershipStatus) {
                // Removal counts as a success when a channel comes back whose member ids are null
                // or do not contain the user.
                if (channel != null && (channel.getMemberIds() == null || !channel.getMemberIds().contains(userId))) {
                    toast.setText(membershipStatus == ChatMemberUiModel.MembershipStatus.MEMBER ? R.string.info_revoke_member_success : R.string.info_revoke_invitation_success);
                } else {
                    toast.setText(membershipStatus == ChatMemberUiModel.MembershipStatus.MEMBER ? R.string.info_revoke_member_failure : R.string.info_revoke_invitation_failure);
                }
                toast.show();
                unlockClicks();
            }

            @Override
            public void onSuccess(final Channel channel) {
                GUIUtils.runOnUiThread(getActivity(), () -> handleResult(channel, userId, toast, membershipStatus));
                // The cache is updated on the callback thread: a returned channel replaces the
                // cached chat, and without one the user is removed from the cached chat directly.
                if (channel != null) {
                    ChatDataManager.INSTANCE.updateChat(channel);
                } else {
                    ChatDataManager.INSTANCE.removeMemberFromChat(chatId, chatType, userId);
                }
            }

            @Override
            public void onError() {
                GUIUtils.runOnUiThread(getActivity(), () -> showFailure(toast, membershipStatus));
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment, and its observer is tied to the view
        // lifecycle, so no callbacks arrive after the view is destroyed.
        viewModel = new ViewModelProvider(this).get(ChatMembersViewModel.class);
        viewModel.getChat().observe(getViewLifecycleOwner(), this::onChatLoaded);
    }

    /**
     * Reacts only to channel events for this chat, and only while a chat is loaded. It pushes the
     * new chat into the view model, which then triggers onChatLoaded, only when the member,
     * pending or request count differs. For example, pending 2 becoming 3 triggers a reload, while
     * a change to the name alone does not.
     */
    @Subscribe
    public void onChannelUpdated(ChatDataManager.ChannelUpdatedEvent event) {
        LogUtils.debug(TAG, "channel update");
        if (chat == null || !event.getChat().getId().equals(chatId)) {
            return;
        }
        BaseChat other = event.getChat();
        if (other == null) {
            return;
        }
        if (other.getChatType() != ChatType.CHANNEL || chatType != ChatType.CHANNEL) {
            return;
        }

        if (chat.getMemberCount() != other.getMemberCount() || ((Channel) chat).getPendingCount() != ((Channel) other).getPendingCount() || ((Channel) chat).getRequestCount() != ((Channel) other).getRequestCount()) {
            viewModel.setChat(other);
        }
    }

    @Subscribe
    public void onInviteError(ChatDataManager.ChatInviteError error) {
        // A key-pair error shows at most one dialog at a time, and only with a context. Any other
        // error goes to showError while an activity is attached.
        if (error.isKeyPairError()) {
            Context context = getContext();
            if (!isInviteDialogShown && context != null) {
                isInviteDialogShown = true;
                GUIUtils.runOnUiThread(getActivity(), () -> showKeyPairErrorDialog(context));
            }
        } else if (getActivity() != null) {
            GUIUtils.showError(getActivity(), error.getError());
        }
    }

    @Subscribe
    public void onInviteSuccess(ChatDataManager.ChatInviteSuccess success) {
        FragmentActivity activity;
        if ((activity = getActivity()) == null) {
            return;
        }
        // Only confirms success with a toast; the member list changes through channel updates.
        GUIUtils.showToast(activity, getResources().getString(R.string.info_invite_member_success), Toast.LENGTH_LONG);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in onResume, so the event handlers run only
        // while the fragment is resumed.
        ChatDataManager.getEventBus().unregister(this);
    }

    @Override
    public void onResume() {
        // Registers before calling super, so events are received for the whole resumed period.
        ChatDataManager.getEventBus().register(this);
        super.onResume();
    }
}
