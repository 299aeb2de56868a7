package de.weldetia.zennolin.dataholder

import com.google.common.util.concurrent.ThreadFactoryBuilder
import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus
import de.jalvirio.zennolin.stashlog.LogUtils
import de.weldetia.zennolin.database.ChatsDatabaseUtils
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.params.channel.CreateInviteData
import de.weldetia.zennolin_api.params.channel.InfoData
import de.weldetia.zennolin_api.params.channel.SubscriptData
import de.weldetia.zennolin_api.params.messages.ConversationData
import de.weldetia.zennolin_api.params.messages.ConversationsData
import de.weldetia.zennolin_api.params.messages.SetFavoriteData
import de.weldetia.zennolin_api.params.push.MuteData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Keeps the channels and conversations of the current company in memory by id, backed by the
 * chats table of the old database and refreshed from the server, and posts every change on its
 * own event bus. Reads and writes of the database run on one single-thread executor.
 */
object ChatDataManager {
    private val TAG = ChatDataManager::class.java.simpleName

    private val chatMaps = mapOf<ChatType, MutableMap<Long, BaseChat>>(
        ChatType.CHANNEL to ConcurrentHashMap(),
        ChatType.CONVERSATION to ConcurrentHashMap(),
        ChatType.BROADCAST to ConcurrentHashMap()
    )

    @Volatile
    private var executor: ExecutorService = newExecutor()

    private val eventBus = AsyncLifecycleEventBus(
        Executors.newCachedThreadPool(ThreadFactoryBuilder().setNameFormat("$TAG-event-thread-%d").build())
    )

    /** Unread chat counts last posted, per type, so an unchanged count posts nothing. */
    private val lastUnreadChats = ConcurrentHashMap<ChatType, Int>()

    /** Per chat, the newest message whose notified unread count the chat took (notifications are handled out of order). */
    private val countedMessages = ConcurrentHashMap<String, Long>()

    @Volatile
    private var currentChatId: Long = -1L

    @Volatile
    private var currentChatType: ChatType = ChatType.NONE

    private fun newExecutor(): ExecutorService =
        Executors.newSingleThreadExecutor(ThreadFactoryBuilder().setNameFormat("$TAG-data-thread-%d").build())

    private fun database() = ChatsDatabaseUtils(App.getAppContext())

    @JvmStatic
    fun getEventBus(): AsyncLifecycleEventBus = eventBus

    // region current chat

    /**
     * The chat open on screen; its new messages count as read.
     */
    @JvmStatic
    fun setCurrentChatId(chatId: Long, chatType: ChatType) {
        currentChatId = chatId
        currentChatType = chatType
    }

    fun getCurrentChatId(): Long = currentChatId

    fun getCurrentChatType(): ChatType = currentChatType

    // endregion

    // region reading

    /**
     * The map of cached chats of the type; types that hold no chats get an empty map.
     */
    fun getChatMap(chatType: ChatType?): MutableMap<Long, BaseChat> = chatMaps[chatType] ?: ConcurrentHashMap()

    fun getChat(chatId: Long, chatType: ChatType?): BaseChat? = getChatMap(chatType)[chatId]

    /**
     * Hands the cached chat to the listener, or loads it from the server first when it is missing.
     */
    fun getChat(chatId: Long, chatType: ChatType, listener: ChatReceiveListener) {
        val chat = getChat(chatId, chatType)
        if (chat != null) {
            listener.onChatReceived(chat)
        } else {
            updateChatFromServer(chatType, chatId, true, listener)
        }
    }

    /**
     * The cached chat, else the one stored in the database.
     */
    fun getChatLocal(chatId: Long, chatType: ChatType?): BaseChat? =
        getChat(chatId, chatType) ?: chatType?.let { getChatFromDB(it, chatId) }

    fun getChatFromDB(chatType: ChatType, chatId: Long): BaseChat? = when (chatType) {
        ChatType.CHANNEL -> database().getChannelById(chatId)
        ChatType.CONVERSATION -> database().getConversationById(chatId)
        else -> null
    }

