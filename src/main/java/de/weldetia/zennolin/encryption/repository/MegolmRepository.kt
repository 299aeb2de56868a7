/*
 * Keeps Megolm group sessions for encrypted channels and turns incoming encrypted channel messages
 * into readable content. Outbound and inbound sessions are created in pairs, serialized to Base64
 * and kept in database tables keyed by Matrix room id. Room keys go out to member devices through
 * D2DRepository, and each successful send is recorded as an MgSharedSession row. shareIfNeeded and
 * its two checks read those rows back later. On the receiving side, decryptMessages finds the room
 * id and inbound session for each message, decrypts it, decodes the MxRoomMessage JSON and passes
 * the event to handleEvent, which fills in the source Message and creates File_Room rows,
 * thumbnails and file keys for attachments.
 */
package de.weldetia.zennolin.encryption.repository

import android.webkit.MimeTypeMap
import android.util.Base64
import de.weldetia.zennolin.chats.common.repository.ChannelRepository
import de.weldetia.zennolin.chats.common.repository.ChatRepository
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.other.extensions.debugSettings
import de.weldetia.zennolin.other.extensions.ownMxUserIdentifier
import de.weldetia.zennolin.other.extensions.undefinedLong
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.data_provider.QueriedKey
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.room.encrypted.entities.MessageFileRef
import de.weldetia.zennolin.room.encrypted.entities.MgInboundGroupSession
import de.weldetia.zennolin.room.encrypted.entities.MgOutboundGroupSession
import de.weldetia.zennolin.room.encrypted.entities.MgSharedSession
import de.weldetia.zennolin.users.data.UserDeviceRepository
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin_api.customs.Serializers
import de.weldetia.zennolin_api.extensions.decodeBase64
import de.weldetia.zennolin_api.interfaces.FileMetadata
import de.weldetia.zennolin_api.model.channel.CryptoProperties
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.encrypt.MgFileEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChannelType
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.model.enums.EncryptionType
import de.weldetia.zennolin_api.model.enums.FileStatus
import de.weldetia.zennolin_api.model.events.MxMessagingAlgorithms
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.messages.MetaInfo
import de.weldetia.zennolin_api.model.messages.MxAudioInfoModel
import de.weldetia.zennolin_api.model.messages.MxEncryptedFileInfo
import de.weldetia.zennolin_api.model.messages.MxFileInfo
import de.weldetia.zennolin_api.model.messages.MxFileInfoModel
import de.weldetia.zennolin_api.model.messages.MxFileInfoWithThumbnail
import de.weldetia.zennolin_api.model.messages.MxImageInfoModel
import de.weldetia.zennolin_api.model.messages.MxThumbnailInfo
import de.weldetia.zennolin_api.model.messages.MxVideoInfoModel
import de.weldetia.zennolin_api.model.mx_events.MessageEvent
import de.weldetia.zennolin_api.model.mx_events.MxEvent
import de.weldetia.zennolin_api.model.mx_events.StickerEvent
import de.weldetia.zennolin_api.model.mx_events.content.MxMessageContent
import de.weldetia.zennolin_api.model.mx_events.messages.MxEventMessage
import de.weldetia.zennolin_api.model.mx_events.messages.megolm.MxRoomMessage
import de.weldetia.zennolin_api.model.user.location.StaticLocation
import de.weldetia.zennolin_api.params.encrypt.MxKeyQueryParams
import de.jalvirio.zennolin.stashlog.logD
import de.jalvirio.zennolin.stashlog.logE
import de.jalvirio.zennolin.stashlog.logW
import de.jalvirio.zennolin.stashlog.logWtf
import de.zennolin.messenger.settings.Settings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import org.apache.commons.io.output.ByteArrayOutputStream
import org.jetbrains.annotations.TestOnly
import org.matrix.olm.OlmException
import org.matrix.olm.OlmInboundGroupSession
import org.matrix.olm.OlmOutboundGroupSession
import java.io.ObjectOutputStream

object MegolmRepository : MxBaseRepo() {

    /**
     * Runs decryptMessages in a coroutine started by launchIO and hands the callback only the
     * messages that were handled; skipped or failed messages are absent from the set rather than
     * reported.
     */
    @JvmStatic
    fun processMessages(messages: Array<Message>, onResult: (Set<Message>) -> Unit) {
        launchIO {
            onResult(decryptMessages(*messages))
        }
    }

    /**
     * Creates a new outbound group session and stores it.
     */
    @Throws(OlmException::class)
    private suspend fun createOutboundSession(mxRoomId: String): OlmOutboundGroupSession {
        // The session is stored before it is returned, but if pickling yields null, nothing is
        // written and the unstored session is still returned to the caller.
        val newOutboundGroupSession = OlmOutboundGroupSession()
        storeOutboundSession(newOutboundGroupSession, mxRoomId)
        return newOutboundGroupSession
    }

