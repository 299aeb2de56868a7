/*
 * Keeps channels and conversations in a per-type in-memory LRU cache and in the Room database, and
 * computes the access-signature status of each chat's encryption key. API chats become room
 * entities through BaseChat_Room.fromApi, are merged with the cached copy by mergeChat, and are
 * then cached and upserted by type. syncChatsFromServer splits a server list into new, changed and
 * missing chats against the cache. verifySignature checks the signer's key, the server's signature
 * on it and the chat signature. setPersonalChatAccessKey re-signs the key with the own identity.
 * The shared decryptingChats map guards key decryption, and many entry points launch coroutines
 * that callers do not wait for.
 */
package de.weldetia.zennolin.chats.common.repository

import androidx.annotation.WorkerThread
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import de.weldetia.zennolin.chats.common.model.ChatMember
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.coroutines.awaitResult
import de.weldetia.zennolin.coroutines.firstValue
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin.dataholder.SecurityManager
import de.weldetia.zennolin.encryption.repository.EncryptRepository
import de.weldetia.zennolin.extensions.log
import de.weldetia.zennolin.extensions.toSeconds
import de.weldetia.zennolin.file_management.FileCryptoUtils
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin.other.extensions.activeCompanyId
import de.weldetia.zennolin.other.extensions.isDemoId
import de.weldetia.zennolin.other.extensions.isFalse
import de.weldetia.zennolin.other.extensions.isNotTrue
import de.weldetia.zennolin.other.extensions.isOwnUserId
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.ownUserId
import de.weldetia.zennolin.other.extensions.privateKey
import de.weldetia.zennolin.other.extensions.unsetLong
import de.weldetia.zennolin.other.extensions.userInformation
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.repository_room.cache.LRUCache
import de.weldetia.zennolin.repository_room.config.BoundResourceListConfig
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.users.db.User_Room
import de.weldetia.zennolin.users.verification.UserVerificationRepository
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.ImageFileUtils
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.encrypt.IPublicKeyInfo
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.model.messages.Conversation
import de.jalvirio.zennolin.stashlog.logE
import de.jalvirio.zennolin.stashlog.logI
import de.zennolin.messenger.messages.repository.MessageRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.PublicKey
import java.security.interfaces.RSAPublicKey
import java.util.concurrent.ConcurrentHashMap

/**
 * Class responsible for getting and storing all information about chats.
 */
object ChatRepository : BaseRepository() {

    /**
     * Chat keys which are currently being decrypted, mapped to the id of their chat, to prevent
     * running multiple decryptions of the same chat in parallel.
     */
    internal val decryptingChats = ConcurrentHashMap<ChatEncryptionKey, Long>()

    /**
     * Updates the chat in the background and verifies its signature if [verify] is set.
     */
    @JvmStatic
    @JvmOverloads
    fun verifyChatAsync(chat: BaseChat, verify: Boolean = false) {
        // Fire-and-forget: the caller returns before the update runs. Even with verify false,
        // updateChat still verifies the signature whenever the chat carries a signature expiry.
        launch {
            updateChatFromApi(chat, verify)
        }
    }

    /**
     * Applies the given [id] to the [chat] and stores it in cache and db.
     */
    @JvmStatic
    fun saveChatWithId(chat: BaseChat, id: Long) {
        // The id is applied before mergeChat because the cache lookup there uses room.id. The
        // merge also runs before the upsert, so the database receives the room after the cached
        // fields were merged into it.
        launch {
            val room = BaseChat_Room.fromApi(chat)
            room.id = id
            mergeChat(room)
            saveChatToDb(room)
        }
    }

    /**
     * Groups the rooms by chatType and hands each type with the ids of its rooms to apply. groupBy
     * keeps types in first-seen order, so apply is called once per distinct type in that order.
     */
    private inline fun Collection<BaseChat_Room>.forEachChatIdsByType(
        apply: (ChatType, List<Long>) -> Unit
    ) {
        val chatIds = groupBy({ it.chatType }, { it.id })
        for (type in chatIds.keys) {
            chatIds[type]?.let { apply(type, it) }
        }
    }

    /**
     * Same grouping as forEachChatIdsByType, but collects valueTransform(room) per type instead of
     * the bare id.
     */
    private inline fun <T> Collection<BaseChat_Room>.forEachValuesByType(
        valueTransform: (BaseChat_Room) -> T,
        apply: (ChatType, List<T>) -> Unit
    ) {
        val values = groupBy({ it.chatType }, valueTransform)
        for (type in values.keys) {
            values[type]?.let { apply(type, it) }
        }
    }

    /**
     * Groups whole rooms by chatType and calls apply once per type. saveRoomsToDb relies on this
     * to batch its upserts.
     */
    private inline fun Collection<BaseChat_Room>.forEachChatsByType(
        apply: (ChatType, List<BaseChat_Room>) -> Unit
    ) {
        val chats = groupBy { it.chatType }
        for (type in chats.keys) {
            chats[type]?.let { apply(type, it) }
        }
    }