    fun getChats(ids: Collection<Long>, chatType: ChatType): MutableList<BaseChat> =
        ids.mapNotNull { getChat(it, chatType) }.toMutableList()

    fun getChannel(channelId: Long): Channel? = getChat(channelId, ChatType.CHANNEL) as? Channel

    /**
     * With loadFromDB the database is asked when the channel is not cached.
     */
    fun getChannel(channelId: Long, loadFromDB: Boolean): Channel? =
        getChannel(channelId) ?: if (loadFromDB) database().getChannelById(channelId) else null

    fun getConversation(conversationId: Long): Conversation? =
        getChat(conversationId, ChatType.CONVERSATION) as? Conversation

    /**
     * The conversation of the own user with exactly this other user.
     */
    fun getConversationByUserId(userId: Long): Conversation? = getConversationByUserId(longArrayOf(userId))

    /**
     * The conversation whose members besides the own user are exactly the given users.
     */
    fun getConversationByUserId(userIds: LongArray): Conversation? {
        val ownId = Settings.getInstance().userInformation.userId
        val wanted = userIds.filter { it != ownId }.toSet()
        return getConversationsArray().firstOrNull { conversation ->
            conversation.memberIds.orEmpty().filter { it != ownId }.toSet() == wanted
        }
    }

    fun getChannelsArray(): List<Channel> = getChatMap(ChatType.CHANNEL).values.filterIsInstance<Channel>()

    /**
     * With onlyVisible, hidden channels are left out.
     */
    fun getChannelsArray(onlyVisible: Boolean): List<Channel> =
        getChannelsArray().filter { !onlyVisible || !it.isHidden }

    fun getConversationsArray(): List<Conversation> =
        getChatMap(ChatType.CONVERSATION).values.filterIsInstance<Conversation>()

    /**
     * Hands the cached conversations with these ids to the listener on the data thread.
     */
    fun getConversations(ids: Collection<Long>, listener: ChatsReceiveListener) {
        executor.execute { listener.onChatsReceived(getChats(ids, ChatType.CONVERSATION)) }
    }

    /**
     * Hands the channels with these ids to the listener on the data thread; channels that are not
     * cached are looked up in the database.
     */
    fun getChannels(ids: Collection<Long>, listener: ChatsReceiveListener) {
        executor.execute {
            listener.onChatsReceived(ids.mapNotNull { getChannel(it, true) }.toMutableList<BaseChat>())
        }
    }

    /**
     * All channels of the database by id, across companies.
     */
    fun getAllChannelsFromDBAsMap(skipMembers: Boolean): Map<Long, Channel> =
        database().getChannels(skipMembers).associateBy { it.modelId }

    /**
     * The decrypted key of the chat, or null when the chat is unknown or has no key.
     */
    fun getEncryptionKey(chatType: ChatType?, chatId: Long): ChatEncryptionKey? {
        val chat = getChatLocal(chatId, chatType) ?: return null
        val key = chat.encryptionKey ?: return null
        if (!key.isDecrypted) {
            val privateKey = Settings.getInstance().userInformation.privateKey ?: return key
            key.decryptWithPrivateKey(privateKey)
        }
        return key
    }

    fun getEncryptionKey(type: Type?, id: Long): ChatEncryptionKey? = getEncryptionKey(type?.toChatType(), id)

    private fun Type.toChatType(): ChatType? = ChatType.findByKey(text)

    // endregion

    // region unread

    fun getUnreadChats(chatType: ChatType): Int = getChatMap(chatType).values.count { it.hasUnread() }

    fun getUnreadChats(): Int = getUnreadChats(ChatType.CHANNEL) + getUnreadChats(ChatType.CONVERSATION)

    fun getTotalUnreadMessagesFromChats(chatType: ChatType): TotalUnreadMessages {
        val chats = getChatMap(chatType).values.filter { it.hasUnread() }
        return TotalUnreadMessages(chatType, chats.size, chats.sumOf { it.unreadCount.toLong() })
    }

    fun updateUnread(chatId: Long, chatType: ChatType, unreadCount: Int) {
        val chat = getChat(chatId, chatType)?.copy() ?: return
        chat.setUnreadCount(unreadCount)
        updateChat(chat)
    }

