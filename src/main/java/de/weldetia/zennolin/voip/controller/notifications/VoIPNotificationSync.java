/*
 * Keeps the running-call notification in step with call status changes, reading the current
 * CallViewModel from the provider on every update. An update stops early, only logging, when there
 * is no model, the call has ended, or the model holds no call. A ringing timeout turns into a
 * missed-call notification. Every other status shows the running-call notification. If the model
 * holds no chat yet, the chat is first looked up locally; if it is not found, it is fetched from
 * the server and the update finishes asynchronously in updateNotificationWithChat.
 */
package de.weldetia.zennolin.voip.controller.notifications;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.voip.model.CallViewModel;
import de.weldetia.zennolin.voip.service.CallModelProvider;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.voip.CallStatus;
import de.weldetia.zennolin_api.model.voip.CallTarget;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class VoIPNotificationSync implements NotificationSync {

    public static final String TAG = "VoIP_" + VoIPNotificationSync.class.getSimpleName();

    @NonNull
    private final CallModelProvider callModelProvider;


    /**
     * Sync call status with notification.
     *
     * @param callModelProvider provides the {@link CallViewModel} and the context
     */
    public VoIPNotificationSync(@NonNull CallModelProvider callModelProvider) {
        this.callModelProvider = callModelProvider;
    }

    /**
     * Completes an update after the chat has been fetched from the server.
     */
    private void updateNotificationWithChat(CallViewModel callViewModel, BaseChat chat) {
        // The fetch is asynchronous, so the call may have ended while it ran; this second check
        // keeps a notification from being shown for a call that is already over.
        if (callViewModel.isCallEnded()) {
            LogUtils.info(TAG, "Call has already ended");
            return;
        }
        // assign updated chat with new model
        callViewModel.setChat(chat);
        PushNotificationManager.getInstance().showRunningVoipCallNotification(callModelProvider.getContext(), callViewModel.getCall().getId(), callViewModel.getChat(), callViewModel.getCallStatus(),
                                      callViewModel.isVideoCall());
    }

    @Override
    public void updateCallStatus(@NonNull CallStatus callStatus) {
        // The model is fetched fresh on each update, so a call replaced in the provider is picked
        // up without re-creating this object.
        final CallViewModel callViewModel = callModelProvider.getCallViewModel();
        LogUtils.debugFormat(TAG, "callStatus: %s", callStatus.getText());
        if (callViewModel == null) {
            LogUtils.warn(TAG, "CallViewModel is null, cannot update voip notification");
            return;
        }
        if (callViewModel.isCallEnded()) {
            LogUtils.info(TAG, "Call has ended, do not update notification, because it will be dismissed.");
            return;
        }

        if (callViewModel.getCall() == null) {
            LogUtils.warn(TAG, "Call is null");
            return;
        }

        // Only the timeout status is read from the argument; every other branch displays the
        // status stored in the view model.
        if (callStatus == CallStatus.RINGING_TIMEOUT) {
            LogUtils.info(TAG, "Ringing has timed out, show a missed call notification");
            PushNotificationManager.getInstance().showMissedVoipCallFromPush(callModelProvider.getContext(), callViewModel.getCall());
        } else {

            if (callViewModel.getChat() == null) {
                CallTarget callTarget = callViewModel.getCall().getTarget();
                long chatId = callViewModel.getCall().getTargetId();
                // A CHANNEL target maps to a channel chat; any other target, including null, is
                // treated as a conversation.
                ChatType chatType = callTarget == CallTarget.CHANNEL ? ChatType.CHANNEL : ChatType.CONVERSATION;
                ChatDataManager dataManager = ChatDataManager.INSTANCE;
                BaseChat chat = dataManager.getChat(chatId, chatType);
                if (chat == null) {
                    LogUtils.warn(TAG, "chat is null, updating from server...");
                    dataManager.updateChatFromServer(
                            chatType,
                            chatId,
                            false,
                            chat1 -> updateNotificationWithChat(callViewModel, chat1));
                    // The notification is shown later from the fetch callback, so it must not be
                    // shown here without a chat.
                    return;
                } else {
                    // assign updated chat with new model
                    callViewModel.setChat(chat);
                }
            }
            // The status shown is the view model's, not the callStatus argument.
            PushNotificationManager.getInstance().showRunningVoipCallNotification(callModelProvider.getContext(), callViewModel.getCall().getId(), callViewModel.getChat(), callViewModel.getCallStatus(),
                                          callViewModel.isVideoCall());
        }
    }
}