    /**
     * Assigns the members to the given conversations. Chats of other types are ignored.
     */
    @JvmStatic
    suspend fun updateConversations(vararg chats: BaseChat) {
        // Returns early when no Conversation is among the arguments, so ConversationRepository is
        // never called with an empty array. For example, [channel, conversation] passes only the
        // conversation on.
        val conversations = chats.filterIsInstance<Conversation>().takeIf { it.isNotEmpty() } ?: return
        ConversationRepository.assignMembersToChats(*conversations.toTypedArray())
    }

    /**
     * Queues [updateConversations] for the given chats.
     */
    @JvmStatic
    fun updateConversationsAsync(vararg chats: BaseChat) {
        launchIO {
            updateConversations(*chats)
        }
    }

    /**
     * Must receive the room that was cached before the new one replaced it. Otherwise the image
     * that is about to become stale can no longer be found.
     */
    private fun deleteOldImageIfChanged(
        newChat: BaseChat_Room, oldChat: BaseChat_Room
    ) {
        // A chat without an image has nothing on disk to remove.
        if (!oldChat.hasImage()) {
            return
        }
        // Only a changed image value triggers deletion. For example, an old image "a" and a new
        // image "b" or null delete the old file, while equal values keep it.
        if (oldChat.image != newChat.image) {
            ImageFileUtils.deleteChatImage(oldChat)
        }
    }

    /**
     * Maps the chat type to the matching message Type and deletes that chat's file rows on the IO
     * dispatcher without waiting.
     */
    @JvmStatic
    fun deleteFilesOfChat(chatID: Long, chatType: ChatType) {
        launchIO {
            val fileDao = BaseRepository.db.fileDao()
            val type = Type.findByMessageType(chatType)
            fileDao.deleteByChat(chatID, type)
        }
    }

    @JvmStatic
    fun deleteFilesOfChats(chatIDs: Collection<Long>, chatType: ChatType) {
        launchIO {
            val fileDao = BaseRepository.db.fileDao()
            val type = Type.findByMessageType(chatType)
            fileDao.deleteByChats(chatIDs, type)
        }
    }

    /**
     * Deletes the locally stored images of the given chats.
     */
    @JvmStatic
    fun deleteLocalChatImages(chatIDs: Collection<Long>): Job = launch {
        // Obtaining FileCryptoUtils can throw either exception. In both cases the job ends without
        // touching any file or row.
        val fileCryptoUtils = try {
            FileCryptoUtils.getInstance()
        } catch (e: GeneralSecurityException) {
            logE(e, CloudRepository::class.java, "deleteLocalChatImages: couldn't get an instance of FileCryptoUtils")
            return@launch
        } catch (e: IOException) {
            logE(e, CloudRepository::class.java, "deleteLocalChatImages: couldn't get an instance of FileCryptoUtils")
            return@launch
        }
        // first() reads the current snapshot of the file list once instead of observing further
        // changes.
        val files = BaseRepository.db.localFileDao()
            .getFilesWithIds(FileType.CHAT, *chatIDs.toLongArray())
            .first()
        // Only files whose encrypted copy was reported deleted are dropped from the table. Files
        // that failed keep their rows.
        val deletedFiles = files.filter { fileCryptoUtils.deleteEncryptedCopy(it).isTrue() }
        BaseRepository.db.localFileDao().deleteCollection(deletedFiles)
    }

    @JvmStatic
    fun getCache(chatType: ChatType): LRUCache<Long, out BaseChat_Room>? {
        return when (chatType) {
            ChatType.CHANNEL -> BoundResourceListConfig.Channels.cache
            ChatType.CONVERSATION -> BoundResourceListConfig.Conversations.cache
            else -> null
        }
    }

    @JvmStatic
    fun getCachedChat(chatType: ChatType, chatID: Long): BaseChat_Room? {
        val cache = getCache(chatType)
        return cache?.get(chatID)
    }

    /**
     * Produces the bytes that are signed and verified, in the form
     * fingerprint$uuid[$expiry][$members]. For example, fingerprint "F", uuid "U", expiry 100 and
     * conversation members {3, 1} give "F$U$100$1$3". The expiry part is left out whenever
     * isDemoId() is true for the passed value. Members are included only for conversations.
     */
    private fun buildSignatureData(
        keyFingerprint: String,
        chatType: ChatType,
        chatUUID: String,
        invitedUsers: Set<Long>,
        expiryTimestamp: Long
    ): ByteArray {
        val sb = StringBuilder(keyFingerprint)
        sb.append('$')
        sb.append(chatUUID)
        if (!expiryTimestamp.isDemoId()) {
            sb.append('$')
            sb.append(expiryTimestamp)
        }
        if (chatType == ChatType.CONVERSATION) {
            sb.append('$')
            // Sorting makes the result independent of set iteration order, so signing and
            // verifying build identical bytes from equal member sets.
            sb.append(invitedUsers.sorted().joinToString(separator = '$'.toString()))
        }
        return sb.toString().toByteArray(Charsets.UTF_8)
    }

