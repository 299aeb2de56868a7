/*
 * Decrypts, stores, filters and loads chat messages, linking server calls, the local message
 * database and the encryption helpers. Every decryption path ends in decryptMessageCustomKey. It
 * lets unencrypted messages pass, can merge file entries with cloud data first, and hands Megolm
 * messages to MegolmRepository. Other messages use a given key or the chat key from
 * ChatDataManager. Fire-and-forget methods launch coroutines and report through callbacks, while
 * the blocking variants wrap the suspend functions in runBlocking. Server loads build a
 * ContentData request, run it through ConfirmationNetworkBoundResource and reduce the result pair
 * to its message list with MappedMessageFlow.
 */
package de.zennolin.messenger.messages.repository

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.database.MessageDatabaseUtils
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin.encryption.repository.MegolmRepository
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.other.extensions.getUserInformation
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.room.encrypted.entities.File_Room.Companion.fromApiFile
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.repository_room.bound_resource.NewNetworkBoundResource
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.reportMessage
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.messages.Seen
import de.weldetia.zennolin_api.params.messages.ContentData
import de.weldetia.zennolin_api.params.messages.TranslationData
import de.weldetia.zennolin_api.response.ApiResponse
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logInfo
import de.jalvirio.zennolin.stashlog.logWarning
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Date
import java.util.Locale
import de.weldetia.zennolin.chats.common.repository.ChatRepository
import de.weldetia.zennolin_api.model.enums.SendState
import de.jalvirio.zennolin.stashlog.log
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Repository class for actions connected with [Message]s that are stored on the server.
 */
object MessageRepository : BaseRepository() {

    /**
     * Page size used by observeMessages and loadOldMessages by default, and by loadNewMessages
     * when no last timestamp is given.
     */
    const val DEFAULT_LIMIT = 60

    /**
     * Raised by one on each loadNewMessages call.
     */
    internal var loadingCount: Int = 0

    init {
        // Runs once, on first access to the object, so socket registration happens lazily with the
        // first repository use.
        Socket.register(this)
    }

    internal suspend fun mergeMessageFiles(message: Message) {
        val mergeFiles = message.files
        // A null or empty file list skips both cloud lookups.
        if (mergeFiles == null || mergeFiles.isEmpty()) return

        // The message's files are first resolved to cloud file IDs, and those IDs are then fetched
        // as full cloud files.
        val linkedIDs = CloudRepository.getFileIDs(*mergeFiles.toTypedArray()).toLongArray()

        CloudRepository.getFiles(*linkedIDs).forEach { linkedFile ->
            val files = message.files
            // Only files that equal a cloud entry are merged; the message's own entry is filled
            // from the fetched one.
            val index = files.indexOfFirst { it.id == linkedFile.id }
            // The entry is replaced by a converted copy whose missing fields come from the cloud
            // file; entries without a matching id stay as they were.
            if (index >= 0) files[index] = files[index].fromApiFile().apply { fillMissingFrom(linkedFile) }.toApiFile()
        }
    }

    /**
     * Decrypts the given [message], stores it and optionally updates the last message of its chat.
     * [onResult] receives whether the decryption was successful.
     */
    @JvmStatic
    @JvmOverloads
    fun processMessage(
        message: Message,
        chat: BaseChat? = null,
        updateLastMessage: Boolean = false,
        onResult: ((success: Boolean) -> Unit)? = null
    ) {
        // Decrypts with checkFiles set to false, so file entries are not merged here; onResult is
        // called from inside the launched coroutine, not from the caller's thread.
        launch {
            if (!decryptMessage(message, chat, false)) {
                this@MessageRepository.logWarning("processMessage(): Message could not be decrypted.")
                onResult?.invoke(false)
                return@launch
            }
            // Storing and the last-message update happen only after decryption succeeded; on
            // failure the database is untouched.
            storeMessage(message)
            if (updateLastMessage) updateLastMessage(message)
            onResult?.invoke(true)
        }
    }

    @JvmStatic
    fun reportMessage(messageID: Long, reason: String = "") {
        // The report runs in a coroutine and nothing about its outcome reaches the caller.
        launch { ConnectionUtils.getConnection().messageConn.reportMessage(messageID, reason) }
    }

