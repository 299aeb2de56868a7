/*
 * Shows a single chat held by the ChatDataManager singleton and builds the navigation bundles that
 * open it, either directly or at a matched search message. While running, the fragment marks its
 * chat as the data manager's current chat. Its @Subscribe methods receive ChatDataManager events
 * and swap in newer chat objects or reload messages when the key or encryption changes. Event-bus
 * registration happens in checkEncryptionUpgrade and is undone in onStop; the current-chat marker
 * is set in onPostViewCreated and onResume and cleared in onStop.
 */
package de.weldetia.zennolin.chat.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.extensions.EventBusExtensionsKt;
import de.weldetia.zennolin.interfaces.activity.ActionBarInterface;
import de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Message;

import javax.annotation.Nullable;

@SuppressLint("UseSparseArrays")
public class ChatFragment extends BaseChatFragment {

    private String logTag = ChatFragment.class.getSimpleName();


    private static FragmentCreationBundle.Builder createBuilder() {
        // Every chat bundle from this class targets ChatActivity and clears the back stack.
        return new FragmentCreationBundle.Builder(ChatFragment.class, ChatActivity.class)
                .addClass(ActionBarInterface.class)
                .addClass(FloatingActionButtonInterface.class)
                .setClearBackStack(true);
    }

    /**
     * @param chat der Chat der angezeigt werden soll
     * @return fertiges Bundle für ein neues Fragment
     */
    public static FragmentCreationBundle createBundle(@NonNull BaseChat chat) {
        // The type is stored as its ordinal, so reordering the ChatType constants changes what
        // existing bundles mean.
        return createBuilder()
                .putParcelable("key_chat", chat)
                .putLong("key_chat_id", chat.getId())
                .putInt("key_chat_type", chat.getChatType().ordinal())
                .build();
    }

    /**
     * @return Bundle für neuen Chat using ChatType and ChatId, oder null wenn der Chat nicht gefunden wurde
     */
    @Nullable
    public static FragmentCreationBundle createBundleById(ChatType type, long chatId) {
        // Synchronous lookup: a chat the data manager cannot return yields null instead of a
        // bundle.
        BaseChat chat = ChatDataManager.INSTANCE.getChat(chatId, type);
        return chat != null ? createBundle(chat) : null;
    }

    private static void startChatWithMessage(BaseActivity activity, BaseChat chat, Message message, String filterString) {
        // Creating bundle as match object should be passed for searched messages in the chat.
        FragmentCreationBundle.Builder bundleBuilder = ChatFragment.createBuilder()
                .putParcelable("key_matched_message", message);
        if (filterString != null) {
            bundleBuilder.putString("key_search_string", filterString);
        }
        // Only conversations and channels are opened; any other chat type leaves the activity as
        // it is.
        switch (chat.getChatType()) {
            case CONVERSATION:
            case CHANNEL:
                bundleBuilder.putParcelable("key_chat", chat);
                bundleBuilder.putLong("key_chat_id", chat.getId());
                bundleBuilder.putInt("key_chat_type", chat.getChatType().ordinal());
                activity.startWithBundle(bundleBuilder.build());
                break;
            default:
                break;
        }
    }

    public static void openChatForMessage(BaseActivity activity, Message message, String filterString) {
        // Asynchronous lookup; when the callback receives null, nothing is opened.
        ChatDataManager.INSTANCE.getChat(message.getTargetId(), message.getChatType(), chat -> {
            if (chat != null) {
                startChatWithMessage(activity, chat, message, filterString);
            }
        });
    }


    @Override
    protected void refreshChat() {
        ChatDataManager.INSTANCE.updateChatFromServer(chatType, chatId, false);
    }

    @Override
    protected void onPostViewCreated(@Nullable Bundle savedInstanceState) {
        ChatDataManager.setCurrentChatId(chat.getId(), chat.getChatType());
        super.onPostViewCreated(savedInstanceState);
    }

    @Override
    protected boolean shouldInitViews() {
        return chat != null;
    }

    @Subscribe
    public void onChatKeyChanged(ChatDataManager.ChatKeyChangedEvent event) {
        BaseChat chat = event.getChat();
        // The event's chat shadows the field here, so the field's id and type are read into locals
        // for the comparison.
        long chatId = this.chat.getId();
        ChatType chatType = this.chat.getChatType();
        if (chat.getId() == chatId && chat.getChatType() == chatType) {
            loadMessagesOrJump();
            // Send actions may not exist yet, in which case only the message reload happens.
            if (messageSendActions != null) {
                messageSendActions.setChatKey(event.getEncryptionKey());
            }
        }
    }

    @Subscribe
    public void onChatUpdated(ChatDataManager.ChatUpdatedEvent event) {
        BaseChat chat = event.getChat();
        // Matched by id and chat type.
        if (chat.getId().equals(this.chat.getId()) && chat.getChatType() == this.chat.getChatType()) {
            setChat(chat);
        }
    }

    @Subscribe
    public void onChatsUpdated(ChatDataManager.ChatsUpdatedEventChanges event) {
        for (BaseChat chat : event.getUpdatedChats()) {
            if (chat.getId().equals(this.chat.getId()) && chat.getChatType() == this.chat.getChatType()) {
                setChat(chat);
                // Only the first matching chat is applied.
                break;
            }
        }
    }

    @Subscribe
    public void onEncryptionUpgrade(ChatDataManager.OnEncryptionUpdateEvent event) {
        // Compares against the chatId and chatType fields rather than the chat object.
        if (event.getChatId() == chatId && chatType == event.getChatType()) {
            loadMessagesOrJump();
        }
    }

    @Override
    public void onResume() { //ON REOPEN
        super.onResume();
        if (chat == null) return;
        long chatId = chat.getId();
        ChatType chatType = chat.getChatType();
        ChatDataManager.setCurrentChatId(chatId, chatType);

        BaseChat chatTuple = ChatDataManager.INSTANCE.getChat(chatId, chatType);
        // The cached chat replaces the field only if it differs. The view model is then rebuilt
        // for whichever chat is kept.
        if (chatTuple != null && chatTuple.isChanged(chat)) {
            chat = chatTuple;
        }
        initChatViewModel();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        if (chat != null) {
            ChatDataManager cdm = ChatDataManager.INSTANCE;
            ChatType curCt = cdm.getCurrentChatType();
            long curId = cdm.getCurrentChatId();
            // Cleared only if this chat is still the current one, so a chat that became current in
            // the meantime keeps its marker. -1 with ChatType.NONE means no current chat.
            if (curCt == chat.getChatType() && curId == chat.getId()) {
                ChatDataManager.setCurrentChatId(-1L, ChatType.NONE);
            }
        }
        // Pairs with the registration in checkEncryptionUpgrade, so the handlers above stop
        // receiving events once the fragment is stopped.
        EventBusExtensionsKt.unregisterFromAll(this, ChatDataManager.getEventBus());
        super.onStop();
    }

    @Override
    protected void checkEncryptionUpgrade() {
        // Registration comes before the base check, so the handlers are already attached while it
        // runs.
        ChatDataManager.getEventBus().register(this);
        super.checkEncryptionUpgrade();
    }

    @Override
    protected void onChatUpdated2(BaseChat baseChat) {
        // Removes the fragment's own chat field, not the passed baseChat.
        ChatDataManager.INSTANCE.removeChat(chat);
    }

    @Override
    protected void setFavoriteState(boolean favoriteState) {
        // Stored by id and type through the data manager.
        ChatDataManager.INSTANCE.setFavorite(chat.getId(), chat.getChatType(), favoriteState);
    }
}