    /**
     * Returns a chats encryption key if present and starts decrypting it, if it isn't decrypted yet.
     * @param chat The chat where to get the key from.
     * @return The chats encryption key or [null], if no key is set.
     */
    @JvmStatic
    fun getEncryptionKey(chat: BaseChat_Room): ChatEncryptionKey? {
        // The key is returned at once, possibly still locked. Decryption only gets queued, so
        // callers must not assume isDecrypted() holds afterwards.
        val key = chat.encryptionKey
        if (key != null) {
            if (!key.isDecrypted()) {
                decryptChatAsync(chat)
            }
        }
        return key
    }

    /**
     * Returns a cached chats encryption key if present and starts decrypting it, if it isn't decrypted yet.
     * @param type The [ChatType] of the chat.
     * @param chatID The chat's id.
     * @return The chat's encryption key or [null], if no key is set.
     */
    @JvmStatic
    fun getEncryptionKeyById(type: ChatType, chatID: Long): ChatEncryptionKey? {
        // Looks only at the cache and has no database fallback. A chat that is not cached, or one
        // of an uncached type, yields null even if it has a key.
        val chatRoom: BaseChat_Room? = getCache(type)?.get(chatID)
        if (chatRoom != null) {
            val key = chatRoom.encryptionKey
            if (key != null) {
                if (!key.isDecrypted()) {
                    decryptChatAsync(chatRoom)
                }
                return key
            }
        }
        return null
    }

    @JvmStatic
    suspend fun saveChatToDb(chat: BaseChat_Room) {
        // Subtypes other than Channel_Room and Conversation_Room are silently not persisted.
        when (chat) {
            is Channel_Room -> BaseRepository.db.channelDao().upsert(chat)
            is Conversation_Room -> BaseRepository.db.conversationDao().upsert(chat)
        }
    }

    /**
     * Stores the room in cache and db. With [overwrite] the cached room is replaced as it is, so
     * cleared fields stay cleared; otherwise the cached fields are merged into it first.
     */
    suspend fun saveRoom(room: BaseChat_Room, overwrite: Boolean = false) {
        // cacheChat replaces the cached room as given, whereas mergeChat first pulls in cached
        // fields and may start decryption or delete an outdated image.
        if (overwrite) cacheChat(room) else mergeChat(room)
        saveChatToDb(room)
    }

    /**
     * Store/replace the chat in our db and cache.
     */
    @JvmStatic
    fun saveChat(chat: BaseChat) {
        launch {
            val room = BaseChat_Room.fromApi(chat)
            mergeChat(room)
            saveChatToDb(room)
        }
    }

    /**
     * Store/replace the chats in our db and cache.
     */
    @JvmStatic
    fun saveChats(chats: Collection<BaseChat>) {
        launch {
            // Each chat is merged into the cache individually. The database write then happens
            // once, batched per type, after all merges.
            val roomChats = chats.map { chat ->
                val roomChat = BaseChat_Room.fromApi(chat)
                mergeChat(roomChat)
                roomChat
            }
            saveRoomsToDb(roomChats)
        }
    }

    /**
     * Removes all given chats from the cache and from room
     */
    @JvmStatic
    fun removeChats(chats: Collection<BaseChat>) {
        launch {
            // Rooms are evicted from the cache by their primitive id before the rows are deleted.
            // The API objects are converted to rooms only because deleteChatsFromDb groups room
            // entities by type.
            chats.forEach {
                val cache = getCache(it.chatType)
                cache?.remove(it.getIdPrimitive())
            }
            deleteChatsFromDb(chats = chats.map { BaseChat_Room.fromApi(it) })
        }
    }

    /**
     * Decrypts the key of the [chat] with the own private key, unless it is already being decrypted.
     *
     * @param chat The chat to decrypt.
     */
    @WorkerThread
    fun decryptChat(chat: BaseChat_Room?) {
        // A null chat or a chat without a key returns immediately and leaves decryptingChats
        // untouched.
        val key = chat?.encryptionKey ?: return
        // A second call for the same key and chat id is skipped while the first still holds the
        // mark. Lookups use the key's own equals and hashCode.
        if (decryptingChats[key] == chat.id) {
            logI("Already decrypting chat ${chat.id}...")
            return
        }
        decryptingChats[key] = chat.id

        // Without a private key nothing can be decrypted. The let below is then skipped and result
        // stays null.
        val privateKey = userInformation().getPrivateKey()
        // result is null only when the private key is missing; with a key present the lambda
        // yields Unit, whether or not decryption worked.
        val result = privateKey?.let {
            if (!key.isDecrypted()) {
                key.decryptWithPrivateKey(it)
                if (key.isDecrypted()) {
                    // The mark is cleared, so the next copy of this chat (with its key still
                    // locked) is decrypted too.
                    decryptingChats.remove(key)
                    // After a successful decryption, the last message of the chat is reprocessed
                    // through MessageRepository with a KeyCacheEvictor for this chat. The return
                    // skips the final removal, because the mark is already gone.
                    MessageRepository.processLastMessage(chat.id, chat.chatType, KeyCacheEvictor(chat))
                    return
                }
            }
        }
        // Only the missing private key is logged. A key that stays locked after a decryption
        // attempt falls through silently to the final removal.
        if (result == null) {
            logI("Couldn't decrypt, because private key was null")
        }
        // Clears the in-progress mark, so a later call can try again.
        decryptingChats.remove(chat.encryptionKey)
    }