    @JvmStatic
    @JvmOverloads
    fun translateMessage(text: String, targetLocale: Locale = Locale.getDefault()): LiveData<Resource<String>> {
        // The translation request is the resource's network call; callers observe loading, success
        // or error as a Resource on the returned LiveData.
        return object : NewNetworkBoundResource<String>() {
            override fun createCall(): LiveData<ApiResponse<String>> {
                return MessageService.instance.translateMessage(TranslationData(text, targetLocale))
            }
        }.asLiveData
    }

    /**
     * Stores the given [message] as last message of its chat in the [MessageDataManager].
     */
    internal fun updateLastMessage(message: Message) {
        MessageDataManager.INSTANCE.updateLastMessage(message)
    }

    /**
     * Returns a resource flow whose network call is UpgradeEncryption for the given chat and
     * optional user secrets.
     */
    fun upgradeChatContentEncryption(
        chatType: ChatType,
        chatID: Long,
        userSecrets: List<UserKeyPair>? = null
    ): Flow<Resource<Boolean>> =
        ConfirmationNetworkBoundResource.confirmationNetBoundOf(
            onCreateCall = UpgradeEncryption(chatType, chatID, userSecrets)
        )

    fun isEncryptionUpgradeAvailable(
        chatType: ChatType,
        chatID: Long,
        userSecrets: List<UserKeyPair>? = null
    ): Flow<Resource<Boolean>> {
        // The closure performs the check and exposes its result as a resource flow.
        return MessageRepositoryIsEncryptionUpgradeAvailableClosure(chatType, chatID, userSecrets).fetchAsFlow()
    }

    fun listMessageSeenUsers(messageID: Long): Flow<Resource<List<Seen>>> {
        // The seen list is fetched through a confirmation resource, and the closure maps that flow
        // before it reaches the caller.
        val flow = ConfirmationNetworkBoundResource.confirmationNetBoundOf(onCreateCall = FetchSeen(messageID))
        return MessageRepositoryListMessageSeenUsersInlinedMapClosure(flow)
    }

    /**
     * Returns a flow of the given [messages] after passing them through the message filter.
     */
    @WorkerThread
    @JvmOverloads
    fun getMessagesFlow(
        messages: Collection<Message>,
        forceLoading: Boolean = false
    ): Flow<Collection<Message>> {
        // The channel flow may emit several batches: plain messages, Megolm-decrypted ones and
        // messages decrypted after chat loading.
        return channelFlow(FilterMessagesLambda(messages, forceLoading, this))
    }

    @JvmStatic
    @WorkerThread
    @JvmOverloads
    suspend fun decryptMessage(message: Message, chat: BaseChat? = null, checkFiles: Boolean = true): Boolean {
        // A null chat passes a null key, so decryptMessageCustomKey falls back to the key stored
        // for the message's own chat.
        return decryptMessageCustomKey(message, chat?.encryptionKey, checkFiles)
    }

    @JvmStatic
    @WorkerThread
    @JvmOverloads
    @Throws(InterruptedException::class)
    fun canDecryptMessage(message: Message, chat: BaseChat? = null, checkFiles: Boolean = true): Boolean {
        // Blocks the calling thread until decryption finishes, which is why it is limited to
        // worker threads.
        return runBlocking { decryptMessage(message, chat, checkFiles) }
    }

    @JvmStatic
    @JvmOverloads
    fun processLastMessage(chatID: Long, chatType: ChatType, onFinished: () -> Unit = {}) {
        // A copy() of the cached last message is decrypted rather than the cached object; with no
        // cached message, onFinished runs at once.
        val message = MessageDataManager.INSTANCE.getLastCachedMessage(chatID, chatType)?.copy() ?: return onFinished()
        decryptAndStore(message, true, onFinished)
    }

    @JvmStatic
    fun decryptAndStore(message: Message, updateLastMessage: Boolean = false, onFinished: () -> Unit = {}) {
        // Unencrypted messages are neither stored nor set as last message, and onFinished runs
        // synchronously on the caller's thread.
        if (!message.isEncrypted) {
            return onFinished()
        }
        launch {
            val success = decryptMessage(message)

            if (success) {
                storeMessage(message)
                if (updateLastMessage) updateLastMessage(message)
            } else {
                this@MessageRepository.logInfo("Decryption for chat ${message.targetId} was not successful.")
            }
            // Called after both success and failure, from inside the coroutine.
            onFinished()
        }
    }

