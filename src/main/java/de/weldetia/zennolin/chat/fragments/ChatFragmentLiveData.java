/*
 * Shows a broadcast chat that arrives asynchronously through BroadcastsViewModel LiveData instead
 * of from a bundled chat object. onActivityCreated reads the chat id from the arguments and
 * observes both the loaded resource and the muted-until time. A successful load sets the chat,
 * refreshes the action bar, creates the MessageSendActions and loads messages. The send button
 * calls trySendMessage, which on success blocks sending and snoozes the broadcast; the muted-until
 * observer reapplies the block for the time that remains.
 */
package de.weldetia.zennolin.chat.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import de.weldetia.zennolin.actions.MessageSendActions;
import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.MessageDraftsDataManager;
import de.weldetia.zennolin.interfaces.ScrollToBottomFabListener;
import de.weldetia.zennolin.interfaces.activity.ActionBarInterface;
import de.weldetia.zennolin.interfaces.fragment.StringActionBarInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.repository.Resource;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChatType;

import java.util.Date;

public class ChatFragmentLiveData extends BaseChatFragment implements ScrollToBottomFabListener, StringActionBarInterface {

    private static final String logTag = ChatFragmentLiveData.class.getSimpleName();
    private BroadcastsViewModel broadcastsViewModel;

    private void initSendActions() {
        if (chat == null) return;
        long chatId = chat.getId();
        ChatType chatType = chat.getChatType();

        ChatDataManager cdm = ChatDataManager.INSTANCE;
        // Marks this chat as current before the send actions and messages are set up.
        ChatDataManager.setCurrentChatId(chatId, chatType);
        FragmentActivity activity = getActivity();
        // Send actions need an attached activity, but messages are loaded even without one.
        if (activity != null) {
            messageSendActions = new MessageSendActions(activity, chatId, chatType, chatBinding.messageInput, new MessageSendActions.SendActionListener() {
                @Override
                public void onSendStarted() {}

                @Override
                public void onAttachmentsChanged(boolean attachmentsPresent) {
                    chatBinding.attachButton.setSelected(attachmentsPresent);
                }

                @Override
                public void onMessageAdded(UIMessage fullMessage) {
                    addMessageToAdapter(fullMessage);
                    scrollToBottom2();
                    // A sent message clears the stored draft for its chat.
                    MessageDraftsDataManager.INSTANCE.clearMessageDraft(fullMessage.getChatType(), fullMessage.getTargetId());
                }
            });
        }
        loadMessagesOrJump();
    }

    private void handleChatResource(Resource<? extends BaseChat> chatResource) {
        switch (chatResource.getStatus()) {
            case LOADING:
                setLoading(true);
                break;
            case ERROR:
                setLoading(false);
                Toast.makeText(getContext(), chatResource.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case SUCCESS:
                // The value may be null. In that case the action bar is left alone and
                // initSendActions returns early, though setChat still receives null.
                chat = chatResource.getValue();
                if (chat != null) {
                    updateActionBar();
                }
                setLoading(false);
                initSendActions();
                setChat(chat);
                break;
        }
    }

    private void handleRetryTimer(Long timerEndTime) {
        // -1 means no mute end is set. For example, an end time 3000 ms after now gives delay
        // 3000, and sending is blocked for that long; an end time already past does nothing.
        if (timerEndTime != -1) {
            Date dNow = new Date();
            long delay = timerEndTime - dNow.getTime();
            if (delay > 0) {
                updateSendState(false, (int) delay);
            }
        }
    }

    private void onRefreshClick(View v) {
        trySendMessage();
    }

    private void refreshBroadcasts() {
        // Called through ChatTasks from onViewReady; it clears any snooze left for this chat id.
        BroadcastsViewModel.clearSnooze(chatId);
    }

    public static FragmentCreationBundle createLiveDataBundle(ChatType chatType, long chatId) {
        // Only id and type are stored, with the type as its ordinal; the chat object is loaded
        // later by the view model.
        return new FragmentCreationBundle.Builder(ChatFragmentLiveData.class, ChatActivity.class)
                .putLong("key_chat_id", chatId)
                .putInt("key_chat_type", chatType.ordinal())
                .build();
    }

    private void updateActionBar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        // Activities that do not implement ActionBarInterface skip the reset.
        if (activity instanceof ActionBarInterface) {
            ActionBarInterface actionBarInterface = (ActionBarInterface) activity;
            actionBarInterface.resetActionBar();
        }

        if (actionbarViewModel != null) {
            actionbarViewModel.setChat(chat);
        }

    }

    @Override
    protected void refreshChat() {
        // broadcastsViewModel exists only after onActivityCreated saw a positive chat id, and only
        // broadcast chats are reloaded.
        if (chatType == ChatType.BROADCAST && broadcastsViewModel != null) {
            broadcastsViewModel.loadBroadcast(chatId);
        }

    }

    @Override
    protected boolean shouldInitViews() {
        // Views are built before the chat is known, because the chat arrives later through
        // handleChatResource.
        return true;
    }

    @Override
    protected void setFavoriteState(boolean favoriteState) {

    }

    @Override
    protected void onViewReady(@NonNull View view, @NonNull Context context) {
        super.onViewReady(view, context);

        chatBinding.sendButton.setOnClickListener(this::onRefreshClick);

        ChatTasks.INSTANCE.execute(this::refreshBroadcasts);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // A missing id defaults to -1, and an id that is not above zero leaves the view model
            // and both observers unset.
            long chatId = getArguments().getLong("key_chat_id", -1);

            if (chatId > 0) {
                broadcastsViewModel = BroadcastsViewModel.forFragment(this);
                // Both observers are bound to the view lifecycle owner, so they stop when the view
                // is destroyed.
                broadcastsViewModel.loadBroadcast(chatId).observe(getViewLifecycleOwner(), chatResource -> handleChatResource(chatResource));

                BroadcastsViewModel.getMutedUntil(chatId).observe(getViewLifecycleOwner(), s -> handleRetryTimer(s));
            }
        }
    }


    @Override
    protected boolean trySendMessage() {
        if (super.trySendMessage()) {
            // After a successful send, sending is blocked by passing 5000 to updateSendState, the
            // same millisecond unit handleRetryTimer passes, and the broadcast is snoozed with
            // that same number.
            updateSendState(false, 5000L);
            BroadcastsViewModel.snoozeBroadcast(chat.getId(), 5000);
            return true;
        }
        return false;
    }

    @Override
    protected void onChatUpdated2(BaseChat baseChat) {
        // Deletes using the id of the passed chat.
        broadcastsViewModel.deleteBroadcast(baseChat.getId());
    }
}
