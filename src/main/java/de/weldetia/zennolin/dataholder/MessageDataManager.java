/*
 * Keeps the app's message data in step across the local database, the server and the UI, through
 * one enum singleton. It holds the newest valid message of each channel and each conversation in
 * two in-memory maps, guarded by the instance lock, and posts events on a lazily built
 * asynchronous event bus whenever those entries or stored messages change. Database reads run on a
 * small fixed read pool, and database writes on a single write thread, so writes apply in the
 * order they are submitted. Server fetches decrypt the results with the chat's key, then store
 * them, refresh the cached last messages and post events. Socket, settings and send-service events
 * reach the @Subscribe methods because the constructor registers the instance with those buses and
 * then starts loading the cached last messages from the database.
 */
package de.weldetia.zennolin.dataholder;

import android.annotation.SuppressLint;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.google.common.collect.Lists;
import com.google.common.eventbus.Subscribe;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus;
import de.weldetia.zennolin.actions.MessageActions;
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel;
import de.weldetia.zennolin.cloud.repository.CloudRepository;
import de.weldetia.zennolin.customs.MutableBoolean;
import de.weldetia.zennolin.database.MessageDatabaseUtils;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.other.SendService;
import de.weldetia.zennolin.push_notifications.events.UpdateNotificationForChatEvent;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.NotificationModelNewMessage;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.NewMessage;
import de.weldetia.zennolin.room.encrypted.entities.File_Room;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.socket.SocketEvents;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin_api.connection.Connection;
import de.weldetia.zennolin_api.connection.Wrapper.MessageWrapper;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.user.location.LiveLocation;
import de.weldetia.zennolin_api.model.enums.ContentType;
import de.weldetia.zennolin_api.model.enums.MessageKind;
import de.weldetia.zennolin_api.model.enums.SendState;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.socket.NotificationModel;
import de.weldetia.zennolin_api.model.socket.object_changed.MessageChanged;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.messages.ContentData;
import de.weldetia.zennolin_api.params.messages.MessagesData;
import de.jalvirio.zennolin.stashlog.LogLevel;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@SuppressLint("UseSparseArrays")
public enum MessageDataManager
{
    /**
     * The only instance. Its constructor runs on first access to the enum, so that first access
     * registers the subscribers and starts the asynchronous load of each chat's last message.
     */
    INSTANCE;

    /**
     * Posted by jumpToMessage with the stored messages around a target message and the position of
     * that target in the list.
     */
    public class MessagesLoadedToJump extends MessageListEvent {

        /**
         * Position of the target in the message list; 0 when the target's id was not found there.
         */
        private int index;