    /**
     * Blocking variant of [decryptMessageCustomKey].
     */
    @JvmStatic
    @WorkerThread
    @JvmOverloads
    fun canDecryptMessageCustomKey(
        message: Message,
        chatEncryptionKey: ChatEncryptionKey? = null,
        checkFiles: Boolean = true
    ): Boolean {
        // Blocks the calling thread until decryptMessageCustomKey returns.
        return runBlocking { decryptMessageCustomKey(message, chatEncryptionKey, checkFiles) }
    }

    /**
     * Decrypts the given [message] with [chatEncryptionKey] or, if it is null, with the key of the message's chat.
     *
     * @return true if the message is not encrypted anymore
     */
    @JvmStatic
    @WorkerThread
    @JvmOverloads
    suspend fun decryptMessageCustomKey(
        message: Message,
        chatEncryptionKey: ChatEncryptionKey? = null,
        checkFiles: Boolean = true,
    ): Boolean {
        // Unencrypted messages count as success without any file merge.
        if (!message.isEncrypted)
            return true

        if (checkFiles) {
            // File entries are completed from the cloud before decryption, so later steps see the
            // merged entries.
            mergeMessageFiles(message)
        }

        if (message.isMegolm) {
            // Only the first result is read and then discarded; success is judged by the message's
            // own encrypted flag afterwards.
            MegolmRepository.decryptMessages(message).firstOrNull()
            return !message.isEncrypted
        }

        // An explicitly passed key takes precedence over the key stored for the message's chat.
        val key = chatEncryptionKey ?: getEncryptionKey(message)
        key?.let {
            // The chat key is decrypted with the user's private key only once; if the private key
            // is missing, the error is logged and message.decrypt is still tried with the
            // undecrypted key.
            if (!it.isDecrypted) {
                val privatekey = getUserInformation().getPrivateKey()
                if (privatekey != null) {
                    it.decryptWithPrivateKey(privatekey)
                } else {
                    logError("Couldn't decrypt, because private key was null")
                }
            }
            message.decrypt(it)
        }

        // Without any key the message stays encrypted and false is returned.
        return !message.isEncrypted
    }

    internal fun getEncryptionKey(message: Message): ChatEncryptionKey? =
        ChatDataManager.getEncryptionKey(message.chatType, message.targetId)

    internal fun getMessagesFromServer(
        chatType: ChatType,
        chatID: Long,
        unread: Boolean,
        limit: Int,
        offset: Int,
        after: Date?,
        before: Date?
    ): Flow<Resource<List<Message>>> {
        val encryptionKey = ChatDataManager.getEncryptionKey(chatType, chatID)
        val data = ContentData(chatType, chatID)
        // Both bounds: the window is widened and limited, with no offset; neither bound: limit and
        // offset; only before: before timestamp, limit and offset; only after: start timestamp and
        // limit, with the offset ignored.
        if (after != null && before != null) {
            // widen the requested range by one second on both ends
            val tolerance = 1000L
            // Example: after 10:00:00 and before 10:05:00 are sent as 09:59:59 and 10:05:01.
            data.setTimestamp(Date(after.time - tolerance))
            data.setBeforeTimestamp(Date(before.time + tolerance))
            data.setLimit(limit)
        } else if (after == null) {
            if (before != null) data.setBeforeTimestamp(before)
            data.setLimit(limit)
            data.setOffset(offset)
        } else {
            data.setTimestamp(after)
            data.setLimit(limit)
        }
        // The chat key is attached even when ChatDataManager returns null.
        data.withEncryptionKey(encryptionKey)
        data.setUnread(unread)
        // ProcessLoadedMessages and LogResourceError are passed as handlers of the resource, and
        // FetchContent performs the request with the prepared data.
        val flow = ConfirmationNetworkBoundResource.confirmationNetBoundOf(
            ProcessLoadedMessages(),
            LogResourceError(),
            onCreateCall = FetchContent(chatType, data)
        )
        // The source emits pairs; the wrapper keeps only the message list of each.
        return MappedMessageFlow(flow)
    }