    /**
     * Loads the room's current outbound row through the first emission of the observing flow and
     * rewrites its pickled state. With usedForEncryption set, useCount goes from 4 to 5, for
     * example. If the row is missing or pickling returns null, the method returns before upsert,
     * so neither the new state nor the incremented count is saved.
     */
    private suspend fun updateOutboundSession(
        session: OlmOutboundGroupSession,
        mxRoomId: String,
        usedForEncryption: Boolean
    ) {
        val dao = db.outboundGroupSessionDao()
        val dbSession = dao.observeSessionByRoom(mxRoomId).first()
        if (dbSession == null) {
            logW("OutboundGroupSession not returned from db, can't update it")
            return
        }
        // when session is used for encryption, increment messageCount
        if (usedForEncryption) {
            dbSession.useCount = dbSession.useCount + 1
        }
        val pickledSession = pickleOutboundSession(session) ?: return
        dbSession.pickled = pickledSession
        dao.upsert(dbSession)
    }

    /**
     * Rewrites only the pickled column of the row matched by room id and session id, so the
     * advanced ratchet state replaces the stored one; a null pickle leaves the row untouched.
     */
    @Throws(OlmException::class)
    private fun updateInboundSession(session: OlmInboundGroupSession, mxRoomId: String) {
        pickleInboundSession(session)?.let { pickledSession ->
            db.inboundGroupSessionDao().updatePickled(mxRoomId, session.sessionIdentifier(), pickledSession)
        }
    }

    /**
     * Upserts a full row built from room id, session identifier and pickled data, so storing the
     * same session again replaces the earlier row for that key.
     */
    @Throws(OlmException::class)
    private suspend fun storeInboundSession(session: OlmInboundGroupSession, mxRoomId: String) {
        pickleInboundSession(session)?.let {
            db.inboundGroupSessionDao().upsert(
                MgInboundGroupSession(
                    mxRoomId,
                    session.sessionIdentifier(),
                    it
                )
            )
        }
    }

    /**
     * Writes the room's outbound row through upsert; getOutboundSession and updateOutboundSession
     * later find it by room id alone.
     */
    @Throws(OlmException::class)
    private suspend fun storeOutboundSession(session: OlmOutboundGroupSession, mxRoomId: String) {
        pickleOutboundSession(session)?.let {
            db.outboundGroupSessionDao().upsert(
                MgOutboundGroupSession(
                    mxRoomId,
                    session.sessionIdentifier(),
                    it
                )
            )
        }
    }