    /**
     * Queue to decrypt a chat
     */
    fun decryptChatAsync(chat: BaseChat_Room?) {
        // A null chat returns before anything is launched. Otherwise the coroutine body is a
        // RoomPersister built from the chat.
        launch(block = RoomPersister(chat ?: return))
    }

    /**
     * Verifies the access signature of the [chat] and stores the result as its signature status.
     */
    suspend fun verifySignature(
        chat: BaseChat_Room, sendersPublicKeyInfo: IPublicKeyInfo? = null
    ) {
        // The run block evaluates to a status, and each return@run ends the checks early with that
        // status. The order is: signature present, key decryptable, signer key found, signer key
        // server-signed (for other senders), signed data built, not expired, signature valid, and
        // then optional user verification.
        chat.signatureStatus = run {
            val signature = chat.encryptionKeySignature
            if (signature.isNullOrBlank()) {
                return@run ChatAccessSignatureStatus.NOT_ATTACHED
            }

            val key = chat.encryptionKey
            // isNotTrue also covers a null key. Unlike getEncryptionKey, this path decrypts
            // synchronously inside the suspend call, because the check needs the key right away.
            if (key?.isDecrypted().isNotTrue()) {
                val privateKey = privateKey()
                if (privateKey != null && key != null) {
                    key.decryptWithPrivateKey(privateKey)
                }
                if (key?.isDecrypted().isNotTrue()) {
                    return@run ChatAccessSignatureStatus.INVALID
                }
            }

            // signature of the signer's public key, issued by the server
            var publicKeySignature: String? = null
            // Chooses the signer key: none for an unset sender id, the own public key for the own
            // id, and otherwise the passed info or the first signing-key value fetched from
            // EncryptRepository.
            val signerPublicKey: PublicKey? = when (chat.encryptionKeySenderID) {
                unsetLong() -> null
                ownUserId() -> userInformation().getPublicKey()
                else -> {
                    val publicKeyInfo = sendersPublicKeyInfo
                        ?: ChatRepositoryVerifySignatureInlinedMapClosure(
                            EncryptRepository.getPublicKeyInfo(chat.encryptionKeySenderID, KeyPairType.SIGNING, true) as Flow<Resource<UserPublicKey>>
                        ).firstValue()
                    if (publicKeyInfo != null) {
                        publicKeySignature = publicKeyInfo.signature
                        // The safe cast turns a conversion result that is not a PublicKey into
                        // null, which later fails the check at signerPublicKey == null.
                        CryptoUtils.stringToKey(
                            publicKeyInfo.publicKey, CryptoUtils.KeyType.PUBLIC_KEY, publicKeyInfo.keyFormat
                        ) as? PublicKey
                    } else {
                        null
                    }
                }
            }

            // Keys of other users count only if the server signed them. A missing signature or key
            // (null) and a failed verification (false) both end as INVALID.
            if (!isOwnUserId(chat.encryptionKeySenderID)) {
                val publicKeySigned = if (publicKeySignature != null && signerPublicKey != null) {
                    val signedData = CryptoUtils.getPublicKeySignatureData(signerPublicKey, chat.encryptionKeySenderID)
                    if (signedData != null) {
                        CryptoUtils.verify(signedData, publicKeySignature, APIConfig.getServerPublicKey())
                    } else {
                        false
                    }
                } else {
                    null
                }
                if (publicKeySigned != true) {
                    return@run ChatAccessSignatureStatus.INVALID
                }
            }

            // Rebuilds the signed data from encryptedKeyBase64, the chat's unique identifier
            // (empty if absent), the conversation's members plus the own id, and the expiry in
            // seconds, or -1 without one. A key without a base64 form leaves signedChatData null.
            val signedChatData = key?.encryptedKeyBase64?.let { keyFingerprint ->
                val memberIds = (chat as? Conversation_Room)?.memberIDs?.toMutableSet() ?: LinkedHashSet()
                memberIds.add(ownUserId())
                buildSignatureData(
                    keyFingerprint,
                    chat.chatType,
                    chat.uniqueIdentifier ?: "",
                    memberIds,
                    chat.signatureExpiry?.time?.toSeconds() ?: -1L
                )
            }
            // Missing or empty data, or a missing signer key, cannot be verified and is reported
            // as INVALID.
            if (signedChatData == null || signedChatData.isEmpty() || signerPublicKey == null) {
                return@run ChatAccessSignatureStatus.INVALID
            }

            // Expiry is checked before the signature itself. An expired expirable chat therefore
            // reports EXPIRED even when its signature would not verify.
            if (chat.isExpirable()) {
                val expiry = chat.signatureExpiry
                if (expiry != null && SecurityManager.isExpired(expiry)) {
                    return@run ChatAccessSignatureStatus.EXPIRED
                }
            }

            if (!CryptoUtils.verify(signedChatData, signature, signerPublicKey)) {
                return@run ChatAccessSignatureStatus.INVALID
            }

            // With the USER_VERIFICATION feature off, a verified signature is reported as plain
            // VALID and no verification lookup is made.
            if (!FeatureUtils.isEnabled("USER_VERIFICATION")) {
                return@run ChatAccessSignatureStatus.VALID
            }

            val verifiedUser = UserVerificationRepository.observeVerifiedUser(chat.encryptionKeySenderID).firstValue()
            // A signer key that is not an RSAPublicKey is passed on as null. A null result, like a
            // mismatch or an unverified user, leaves the status at VALID.
            val keyVerified = verifiedUser?.verifiedPublicKey?.matchesRsaPublicKey(signerPublicKey as? RSAPublicKey)
            if (keyVerified.isTrue()) {
                ChatAccessSignatureStatus.VALID_USER_VERIFIED
            } else {
                ChatAccessSignatureStatus.VALID
            }
        }
    }