    fun clearUnread(chatId: Long, chatType: ChatType) = updateUnread(chatId, chatType, 0)

    /**
     * Posts the unread chat count of the type when it differs from the one last posted.
     */
    fun signaliseUnreadChatsIfChanged(chatType: ChatType) {
        val count = getUnreadChats(chatType)
        if (lastUnreadChats.put(chatType, count) != count) {
            eventBus.post(UnreadChangedEvent(chatType, count))
        }
    }

    // endregion

    // region writing

    fun putChats(chats: Collection<BaseChat>, map: MutableMap<Long, BaseChat>) {
        chats.forEach { map[it.modelId] = it }
    }

    fun insertChat(chat: BaseChat) {
        getChatMap(chat.chatType)[chat.modelId] = chat
        insertOrUpdateChatInOldDB(chat)
        eventBus.post(ChatInsertedEvent(chat))
        signaliseUnreadChatsIfChanged(chat.chatType)
    }

    /**
     * Replaces the cached chat (fields the new one leaves out are taken from the cached one),
     * stores it and posts the update.
     */
    fun updateChat(chat: BaseChat) {
        val map = getChatMap(chat.chatType)
        val old = map[chat.modelId]
        if (old != null && old !== chat) chat.mergeMissingFromOld(old)
        map[chat.modelId] = chat
        insertOrUpdateChatInOldDB(chat)
        if (old == null) eventBus.post(ChatInsertedEvent(chat)) else signaliseChatUpdated(chat)
        signaliseUnreadChatsIfChanged(chat.chatType)
    }

    /**
     * A message arrived in or was sent to a chat: its last action moves to the message time, and a
     * message of another user in a chat not open on screen counts as unread: the chat takes the
     * server's unread count where the caller has it (a message delivered twice, or counted already
     * by a reload, is not added again; that of an older message handled later is not taken), else
     * one is added. The change goes to a copy of the cached
     * chat, which the list's rows hold (changed in place, it shows them nothing new). onUpdated
     * runs once the chat is stored (a notification refreshed meanwhile reads the chat from the
     * database).
     */
    @JvmOverloads
    fun updateChat(message: Message, serverUnread: Int? = null, onUpdated: Runnable? = null) {
        executor.execute {
            val chat = getChat(message.targetId, message.chatType)?.copy()
            if (chat != null) {
                message.time?.let { chat.lastAction = it }
                val ownId = Settings.getInstance().userInformation.userId
                val isOpen = currentChatId == message.targetId && currentChatType == message.chatType
                if (message.senderId != ownId && !isOpen) {
                    val key = "${message.chatType}:${message.targetId}"
                    if (serverUnread == null) chat.setUnreadCount(chat.unreadCount + 1)
                    else if (message.idPrimitive > (countedMessages[key] ?: -1L)) {
                        countedMessages[key] = message.idPrimitive
                        chat.setUnreadCount(serverUnread)
                    }
                }
                updateChat(chat)
            }
            onUpdated?.let { executor.execute(it) }
        }
    }

    fun insertOrUpdateChatInOldDB(chat: BaseChat) {
        executor.execute { database().updateChat(chat) }
    }

    fun insertOrUpdateChatsInDB(chats: Collection<BaseChat>) {
        executor.execute { chats.forEach { database().updateChat(it) } }
    }

    fun removeChat(chatId: Long, chatType: ChatType) {
        val chat = getChatMap(chatType).remove(chatId)
        executor.execute { database().deleteChat(chatType, chatId) }
        if (chat != null) eventBus.post(ChatRemovedEvent(chat))
        signaliseUnreadChatsIfChanged(chatType)
    }

    fun removeChat(chat: BaseChat) = removeChat(chat.modelId, chat.chatType)

    fun removeChat(chatType: ChatType, chatId: Long) = removeChat(chatId, chatType)

    fun setFavorite(chatId: Long, chatType: ChatType, favorite: Boolean) {
        ConnectionUtils.getConnection().messageConn.setFavorite(SetFavoriteData(chatType, chatId, favorite), {
            getChat(chatId, chatType)?.copy()?.let {
                it.setFavorite(favorite)
                updateChat(it)
            }
        }, { error -> logError(error) })
    }