    /**
     * Serializes the session into a storable Base64 string
     */
    private fun pickleInboundSession(session: OlmInboundGroupSession): String? {
        // Uses Java object serialization through ObjectOutputStream, not Olm pickling, so the
        // pickle key plays no part here. Base64.DEFAULT output contains line breaks, and the
        // decoding side must accept them.
        val bos = ByteArrayOutputStream()
        val oos = ObjectOutputStream(bos)
        oos.writeObject(session)
        oos.flush()
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Pickles the session with the pickle key and returns it as a storable Base64 string
     */
    private fun pickleOutboundSession(session: OlmOutboundGroupSession): String? {
        // The pickle key is the UTF-8 bytes of getPickleKey(), or null when that setting is
        // absent. When pickle returns null, its error text is in stringBuffer; it is logged and
        // null is returned, which the callers treat as "skip storing".
        val stringBuffer = StringBuffer()
        val pickleKey = getPickleKey()?.toByteArray(Charsets.UTF_8)
        val pickledSession: ByteArray = session.pickle(pickleKey, stringBuffer) ?: run {
            logW(stringBuffer.toString())
            return null
        }
        return Base64.encodeToString(pickledSession, Base64.DEFAULT)
    }

    /**
     * Marks the file OK and fills in the IV and media dimensions. The IV is taken as Base64 and
     * decoded through decodeBase64 with the flags shown. A null fileIV stores a null IV, and a
     * null fileInfo is passed on to dimensionsOf unchanged.
     */
    private fun File_Room.applyMxFileInfo(fileIV: String?, fileInfo: MxFileInfo?, chatID: Long): File_Room {
        status = FileStatus.OK
        // The IV is decoded before it is stored; upload time and md5 are reset because these
        // fields come from the encrypted Matrix info.
        iv = fileIV?.decodeBase64(false, true)
        uploaded = null
        md5 = ""
        mediaDimensions = File_Room.dimensionsOf(fileInfo)
        return this
    }

    /**
     * Decryption advances the inbound session, so its state is saved right after each successful
     * call. If decryptMessage throws, the update is skipped and the stored state stays as before.
     */
    @Throws(OlmException::class)
    fun decryptMessage(
        inSession: OlmInboundGroupSession,
        mxRoomId: String,
        message: String
    ): OlmInboundGroupSession.DecryptMessageResult {
        return inSession.decryptMessage(message)
            .also { updateInboundSession(inSession, mxRoomId) }
    }

    /**
     * Creates a d2d message for the session and sends it to the members of the chat
     */
    suspend fun sendOutboundSessionToDevices(
        chatID: Long,
        chatType: ChatType,
        mxRoomID: String,
        newOGS: OlmOutboundGroupSession
    ): Boolean {
        // Without a room key message nothing is sent and false is returned, so the caller can tell
        // a build failure apart from a completed share.
        val message = D2DRepository.createRoomKeyMessage(newOGS, mxRoomID) ?: run {
            logW("Failed to create outbound device to device message")
            return false
        }

        // Sends to the chat as a whole; the devices that received it come back in the result and
        // are used for recording.
        val result = D2DRepository.sendToChat(message, chatID, chatType)

        // Success needs all three of a successful result, non-null data and data.success. Only
        // then are the receiving devices stored as shared, which later stops hasUnsharedDevices
        // from reporting them.
        return if (result.isSuccess() && result.data != null
            && result.data!!.success
        ) {
            shareSessionWithDevices(result.data!!, mxRoomID, newOGS)
            true
        } else {
            logW("Failed to send OGS to devices")
            false
        }
    }

    /**
     * Collects all devices of the chat members, adds the devices the session was already shared with,
     * creates a D2D message and sends it to these devices.
     *
     * @param mxRoomID The room id same as channel id
     * @param outboundGroupSession
     */
    @Throws(OlmException::class)
    suspend fun shareOutboundSession(
        chatID: Long,
        chatType: ChatType,
        mxRoomID: String,
        outboundGroupSession: OlmOutboundGroupSession
    ) {
        // Maps each member, keyed by Matrix id plus app user id, to the member's current device
        // ids. If loading the members or their devices yields null, the method returns without
        // sending anything.
        val d2dDevicePerUser = mutableMapOf<D2DRepository.UserIdentifier, List<String>>()
        val extendedChatMembers = ChatRepository.getChatMembers(chatID, chatType)?.awaitData() ?: return
        val allDevices = UserDeviceRepository.queryDevices(
            extendedChatMembers.mapTo(LinkedHashSet()) { it.userID }
        )
            .awaitData() ?: return
        allDevices.forEach { device ->
            d2dDevicePerUser[D2DRepository.UserIdentifier(device.mxUserID, device.userID)] =
                device.devices
        }

        // The stored shares come back keyed by Matrix user id string, and the lookup below uses
        // that same string form.
        val alreadySharedSessions = getSharedSessions(mxRoomID, outboundGroupSession.sessionIdentifier())

        // convert alreadySharedSessions to the device IDs per user
        val mutableAlreadySharedSessions = alreadySharedSessions.mapValues {
            it.value.map(MgSharedSession::mxDeviceID)
        }
        // The list per user is the union of current and already-shared devices; a user with no
        // share record keeps the current list. For example, current [A, B] and shared [B, C] give
        // [A, B, C], so devices shared before are sent the key again.
        val missingSessionsPerUser = d2dDevicePerUser.mapValues { (key, list) ->
            // if the session wasn't shared with this user yet, return the original list
            val alreadyShared = mutableAlreadySharedSessions[key.mxUserIdentifier.toString()]
                ?: return@mapValues list
            // merge the already shared devices into the list without duplicates
            (list.toSet() + alreadyShared.toSet()).toList()
        }

        val message = D2DRepository.createRoomKeyMessage(outboundGroupSession, mxRoomID)
        // A null message only logs; a failed send also only logs, and no share rows are written in
        // either case.
        if (message == null) logW("Couldn't create D2DMessage") else {
            val result = D2DRepository.sendToDevices(message, missingSessionsPerUser)
            if (result.isSuccess() && result.data != null
                && result.data!!.success
            ) {
                shareSessionWithDevices(result.data!!, mxRoomID, outboundGroupSession)
            } else logW("Failed to send OGS to devices")
        }
    }

    /**
     * Returns true when the outbound session should be replaced and shared anew. The checks run
     * cheapest first: the debug flag, then age and use count, then the device comparisons, which
     * need network lookups.
     */
    suspend fun shareIfNeeded(
        chatID: Long,
        chatType: ChatType,
        outboundGroupSession: MgOutboundGroupSession,
        cryptoProperties: CryptoProperties
    ): Boolean {
        // Always resend if this has been enabled
        if (debugSettings().alwaysShareSessions) {
            return true
        }
        // Age uses a strict greater-than and use count uses greater-or-equal. With
        // rotateAfterMessages 100, a session with useCount 100 is already due, while one created
        // exactly rotateAfterTime ms ago is not yet due.
        val oldEnough = System.currentTimeMillis() - outboundGroupSession.creationTime >
                cryptoProperties.rotateAfterTime
        val tooLarge = outboundGroupSession.useCount >=
                cryptoProperties.rotateAfterMessages
        if (oldEnough || tooLarge) {
            return true
        }
        // fetch all devices in room
        val extendedChatMembers = ChatRepository.getChatMembers(chatID, chatType)?.awaitData() ?: return false
        val allDevices = UserDeviceRepository.queryDevices(
            extendedChatMembers.mapTo(LinkedHashSet()) { it.userID }
        )
            .awaitData() ?: return false

        // deviceIds per user:
        val deviceIdsPerUser = mutableMapOf<String, List<String>>()
        // Keyed by Matrix user id string to match getSharedSessions; if two entries share that id,
        // the later one overwrites the earlier.
        allDevices.forEach { device ->
            deviceIdsPerUser[device.mxUserID.toString()] = device.devices
        }

        // the own device is not taken into account
        val ownIdentifier = ownMxUserIdentifier()
        val ownDeviceID = Settings.getInstance().deviceInformation.deviceIdentifier
        if (ownIdentifier != null && ownDeviceID != null) {
            // Removes this device from the own user's list, so it never counts as unshared or as
            // having left. This only happens when the own user is present in the map and both ids
            // are known.
            deviceIdsPerUser[ownIdentifier.toString()]?.toMutableList()?.let { ownDevices ->
                ownDevices.remove(ownDeviceID)
                deviceIdsPerUser[ownIdentifier.toString()] = ownDevices
            }
        }

        // A device in the room with no share record counts as a join, but only when rotateOnJoin
        // is set.
        if (cryptoProperties.rotateOnJoin && hasUnsharedDevices(outboundGroupSession, deviceIdsPerUser)) {
            return true
        }

        // When rotateOnLeave is off, a device that left never forces rotation, even if the session
        // was shared with it.
        return if (cryptoProperties.rotateOnLeave) {
            sharedWithOthers(outboundGroupSession, deviceIdsPerUser)
        } else {
            false
        }
    }

    /**
     * Is there a device in the room the session hasn't been shared with yet?
     */
    @TestOnly
    suspend fun hasUnsharedDevices(
        outSession: MgOutboundGroupSession,
        devicesInRoomPerUser: Map<String, List<String>>
    ): Boolean {
        // Turns the stored shares into device id lists per user. It returns true at the first room
        // device missing from its user's list. A user with no share record makes any of that
        // user's devices count, while an empty room map gives false. Example: room {u: [A, B]}
        // with shared {u: [A]} gives true because of B.
        val sharedDevicesPerUser = getSharedSessions(
            outSession.mxRoomID,
            outSession.sessionID
        ).mapValues { it.value.map(MgSharedSession::mxDeviceID) }
        devicesInRoomPerUser.forEach { (userId, devicesForUser) ->
            devicesForUser.forEach { deviceID ->
                if (sharedDevicesPerUser[userId]?.contains(deviceID) != true) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Has the session been shared with any devices that are no longer in the room?
     */
    @TestOnly
    suspend fun sharedWithOthers(
        outSession: MgOutboundGroupSession,
        devicesInRoomPerUser: Map<String, List<String>>
    ): Boolean {
        // get the stored sessions with all their users/devices
        val storedSessions = getSharedSessions(
            outSession.mxRoomID,
            outSession.sessionID
        )
        // Check whether there are differences
        storedSessions.forEach { (userId, sharedSessions) ->
            val devicesForUser = devicesInRoomPerUser[userId]
            // A user no longer in the room who holds any stored share counts as a leave. An empty
            // share list for such a user does not.
            if (devicesForUser == null) {
                if (sharedSessions.isNotEmpty()) return true
            } else {
                // For a user still in the room, any shared device missing from the user's current
                // list counts as a leave. For example, shared [A, C] against room [A, B] gives
                // true because of C.
                sharedSessions.forEach { sharedSession ->
                    if (sharedSession.mxDeviceID !in
                        devicesForUser
                    ) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Builds an inbound session from an exported session key and stores it under the given room,
     * so decryptMessages can find it by its session id.
     */
    suspend fun importInboundSession(sessionKey: String, mxRoomId: String): OlmInboundGroupSession {
        val inboundSession = OlmInboundGroupSession(sessionKey)
        storeInboundSession(inboundSession, mxRoomId)
        return inboundSession
    }

    @Throws(OlmException::class)
    suspend fun createInboundSession(outSession: OlmOutboundGroupSession, mxRoomId: String): OlmInboundGroupSession {
        // The inbound session is built from the outbound session's current key. It can then
        // decrypt what this outbound session encrypts from that point on.
        val inboundSession = OlmInboundGroupSession(outSession.sessionKey())
        storeInboundSession(inboundSession, mxRoomId)
        return inboundSession
    }

    @Throws(OlmException::class)
    suspend fun createSessionPair(mxRoomId: String): Pair<OlmOutboundGroupSession, OlmInboundGroupSession> {
        val outboundSession = createOutboundSession(mxRoomId)
        return outboundSession to createInboundSession(outboundSession, mxRoomId)
    }

    /**
     * The room id per chat and the inbound session per session id are cached for this call only,
     * so a batch from one channel needs one channel lookup and one session load. The result keeps
     * input order. It holds messages that needed no decryption plus those for which handleEvent
     * returned true.
     */
    suspend fun decryptMessages(vararg messages: Message): Set<Message> {
        if (messages.isEmpty()) {
            return emptySet()
        }
        val handledMessages = LinkedHashSet<Message>()
        val inboundSessions = LinkedHashMap<String, OlmInboundGroupSession>()
        // mxRoomIds per chat ID
        val roomIDs = LinkedHashMap<Long, String>()
        logD("### Start decrypting Megolm ${messages.size} message(s) ###")
        for (message in messages) {
            // Messages already decrypted count as handled without any further checks.
            if (!message.needsDecryption()) {
                logD("##### SKIP, message is already decrypted #####")
                handledMessages.add(message)
                continue
            }
            logD("#### Start decrypt message ${message.idPrimitive} ####")
            if (message.getChatType() != ChatType.CHANNEL) {
                logW("##### SKIP, message is not from a channel #####")
                continue
            }
            val encryptedContent = message.getMxEncryptedContent()
            if (encryptedContent == null) {
                logW("##### SKIP, Matrix message payload is missing #####")
                continue
            }

            // Only successful lookups are cached. A chat whose channel has no room id is looked up
            // again for each of its messages in the batch.
            var mxRoomId = roomIDs[message.getTargetId()]
            if (mxRoomId == null) {
                val channelRoom: Channel_Room? = ChannelRepository.getChannel(
                    DataHolder.CallSource.BACKGROUND,
                    message.getTargetId()
                ).awaitData()
                mxRoomId = channelRoom?.mxRoomId
                if (mxRoomId == null) {
                    logW("##### SKIP, couldn't find a channel with a roomID #####")
                    continue
                }
                roomIDs[message.getTargetId()] = mxRoomId
            }

            val sessionID = encryptedContent.sessionID
            // The cache key is the session id alone, not room plus id. A session that could not be
            // found is not cached and is searched for again on the next message.
            var inboundSession = inboundSessions[sessionID]
            if (inboundSession == null) {
                // Takes the first value emitted by the database flow instead of observing it; an
                // absent row or a failed deserialization skips the message.
                inboundSession = getInboundSession(encryptedContent.sessionID, mxRoomId).firstOrNull()?.deserialize()
                if (inboundSession == null) {
                    logW(
                        "##### SKIP, couldn't find the following inbound session for room '" + mxRoomId +
                                "': " + encryptedContent.sessionID + " #####"
                    )
                    continue
                }
                inboundSessions[sessionID] = inboundSession
            }

            logD("##### RoomID: $mxRoomId -> session found #####")
            // Olm errors are logged as errors and any other exception as a warning; either way
            // only this message is skipped, and the rest of the batch goes on.
            val decryptedMessage = try {
                decryptMessage(inboundSession, mxRoomId, encryptedContent.ciphertext).mDecryptedMessage
            } catch (e: OlmException) {
                logE("Could not decrypt message", e)
                continue
            } catch (e: Exception) {
                logW("##### SKIP, couldn't decrypt message: ${e.message} #####")
                continue
            }

            // A JSON decoding failure skips only this message.
            val roomMessage = try {
                Serializers.json().decodeFromString(MxRoomMessage.serializer(), decryptedMessage)
            } catch (e: Exception) {
                logW("##### SKIP, couldn't decode decrypted message: ${e.message} #####")
                continue
            }
            val event = roomMessage.event
            // The decrypted payload must name the same room as the channel it arrived in. A
            // mismatch drops the message from the result even though the inbound session state was
            // already saved during decryption.
            if (roomMessage.roomID == mxRoomId) {
                if (handleEvent(event, roomMessage, message)) {
                    handledMessages.add(message)
                }
                logD("#### Done ####")
            } else {
                logW("##### SKIP, decoded event belongs to different room: '${roomMessage.roomID}' #####")
            }
        }
        return handledMessages.toSet()
    }

    /**
     * Removes one inbound session, identified by room id and session id; other sessions of the
     * room remain.
     */
    fun deleteInboundSession(mxRoomId: String, sessionID: String) {
        db.inboundGroupSessionDao().deleteSession(mxRoomId, sessionID)
    }

    /**
     * Removes every outbound session stored for the room.
     */
    fun deleteOutboundSessions(mxRoomId: String) {
        db.outboundGroupSessionDao().deleteSessionsByRoom(mxRoomId)
    }

    /**
     * Stores the shared session for every device the D2D message was sent to
     */
    private suspend fun shareSessionWithDevices(
        result: D2DRepository.D2DSendResult,
        mxRoomId: String,
        outboundGroupSession: OlmOutboundGroupSession,
        chainIndex: Int = 0
    ) {
        // Builds a key query from each recipient in successfullySent and the device ids it was
        // sent to. If the query yields null, nothing is recorded, and the devices stay unshared as
        // far as hasUnsharedDevices is concerned.
        val keyQueries: List<MxKeyQueryParams> = result.successfullySent.map { (key, value) ->
            MxKeyQueryParams(key.mxUserIdentifier, value, key.scUserID)
        }
        val queryDeviceResults: Collection<QueriedKey> = UserDeviceRepository.queryDeviceKeys(
            keyQueries
        ).awaitData() ?: return

        // Groups the returned device keys by user id, so each recipient's keys can be found by its
        // Matrix id below.
        val deviceKeyMap = queryDeviceResults.groupBy { it.userID }
            .mapValues { it.value.map(QueriedKey::deviceKeys) }

        // Stores one share row per queried device key of each recipient. Recipients without a
        // Matrix id are skipped. Each device key must contain a Curve25519 key, because the
        // non-null assertion throws otherwise. chainIndex stays at its default of 0 for every
        // caller shown here.
        result.successfullySent.keys.forEach { key ->
            key.mxUserIdentifier?.let { deviceKeyMap[it] }?.forEach { deviceKey ->
                storeSharedSession(
                    mxRoomID = mxRoomId,
                    sessionID = outboundGroupSession.sessionIdentifier(),
                    mxUserID = key.mxUserIdentifier.toString(),
                    scUserID = key.scUserID,
                    deviceID = deviceKey.deviceID,
                    deviceIdentityKey = deviceKey.findCurve25519Key()!!,
                    chainIndex = chainIndex
                )
            }
        }
    }

    /**
     * Stores that the session was shared with the given device
     */
    suspend fun storeSharedSession(
        mxRoomID: String,
        sessionID: String,
        mxUserID: String,
        scUserID: Long?,
        deviceID: String,
        deviceIdentityKey: String,
        chainIndex: Int
    ) {
        // Records the share with the MEGOLM_RATCHET algorithm name. These rows are what
        // getSharedSessions returns to hasUnsharedDevices, sharedWithOthers and
        // shareOutboundSession.
        db.sharedSessionDao().insert(
            MgSharedSession(
                sessionID,
                mxUserID,
                deviceID,
                deviceIdentityKey,
                mxRoomID,
                scUserID,
                MxMessagingAlgorithms.MEGOLM_RATCHET.name,
                chainIndex
            )
        )
    }

    /**
     * Picks the Matrix content type from the file extension, and the mime type is also derived
     * from that extension. Missing values fall back to 0 for size, -1 for width and height, and
     * undefinedLong() for duration. Only video content carries the thumbnail pair; images, GIFs
     * and other files do not.
     */
    fun createAttachmentContent(
        file: File, fileMetadata: FileMetadata<*>?, encryptedFileInfo: MxEncryptedFileInfo,
        thumbnailPair: Pair<MxEncryptedFileInfo, MxThumbnailInfo>?,
        contentType: ContentType
    ): MxMessageContent.WithAttachment {
        val fileType = FileTypeUtils.getFileTypeFromExtension(file.ext)
        return when (fileType) {
            FileTypeUtils.FileTypes.AUDIO -> {
                val audioInfoModel = MxAudioInfoModel(
                    FileTypeUtils.getMimeType(file.ext),
                    (file.fileSize?.bytes ?: 0L),
                    fileMetadata?.duration ?: undefinedLong()
                )
                // The empty JSON object is passed only when the content type is AUDIO; other audio
                // files get null in that position.
                val unstableVoice = if (contentType == ContentType.AUDIO) JsonObject(emptyMap()) else null

                MxMessageContent.Audio(
                    file.name,
                    audioInfoModel,
                    null,
                    encryptedFileInfo,
                    unstableVoice
                )
            }
            FileTypeUtils.FileTypes.VIDEO -> {
                MxMessageContent.Video(
                    file.name,
                    MxVideoInfoModel(
                        FileTypeUtils.getMimeType(file.ext),
                        fileMetadata?.dimensionMetadata?.width ?: -1,
                        fileMetadata?.dimensionMetadata?.height ?: -1,
                        (file.fileSize?.bytes ?: 0L),
                        thumbnailPair?.second,
                        thumbnailFile = thumbnailPair?.first,
                        duration = fileMetadata?.duration ?: undefinedLong()
                    ),
                    null,
                    encryptedFileInfo
                )
            }
            FileTypeUtils.FileTypes.IMAGE, FileTypeUtils.FileTypes.GIF -> {
                MxMessageContent.Image(
                    file.name,
                    MxImageInfoModel(
                        FileTypeUtils.getMimeType(file.ext),
                        fileMetadata?.dimensionMetadata?.width ?: -1,
                        fileMetadata?.dimensionMetadata?.height ?: -1,
                        (file.fileSize?.bytes ?: 0L)
                    ),
                    null,
                    encryptedFileInfo
                )
            }
            else -> {
                // The file name is passed twice, in the first and second argument positions.
                MxMessageContent.File(
                    file.name,
                    file.name,
                    MxFileInfoModel(
                        FileTypeUtils.getMimeType(file.ext),
                        (file.fileSize?.bytes ?: 0L)
                    ),
                    null,
                    encryptedFileInfo
                )
            }
        }
    }

    /**
     * Returns the database flow unchanged, so callers decide whether to observe it or take a
     * single value, as decryptMessages does.
     */
    fun getInboundSession(sessionID: String, mxRoomId: String): Flow<MgInboundGroupSession?> {
        return db.inboundGroupSessionDao().observeSession(sessionID, mxRoomId)
    }

    /**
     * Passes the ids and listener to MegolmSessionFetcher, which is run through launchIO, and
     * returns at once without waiting for it.
     */
    fun fetchInboundSession(sessionID: String, mxRoomId: String, listener: (dbSession: MgInboundGroupSession) -> Unit) {
        launchIO(MegolmSessionFetcher(sessionID, mxRoomId, listener))
    }

    fun getOutboundSession(mxRoomId: String): Flow<MgOutboundGroupSession?> {
        return db.outboundGroupSessionDao().observeSessionByRoom(mxRoomId)
    }

    /**
     * The pickle key is whatever keyStoragePreferences.getOlmAccount() returns; a null result is
     * passed to pickle as a null key.
     */
    fun getPickleKey(): String? {
        return Settings.getInstance().keyStoragePreferences.getOlmAccount()
    }

    /**
     * The map is keyed by Matrix user id string, and each value lists the share rows of that user
     * for the room and session.
     */
    suspend fun getSharedSessions(roomID: String, sessionID: String): Map<String, List<MgSharedSession>> =
        db.sharedSessionDao().getSharedWithPerUser(roomID, sessionID)

    /**
     * Message and sticker events fill in the source message here; any other event type goes to the
     * base class's handleEvent2 together with the parent room message.
     */
    suspend fun handleEvent(mxEvent: MxEvent<*>, parent: MxEventMessage, sourceScMessage: Message): Boolean {
        logW("## handleEvent() : ${mxEvent.type}")
        return when (mxEvent) {
            is MessageEvent -> handleMessageEvent(mxEvent, sourceScMessage)
            is StickerEvent -> handleStickerEvent(mxEvent, sourceScMessage)
            else -> super.handleEvent2(mxEvent, parent)
        }
    }

    /**
     * Always returns true, so decryptMessages counts every message event as handled. The message
     * is marked as unencrypted and fetched unencrypted before its content is applied.
     */
    suspend fun handleMessageEvent(mxEvent: MessageEvent, sourceScMessage: Message): Boolean {
        val shouldInsertMessage = true
        mxEvent.content.let { messageContent ->
            sourceScMessage.setEncrypted(false)
            sourceScMessage.setFetchedUnencrypted(true)

            when (messageContent) {
                is MxMessageContent.Text -> {
                    sourceScMessage.setText(messageContent.body)
                    // HTML-formatted text sets the text style to MD, reusing the existing MetaInfo
                    // or creating one when none exists.
                    if (messageContent.format == "org.matrix.custom.html") {
                        sourceScMessage.getMetaInfo()?.let {
                            it.textStyle = MetaInfo.TextStyle.MD
                        } ?: run {
                            sourceScMessage.setMetaInfo(MetaInfo(MetaInfo.TextStyle.MD))
                        }
                    }
                }

                is MxMessageContent.Location -> {
                    // Converts both coordinates to Double; if either is NaN, the plain body text
                    // is kept instead of a location.
                    val (latitudeInDegrees, longitudeInDegrees) = messageContent.coordinates
                        .let { it.first.toDouble() to it.second.toDouble() }

                    // Fall back to the text body if a coordinate is missing
                    if (latitudeInDegrees.isNaN() || longitudeInDegrees.isNaN()) {
                        sourceScMessage.setText(messageContent.body)
                    } else {
                        val pos = StaticLocation(
                            latitudeInDegrees,
                            longitudeInDegrees
                        )
                        sourceScMessage.setLocation(pos)
                        sourceScMessage.setContentType(ContentType.LOCATION)
                    }

                }

                is MxMessageContent.WithAttachment -> {
                    // Creates or updates the attachment's file row, linked to the message, and
                    // sets the message's file list to that single file.
                    val fileRoom = createFileRoom(sourceScMessage, messageContent)
                    sourceScMessage.setFiles(listOf(fileRoom.toApiFile()))
                }
            }
        }

        return shouldInsertMessage
    }

    /**
     * Always returns true. The sticker's file is stored and attached the same way as other
     * attachments, and its body also becomes the message text.
     */
    suspend fun handleStickerEvent(mxEvent: StickerEvent, sourceScMessage: Message): Boolean {
        val shouldInsertMessage = true
        mxEvent.content.let { messageContent ->
            sourceScMessage.setEncrypted(false)
            sourceScMessage.setFetchedUnencrypted(true)

            val fileRoom = createFileRoom(sourceScMessage, messageContent)
            sourceScMessage.setFiles(listOf(fileRoom.toApiFile()))
            sourceScMessage.setText(messageContent.body)
        }
        return shouldInsertMessage
    }

    /**
     * Creates or updates the file of an attachment, its thumbnail and its encryption key
     * and links the file to the message.
     */
    private suspend fun createFileRoom(
        message: Message,
        fileMessage: MxMessageContent.WithAttachment
    ): File_Room {
        // Reuses an existing row with the same download URL, so decrypting the same message again
        // updates that row. The URL must be non-null, because the non-null assertion throws
        // otherwise. The extension comes from the mime type and falls back to the display name.
        val fileRoom = CloudRepository.getFileByUrl(fileMessage.url!!)
            ?: File_Room(name = fileMessage.displayName)
        fileRoom.downloadURL = fileMessage.url!!
        fileRoom.name = fileMessage.displayName
        fileRoom.isEncrypted = (fileMessage.encryptedFileInfo != null)
        fileRoom.ext = fileMessage.info?.mimeType?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
            ?: FileTypeUtils.getExtension(fileMessage.displayName)
        fileRoom.applyMxFileInfo(fileMessage.encryptedFileInfo?.iv, fileMessage.info, message.getTargetId())
        CloudRepository.insertFiles(fileRoom)

        // the inserted file gets its ID from the database
        val storedFile = CloudRepository.getFileByUrl(fileMessage.url!!)
        // Only after insertFiles does the row have a database id. A new row starts at 0, so the id
        // is read back by URL.
        if (fileRoom.fileID == 0L && storedFile != null) {
            fileRoom.fileID = storedFile.fileID
        }
        if (fileRoom.fileID == 0L) {
            logWtf("File ID is 0 for " + fileRoom.downloadURL + ", this should not happen")
        }

        // Video thumbnails are stored as separate file rows linked to this file's id.
        if (fileMessage is MxMessageContent.Video) {
            fileMessage.info?.let { videoInfo ->
                createThumbnailFileRoom(videoInfo, message.getTargetId(), fileRoom.fileID)
            }
        }
        // Audio that carries voice info turns the message into an AUDIO message.
        if (fileMessage is MxMessageContent.Audio && fileMessage.voiceInfo != null) {
            message.setContentType(ContentType.AUDIO)
        }
        // The file encryption key is inserted only once per file, and only for encrypted
        // attachments; an existing key is never replaced.
        if ((fileMessage.encryptedFileInfo != null) && FileCryptoRepository.getFileEncryptionKey(fileRoom.id) == null) {
            val key = MgFileEncryptionKey.fromFileInfo(fileMessage.encryptedFileInfo!!)
            FileCryptoRepository.insertFileEncryptionKey(fileRoom.id, key)
        }

        // Links the file to the message only if that link is missing, so decrypting a message
        // again adds no duplicate references.
        if (!BaseRepository.db.messageFileRefDao().getFileIdsByMessage(message.idPrimitive)
                .contains(fileRoom.fileID)
        ) {
            BaseRepository.db.messageFileRefDao().insertCollection(
                listOf(MessageFileRef(message.idPrimitive, fileRoom.fileID))
            )
        }
        return fileRoom
    }

    private suspend fun createThumbnailFileRoom(
        thumbnailInfo: MxFileInfoWithThumbnail,
        chatID: Long,
        originalFileID: Long
    ): File_Room? {
        // A thumbnail needs both its encrypted file info and its URL; without either, null is
        // returned and no row is written.
        if (thumbnailInfo.thumbnailFile == null || thumbnailInfo.thumbnailUrl == null) {
            return null
        }
        // Like the main file, an existing row with the same URL is reused. A new thumbnail row
        // gets an empty name, and originalFileID links it to the file it belongs to.
        val fileRoom = CloudRepository.getFileByUrl(thumbnailInfo.thumbnailUrl!!)
            ?: File_Room(name = "")
        fileRoom.downloadURL = thumbnailInfo.thumbnailUrl!!
        fileRoom.isEncrypted = thumbnailInfo.isEncrypted
        fileRoom.originalFileID = originalFileID
        fileRoom.applyMxFileInfo(thumbnailInfo.thumbnailFile?.iv, thumbnailInfo.thumbnailInfo, chatID)
        CloudRepository.insertFiles(fileRoom)
        // A new row still has id 0 after insert, so the stored id is read back by URL.
        if (fileRoom.fileID == 0L) {
            CloudRepository.getFileByUrl(thumbnailInfo.thumbnailUrl!!)?.let { fileRoom.fileID = it.fileID }
        }
        // The key is stored after insertFiles, once the thumbnail's database ID is known.
        if (thumbnailInfo.isEncrypted && FileCryptoRepository.getFileEncryptionKey(fileRoom.id) == null) {
            val key = MgFileEncryptionKey.fromFileInfo(thumbnailInfo.thumbnailFile!!)
            FileCryptoRepository.insertFileEncryptionKey(fileRoom.id, key)
        }
        return fileRoom
    }

    /**
     * Each encryption saves the advanced outbound state and adds 1 to useCount. That count is what
     * shareIfNeeded compares with rotateAfterMessages.
     */
    @Throws(OlmException::class)
    suspend fun encryptMessage(outSession: OlmOutboundGroupSession, mxRoomId: String, message: String): String {
        return outSession.encryptMessage(message).also { updateOutboundSession(outSession, mxRoomId, true) }
    }

    /**
     * Checks whether the chat is a Megolm encrypted channel; also returns the channel if it was found.
     */
    suspend fun checkMegolmChannel(chatType: ChatType, chatID: Long): Pair<Boolean, Channel_Room?> =
        if (chatType == ChatType.CHANNEL && FeatureUtils.isEnabled("MEGOLM")) {
            // Runs only for channels while the MEGOLM feature is enabled. A found channel is
            // returned even when the answer is false; only a channel with type ENCRYPTED and
            // encryption type MEGOLM gives true.
            val channelRoom: Channel_Room? =
                ChannelRepository.getChannel(DataHolder.CallSource.BACKGROUND, chatID).awaitData()

            when {
                channelRoom == null -> {
                    logW("couldn't get channel")
                    Pair(false, null)
                }

                channelRoom.channelType == ChannelType.ENCRYPTED
                        && channelRoom.cryptoProperties?.encryptionType == EncryptionType.MEGOLM -> Pair(true, channelRoom)

                else -> Pair(false, channelRoom)
            }
        } else Pair(false, null)

    /**
     * @see checkMegolmChannel
     */
    fun isMegolmChannel(chatType: ChatType, chatID: Long): Boolean =
        runBlocking(block = MegolmTrustCheck(chatType, chatID))
}