    internal fun storeMessages(messages: Collection<Message>) {
        // A new MessageDatabaseUtils on the application context is created for each call.
        MessageDatabaseUtils(App.getContext()).storeMessages(messages)
    }

    internal fun storeMessage(message: Message) {
        // Uses its own MessageDatabaseUtils instance and passes false as the second argument of
        // storeMessage.
        MessageDatabaseUtils(App.getContext()).storeMessage(message, false)
    }

    internal fun observeMessages(
        chatType: ChatType,
        chatID: Long,
        offset: Int = 0,
        limit: Int = DEFAULT_LIMIT
    ): Flow<Collection<Message>> {
        // Cold flow: MessageFlow runs each time the result is collected.
        return flow(MessageFlow(chatType, chatID, offset, limit))
    }

    internal fun getCachedMessages(type: ChatType, chatID: Long, limit: Int, offset: Int): ArrayList<Message> {
        // Limit and offset are widened to Long for the database page query.
        return MessageDatabaseUtils(App.getContext()).getMessagesPage(chatID, type, limit.toLong(), offset.toLong())
    }

    /**
     * Cold flow whose emissions come from the closure for this chat.
     */
    fun loadMessages(chatType: ChatType, chatID: Long): Flow<Resource<List<UIMessage>>> =
        flow(MessageRepositoryLoadMessagesClosure(chatType, chatID))

    /**
     * Loads the messages of the chat that are newer than [lastMessageTimestamp] from the server.
     */
    fun loadNewMessages(
        chatType: ChatType,
        chatID: Long,
        lastMessageTimestamp: Date? = null,
        unread: Boolean = false
    ): Flow<Resource<List<UIMessage>>> {
        loadingCount++
        val limit = if (lastMessageTimestamp == null) {
            DEFAULT_LIMIT
        } else {
            100_000
        }
        // Offset 0 and no before bound, so the request takes the after-only branch or the
        // no-bounds branch of getMessagesFromServer.
        val flow = getMessagesFromServer(chatType, chatID, unread, limit, 0, lastMessageTimestamp, null)
        return MessageRepositoryLoadNewMessagesInlinedMapClosure(flow)
    }

    fun loadOldMessages(
        chatType: ChatType,
        chatID: Long,
        limit: Int = DEFAULT_LIMIT,
        offset: Int,
        before: Date? = null
    ): Flow<Resource<List<UIMessage>>> {
        // Cold flow; the closure loads one older page using offset, limit and the optional before
        // date.
        return flow(MessageRepositoryLoadOldMessagesClosure(chatType, chatID, offset, limit, before))
    }