    fun muteChat(chatID: Long, type: ChatType, duration: Int): Flow<Resource<Long>> {
        // The type and chat id go to both the success and the create step; only the create step
        // receives the duration.
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf(
            onSuccessfullyResponse = MuteChatRemoteCall(type, chatID),
            onCreateCall = MuteChatConfirmation(type, chatID, duration)
        )
    }

    fun unmuteChat(chatID: Long, type: ChatType): Flow<Resource<Boolean>> {
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf(
            onSuccessfullyResponse = UnmuteChatRemoteCall(type, chatID),
            onCreateCall = UnmuteChatConfirmation(type, chatID)
        )
    }

    /**
     * Channels use getAllMembersLooped and conversations getAllMembers; every other type yields
     * null instead of a flow.
     */
    fun getChatUsers(
        chatID: Long,
        chatType: ChatType,
        fields: Set<String>? = null,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND
    ): Flow<Resource<List<User_Room>>>? {
        return when (chatType) {
            ChatType.CHANNEL -> ChannelRepository.getAllMembersLooped(chatID, fields, callSource)
            ChatType.CONVERSATION -> ConversationRepository.getAllMembers(chatID, fields, callSource)
            else -> null
        }
    }

    /**
     * Other types return null. The repositories take their arguments in different orders, and
     * their flows are cast unchecked to the common room type.
     */
    fun getChat(
        chatID: Long,
        chatType: ChatType,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND,
        verify: Boolean = false
    ): Flow<Resource<BaseChat_Room>>? {
        return when (chatType) {
            ChatType.CHANNEL -> ChannelRepository.getChannel(callSource, chatID, verify)
            ChatType.CONVERSATION -> ConversationRepository.getConversation(chatID, verify, callSource)
            else -> null
        } as Flow<Resource<BaseChat_Room>>?
    }

    fun getChats(
        chatMap: Map<ChatType, Collection<Long>>,
        callSource: DataHolder.CallSource = DataHolder.CallSource.BACKGROUND
    ): Flow<Resource<List<BaseChat_Room>>> {
        // Builds one flow per supported type and merges them, so each emission carries the list of
        // a single type only. Unsupported types are dropped. An empty map gives a merged flow that
        // completes without emitting.
        return chatMap.keys.mapNotNull { type ->
            chatMap[type]?.let { chatIDs ->
                when (type) {
                    ChatType.CHANNEL -> ChannelRepository.getChannels(callSource, *chatIDs.toLongArray())
                    ChatType.CONVERSATION -> ConversationRepository.getConversations(chatIDs.toSet(), callSource)
                    else -> null
                }
            }
        }.merge() as Flow<Resource<List<BaseChat_Room>>>
    }

    /**
     * Only channels expose ChatMember sets here; every other type yields null.
     */
    fun getChatMembers(chatID: Long, chatType: ChatType): Flow<Resource<Set<ChatMember>>>? {
        return when (chatType) {
            ChatType.CHANNEL -> ChannelRepository.getMembers(chatID)
            else -> null
        }
    }