    /**
     * A duration of 0 switches the notifications of the chat back on; the chat is reloaded after.
     */
    fun muteChat(chatId: Long, chatType: ChatType, duration: Int) {
        val data = MuteData(chatType, chatId)
        val pushConn = ConnectionUtils.getConnection().pushConn
        val onChanged = { _: Long -> updateChatFromServer(chatType, chatId, true) }
        if (duration == 0) {
            pushConn.enableNotifications(data, { changed ->
                // The reload sends no mute time, and a missing one is taken from the cached chat, so
                // the chat is first stored with a zero mute time, as the repository's unmute does.
                getChat(chatId, chatType)?.copy()?.let { chat ->
                    chat.setMutedUntil(APIDate(0L))
                    updateChat(chat)
                }
                onChanged(changed)
            }, { error -> logError(error) })
        } else {
            data.setDuration(duration)
            pushConn.disableNotifications(data, onChanged, { error -> logError(error) })
        }
    }

    fun addMemberToChat(chatId: Long, chatType: ChatType, userId: Long) {
        val chat = getChat(chatId, chatType) ?: return
        chat.addMembers(listOf(userId))
        updateChat(chat)
    }

    fun removeMemberFromChat(chatId: Long, chatType: ChatType, userId: Long) {
        val chat = getChat(chatId, chatType) ?: return
        chat.setMemberIds(ArrayList(chat.memberIds.orEmpty().filter { it != userId }))
        updateChat(chat)
    }

    fun sendInvitationsToChannel(channel: Channel, userIds: LongArray, message: String?) {
        ConnectionUtils.getConnection().channelConn.createChannelInvite(
            CreateInviteData(channel.modelId, userIds, message), { success ->
                eventBus.post(ChatInviteSuccess(channel, success))
                updateChatFromServer(ChatType.CHANNEL, channel.modelId, true)
            }, { error -> eventBus.post(ChatInviteError(channel, error)) })
    }

    /**
     * The chat's key was changed elsewhere: the cached chat drops its old key.
     */
    fun updateEncryptionKeyAsync(chat: BaseChat) {
        executor.execute { updateEncryptionKey(chat) }
    }

    fun updateEncryptionKey(chat: BaseChat) {
        updateChatFromServer(chat.chatType, chat.modelId, true) { updated ->
            if (updated != null) signaliseKeyChanged(updated)
        }
    }

    /**
     * Drops the cached chats of the type after waiting up to timeoutMillis for pending writes; with
     * deleteFromDB their rows go too.
     */
    fun clearChat(chatType: ChatType, deleteFromDB: Boolean, timeoutMillis: Long) {
        awaitExecutor(timeoutMillis)
        val chats = getChatMap(chatType).values.toList()
        getChatMap(chatType).clear()
        if (deleteFromDB) executor.execute { database().deleteChats(chats) }
        eventBus.post(ChatsClearedEvent(chatType))
        signaliseUnreadChatsIfChanged(chatType)
    }

    /**
     * Drops every cached chat.
     */
    fun clear(timeoutMillis: Long) {
        awaitExecutor(timeoutMillis)
        chatMaps.forEach { (type, map) ->
            map.clear()
            eventBus.post(ChatsClearedEvent(type))
        }
        lastUnreadChats.clear()
        countedMessages.clear()
        setCurrentChatId(-1L, ChatType.NONE)
    }