        private MessagesLoadedToJump(ArrayList<Message> messages, int index) {
            super(messages);
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Posted whenever a chat's cached last message is replaced or decrypted, so that overview
     * screens can redraw that chat's entry.
     */
    public class LastMessageChangedEvent extends SingleMessageEvent {
        LastMessageChangedEvent(Message message) {
            super(message);
        }
    }

    /**
     * Posted after a single message was written to the database by insertMessage or updateMessage.
     */
    public class MessageUpdatedEvent extends SingleMessageEvent {

        private MessageUpdatedEvent(Message message) {
            super(message);
        }
    }

    /**
     * Posted by processMessages after a batch of server messages was stored and the cached last
     * messages were refreshed.
     */
    public class MessagesUpdatedEvent extends MessageListEvent {
        private MessagesUpdatedEvent(List<Message> message) {
            super(message);
        }
    }

    /**
     * Posted by deleteMessageFromDB and carries the row as it was read just before it was deleted.
     */
    public class MessageDeletedEvent extends SingleMessageEvent {
        private MessageDeletedEvent(Message message) {
            super(message);
        }
    }


    /**
     * Run on the write thread after the message is stored and its events are posted, or at once on
     * the caller's thread when the message is null.
     */
    public interface MessageInsertedListener {
        void onInserted();
    }

    /**
     * Receives the current value of the pending-download counter after each increment and each
     * decrement.
     */
    public interface MessageDownloadActionsCountListener {
        void onDownloadStarted(long currentDownloadCount);
        void onDownloadFinished(long currentDownloadCount);
    }

    public static class FinishLoadingEvent {
        private FinishLoadingEvent() {
        }
    }

    /** A live location of a message was updated or ended. */
    public static class MessageLiveLocationUpdatedEvent {
        private final long messageId;
        private final LiveLocation location;

        public MessageLiveLocationUpdatedEvent(long messageId, LiveLocation location) {
            this.messageId = messageId;
            this.location = location;
        }

        public long getMessageId() {
            return messageId;
        }

        public LiveLocation getLocation() {
            return location;
        }
    }

    /**
     * Posted once by initFromDB, after the last-message maps have been filled from the database.
     */
    public static class MessagesLoadedEvent {
        private MessagesLoadedEvent() {
        }
    }

    public static class StartLoadingEvent {
        private StartLoadingEvent() {
        }
    }

    /**
     * Callbacks run on whichever worker or connection thread finished the load, never forced onto
     * the UI thread here.
     */
    public interface LoadListener {
        void onError();

        void onMessagesLoaded(ArrayList<UIMessage> messages);
    }

    /**
     * In loadMessages this fires first with the database page (fromDB true) and may fire again
     * with the server result (fromDB false).
     */
    public interface InitLoadListener {
        void onError();

        void onMessagesLoaded(ArrayList<UIMessage> loadedMessagesCount, boolean fromDB);
    }

    /**
     * Receives null when the message is neither stored nor obtainable from the server, including
     * when there is no connection.
     */
    public interface GetMessageListener {
        void onMessageReceived(@Nullable Message message);
    }

    /**
     * Receives null when the missing messages could not be fetched, either because there is no
     * connection or because of an API error.
     */
    public interface GetMessagesListener {
        void onMessagesReceived(@Nullable ArrayList<Message> message);
    }

    /**
     * Shared base of the events that carry exactly one message; subscribers get the same object
     * that was posted.
     */
    private abstract static class SingleMessageEvent {
        Message message;

        private SingleMessageEvent(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }

    /**
     * Shared base of the events that carry several messages.
     */
    private abstract static class MessageListEvent {
        private Collection<Message> messages;

        private MessageListEvent(Collection<Message> textMessage) {
            this.messages = textMessage;
        }

        /**
         * Each call builds a new ArrayList from the stored collection, so a subscriber that
         * changes the returned list does not change what other subscribers receive; the messages
         * themselves are shared.
         */
        public ArrayList<Message> getMessages() {
            return new ArrayList<>(messages);
        }
    }

    /**
     * Used both as the log tag and as the prefix of the executor and event thread names.
     */
    private static final String TAG = MessageDataManager.class.getSimpleName();
    /**
     * Page size for database loads and for the first server fetch of a chat that has no last-read
     * date.
     */
    public static final int messageBlockSize = 60;

    /**
     * Created on first use by getEventBus under the class lock.
     */
    private static AsyncLifecycleEventBus eventBus = null;
    /**
     * Fixed pool for database reads; it is replaced by initReadDataExecutor, which clear relies
     * on.
     */
    private static ExecutorService messageReadDataManagerExecutor;
    /**
     * Single thread, so queued inserts, read marks and deletions run one after another in
     * submission order.
     */
    private static ExecutorService messageWriteManagerExecutor;

    /**
     * Last valid message per channel id; reads and writes go through synchronized methods or
     * synchronized (this) blocks.
     */
    private HashMap<Long, Message> lastChannelMessages;
    /**
     * Last valid message per conversation id, kept under the same lock as the channel map.
     */
    private HashMap<Long, Message> lastConversationMessages;
    private MessageDownloadActionsCountListener messageDownloadActionsCountListener = null;
    /**
     * Counts server loads that have started but not yet finished; addedMessageDownload raises it
     * and finishedMessageDownload lowers it, and every server callback lowers it once.
     */
    private long messagesToDownload = 0;
    /**
     * Becomes true only after initFromDB has filled the caches; until then getLastMessage returns
     * the cached value without starting database or server lookups.
     */
    private boolean finishedDBLoading = false;


    /**
     * The registrations must come before initFromDB so that socket, settings and send events
     * arriving during the initial load already reach this instance.
     */
    MessageDataManager() {
        lastChannelMessages = new HashMap<>();
        lastConversationMessages = new HashMap<>();
        Socket.eventBus.register(this);
        Settings.register(this);
        SendService.eventBus.register(this);
        initFromDB();
    }

    /**
     * Called before a server request is queued, so the listener sees the count rise before the
     * request's callback lowers it.
     */
    private void addedMessageDownload() {
        ++messagesToDownload;
        if (messageDownloadActionsCountListener != null) {
            messageDownloadActionsCountListener.onDownloadStarted(messagesToDownload);
        }
    }

    /**
     * Decides whether a new message may raise a notification: its chat must differ from the
     * currently open chat in type or id, and the chat must not be muted. An unknown chat counts as
     * not muted. Example: with conversation 5 open, a message to conversation 5 gives false, while
     * a message to channel 5 gives true because the type differs.
     */
    private boolean allowToSignalize(Message msg) {
        ChatType currentType = ChatDataManager.INSTANCE.getCurrentChatType();
        long currentId = ChatDataManager.INSTANCE.getCurrentChatId();
        ChatType senderType = msg.getChatType();
        long senderId = msg.getTargetId();
        BaseChat chat = ChatDataManager.INSTANCE.getChat(senderId, senderType);
        boolean isMuted = false;
        if (chat != null) {
            isMuted = chat.isMuted();
        }
        return (senderType != currentType || senderId != currentId) && !isMuted;
    }

    /**
     * Merges locally stored file records into the message's attachment list. The message's own
     * file data forms the base, and only fields missing from it are filled from the stored record.
     * Messages without files are left untouched.
     */
    private void checkMessageFiles(Message message) {
        if (message.getFiles() == null || message.getFiles().isEmpty()) return;
        //check for files of message
        long[] ids = new long[message.getFiles().size()];
        int i = 0;
        for (File f : message.getFiles()) {
            ids[i++] = f.getId();
        }
        for (File_Room room : CloudRepository.getFilesByIds(ids)) {
            File f = room.toApiFile();
            // Matching relies on File.equals between the converted stored record and the message's
            // file; records with no match are ignored.
            int index = message.getFiles().indexOf(f);
            if (index != -1) {
                File_Room merged = File_Room.fromApiFile(message.getFiles().get(index));
                merged.fillMissingFrom(room);
                message.getFiles().set(index, merged.toApiFile());
            }
        }
    }

    /**
     * Decrypts, in place, every message that needs it and whose chat key is already decrypted.
     * Messages without a usable key stay encrypted and are not returned. The returned list holds
     * only messages that are now fully decrypted and not in SENDING state; callers write exactly
     * these back to the database.
     */
    private ArrayList<Message> decryptAllMessages(Collection<Message> messages) {
        ArrayList<Message> decryptedMessages = new ArrayList<>();

        for (Message message : messages) {
            if (message.needsDecryption()) {
                ChatEncryptionKey key = getDecryptedKey(message);
                if (key != null && key.isDecrypted()) {
                    message.decrypt(key);
                    // Messages still being sent are decrypted but left out, so they are not
                    // written back to the database from here.
                    if (!message.needsDecryption() && message.getSendState() != SendState.SENDING) {
                        decryptedMessages.add(message);
                    }
                }
            }
        }

        return decryptedMessages;
    }

    private void deleteMessagesByChatInDB(long id, ChatType type) {
        MessageDatabaseUtils dbUtils = new MessageDatabaseUtils(App.getAppContext());
        dbUtils.deleteChatHistory(id, type);
    }

    private void deleteMessagesByChatsInDB(Collection<? extends BaseChat> baseChats) {
        MessageDatabaseUtils dbUtils = new MessageDatabaseUtils(App.getAppContext());
        dbUtils.deleteChatMessages(baseChats);
    }

    /**
     * Every server callback calls this exactly once, on success or error, to balance the earlier
     * increment.
     */
    private void finishedMessageDownload() {
        --messagesToDownload;
        if (messageDownloadActionsCountListener != null) {
            messageDownloadActionsCountListener.onDownloadFinished(messagesToDownload);
        }
    }

    /**
     * The returned key may still be encrypted, or absent, so callers check for null and
     * isDecrypted before using it.
     */
    private ChatEncryptionKey getDecryptedKey(Message message) {
        return ChatDataManager.INSTANCE.getEncryptionKey(message.getChatType(), message.getTargetId());
    }

    /** Flagged messages per chat as the server last listed them, keyed by chat type and id. */
    private final Map<String, List<Message>> flaggedMessages = new ConcurrentHashMap<>();

    /**
     * Joins the chat type's string form and the id, so a type printing as CHANNEL with id 42 gives
     * "CHANNEL:42"; the same id under another type therefore gets a separate entry.
     */
    private static String flaggedKey(long chatId, ChatType chatType) {
        return chatType + ":" + chatId;
    }

    /** The cached flagged messages of a chat, or null while none were loaded. */
    @Nullable
    public static List<Message> getFlaggedMessagesForChat(long chatId, ChatType chatType) {
        // Returns a copy, so callers can change the list without touching the cache.
        List<Message> messages = INSTANCE.flaggedMessages.get(flaggedKey(chatId, chatType));
        return messages != null ? new ArrayList<>(messages) : null;
    }

    /**
     * Replaces any earlier list for the chat with a copy of the given one; a null list throws
     * NullPointerException when the copy is built.
     */
    public static void setFlaggedMessagesForChat(long chatId, ChatType chatType, List<Message> messages) {
        INSTANCE.flaggedMessages.put(flaggedKey(chatId, chatType), new ArrayList<>(messages));
    }

    /**
     * Gives 0 both when nothing was loaded for the chat and when the loaded list is empty.
     */
    public static int countFlaggedMessagesForChat(long chatId, ChatType chatType) {
        List<Message> messages = INSTANCE.flaggedMessages.get(flaggedKey(chatId, chatType));
        return messages != null ? messages.size() : 0;
    }

    /** Stores a live location update on its message in the database. */
    public static void updateMessageLocationDB(long messageId, de.weldetia.zennolin_api.model.user.location.Location location) {
        MessageDatabaseUtils dbUtils = new MessageDatabaseUtils(App.getAppContext());
        Message message = dbUtils.getMessageById(messageId);
        // Does nothing when no stored message has that id.
        if (message == null) return;
        message.setLocation(location);
        dbUtils.storeMessage(message, true);
    }

    /**
     * Synchronized lazy creation, so only one bus is built. Its cached thread pool delivers events
     * off the posting thread, on threads named after TAG.
     */
    public static synchronized AsyncLifecycleEventBus getEventBus() {
        if (null == eventBus) {
            eventBus = new AsyncLifecycleEventBus(
                    Executors.newCachedThreadPool(new ThreadFactoryBuilder().setNameFormat(TAG+"-event-thread-%d").build())
            );
        }
        return eventBus;
    }

    /**
     * Returns the single newest stored message of the chat, or null.
     */
    @Nullable
    private Message getLastMessageFromDB(long chatId, ChatType chatType) {
        MessageDatabaseUtils dbUtils = new MessageDatabaseUtils(App.getAppContext());
        return dbUtils.getLatestMessage(chatId, chatType);
    }

    /**
     * Returns one newest stored message per chat; initFromDB uses it to seed both caches.
     */
    private ArrayList<Message> getLastMessagesFromDB() {
        MessageDatabaseUtils dbUtils = new MessageDatabaseUtils(App.getAppContext());
        return dbUtils.getLatestMessagesPerChat();
    }

    /**
     * Synchronized on the class like the init methods, so a getter never sees a half-replaced
     * executor.
     */
    public static synchronized ExecutorService getMessageReadDataManagerExecutor() {
        if (messageReadDataManagerExecutor == null) {
            initReadDataExecutor();
        }
        return messageReadDataManagerExecutor;
    }

    /**
     * Lazily creates the single write thread when it has not been built yet.
     */
    public static synchronized ExecutorService getMessageWriteManagerExecutor() {
        if (messageWriteManagerExecutor == null) {
            initWriteDataExecutor();
        }
        return messageWriteManagerExecutor;
    }

    /**
     * jumpToMessage calls this with getBeforeDate false to load the messages around the target's
     * time.
     */
    private ArrayList<Message> getMessagesByDateFromDB(long chatId, ChatType chatType, Date date, boolean getBeforeDate) {
        MessageDatabaseUtils dbUtils = new MessageDatabaseUtils(App.getAppContext());
        return dbUtils.getMessagesAroundDate(chatId, chatType, date, getBeforeDate);
    }

    /**
     * Reads a page of size messages starting at offset and wraps them as UI models.
     */
    private ArrayList<UIMessage> getMessagesFromDB(long chatId, ChatType chatType, long size, long offset) {
        MessageDatabaseUtils dbUtils = new MessageDatabaseUtils(App.getAppContext());
        ArrayList<Message> msgs = dbUtils.getMessagesPage(chatId, chatType, size, offset);
        return UIMessage.fromMessages(msgs);
    }

    private List<Long> getUnreadMessageIDsFromDB(long chatId, ChatType chatType, int chatLength) {
        MessageDatabaseUtils dbUtils = new MessageDatabaseUtils(App.getAppContext());
        return dbUtils.getUnreadMessageIds(chatId, chatType, chatLength);
    }

    private List<Message> getUnreadMessagesFromDB(long chatId, ChatType chatType, int chatLength) {
        MessageDatabaseUtils dbUtils = new MessageDatabaseUtils(App.getAppContext());
        return dbUtils.getUnreadMessages(chatId, chatType, chatLength);
    }

    /**
     * Pool size is half the cores, rounded up: 8 cores give 4 threads, 3 cores give 2, 1 core
     * gives 1, so it is always at least 1. The old executor is only replaced here, not shut down;
     * clear does the shutdown.
     */
    public static synchronized void initReadDataExecutor() {
        messageReadDataManagerExecutor = Executors.newFixedThreadPool((Runtime.getRuntime().availableProcessors()+1)/2,
                                                                      new ThreadFactoryBuilder().setNameFormat(TAG+"-data-thread-%d").build());
    }

    /**
     * Builds a new single-thread executor and replaces the reference to the old one.
     */
    public static synchronized void initWriteDataExecutor() {
        messageWriteManagerExecutor = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat(TAG+"-data-thread-%d").build());
    }

    /**
     * Inserts the last-message per chat from DB.
     *
     * @param messages all last-messages
     */
    private synchronized void insertLastMessages(Collection<Message> messages) {
        HashMap<Long, Message> map;
        // Chat types other than CHANNEL and CONVERSATION are skipped, and a later message for the
        // same chat overwrites an earlier one in the map.
        for (Message msg : messages) {
            switch (msg.getChatType()) {
                case CHANNEL:
                    map = lastChannelMessages;
                    break;
                case CONVERSATION:
                    map = lastConversationMessages;
                    break;
                default:
                    map = null;
                    break;
            }
            if (map != null) {
                map.put(msg.getTargetId(), msg);
            }
        }
    }

    /**
     * Writes one message through the database helper and replaces any stored copy of it.
     */
    private void insertOrUpdateMessageInDB(Message message) {
        MessageDatabaseUtils dbUtils = new MessageDatabaseUtils(App.getAppContext());
        dbUtils.storeMessage(message,false);
    }

    /**
     * Writes the whole batch in one helper call on the calling thread.
     */
    private void insertOrUpdateMessagesInDB(Collection<Message> messages) {
        MessageDatabaseUtils dbUtils = new MessageDatabaseUtils(App.getAppContext());
        dbUtils.storeMessages(messages);
    }

    /**
     * A null message is never valid. Otherwise the message needs some content (text, a deleted
     * state, at least one file, a location with coordinates, or ContentType NONE) and its kind
     * must be MESSAGE. The NONE case lets the placeholder built in getLastMessage count as valid,
     * so it stops further lookups.
     */
    public static boolean isValidLastMessage(Message message) {
        return null != message
               && (!message.getText().isEmpty()
                   || message.isDeleted()
                   || message.getFiles().size() >= 1
                   || message.getLocation().hasCoordinates()
                   || message.getContentType() == ContentType.NONE
               )
               && message.getKind() != null
               && message.getKind() == MessageKind.MESSAGE;
    }

    @WorkerThread
    public void checkNewMessages(BaseChat chat, APIDate date, @Nullable LoadListener loadListener) {
        // The date is set first because getNewMessages reads the chat's last-read date as the
        // lower bound of the fetch.
        chat.setLastRead(date);
        getMessagesFromServer(chat, false, loadListener);
    }

    /**
     * Empties both caches, then retires each executor. A fresh executor is installed before
     * shutdownNow, so later submissions go to the new one while running tasks of the old one are
     * interrupted. The wait is capped at maxWait milliseconds per executor, so the call can block
     * for up to twice maxWait; an interrupt is only logged.
     */
    public void clear(long maxWait) {
        lastConversationMessages = new HashMap<>();
        lastChannelMessages = new HashMap<>();
        ExecutorService readService = messageReadDataManagerExecutor;
        if (readService != null) {
            initReadDataExecutor();
            readService.shutdownNow();
            try {
                readService.awaitTermination(maxWait, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                LogUtils.error(TAG, "interruptException - MessageDataManager - read", e);
            }
        }
        ExecutorService writeService = messageWriteManagerExecutor;
        if (writeService != null) {
            initWriteDataExecutor();
            writeService.shutdownNow();
            try {
                writeService.awaitTermination(maxWait, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                LogUtils.error(TAG, "interruptException - MessageDataManager - write", e);
            }
        }
    }

    /**
     * Returns true right away for messages that need no decryption. It first optionally merges
     * stored attachment data, then tries the key held by ChatDataManager. If the message is still
     * encrypted and a chat with a key was passed, it decrypts that key with the user's private key
     * when needed and tries again. Only this second path writes to the database and the overview,
     * and only when the flag asks for it and decryption succeeded. The result tells whether the
     * message is now fully decrypted.
     */
    public boolean decryptIfNeeded(Message message, @Nullable BaseChat chat, boolean updateMessageInDbAndOverview, boolean checkForAttachements) {
        if (message.needsDecryption()) {
            if (checkForAttachements) {
                checkMessageFiles(message);
            }
            ChatEncryptionKey key = getDecryptedKey(message);
            if (key != null && key.isDecrypted()) {
                message.decrypt(key);
            }
            if (message.needsDecryption() && chat != null && chat.getEncryptionKey() != null) {
                if (!chat.getEncryptionKey().isDecrypted()) {
                    chat.getEncryptionKey().decryptWithPrivateKey(Settings.getInstance().getUserInformation().getPrivateKey());
                }
                message.decrypt(chat.getEncryptionKey());
                if (!message.needsDecryption() && updateMessageInDbAndOverview) {
                    insertOrUpdateMessageInDB(message);
                    updateLastMessage(message);
                }
            }
            return !message.needsDecryption();
        }
        return true;
    }

    @WorkerThread
    public boolean decryptIfNeeded(Message message, boolean updateMessageInDbAndOverview) {
        return decryptIfNeeded(message, null, updateMessageInDbAndOverview, true);
    }

    /**
     * Works on a copy, so the cached object is never half-changed. The event fires first, then the
     * decrypted copy is stored and finally swapped into the cache through updateLastMessage.
     */
    public void decryptLastMessage(long chatId, ChatType chatType) {
        Message lastMessage = getLastCachedMessage(chatId, chatType);
        if (lastMessage != null && lastMessage.needsDecryption()) {
            lastMessage = lastMessage.copy();
            if (decryptIfNeeded(lastMessage, false)) {
                //fire event to refresh lastMessage in Overviews
                signalizeLastMessageChanged(lastMessage);
                //update message in db
                insertOrUpdateMessageInDB(lastMessage);
                //save the decrypted last Message
                updateLastMessage(lastMessage);
            }
        }
    }

    /**
     * Runs on the write thread, so the deletion follows earlier queued writes; the event is posted
     * only when a stored row existed.
     */
    public void deleteMessageFromDB(long messageId) {
        getMessageWriteManagerExecutor().execute(() -> {
            MessageDatabaseUtils dbUtils = new MessageDatabaseUtils(App.getAppContext());
            Message msg = dbUtils.getMessageById(messageId);
            if (msg != null) {
                dbUtils.deleteMessage(messageId);
                signalizeMessageDeleted(msg);
            }
        });
    }

    /**
     * This method and the like, delike, mark and remove-mark methods below only forward to the
     * matching MessageActions call, by id or by object, with a null callback; none of them touches
     * the caches or the database here.
     */
    public void doDeleteMessage(long messageId, SendState sendState) {
        MessageActions.retryMessageById(messageId, sendState, null);
    }

    public void doDeleteMessage(Message message) {
        MessageActions.retryMessage(message, null);
    }

    public void doDelikeMessage(long messageId) {
        MessageActions.refreshMessageById(messageId, null);
    }

    public void doDelikeMessage(Message message) {
        MessageActions.refreshMessage(message, null);
    }

    public void doLikeMessage(long messageId) {
        MessageActions.syncMessageById(messageId, null);
    }

    public void doLikeMessage(Message message) {
        MessageActions.syncMessage(message, null);
    }

    public void doMarkMessage(long messageId) {
        MessageActions.loadMessageById(messageId, null);
    }

    public void doMarkMessage(Message message) {
        MessageActions.loadMessage(message, null);
    }

    /**
     * Skips messages that are already read and any id of zero or below. The local database change
     * is queued first, and the server is told over the socket only when a connection exists;
     * without one, only the local state changes.
     */
    public void doMarkMessageRead(BaseChatMessageModel message) {
        if (!message.isUnread() || message.getMessageId() <= 0) {
            return;
        }

        doMarkMessageReadLocally(message);

        Connection connection = ConnectionUtils.getConnection();
        if (connection != null) {
            connection.getSocketConn().markMessageRead(message.getMessageId());
        }
    }

    /**
     * Unlike the model overload, this one checks only the unread flag and not the id before
     * queuing the local change and notifying the socket.
     */
    public void doMarkMessageRead(Message message) {
        if (!message.isUnreadFlag()) {
            return;
        }

        doMarkMessageReadLocally(message);

        Connection connection = ConnectionUtils.getConnection();
        if (connection != null) {
            connection.getSocketConn().markMessageRead(message.getId());
        }
    }

    /**
     * Also clears the unread flag on the model itself; the database update runs later on the write
     * thread.
     */
    public void doMarkMessageReadLocally(BaseChatMessageModel message) {
        if (message.isUnread()) {
            LogUtils.debugFormat(TAG, "Message was unread - %s", message.getText());
            markMessageReadInDB(message.getKind(), message.getMessageId());
            message.setUnread(false);
        }
    }

    /**
     * Only queues the database change; the Message object's own unread flag is not changed here.
     */
    public void doMarkMessageReadLocally(Message message) {
        if (message.isUnreadFlag()) {
            LogUtils.debugFormat(TAG, "Message was unread - %s", message.getText());
            markMessageReadInDB(message);
        }
    }

    /**
     * Queues one batch update on the write thread.
     */
    public void doMarkMessagesReadLocally(Collection<Message> message) {
        LogUtils.debugFormat(TAG, "mark %d messages read", message.size());
        markMessagesReadInDB(message);
    }

    /**
     * Marks by id only, so the caller does not need the message objects.
     */
    public void doMarkMessagesReadLocallyByIDs(Collection<Long> messageIds) {
        LogUtils.debugFormat(TAG, "mark %d messages read", messageIds.size());
        markMessagesReadInDBByIDs(messageIds);
    }

    public void doRemoveMarkMessage(long messageId) {
        MessageActions.reloadMessageById(messageId, null);
    }

    public void doRemoveMarkMessage(Message message) {
        MessageActions.reloadMessage(message, null);
    }

    /**
     * Only resets the chat's unread count in ChatDataManager; stored messages stay as they are.
     */
    public void finishChat(BaseChat chat) {
        ChatDataManager.INSTANCE.clearUnread(chat.getId(), chat.getChatType());
    }

    /**
     * Returns null for chats with no cached entry and for chat types other than channel and
     * conversation.
     */
    public synchronized @Nullable
    Message getLastCachedMessage(long chatId, ChatType chatType) {
        Message lastMessage = null;

        switch (chatType) {
            case CHANNEL:
                if (lastChannelMessages.containsKey(chatId)) {
                    lastMessage = lastChannelMessages.get(chatId);
                }
                break;
            case CONVERSATION:
                if (lastConversationMessages.containsKey(chatId)) {
                    lastMessage = lastConversationMessages.get(chatId);
                }
                break;
        }

        return lastMessage;
    }

    /**
     * Returns the cached message at once, so it suits the UI thread. When that value is not valid
     * and the initial database load has finished, a background lookup starts: first the newest
     * stored message, then a server fetch. Results arrive later through LastMessageChangedEvent,
     * not through the return value.
     */
    public @Nullable
    @UiThread
    Message getLastMessage(BaseChat chat) {
        Message lastMessage = getLastCachedMessage(chat.getId(), chat.getChatType());

        if (!isValidLastMessage(lastMessage) && finishedDBLoading) {
            //try to get from database
            getMessageReadDataManagerExecutor().execute(() -> {
                Message msg = getLastMessageFromDB(chat.getId(), chat.getChatType());
                // A valid stored message is decrypted without a database write and then cached;
                // updateLastMessage posts the overview event.
                if (isValidLastMessage(msg)) {
                    //handle and decrypt message
                    decryptIfNeeded(msg, chat, false, true);
                    //signalize overview to update
                    updateLastMessage(msg);
                } else {
                    getNewMessages(chat, true, new LoadListener() {
                        @Override
                        public void onError() {
                            LogUtils.warn(TAG, "failed to recieve message");
                        }

                        @Override
                        public void onMessagesLoaded(ArrayList<UIMessage> messages) {
                            boolean valid = false;
                            for (UIMessage msg : messages) {
                                if (isValidLastMessage(msg)) {
                                    valid = true;
                                    break;
                                }
                            }

                            // When the server returned nothing valid, a NONE placeholder dated at
                            // the chat's last action is cached. isValidLastMessage accepts it, so
                            // later calls stop refetching, and any real message replaces it
                            // because updateLastMessage always overrides NONE entries.
                            if (!valid) {
                                Message message = new Message();
                                message.setTime(chat.getLastAction());
                                message.setContentType(ContentType.NONE);
                                message.setTarget(chat.getId(), chat.getChatType());
                                message.setKindByKey("message");
                                updateLastMessage(message);
                            }
                        }
                    });
                }
            });
        }

        // Decrypts a copy so the cached instance is not changed in place; a successful decrypt
        // through the chat key also stores the message and refreshes the cache.
        if (lastMessage != null && lastMessage.needsDecryption()) {
            lastMessage = lastMessage.copy();
            decryptIfNeeded(lastMessage, chat, true, false);
        }
        return lastMessage;
    }

    /**
     * Runs on the default pool. A stored message is decrypted (and written back when the chat key
     * was needed) before the listener gets it. Otherwise the message is fetched from the server;
     * the listener is called before the result is stored, so it sees the message before
     * MessageUpdatedEvent fires.
     */
    public void getMessage(long messageId, GetMessageListener listener) {
        ThreadPoolManager.getDefaultExecutor().execute(() -> {
            MessageDatabaseUtils dbUtils = new MessageDatabaseUtils(App.getAppContext());
            Message message = dbUtils.getMessageById(messageId);

            if (message != null) {
                decryptIfNeeded(message, true);
                listener.onMessageReceived(message);
            } else {
                MessagesData params = new MessagesData(messageId);
                Connection connection = ConnectionUtils.getConnection();
                if (connection == null) {
                    listener.onMessageReceived(null);
                    return;
                }
                connection.getMessageConn().loadMessageInfo(
                        params,
                        (msg, users) -> {
                            decryptIfNeeded(msg, false);
                            listener.onMessageReceived(msg);
                            updateMessage(msg);
                            UserDataManager.getInstance().updateUser(users);
                        },
                        (err) -> {
                            ComponentUtils.handleApiError(err);
                            listener.onMessageReceived(null);
                        });
            }
        });
    }

    public @Nullable
    Message getMessageFromDB(long messageId) {
        MessageDatabaseUtils dbUtils = new MessageDatabaseUtils(App.getAppContext());
        return dbUtils.getMessageById(messageId);
    }

    public void getMessages(Collection<Long> messagesIds, GetMessagesListener listener) {
        ThreadPoolManager.getDefaultExecutor().execute(() -> {
            MessageDatabaseUtils dbUtils = new MessageDatabaseUtils(App.getAppContext());
            ArrayList<Message> messages = dbUtils.getMessagesByIds(messagesIds);

            // Goes to the server only when some ids are not stored. Example: of 3 requested ids,
            // the database returns 2, so only the 1 remaining id is requested and the result is
            // appended to the stored 2 before delivery.
            if (messages != null && messages.size() == messagesIds.size()) {
                decryptAllMessages(messages);
                listener.onMessagesReceived(messages);
            } else {
                ArrayList<Long> unknownMessageIds = new ArrayList<>(messagesIds);
                for (Message message : messages) {
                    unknownMessageIds.remove(message.getId());
                }

                MessagesData params = new MessagesData(unknownMessageIds);
                Connection connection = ConnectionUtils.getConnection();
                if (connection == null) {
                    listener.onMessagesReceived(null);
                    return;
                }
                connection.getMessageConn().loadMessageInfos(
                        params,
                        (msgs, users) -> {
                            // Decryption happens in place; the returned list of changed messages
                            // is not needed here because processMessages stores all fetched
                            // messages anyway.
                            decryptAllMessages(msgs);
                            messages.addAll(msgs);
                            listener.onMessagesReceived(messages);
                            UserDataManager.getInstance().updateUsers(users);
                            processMessages(msgs);
                        },
                        (err) -> {
                            ComponentUtils.handleApiError(err);
                            listener.onMessagesReceived(null);
                        });
            }

        });
    }

    public void getMessagesFromServer(BaseChat chat, boolean shouldCache, int count, int offset, @Nullable Date timeFirst, @Nullable Date timeLast, @Nullable LoadListener loadListener) {
        getMessagesFromServer(chat.getChatType(), chat.getId(), shouldCache, count, offset, timeFirst, timeLast, loadListener);
    }

    @WorkerThread
    public void getMessagesFromServer(BaseChat chat, boolean shouldCache, @Nullable LoadListener loadListener) {
        getNewMessages(chat, shouldCache, loadListener);
    }

    /**
     * Builds the request in one of three ways. With both times it widens the window by one second
     * on each side (12:00:05 to 12:00:10 becomes 12:00:04 to 12:00:11) and ignores offset. Without
     * timeFirst it uses limit and offset and also ignores timeLast. With only timeFirst it asks
     * for messages from that time on. Both callbacks lower the download counter, so callers must
     * have raised it first.
     */
    public void getMessagesFromServer(ChatType chatType, long chatId, boolean shouldCache, int count, int offset, @Nullable Date timeFirst, @Nullable Date timeLast, @Nullable LoadListener loadListener) {
        ChatEncryptionKey key = ChatDataManager.INSTANCE.getEncryptionKey(chatType, chatId);
        ContentData contentData = new ContentData(chatType, chatId);
        if (timeFirst != null && timeLast != null) {
            contentData.setTimestamp(new Date(timeFirst.getTime() - 1000));
            contentData.setBeforeTimestamp(new Date(timeLast.getTime() + 1000));
            contentData.setLimit(count);
        } else if (timeFirst == null) {
            contentData.setLimit(count);
            contentData.setOffset(offset);
        } else {
            contentData.setTimestamp(timeFirst);
            contentData.setLimit(count);
        }
        contentData.withEncryptionKey(key);
        contentData.setPreview(shouldCache);
        MessageWrapper.requestMessageContent(ConnectionUtils.getConnection(), contentData,
                (messages, relatedData) -> {
                    if (relatedData != null) {
                        UserDataManager.getInstance().updateUsers(relatedData);
                    }
                    decryptAllMessages(messages);
                    if (loadListener != null) {
                        loadListener.onMessagesLoaded(UIMessage.fromMessages(messages));
                    }
                    processMessages(messages);
                    finishedMessageDownload();
                },
                (err) -> {
                    if (loadListener != null) {
                        loadListener.onError();
                    }
                    ComponentUtils.handleApiError(err);
                    finishedMessageDownload();
                });
    }

    /**
     * Raises the counter before queuing, so the count already includes requests that have not
     * started yet.
     */
    public void getMessagesFromServerWithASYNC(BaseChat chat, boolean shouldCache, int count, int offset, @Nullable Date timeFirst, @Nullable Date timeLast, @Nullable LoadListener loadListener) {
        addedMessageDownload();
        ThreadPoolManager.getDefaultExecutor().execute(() -> {
            getMessagesFromServer(chat, shouldCache, count, offset, timeFirst, timeLast, loadListener);
        });
    }

    @AnyThread
    public void getMessagesFromServerWithASYNC(BaseChat chat, boolean shouldCache, @Nullable LoadListener loadListener) {
        // No increment here, because getNewMessages, reached through getMessagesFromServer, raises
        // the counter itself.
        ThreadPoolManager.getDefaultExecutor().execute(() -> {
            getMessagesFromServer(chat, shouldCache, loadListener);
        });
    }

    public void getMessagesFromServerWithASYNC(ChatType chatType, long chatId, boolean shouldCache, int count, int offset, @Nullable Date timeFirst, @Nullable Date timeLast, @Nullable LoadListener loadListener) {
        addedMessageDownload();
        ThreadPoolManager.getDefaultExecutor().execute(() -> {
            getMessagesFromServer(chatType, chatId, shouldCache, count, offset, timeFirst, timeLast, loadListener);
        });
    }

    /**
     * Without a last-read date it fetches the newest block of 60 by offset 0. With one it fetches
     * everything since that date, capped at 100000 messages.
     */
    @WorkerThread
    public void getNewMessages(BaseChat chat, boolean shouldCache, @Nullable LoadListener loadListener) {
        addedMessageDownload();
        APIDate newestLocalMessage = chat.getLastReadDate();
        getMessagesFromServer(
                chat,
                shouldCache,
                newestLocalMessage == null ? messageBlockSize : 100000,
                0,
                newestLocalMessage,
                null,
                loadListener
        );
    }

    public List<Long> getUnreadMessageIDsForChat(long chatId, ChatType chatType, int chatLength) {
        return getUnreadMessageIDsFromDB(chatId, chatType, chatLength);
    }

    /**
     * Deleted messages are removed by set membership, which relies on Message equality. Remaining
     * messages are decrypted in place but not written back.
     */
    public List<Message> getUnreadMessagesForChat(long chatId, ChatType chatType, int chatLength, boolean ignoreDeletedMessages) {
        List<Message> initList = getUnreadMessagesFromDB(chatId, chatType, chatLength);

        if (ignoreDeletedMessages) {
            HashSet<Message> toRemove = new HashSet<>();
            for (Message msg : initList) {
                if (msg.isDeleted()) {
                    toRemove.add(msg);
                }
            }
            initList.removeAll(toRemove);
        }

        //try to decrypt message
        for (Message msg : initList) {
            if (msg.needsDecryption()) {
                decryptIfNeeded(msg, null, false, true);
            }
        }
        return initList;
    }

    /**
     * On the default pool it seeds both caches, posts MessagesLoadedEvent, and only then sets
     * finishedDBLoading, so getLastMessage starts no database or server fallback before the seed
     * is in place.
     */
    public void initFromDB() {
        ThreadPoolManager.getDefaultExecutor().execute(() -> {
            //fill chat-object with last stored messages
            insertLastMessages(getLastMessagesFromDB());
            signalizeMessagesLoaded();
            finishedDBLoading = true;
        });
    }

    public void insertMessage(Message message) {
        insertMessage(message, null);
    }

    @AnyThread
    public void insertMessage(@Nullable Message message, @Nullable MessageInsertedListener listener) {
        if (message == null) {
            if (listener != null) listener.onInserted();
            return;
        }
        //try to decrypt the message
        decryptIfNeeded(message, null, false, false);

        getMessageWriteManagerExecutor().execute(() -> {
            insertOrUpdateMessageInDB(message);
            signalizeMessageUpdated(message);
            //update last-message if needed
            updateLastMessage(message);
            if (listener != null) listener.onInserted();
        });
    }

    /**
     * Runs on the read pool. The stored messages around the target's time are decrypted, and the
     * matching stored copy is replaced by the caller's target object. The index stays 0 when the
     * target is not among them.
     */
    public void jumpToMessage(BaseChat chat, Message target) {
        getMessageReadDataManagerExecutor().execute(() -> {
            ArrayList<Message> msgs = getMessagesByDateFromDB(chat.getId(), chat.getChatType(), target.getTime(), false);
            decryptAllMessages(msgs);
            int index = 0;
            for (int i = 0; i < msgs.size(); i++) {
                if (target.getId().equals(msgs.get(i).getId())) {
                    msgs.set(i, target);
                    index = i;
                    break;
                }
            }
            signalizeLoadedAndJump(msgs, index);
        });
    }

    /**
     * Reports the database page first. An empty page ends the load without any server request.
     * Otherwise it fetches up to 10000 server messages between the time of the page's last element
     * (lower bound) and its first element (upper bound). It then deletes stored attachments that
     * the server copy of a message no longer lists.
     */
    public void loadMessages(ChatType chatType, long chatId, InitLoadListener loadListener) {
        loadMessagesFromDB(chatType, chatId, new LoadListener() {

            @Override
            public void onError() {
                loadListener.onError();
            }

            @Override
            public void onMessagesLoaded(ArrayList<UIMessage> loadedMessages) {
                loadListener.onMessagesLoaded(loadedMessages, true);
                if (loadedMessages.isEmpty()) return;
                //fetch all messages from server
                APIDate firstDate = loadedMessages.get(loadedMessages.size() - 1).getTime();
                APIDate lastDate = loadedMessages.get(0).getTime();

                INSTANCE.getMessagesFromServerWithASYNC(
                        chatType,
                        chatId,
                        true,
                        10000,
                        0,
                        firstDate,
                        lastDate,
                        new LoadListener() {

                            @Override
                            public void onError() {
                                loadListener.onError();
                            }

                            @Override
                            public void onMessagesLoaded(ArrayList<UIMessage> serverMessages) {
                                loadListener.onMessagesLoaded(serverMessages, false);
                                //delete attachments that were deleted from message
                                ThreadPoolManager.getDefaultExecutor().execute(() -> {
                                    List<File_Room> toDelete = new ArrayList<>();
                                    // For each local message with files, this looks for the server
                                    // message with the same id. Example: the local copy lists
                                    // files a and b and the server copy lists only a, so b is
                                    // queued for deletion. Messages the server did not return lose
                                    // nothing.
                                    for (UIMessage msg : loadedMessages) {
                                        if (!msg.hasFiles()) continue;
                                        for (UIMessage fetched : serverMessages) {
                                            //get matching message
                                            if (fetched.getId().equals(msg.getId())) {
                                                //check for removed files
                                                List<File> removedFiles = new ArrayList<>(msg.getFiles());
                                                removedFiles.removeAll(fetched.getFiles());
                                                if (!removedFiles.isEmpty()) {
                                                    for (File file : removedFiles) {
                                                        toDelete.add(File_Room.fromApiFile(file));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (!toDelete.isEmpty()) {
                                        CloudRepository.deleteFiles(toDelete.toArray(new File_Room[0]));
                                    }
                                });
                            }
                        });
            }
        });
    }

    public void loadMessagesFromDB(BaseChat chat, int offset, int count, LoadListener loadListener) {
        loadMessagesFromDB(chat.getChatType(), chat.getId(), offset, count, loadListener);
    }

    public void loadMessagesFromDB(BaseChat chat, LoadListener loadListener) {
        // Runs the default first page (offset 0, 60 messages) on the read pool.
        getMessageReadDataManagerExecutor().execute(() -> loadMessagesFromDB(chat, 0, MessageDataManager.messageBlockSize, loadListener));
    }

    /**
     * Synchronous, so call it from a worker thread. The unchecked cast treats the UIMessage list
     * as Message instances, which works because UIMessage is a Message subtype. The listener gets
     * the page before the decrypted messages are queued for writing.
     */
    public void loadMessagesFromDB(ChatType chatType, long chatId, int offset, int count, LoadListener loadListener) {
        ArrayList<UIMessage> loadedMessages = getMessagesFromDB(chatId, chatType, count, offset);
        ArrayList<Message> messagesToUpdate = decryptAllMessages((Collection<Message>) (Collection) loadedMessages);

        if (loadListener != null) {
            loadListener.onMessagesLoaded(loadedMessages);
        }

        //save decrypted messages if needed here... =)
        if (messagesToUpdate.size() > 0) {
            getMessageWriteManagerExecutor().execute(() -> insertOrUpdateMessagesInDB(messagesToUpdate));
        }
    }

    /**
     * Loads messages from database.
     *
     * @param chatType     the Chat-Type
     * @param chatId       the Chat-ID
     * @param loadListener the {@link LoadListener} to receive the loaded messages
     */
    public void loadMessagesFromDB(ChatType chatType, long chatId, LoadListener loadListener) {
        getMessageReadDataManagerExecutor().execute(() -> loadMessagesFromDB(chatType, chatId, 0, MessageDataManager.messageBlockSize, loadListener));
    }

    public void loadOlderMessages(BaseChat chat, int offset, int count, @Nullable Date referenceDate, LoadListener loadListener) {
        loadOlderMessages(chat.getChatType(), chat.getId(), offset, count, referenceDate, loadListener);
    }

    /**
     * Raises the download counter first. A non-empty database page is decrypted, delivered and
     * stored on this read thread. Then, without a listener, it refreshes from the server twice as
     * many messages between the page's last element time and either referenceDate or the first
     * element time; that refresh reaches the UI only through processMessages events. An empty page
     * falls back to a plain paged server request, whose callback lowers the counter.
     */
    public void loadOlderMessages(ChatType chatType, long chatId, int offset, int count, @Nullable Date referenceDate, LoadListener loadListener) {
        addedMessageDownload();
        getMessageReadDataManagerExecutor().execute(() -> {
            ArrayList<UIMessage> messagesFromDB = getMessagesFromDB(chatId, chatType, count, offset);
            if (messagesFromDB.size() > 0) {
                ArrayList<Message> messagesToUpdate = decryptAllMessages((Collection<Message>) (Collection) messagesFromDB);
                //post result
                loadListener.onMessagesLoaded(messagesFromDB);
                //save decrypted messages
                if (messagesToUpdate.size() > 0) {
                    insertOrUpdateMessagesInDB(messagesToUpdate);
                }
                //refresh or create-new messages
                Message toSearchBefore = messagesFromDB.get(0);
                Date before = referenceDate != null ? referenceDate : toSearchBefore.getTime();
                // The -1 offset is never used, because both times are set and that request path
                // ignores offset.
                getMessagesFromServerWithASYNC(chatType, chatId, false, count * 2, -1, messagesFromDB.get(messagesFromDB.size() - 1).getTime(), before, null);
                // Balances this method's own increment; the nested async request raised and lowers
                // its own count.
                finishedMessageDownload();
            } else {
                getMessagesFromServer(chatType, chatId, false, count, offset, null, null, new LoadListener() {
                    @Override
                    public void onError() {
                        loadListener.onError();
                    }

                    @Override
                    public void onMessagesLoaded(ArrayList<UIMessage> messages) {
                        loadListener.onMessagesLoaded(messages);
                    }
                });
            }
        });
    }

    /**
     * Reads the database on the calling thread. The stored message is turned into a read, deleted
     * entry with empty text and then queued through updateMessage; an unknown id changes nothing.
     */
    public void markMessageDeletedLocally(long messageId, APIDate deletedAt) {
        Message message = getMessageFromDB(messageId);
        if (message != null) {
            message.setDeletedAt(deletedAt);
            message.setText("");
            message.setUnread(false);
            updateMessage(message);
        }
    }

    /**
     * The read-mark helpers all queue on the write thread, so they stay ordered with pending
     * inserts of the same messages.
     */
    private void markMessageReadInDB(MessageKind kind, long messageId) {
        getMessageWriteManagerExecutor().execute(() -> {
            MessageDatabaseUtils dbUtils = new MessageDatabaseUtils(App.getAppContext());
            dbUtils.markMessageAsRead(kind, messageId);
        });
    }

    private void markMessageReadInDB(Message message) {
        getMessageWriteManagerExecutor().execute(() -> {
            MessageDatabaseUtils dbUtils = new MessageDatabaseUtils(App.getAppContext());
            dbUtils.markMessageAsRead(message);
        });
    }

    private void markMessagesReadInDB(Collection<Message> messages) {
        getMessageWriteManagerExecutor().execute(() -> {
            MessageDatabaseUtils dbUtils = new MessageDatabaseUtils(App.getAppContext());
            dbUtils.markMessagesAsRead(messages);
        });
    }

    private void markMessagesReadInDBByIDs(Collection<Long> messageIds) {
        getMessageWriteManagerExecutor().execute(() -> {
            MessageDatabaseUtils dbUtils = new MessageDatabaseUtils(App.getAppContext());
            dbUtils.markMessageIdsAsRead(messageIds);
        });
    }

    /**
     * A message synced from another session is stored, and its chat's unread count is then
     * cleared.
     */
    @Subscribe
    public void onMessageSync(SocketEvents.MessageSync event) {
        Message message = event.getMessage();
        insertMessage(message);
        ChatDataManager.INSTANCE.clearUnread(message.getTargetId(), message.getChatType());
    }

    /**
     * Handles a socket notification. Without a message it only shows a generic chat notification,
     * with id -1. Otherwise the message is stored first, then the chat is updated with the
     * server's unread count, and only after that is a notification considered.
     */
    @Subscribe
    public void onNotified(SocketEvents.Notified event) {
        LogUtils.debug(TAG, "Socket -- new message received --");

        NotificationModel model = event.getMessageModel();
        Message message = model.getMessage();
        User sender = model.getSender();

        if (sender != null) {
            UserDataManager.getInstance().updateUser(sender);
        }

        if (message == null) {
            NewMessage newMessage = new NewMessage(-1, model.getChatType(), null);
            NotificationModelNewMessage notificationModel = new NotificationModelNewMessage(newMessage, sender, model.getChat());
            PushNotificationManager.getInstance().showLocalChatMessageNotification(App.getAppContext(), notificationModel, false);
            return;
        }

        // Computed before storing, so the decision reflects which chat was open when the message
        // arrived; the MutableBoolean wrapper lets the nested lambdas read it.
        MutableBoolean allowToSignalize = new MutableBoolean(allowToSignalize(message));

        insertMessage(
                message,
                () -> ChatDataManager.INSTANCE.updateChat(
                        message,
                        model.getChat() != null ? model.getChat().getUnreadCount() : null,
                        () -> {
                            // A message still encrypted at this point gets its chat loaded and the
                            // chat key decrypted with the user's private key; the message is
                            // decrypted and stored again, and only then is a notification
                            // considered. If the chat is unknown, nothing is shown.
                            if (message.needsDecryption()) {
                                ChatType type = message.getChatType();
                                long targetId = message.getTargetId();
                                ChatDataManager.INSTANCE.getChat(
                                        targetId,
                                        type,
                                        (chat) -> {
                                            if (chat != null) {
                                                LogUtils.debug(TAG, "Message is encrypted, getting key...");
                                                ChatEncryptionKey encryptionKey = chat.getEncryptionKey();
                                                if (encryptionKey != null && !encryptionKey.isDecrypted()) {
                                                    encryptionKey.decryptWithPrivateKey(Settings.getInstance().getUserInformation().getPrivateKey());
                                                }
                                                if (encryptionKey != null && encryptionKey.isDecrypted()) {
                                                    message.decrypt(encryptionKey);
                                                    insertMessage(
                                                            message,
                                                            () -> {
                                                                // A notification appears only when signalling is
                                                                // allowed and the message is still unread;
                                                                // already-read messages are just logged.
                                                                if (allowToSignalize.getValue()) {
                                                                    if (!message.isUnreadFlag()) {
                                                                        PushLogger.writeLog(LogLevel.INFO, TAG, "Message has already been read, do not show notification.");
                                                                    } else {
                                                                        PushNotificationManager.getInstance().showSocketNewMessageNotification(App.getAppContext(), model, false);
                                                                    }
                                                                }
                                                            }
                                                    );
                                                } else if (encryptionKey != null) {
                                                    // The key exists but could not be decrypted, so a
                                                    // key refresh is requested and no notification is
                                                    // shown.
                                                    ChatDataManager.INSTANCE.updateEncryptionKeyAsync(chat);
                                                }
                                            }
                                        }
                                );
                            } else if (allowToSignalize.getValue()) {
                                if (!message.isUnreadFlag()) {
                                    PushLogger.writeLog(LogLevel.INFO, TAG, "Message has already been read, do not show notification.");
                                } else {
                                    PushNotificationManager.getInstance().showSocketNewMessageNotification(App.getAppContext(), model, false);
                                }
                            }
                        }
                )
        );
    }

    /**
     * MESSAGE_READ only marks the stored row read by id. UNKNOWN events are dropped, and every
     * other event stores the model through updateMessage.
     */
    @Subscribe
    public void onObjectChanged(MessageChanged event) {
        if (event.getEvent() == MessageChanged.Event.MESSAGE_READ) {
            doMarkMessagesReadLocallyByIDs(Lists.newArrayList(event.getModel().getId()));
        } else if (event.getEvent() != MessageChanged.Event.UNKNOWN) {
            //unknown events are ignored
            updateMessage(event.getModel());
        }
    }

    /**
     * After a new private key arrives, encrypted cached last messages are retried on the write
     * thread, channels first and then conversations. Copies are taken under the lock and decrypted
     * outside it. Each one that succeeds is stored, put back into its map and announced; entries
     * without a usable key stay as they were.
     */
    @Subscribe
    public void onPrivateKeyUpdated(Settings.PrivateKeyUpdatedEvent event) {
        getMessageWriteManagerExecutor().execute(() -> {
            ArrayList<Message> needsDecryption = new ArrayList<>();
            //channels
            synchronized (this) {
                for (Message msg : lastChannelMessages.values()) {
                    if (msg.needsDecryption()) needsDecryption.add(msg.copy());
                }
            }
            ArrayList<Message> decrypted = decryptAllMessages(needsDecryption);
            insertOrUpdateMessagesInDB(decrypted);
            for (Message msg : decrypted) {
                synchronized (this) {
                    lastChannelMessages.put(msg.getTargetId(), msg);
                }
                signalizeLastMessageChanged(msg);
            }
            //chats
            needsDecryption = new ArrayList<>();
            synchronized (this) {
                for (Message msg : lastConversationMessages.values()) {
                    if (msg.needsDecryption()) needsDecryption.add(msg.copy());
                }
            }
            decrypted = decryptAllMessages(needsDecryption);
            insertOrUpdateMessagesInDB(decrypted);
            for (Message msg : decrypted) {
                synchronized (this) {
                    lastConversationMessages.put(msg.getTargetId(), msg);
                }
                signalizeLastMessageChanged(msg);
            }
        });
    }

    /**
     * Only successful sends are stored and applied to the chat; failed sends change nothing here.
     */
    @Subscribe
    public void onSent(SendService.SentEvent event) {
        Message msg = event.getMessage();
        if (event.isSuccess()) {
            INSTANCE.insertMessage(msg);
            ChatDataManager.INSTANCE.updateChat(msg);
        }
    }

    /**
     * An empty list does nothing. Otherwise the batch is stored on the calling thread before the
     * caches and MessagesUpdatedEvent are updated, so subscribers that read the database already
     * find the rows.
     */
    public void processMessages(List<Message> messages) {
        if (messages.size() > 0) {
            insertOrUpdateMessagesInDB(messages);
            updateLastMessage(messages);
            signalizeMessagesUpdated(messages);
        }
    }

    /**
     * Chat types other than channel and conversation are ignored.
     */
    public synchronized void removeChatMessageFromCache(long chatId, ChatType chatType) {
        HashMap<Long, Message> lastMessages;
        switch (chatType) {
            case CHANNEL:
                lastMessages = lastChannelMessages;
                break;
            case CONVERSATION:
                lastMessages = lastConversationMessages;
                break;
            default:
                return;
        }
        lastMessages.remove(chatId);
    }

    public void removeChatMessages(long id, ChatType chatType) {
        // Runs on the write thread, so it takes effect after inserts already queued for the chat;
        // the cache entry goes first, then the stored history.
        getMessageWriteManagerExecutor().execute(() -> {
            removeChatMessageFromCache(id, chatType);
            deleteMessagesByChatInDB(id, chatType);
        });
    }

    public void removeChatMessages(ArrayList<? extends BaseChat> baseChats) {
        // Clears every chat's cache entry first and then deletes the stored messages of all the
        // given chats in one database call.
        getMessageWriteManagerExecutor().execute(() -> {
            for (BaseChat baseChat : baseChats) {
                removeChatMessageFromCache(baseChat.getId(), baseChat.getChatType());
            }
            deleteMessagesByChatsInDB(baseChats);
        });
    }

    //refresh Last-Message in Overview
    private void signalizeLastMessageChanged(Message lastMessage) {
        getEventBus().post(new LastMessageChangedEvent(lastMessage));
    }

    private void signalizeLoadedAndJump(ArrayList<Message> messages, int index) {
        getEventBus().post(new MessagesLoadedToJump(messages, index));
    }

    private void signalizeMessageDeleted(Message message) {
        getEventBus().post(new MessageDeletedEvent(message));
    }

    /**
     * Besides MessageUpdatedEvent, messages from other senders also ask the push manager to
     * refresh that chat's notification, using the chat looked up by target id and conversation
     * type.
     */
    private void signalizeMessageUpdated(Message message) {
        getEventBus().post(new MessageUpdatedEvent(message));
        if (message.getSenderId() != Settings.getInstance().getUserInformation().getUserId()) {
            BaseChat chat = ChatDataManager.INSTANCE.getChat(message.getTargetId(), message.getConversationType());
            PushNotificationManager.getInstance().getEventBus().post(new UpdateNotificationForChatEvent(App.getAppContext(), chat));
        }
    }

    private void signalizeMessagesLoaded() {
        getEventBus().post(new MessagesLoadedEvent());
    }

    private void signalizeMessagesUpdated(List<Message> messages) {
        getEventBus().post(new MessagesUpdatedEvent(messages));
    }

    /**
     * Wraps the message in a one-element list so single and batch updates share the same rules.
     */
    public void updateLastMessage(Message message) {
        ArrayList<Message> list = new ArrayList<>(1);
        list.add(message);
        updateLastMessage(list);
    }

    /**
     * For each valid message, replaces the cached entry when there is none, when the message has a
     * later micro time, when the cached one is a NONE placeholder, or when it is the same message
     * with changed content. Accepted messages are decrypted for display without a database write.
     * Only one event is posted, for first, which ends up holding the last accepted message of the
     * loop.
     */
    private void updateLastMessage(List<Message> messages) {
        Message first = null;
        for (Message msg : messages) {
            if (!isValidLastMessage(msg)) continue;
            Message last = getLastCachedMessage(msg.getTargetId(), msg.getChatType());
            // A message with no micro time can still replace the cached entry through the NONE or
            // same-id rules, but never through the newer-date rule.
            if (last == null || (null != msg.getMicroTimeDate()//new message is newer
                                 && msg.getMicroTimeDate().after(last.getMicroTimeDate()))
                || last.getContentType() == ContentType.NONE
                || (last.getId().equals(msg.getId()) && last.isContentChanged(msg))) {
                //decrypt for the overview
                decryptIfNeeded(msg, false);
                synchronized (this) {
                    switch (msg.getChatType()) {
                        case CHANNEL:
                            lastChannelMessages.put(msg.getTargetId(), msg);
                            break;
                        case CONVERSATION:
                            lastConversationMessages.put(msg.getTargetId(), msg);
                            break;
                    }
                }
                first = msg;
            }
        }
        if (first != null) {
            signalizeLastMessageChanged(first);
        }
    }

    /**
     * The remote chat counts as newer when both dates exist and the local one is earlier, or when
     * only the remote date exists. A fetch then starts only if a cached last message exists and
     * its time differs from the remote last action by more than one second, as judged by
     * DateUtils.isBeyondSeconds; without a cached message nothing is fetched.
     */
    public void updateLastMessageIfNewer(BaseChat localChat, BaseChat remoteChat) {
        Message lastMessage = getLastCachedMessage(remoteChat.getId(), remoteChat.getChatType());
        Date localAction = localChat.getLastAction();
        APIDate chatAction = remoteChat.getLastAction();
        //remote is newer
        if (localAction != null && chatAction != null ? localAction.before(chatAction) : chatAction != null) {
            //check for message-date
            if (lastMessage != null && DateUtils.isBeyondSeconds(lastMessage.getMicroTimeDate(), chatAction, 1)) {
                //fetch remote chat
                getMessagesFromServerWithASYNC(remoteChat, true, null);
            }
        }
    }

    /**
     * Everything runs on the write thread in this order: decrypt without writing, refresh the
     * cached last message, store the message, then post MessageUpdatedEvent.
     */
    public void updateMessage(Message message) {
        getMessageWriteManagerExecutor().execute(() -> {
            //try to decrypt the message
            decryptIfNeeded(message, false);
            //update last-message if needed
            updateLastMessage(message);
            //update message in db
            insertOrUpdateMessageInDB(message);
            //notify listeners about the update
            signalizeMessageUpdated(message);
        });
    }
}