    /**
     * Upserts each type in a single batch. The unchecked casts rely on every room's chatType
     * matching its entity class.
     */
    suspend fun saveRoomsToDb(chats: Collection<BaseChat_Room>) {
        chats.forEachChatsByType { type, rooms ->
            when (type) {
                ChatType.CHANNEL -> {
                    BaseRepository.db.channelDao()
                        .upsert(*(rooms as List<Channel_Room>).toTypedArray())
                }
                ChatType.CONVERSATION -> {
                    BaseRepository.db.conversationDao()
                        .upsert(*(rooms as List<Conversation_Room>).toTypedArray())
                }
                else -> {}
            }
        }
    }

    /**
     * Updates the [newRoom] in all local storages and sets its signature status.
     */
    suspend fun updateChat(
        newRoom: BaseChat_Room,
        sendersPublicKeyInfo: IPublicKeyInfo? = null,
        updateDataManager: Boolean = false,
        verify: Boolean = false
    ) {
        // Demo ids are neither cached, verified nor persisted.
        if (newRoom.id.isDemoId()) {
            return
        }

        var chat = newRoom
        // Merges into the cache first, so verification sees the merged fields. The previously
        // cached room is kept for the last-message comparison at the end.
        val existingChat = mergeChat(newRoom)

        // Verification runs when requested and also whenever the chat has a signature expiry, even
        // if verify is false.
        if (verify || chat.signatureExpiry != null) {
            verifySignature(chat, sendersPublicKeyInfo)

            if (chat.needsPersonalChatAccessKey()) {
                // Errors are only logged. If the resource still carries data, that room is used
                // anyway.
                val resource = setPersonalChatAccessKey(chat).awaitResult()
                if (resource.isError()) {
                    resource.error?.log()
                }
                // The returned room replaces the working copy in the cache. It is re-verified only
                // while its key signature status is still UNSET.
                resource.data?.let { room ->
                    chat = room
                    cacheChat(room)
                    if (chat.encryptionKeySignatureStatus == ChatAccessSignatureStatus.UNSET) {
                        verifySignature(chat, sendersPublicKeyInfo)
                    }
                }
            }
        }

        // Persists the possibly replaced room; all earlier steps only changed the cache.
        saveChatToDb(chat)

        // Mirrors the chat into the ChatDataManager map and the old database, keyed by its
        // primitive id.
        if (updateDataManager) {
            val apiChat = BaseChat_Room.toApi(chat)

            val chatMap = ChatDataManager.getChatMap(apiChat.chatType)
            chatMap[apiChat.getIdPrimitive()] = apiChat

            ChatDataManager.insertOrUpdateChatInOldDB(apiChat)
        }
        // Only a previously cached chat has a last message to compare. Brand-new chats skip this
        // step.
        if (existingChat != null) {
            MessageDataManager.INSTANCE.updateLastMessageIfNewer(
                existingChat.toBaseChat(), BaseChat_Room.toApi(chat)
            )
        }
    }

    /**
     * Updates the chat in all local storages and set its signature status.
     */
    suspend fun updateChatFromApi(chat: BaseChat, verify: Boolean = false) {
        // Wraps the API chat as a room and never passes signer key info or a data-manager update.
        return updateChat(BaseChat_Room.fromApi(chat), verify = verify)
    }

    suspend fun updateChatAndDataManager(
        chat: BaseChat_Room, sendersPublicKeyInfo: IPublicKeyInfo?
    ) {
        // Forces both the data-manager update and signature verification.
        return updateChat(chat, sendersPublicKeyInfo, true, true)
    }

    /**
     * Merges the new chat with the cached one and stores it in the cache.
     * @return The previously cached chat, if any.
     */
    fun mergeChat(newRoom: BaseChat_Room, updateDataManager: Boolean = false): BaseChat_Room? {
        // Demo ids and types without a cache are neither merged nor cached, and null is returned
        // as if nothing had been cached.
        if (newRoom.id.isDemoId()) {
            return null
        }
        val cache = getCache(newRoom.chatType) ?: return null

        // The name is filled before comparing, so a derived name does not count as a change
        // against a cached room that already holds it.
        if (newRoom is Conversation_Room && newRoom.name.isEmpty()) {
            ConversationRepository.fillName(newRoom)
        }

        val oldRoom = cache.get(newRoom.id)
        if (oldRoom != null) {
            // The cached room's fields are merged into the new room in place. Callers that persist
            // the room afterwards therefore store the merged version.
            newRoom.mergeFrom(oldRoom)
            // Decryption and image cleanup happen only when the merged room differs from the
            // cached one.
            if (oldRoom != newRoom) {
                if (newRoom.encryptionKey?.isDecrypted().isFalse()) {
                    decryptChatAsync(newRoom)
                }
                deleteOldImageIfChanged(newRoom, oldRoom)
            }
            // Channels of another company are kept out of the data manager; conversations always
            // pass this check.
            if (updateDataManager && (newRoom !is Channel_Room || newRoom.companyID == activeCompanyId())) {
                val apiChat = BaseChat_Room.toApi(newRoom)

                val chatMap = ChatDataManager.getChatMap(apiChat.chatType)
                chatMap[apiChat.getIdPrimitive()] = apiChat

                ChatDataManager.signaliseChatUpdated(apiChat)
                ChatDataManager.signaliseUnreadChatsIfChanged(apiChat.chatType)
            }
        } else if (updateDataManager) {
            ChatDataManager.insertChat(BaseChat_Room.toApi(newRoom))
        }

        // Channels of another company are never cached. For example, a channel with companyID 7
        // while 5 is active is merged and returned, but not stored in the cache.
        if (newRoom !is Channel_Room || newRoom.companyID == activeCompanyId()) {
            cacheChat(newRoom)
        }
        return oldRoom
    }