    private fun awaitExecutor(timeoutMillis: Long) {
        val old = executor
        executor = newExecutor()
        old.shutdown()
        try {
            old.awaitTermination(timeoutMillis, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            LogUtils.i(TAG, "interrupted while clearing", e)
        }
    }

    // endregion

    // region loading

    fun getChannelsFromDB() {
        executor.execute {
            val companyId = Settings.getInstance().companyProperties.companyId
            val channels = database().getChannelsByCompany(companyId)
            processChats(ChatType.CHANNEL, channels, true, false, null)
            eventBus.post(ChannelsUpdatedEvent(false))
        }
    }

    fun getConversationsFromDB() {
        executor.execute {
            processChats(ChatType.CONVERSATION, database().conversations, true, false, null)
            eventBus.post(ConversationsUpdatedEvent(false))
        }
    }

    fun updateChats(callSource: DataHolder.CallSource) {
        updateChannels(callSource)
        getConversationsFromServer()
    }

    fun updateChannels(callSource: DataHolder.CallSource) = updateChannels(callSource != DataHolder.CallSource.BACKGROUND)

    /**
     * Loads the subscribed channels of the current company; the cache is replaced by them.
     */
    fun updateChannels(notifyFinished: Boolean) {
        val companyId = Settings.getInstance().companyProperties.companyId
        val data = SubscriptData().setCompanyId(companyId).useDefaultFields()
        ConnectionUtils.getConnection().channelConn.getSubscriptedChannels(data, { channels, _ ->
            executor.execute {
                processChats(ChatType.CHANNEL, channels, true, true, null)
                eventBus.post(ChannelsUpdatedEvent(true))
            }
        }, { error ->
            logError(error)
            if (notifyFinished) eventBus.post(ChannelsUpdatedEvent(true))
        })
    }

    fun getConversationsFromServer() = loadConversations(null, true)

    fun getConversationsFromServerByID(ids: Collection<Long>) = loadConversations(ids, false)

    private fun loadConversations(ids: Collection<Long>?, replace: Boolean) {
        val data = ConversationsData()
        data.setIds(ids)
        ConnectionUtils.getConnection().messageConn.loadConversations(data, { conversations, _ ->
            executor.execute {
                processChats(ChatType.CONVERSATION, conversations, replace, true, null)
                eventBus.post(ConversationsUpdatedEvent(true))
            }
        }, { error ->
            logError(error)
            eventBus.post(ConversationsUpdatedEvent(true))
        })
    }

    /**
     * Loads one chat from the server into the cache; force is kept for callers that ask for a
     * fresh copy even when one is cached. The listener gets the loaded chat, or null on failure.
     */
    @JvmOverloads
    fun updateChatFromServer(chatType: ChatType, chatId: Long, force: Boolean, listener: ChatReceiveListener? = null) {
        if (!force && chatType != ChatType.CHANNEL && chatType != ChatType.CONVERSATION) {
            listener?.onChatReceived(getChat(chatId, chatType))
            return
        }
        val onError = { error: Error ->
            logError(error)
            listener?.onChatReceived(null)
            Unit
        }
        val connection = ConnectionUtils.getConnection()
        when (chatType) {
            ChatType.CHANNEL -> connection.channelConn.getChannelInfo(InfoData(chatId), { channel, _ ->
                updateChat(channel)
                listener?.onChatReceived(channel)
            }, onError)
            ChatType.CONVERSATION -> connection.messageConn.loadConversation(ConversationData(chatId), { conversation, _ ->
                updateChat(conversation)
                listener?.onChatReceived(conversation)
            }, onError)
            else -> listener?.onChatReceived(getChat(chatId, chatType))
        }
    }

    /**
     * Merges loaded chats into the cache of the type: with replace, cached chats missing from the
     * list are removed. With storeInDB the chats are written to the database. The changes are
     * posted and then handed to the listener.
     */
    fun processChats(
        chatType: ChatType,
        chats: Collection<BaseChat>,
        replace: Boolean,
        storeInDB: Boolean,
        listener: ChatsReceiveListener?
    ) {
        val map = getChatMap(chatType)
        val added = mutableListOf<BaseChat>()
        val updated = mutableListOf<BaseChat>()
        chats.forEach { chat ->
            val old = map[chat.modelId]
            when {
                old == null -> added.add(chat)
                chat.isChanged(old) -> {
                    chat.mergeMissingFromOld(old)
                    updated.add(chat)
                }
            }
        }
        val ids = chats.map { it.modelId }.toSet()
        val removed = if (replace) map.values.filter { it.modelId !in ids } else emptyList()
        removed.forEach { map.remove(it.modelId) }
        putChats(added + updated, map)
        if (storeInDB) {
            insertOrUpdateChatsInDB(added + updated)
            if (removed.isNotEmpty()) executor.execute { database().deleteChats(removed) }
        }
        signaliseChatsUpdated(chatType, added, updated, removed, true)
        listener?.onChatsReceived(chats.toMutableList())
    }

    // endregion

    // region signals

    fun signaliseChatUpdated(chat: BaseChat) {
        eventBus.post(ChatUpdatedEvent(chat))
        if (chat is Channel) eventBus.post(ChannelUpdatedEvent(chat))
    }

    /**
     * Posts the changes of the type; with signaliseUnread the unread count is posted too when it
     * changed.
     */
    fun signaliseChatsUpdated(
        chatType: ChatType,
        added: Collection<BaseChat>,
        updated: Collection<BaseChat>,
        removed: Collection<BaseChat>,
        signaliseUnread: Boolean
    ) {
        eventBus.post(ChatsUpdatedEventChanges(chatType, added.toList(), updated.toList(), removed.toList()))
        if (chatType == ChatType.CONVERSATION) {
            eventBus.post(ConversationsUpdatedEventChanges(added.toList(), updated.toList(), removed.toList()))
        }
        eventBus.post(ChatsUpdatedEvent(chatType))
        if (signaliseUnread) signaliseUnreadChatsIfChanged(chatType)
    }

    fun signaliseKeyChanged(chat: BaseChat) {
        eventBus.post(ChatKeyChangedEvent(chat, chat.encryptionKey))
    }

    fun signaliseOnEncryptionUpdate(chatId: Long, chatType: ChatType) {
        eventBus.post(OnEncryptionUpdateEvent(chatId, chatType))
    }

    private fun logError(error: Error?) {
        LogUtils.debug(TAG, "Chat request failed: " + error?.message)
    }

    // endregion

    // region listeners and events

    fun interface ChatReceiveListener {
        fun onChatReceived(chat: BaseChat?)
    }

    fun interface ChatsReceiveListener {
        fun onChatsReceived(chats: MutableList<BaseChat>)
    }

    class TotalUnreadMessages @JvmOverloads constructor(
        val chatType: ChatType,
        val unreadChats: Int = 0,
        val unreadMessages: Long = 0
    )

    class UnreadChangedEvent(val chatType: ChatType, val unreadCount: Int)

    class ChatInsertedEvent(val chat: BaseChat) {
        val chatType: ChatType get() = chat.chatType
    }

    class ChatRemovedEvent(val chat: BaseChat) {
        val chatType: ChatType get() = chat.chatType
    }

    class ChatUpdatedEvent(val chat: BaseChat) {
        val chatType: ChatType get() = chat.chatType
    }

    class ChannelUpdatedEvent(val chat: Channel)

    class ChatsUpdatedEvent(val chatType: ChatType)

    class ChatsClearedEvent(val chatType: ChatType)

    class ChatsUpdatedEventChanges(
        val chatType: ChatType,
        val addedChats: List<BaseChat>,
        val updatedChats: List<BaseChat>,
        val removedChats: List<BaseChat>
    )

    /** finished is false for the copy from the database, true once the server has answered. */
    class ChannelsUpdatedEvent(val isFinished: Boolean)

    class ConversationsUpdatedEvent(val isFinished: Boolean)

    class ConversationsUpdatedEventChanges(
        val addedChats: List<BaseChat>,
        val updatedChats: List<BaseChat>,
        val removedChats: List<BaseChat>
    )

    class ChatKeyChangedEvent(val chat: BaseChat, val encryptionKey: ChatEncryptionKey?)

    class OnEncryptionUpdateEvent(val chatId: Long, val chatType: ChatType)

    class ChatInviteSuccess(val channel: Channel, val isSuccess: Boolean)

    /** isKeyPairError tells that the invitation failed on the users' keys, not on the server. */
    class ChatInviteError @JvmOverloads constructor(
        val channel: Channel,
        val error: Error?,
        val isKeyPairError: Boolean = false
    )

    // endregion
}