    /**
     * Implements the suspend block given to channelFlow; loadChats is the forceLoading flag of
     * getMessagesFlow.
     */
    internal class FilterMessagesLambda(
        private val messages: Collection<Message>,
        private val loadChats: Boolean,
        private val repository: MessageRepository
    ) : suspend (ProducerScope<Collection<Message>>) -> Unit {
        override suspend fun invoke(scope: ProducerScope<Collection<Message>>) {
            with(scope) { // You can now use Scope functions like launch/send/...

                val filteredMessages = mutableListOf<Message>()

                val notLoadedEncryptedMessages = mutableListOf<Message>()

                val encryptedMessages = mutableListOf<Message>()

                // separate encrypted messages from the ones that can be sent directly
                for (message in messages) {
                    // Unencrypted and deleted messages are emitted without any decryption.
                    if (!message.isEncrypted() || message.isDeleted()) {
                        filteredMessages.add(message)
                        continue
                    }

                    // Messages with a Megolm session are decrypted later in a child coroutine.
                    if (message.megolmSession != null) {
                        encryptedMessages.add(message)
                        continue
                    }

                    val encryptionKey = MessageRepository.getEncryptionKey(message)
                    // Without a stored chat key the message waits for chat loading.
                    if (encryptionKey == null) {
                        notLoadedEncryptedMessages.add(message)
                        continue
                    }
                    // messages with an invalid key are dropped
                    if (encryptionKey.isValid()) {
                        message.decrypt(encryptionKey)
                        // A message still encrypted after decryption is deferred unless it is in
                        // SENDING state, in which case it is emitted as it is.
                        if (message.sendState != SendState.SENDING && message.isEncrypted()) {
                            notLoadedEncryptedMessages.add(message)
                        } else {
                            filteredMessages.add(message)
                        }
                    }
                }

                // Megolm decryption runs concurrently, so its batch may arrive before or after the
                // plain batch; an empty result is not sent.
                launch {
                    // decrypt already present keys
                    val decryptedMessages = MegolmRepository.decryptMessages(
                        *encryptedMessages.toTypedArray()
                    )
                    if (decryptedMessages.isNotEmpty()) {
                        send(decryptedMessages)
                    }
                }

                // load missing chats in order to decrypt notLoadedEncryptedMessages
                if (loadChats && notLoadedEncryptedMessages.isNotEmpty()) {
                    log(repository, "encrypted messages exists, load chats: $notLoadedEncryptedMessages")
                    launch {
                        // Maps each chat type to its chat IDs, e.g. messages in chats 5, 5 and 7
                        // of two types give {typeA: [5, 5], typeB: [7]}.
                        val chatTypes = notLoadedEncryptedMessages.groupBy(
                            { it.chatType },
                            { it.targetId }
                        )
                        ChatRepository.getChats(chatTypes).collect { chatsResource ->
                            if (chatsResource.isLoading() || chatsResource.data?.isEmpty() != false) return@collect
                            val chats = chatsResource.data!!
                            log(
                                repository, "Successfully collected ${chats.size} chats from type ${
                                    chats.firstOrNull()?.chatType
                                }"
                            )
                            // Chats are keyed by the (chatType, id) pair so that each message can
                            // find its chat directly.
                            val chatKeyMap = chats.associateBy { it.chatType to it.id }
                            val decryptedMessages = mutableListOf<Message>()
                            for (message in notLoadedEncryptedMessages) {
                                log(repository, "Search for chat from message in map $chatKeyMap")
                                val chat = chatKeyMap[message.chatType to message.targetId] ?: continue
                                val key = chat.encryptionKey ?: continue
                                log(repository, "key found, try to decrypt")
                                val success = MessageRepository.decryptMessageCustomKey(message, key)
                                if (success) {
                                    log(repository, "decryption successful")
                                    decryptedMessages.add(message)
                                } else {
                                    log(repository, "decryption failed")
                                }
                            }
                            // Removing the decrypted messages means later chat emissions only
                            // retry messages that are still encrypted.
                            notLoadedEncryptedMessages.removeAll(decryptedMessages)
                            if (decryptedMessages.isNotEmpty()) {
                                // Newly decrypted messages are sent together with the
                                // still-encrypted rest; if none were decrypted, the rest is sent
                                // again as a copy on every emission.
                                send(decryptedMessages + notLoadedEncryptedMessages)
                            } else if (notLoadedEncryptedMessages.isNotEmpty()) {
                                send(notLoadedEncryptedMessages.toList())
                            }
                        }
                    }
                }
                // Plain messages are sent from the parent block, so their order relative to the
                // launched batches is not fixed.
                if (filteredMessages.isNotEmpty()) {
                    send(filteredMessages)
                }
            }
        }
    }

    /**
     * Collecting this flow collects the wrapped flow once and passes each converted resource on to
     * the collector.
     */
    class MappedMessageFlow(
        private val flow: Flow<Resource<out Pair<List<Message>, *>>>
    ) : Flow<Resource<List<Message>>> {
        override suspend fun collect(collector: FlowCollector<Resource<List<Message>>>) {
            return flow.collect(ResourceMappingCollector(collector))
        }

        class ResourceMappingCollector(
            private val collector: FlowCollector<Resource<List<Message>>>
        ) : FlowCollector<Resource<out Pair<List<Message>, *>>> {
            /**
             * Keeps the resource state and replaces the data with the pair's messages, the first element, or
             * null when data is null.
             */
            override suspend fun emit(value: Resource<out Pair<List<Message>, *>>) {
                val files = value.data?.first
                val fileResource = value.withData(files)
                collector.emit(fileResource)
            }
        }
    }

    /**
     * Callback whose invoke does nothing, usable wherever a () -> Unit is required.
     */
    internal object NoOpCallbackD : () -> Unit {
        override fun invoke() {

        }
    }

    /**
     * A second callback of the same kind; invoking it has no effect.
     */
    internal object NoOpCallbackC : () -> Unit {
        override fun invoke() {

        }
    }
}