    suspend fun processChats(
        chatType: ChatType, chats: Collection<BaseChat>, deleteMissing: Boolean, updateDB: Boolean = true
    ) {
        // Converts every API chat to a room, then defers all caching and persisting to
        // syncChatsFromServer.
        val roomChats = chats.map { BaseChat_Room.fromApi(it) }
        syncChatsFromServer(chatType, roomChats, deleteMissing, updateDB)
    }

    /**
     * Store the given chats in the cache and optionally persist them. If [deleteMissing] is set to
     * `true` then all cached chats not in [chats] will get deleted.
     */
    suspend fun syncChatsFromServer(
        chatType: ChatType,
        chats: Collection<BaseChat_Room>,
        deleteMissing: Boolean,
        updateDB: Boolean = true
    ) {
        logI("Process all conversations from server...")
        // Types without a cache are ignored entirely, including deleteMissing.
        val cache = getCache(chatType) ?: return

        // afterwards newChats only holds chats which weren't cached yet
        // and missingChats only holds cached chats which the server didn't send
        val newChats = HashSet(chats)
        // Example: the server sends ids {1, 2} and the cache holds {2, 3}. Then existingChats is
        // [2], newChats becomes {1} and missingChats becomes {3}. Matching is by id, although the
        // sets themselves use room equality.
        val missingChats = HashSet<BaseChat_Room>(cache.values)
        val existingChats = newChats.filter { room ->
            missingChats.any { it.id == room.id }
        }
        newChats.removeAll { it in existingChats }
        missingChats.removeAll { cached -> existingChats.any { it.id == cached.id } }

        val storedChats = ArrayList<BaseChat_Room>()

        // find changed chats
        for (room in existingChats) {
            // The cached room is read before putAllInCache overwrites it, so the comparison and
            // the image cleanup still see the old state.
            val cachedChat = cache.get(room.id)
            if (room is Conversation_Room && room.name.isEmpty()) {
                ConversationRepository.fillName(room)
            }
            var changed = true
            if (cachedChat != null) {
                room.mergeFrom(cachedChat)
                // A chat counts as changed only if it still differs after merging. A chat missing
                // from the cache, though found in the snapshot, always counts as changed.
                changed = cachedChat != room
                deleteOldImageIfChanged(room, cachedChat)
            }

            if (changed) {
                storedChats.add(room)

                // Compares the last messages of the old and the new version, so the message data
                // manager keeps the newer one.
                if (cachedChat != null) {
                    MessageDataManager.INSTANCE.updateLastMessageIfNewer(
                        BaseChat_Room.toApi(cachedChat), BaseChat_Room.toApi(room)
                    )
                }
            }
        }

        // New chats get a derived name before caching, as merged chats did in the loop above.
        for (room in newChats) {
            if (room is Conversation_Room && room.name.isEmpty()) {
                ConversationRepository.fillName(room)
            }
        }

        // remove invalid entries only if it was requested
        if (missingChats.isNotEmpty() && deleteMissing) {
            // API forms are built before eviction because removeChatMessages needs the chats
            // themselves, not only their ids.
            val invalidChats = missingChats.map { BaseChat_Room.toApi(it) }
            val invalidChatIDs = missingChats.map { it.id }
            // The cache is cleared by id first; database rows are deleted only when updateDB is
            // set.
            cache.removeAll(invalidChatIDs.toSet())

            if (updateDB) {
                deleteChatsFromDb(missingChats)
            }

            MessageDataManager.INSTANCE.removeChatMessages(ArrayList(invalidChats))
        }

        // Unchanged existing chats are neither re-cached nor re-saved. Only new and changed chats
        // are written.
        if (newChats.isNotEmpty() || storedChats.isNotEmpty()) {
            storedChats.addAll(newChats)

            logI(
                "--Processed chats-- store ${storedChats.size} chats: ${
                    storedChats.map {
                        Triple(
                            it.id, it.name, it.isEncrypted
                        )
                    }
                }"
            )

            // Entries are keyed by id, so a later room with the same id replaces an earlier one in
            // the map.
            putAllInCache(chatType, storedChats.associateBy { it.id })

            if (updateDB) {
                saveRoomsToDb(storedChats)
            }
        }
    }

    /**
     * The unchecked casts rely on every value matching the cache's entity class for that type. Any
     * other type is only logged.
     */
    private fun putAllInCache(chatType: ChatType, values: Map<Long, BaseChat_Room>) {
        when (chatType) {
            ChatType.CHANNEL -> BoundResourceListConfig.Channels.cache.putAll(values as Map<Long, Channel_Room>)
            ChatType.CONVERSATION -> BoundResourceListConfig.Conversations.cache.putAll(values as Map<Long, Conversation_Room>)
            else -> {
                logI("$chatType has no supported cache yet.")
                return
            }
        }
    }

    /**
     * Store/replace the chat in our cache.
     */
    internal fun cacheChat(chat: BaseChat_Room) {
        // put replaces any cached room with the same id as is, without merging.
        when (chat) {
            is Channel_Room -> BoundResourceListConfig.Channels.cache.put(chat.id, chat)
            is Conversation_Room -> BoundResourceListConfig.Conversations.cache.put(chat.id, chat)
            else -> return
        }
    }

    /**
     * Each chat is merged with updateDataManager set, which updates the cache and the data
     * manager. Nothing is written to the database here.
     */
    fun updateChatsAsync(chats: Collection<BaseChat_Room>) {
        launch {
            for (chat in chats) {
                mergeChat(chat, true)
            }
        }
    }

    fun deleteChatsFromDb(chats: Collection<BaseChat_Room>) {
        // Groups the ids by type. Channels are deleted through an id array and conversations
        // through the list, and other types are skipped. The DAOs are called on the caller's
        // thread.
        chats.forEachChatIdsByType { type, chatIds ->
            when (type) {
                ChatType.CHANNEL -> {
                    BaseRepository.db.channelDao().deleteByIds(*chatIds.toLongArray())
                }
                ChatType.CONVERSATION -> {
                    BaseRepository.db.conversationDao().deleteConversations(chatIds)
                }
                else -> {}
            }
        }
    }

    fun setChatArchived(type: ChatType, id: Long): Flow<Resource<Boolean>> {
        // The id and type go to both the success step and the create step.
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf(
            onSuccessfullyResponse = ArchiveChatRemoteCall(id, type),
            onCreateCall = ArchiveChatConfirmation(type, id)
        )
    }

    fun setChatFavorite(
        chatID: Long, type: ChatType, isFavorite: Boolean
    ): Flow<Resource<Boolean>> {
        // The favorite flag goes to both steps together with type and chat id.
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf(
            onSuccessfullyResponse = ChatEncryptionFlagUpdater(type, chatID, isFavorite),
            onCreateCall = SetFavoriteCall(type, chatID, isFavorite)
        )
    }

    fun setPersonalChatAccessKey(
        chat: BaseChat_Room,
        force: Boolean = false,
    ): Flow<Resource<BaseChat_Room>> {
        // Needs a signature expiry and, unless force is set, a key signature status of VALID.
        // Otherwise an error resource carrying the unchanged chat is emitted.
        if (chat.signatureExpiry == null || (!force && chat.encryptionKeySignatureStatus != ChatAccessSignatureStatus.VALID)) {
            return flowOf(Resource.error(chat, "No expiry exists or signature wasn't verified successfully"))
        }
        val key = chat.encryptionKey ?: return flowOf(
            Resource.error(
                chat, "No encryption key found."
            )
        )
        val encryptedKey = key.encryptedKey ?: return flowOf(
            Resource.error(chat, "No encrypted key found.")
        )

        // The fingerprint here comes from SecurityManager.getFingerprint of the raw encrypted key.
        val keyFingerprint = SecurityManager.getFingerprint(encryptedKey)

        // The own id is always added to the members, matching how verifySignature rebuilds the
        // member set.
        val memberIds: HashSet<Long> = chat.memberIDs?.let { HashSet(it) } ?: LinkedHashSet()
        memberIds.add(ownUserId())

        // The signature is built with unsetLong() in place of the chat's real expiry.
        val signature = SecurityManager.sign(
            buildSignatureData(
                keyFingerprint, chat.chatType, chat.uniqueIdentifier ?: "", memberIds, unsetLong()
            )
        )

        // The key is uploaded in base64 form; without one, an error resource is emitted and no
        // request is made.
        val encryptedKeyBase64 = key.encryptedKeyBase64 ?: return flowOf(
            Resource.error(chat, "Couldn't get base64 string of encrypted key.")
        )

        // The upload flow from EncryptRepository is wrapped together with the chat, so its results
        // are emitted as resources of BaseChat_Room.
        return ChatRepositorySetPersonalChatAccessKeyInlinedMapClosure(
            EncryptRepository.setChatAccessKey(chat.id, chat.chatType, encryptedKeyBase64, signature),
            chat
        )
    }
}
