/*
 * Sends and receives Olm-encrypted device-to-device messages and imports the Megolm room keys
 * carried inside them. Sending narrows a target step by step: chat members, then their devices,
 * then device keys, then Olm sessions (reused from the database or newly created from claimed
 * one-time keys), then one encrypted payload per device posted in a single request. Receiving runs
 * root messages through handleEvent3, which decrypts EncryptedEvent content with a stored or new
 * inbound session and feeds the decrypted child message back into handleEvent3. Every session that
 * encrypts or decrypts is pickled with the Megolm pickle key and written back through
 * olmSessionDao, so later calls continue from the updated state.
 */
package de.weldetia.zennolin.encryption.repository

import android.util.Base64
import de.weldetia.zennolin.chats.common.repository.ChatRepository
import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.coroutines.awaitResource
import de.weldetia.zennolin.other.extensions.getCurrentMxUserIdentifier
import de.weldetia.zennolin.other.extensions.getKeyStoragePreferences
import de.weldetia.zennolin.other.extensions.getOlmAccount
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.OlmSession_Room
import de.weldetia.zennolin.users.data.UserDeviceRepository
import de.weldetia.zennolin_api.customs.Serializers
import de.weldetia.zennolin_api.model.encrypt.olm.MxKeyIdentifier
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.model.encrypt.olm.OlmDeviceKeys
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.mx_events.EncryptedEvent
import de.weldetia.zennolin_api.model.mx_events.ForwardedRoomKeyEvent
import de.weldetia.zennolin_api.model.mx_events.MxEvent
import de.weldetia.zennolin_api.model.mx_events.RoomKeyEvent
import de.weldetia.zennolin_api.model.mx_events.content.EncryptedContent
import de.weldetia.zennolin_api.model.mx_events.content.RoomKeyContent
import de.weldetia.zennolin_api.model.mx_events.messages.olm_d2d.D2DBaseMessage
import de.weldetia.zennolin_api.model.mx_events.messages.olm_d2d.D2DChildMessage
import de.weldetia.zennolin_api.model.mx_events.messages.olm_d2d.D2DOutMessage
import de.weldetia.zennolin_api.model.mx_events.messages.olm_d2d.D2DRootMessage
import de.weldetia.zennolin_api.params.encrypt.MxKeyQueryParams
import de.weldetia.zennolin_api.params.encrypt.MxSendDeviceToDeviceData
import de.weldetia.zennolin_api.model.encrypt.olm.OlmSendDeviceToDeviceMessagesRsp
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.jalvirio.zennolin.stashlog.stashlogD
import de.jalvirio.zennolin.stashlog.stashlogE
import de.jalvirio.zennolin.stashlog.stashlogI
import de.jalvirio.zennolin.stashlog.stashlogW
import de.zennolin.messenger.settings.DeviceInformationPrefs.Companion.getCurve25519Key
import de.zennolin.messenger.settings.DeviceInformationPrefs.Companion.getEd25519Key
import de.zennolin.messenger.settings.Settings
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.VisibleForTesting
import org.matrix.olm.OlmAccount
import org.matrix.olm.OlmException
import org.matrix.olm.OlmMessage
import org.matrix.olm.OlmOutboundGroupSession
import org.matrix.olm.OlmSession

/**
 * Singleton repository; db and handleEvent2 come from MxBaseRepo, and the device identity and Olm
 * account are read from Settings.
 */
object D2DRepository : MxBaseRepo() {

    /**
     * One destination device with the session and keys needed to encrypt for it; a null
     * fingerprintKey makes doSendEncryptedD2DMessage2 skip the device and report it as failed.
     */
    data class OlmTarget(
        val userIdentifier: UserIdentifier,
        val deviceID: String,
        var olmSession: OlmSession? = null,
        var identityKey: String? = null,
        var fingerprintKey: String? = null)

    /**
     * Equality uses both fields, so the same Matrix id with a different scUserID counts as a
     * different map key in every map below.
     */
    data class UserIdentifier( val mxUserIdentifier: MxUserIdentifier?, val scUserID: Long )
    /**
     * success only says the send went through; per-device outcome is in the two maps, and a null
     * device list in failedToSend means the devices were never resolved.
     */
    data class D2DSendResult( val success: Boolean, val successfullySent: Map<UserIdentifier, List<String>>, val failedToSend: Map<UserIdentifier, List<String>?>? )


    /**
     * Null-safe, so a missing result counts as not successful.
     */
    fun D2DSendResult?.isSuccessful() : Boolean {
        return this?.success == true
    }

    /**
     * Any failure before devices are known returns a failed result; members without a Matrix id
     * are dropped before sending.
     */
    suspend fun sendToChat( sessionMessage: D2DChildMessage, chatID: Long, chatType: ChatType ) : Resource<D2DSendResult> {
        // A null members source is reported as a successful Resource carrying a failed result, not
        // as an error.
        val members = ChatRepository.getChatMembers( chatID, chatType ) ?: return Resource.success(createFailedResult() )
        val result = members.awaitResource()  ?: return Resource.success(createFailedResult())

        if( result.isError() ) {
            return result.withData( createFailedResult())
        }

        val memberList = result.data ?: return result.withData( createFailedResult() )

        if( memberList.isEmpty() ) {
            return result.withData( createFailedResult() )
        }

        val idList = memberList.mapNotNull { member -> member.mxUserId?.let { UserIdentifier( it, member.userID ) } }

        return sendToUsers( sessionMessage, idList )
    }

    /**
     * Resolves each target's devices and groups them by the user identity reported in the device
     * response, not by the passed-in identity.
     */
    suspend fun sendToUsers( message: D2DChildMessage, targets: List<UserIdentifier> ) : Resource<D2DSendResult> {

        val newTargetMap = mutableMapOf<UserIdentifier, MutableList<String>>()
        
        // Targets are queried by scUserID only, collected into a set, so duplicate targets cause
        // one lookup.
        val deviceQueryRsp = UserDeviceRepository.queryDevices(targets.mapTo( HashSet() ) { it.scUserID } ).awaitData()
        deviceQueryRsp?.apply {
            for( rsp in this ) {
                val user = UserIdentifier( rsp.mxUserID, rsp.userID )
                val deviceIdList = newTargetMap.getOrPut(user) { mutableListOf() }
                // A user listed twice in the response gets both device lists appended under one
                // key.
                deviceIdList += rsp.devices
            }
        } ?: run {
            stashlogD( "Couldn't get devices for targets: $targets" )
            // Every target is marked failed with a null device list, since no devices are known
            // for any of them.
            return Resource.success(createFailedResult(targets.associateWith { null }))
        }
        
        return sendToDevices(message, newTargetMap)
    }

    /**
     * Looks up device keys for every listed device and regroups them per user before session
     * setup.
     */
    suspend fun sendToDevices( message: D2DChildMessage, targets: Map<UserIdentifier, List<String> > ) : Resource<D2DSendResult> {

        val userMxIdMap = mutableMapOf<MxUserIdentifier?, UserIdentifier>()
        // Lets returned keys be mapped back to the caller's UserIdentifier; if two targets share a
        // Matrix id, the later one wins.
        targets.keys.forEach { userMxIdMap[it.mxUserIdentifier] = it }
        
        // One query entry per device, e.g. a user with devices A and B yields two params each
        // holding a single device id.
        val flowResult = UserDeviceRepository.queryDeviceKeys(
            targets.flatMap { entry ->
                entry.value.map { deviceId ->  MxKeyQueryParams(entry.key.mxUserIdentifier, listOf(deviceId), userID = entry.key.scUserID ) }
            }
        )

        val resolve = flowResult.awaitData()

        if( resolve == null ) {
            stashlogD( "Couldn't get device keys for devices: $targets" )
            return Resource.success(createFailedResult(targets))
        }

        // group the queried keys by user, preferring the scId we already know for that user
        val keys = resolve.groupBy { queriedKey ->
            val scId = userMxIdMap[queriedKey.userID]?.scUserID ?: queriedKey.scId
            // A zero scId is only logged; the keys are still grouped under it.
            if( scId == 0L ) {
                stashlogW( "Couldn't get scid for user: ${queriedKey.userID}" )
            }
            UserIdentifier( queriedKey.userID, scId )
        }.mapValues { entry -> entry.value.map { it.deviceKeys } }

        return prepareSendEncryptedD2DMessage2( message, keys )
    }


    /**
     * Splits devices into those with a stored Olm session and those needing a new one, then hands
     * all usable targets to the send step.
     */
    private suspend fun prepareSendEncryptedD2DMessage2( message: D2DChildMessage, queriedDeviceKeys: Map<UserIdentifier, List<OlmDeviceKeys>> ) : Resource<D2DSendResult> {
        // Without our own device id or Matrix id, our device cannot be excluded, so nothing is
        // sent.
        val currentDeviceId = Settings.getInstance().deviceInformation.deviceIdentifier ?: return Resource.success( createFailedResult() )
        val currentUserId = getCurrentMxUserIdentifier() ?: return Resource.success( createFailedResult() )

        // nothing to send when there are no keys or only our own device is targeted
        if( queriedDeviceKeys.isEmpty() || ( queriedDeviceKeys.size == 1 && queriedDeviceKeys.firstNotNullOf { (user, deviceKeys) ->
                user.mxUserIdentifier == currentUserId &&
                    ( deviceKeys.isEmpty() || deviceKeys.size == 1 && deviceKeys.first().deviceID == currentDeviceId )
            } ) ) {
            stashlogW( "no targets for d2d message $queriedDeviceKeys" )
            // Counts as success with empty maps, so callers using isSuccessful do not treat an
            // empty target set as a failure.
            return Resource.success( D2DSendResult( true, emptyMap(), emptyMap() ) )
        }

        val oldSessionList = mutableListOf<OlmTarget>()
        val unknownSessionList = mutableMapOf<UserIdentifier, MutableList<String>>()

        queriedDeviceKeys.forEach { user, deviceKeys ->
            deviceKeys.forEach { device ->
                // skip our own device
                if( !(device.deviceID == currentDeviceId && device.userID == currentUserId) ) {
                    // skip devices without keys
                    if (device.keys.isNotEmpty()) {
                        // A device whose curve25519 key is missing has no stored session to look
                        // up and lands in the unknown list.
                        val identityKey = device.findCurve25519Key()
                        val fingerprintKey = device.findEd25519Key()

                        // Sessions are looked up by the device owner and their identity key, and
                        // the latest stored one is unpickled for use.
                        val oldSession = identityKey?.let { findOlmSession( device.userID, it ) }
                        if( oldSession != null ) {
                            // The stored session keeps the ratchet state from the last send or
                            // receive, so no one-time key is claimed.
                            oldSessionList += OlmTarget( user, device.deviceID, oldSession.unpickleSession(), identityKey, fingerprintKey )
                        } else {
                            val sessionList = unknownSessionList.getOrPut(user) { mutableListOf() }
                            sessionList += device.deviceID
                        }
                    }
                }
            }
        }

        if( unknownSessionList.isNotEmpty() ) {
            // Passes the full key map so new sessions can find each device's curve25519 and
            // ed25519 keys; devices that fail are logged and simply left out of the send.
            val results = createOlmSessions( unknownSessionList, queriedDeviceKeys )
            oldSessionList.addAll( results.createdSessions )

            if( results.failedSessions.isNotEmpty() ) {
                stashlogW( "## prepareSendEncryptedD2DMessage() : failedSessions ${results.failedSessions}" )
            }
        }

        return doSendEncryptedD2DMessage2( message, oldSessionList )
    }

    /**
     * Encrypts the message once per target and posts all payloads in one request; per-device
     * results come from the response's invalid list.
     */
    private suspend fun doSendEncryptedD2DMessage2( message: D2DChildMessage, targets: List<OlmTarget> ) : Resource<D2DSendResult> {
        fun failResult() : D2DSendResult {
            // Every target is reported failed, grouped by user.
            return createFailedResult(groupTargetsByUser(targets))
        }

        // Missing account or identity key returns an error Resource, unlike the later failures,
        // which return success with a failed result.
        val olmAccount = Settings.getInstance().deviceInformation.olmAccount ?: return Resource.error(failResult())
        val ourIdentityKey = olmAccount.getCurve25519Key() ?: return Resource.error(failResult())

        val toDevice = ArrayList<D2DOutMessage>(targets.size)

        for( target in targets ) {
            // Same instance as message: recipient fields are overwritten per target and serialized
            // immediately, so each device's plaintext names that device; after the loop the
            // message holds the last target's values.
            val content = message

            // recipient is the intended room member the message goes to. "{userId}"
            val recipient = target.userIdentifier.mxUserIdentifier!!
            content.recipient = recipient

            // recipientKey is the fingerprint key of the device we are sending the
            // message to. "ed25519:{deviceKey}"
            val fingerprintKey = target.fingerprintKey ?: continue
            val recipientKeys = mapOf( MxKeyIdentifier.KeyAlgorithm.ED25519 to fingerprintKey )
            content.recipientKeys = recipientKeys

            // convert child content to string
            val childJSON = Serializers.compactJson.encodeToString( D2DChildMessage.serializer(), content )

            // create encrypted
            val olmMessage = encryptOlmMessage( target.olmSession!!, target.identityKey!!, childJSON )

            // create out message
            val userContent = EncryptedContent(
                MxKeyIdentifier.KeyAlgorithm.OLM,
                EncryptedContent.OlmCipherText( target.identityKey!!, EncryptedContent.OlmMessage( olmMessage ) ),
                ourIdentityKey
            )

            // Carries both the Matrix id and scUserID so the server response can refer to devices
            // by scUserID.
            val outMessage = D2DOutMessage( target.deviceID, target.userIdentifier.mxUserIdentifier, EncryptedEvent( userContent ), target.userIdentifier.scUserID )

            toDevice += outMessage
        }

        val response = RetrofitClient.securityService.sendDeviceToDeviceMessages( MxSendDeviceToDeviceData( toDevice ) )
        // Any non-success API response casts to null and is treated as a total failure.
        val rsp = (response as? ApiSuccessResponse<OlmSendDeviceToDeviceMessagesRsp>)?.data

        if( rsp == null ) {
            stashlogD( "## doSendEncryptedD2DMessage() : sendDeviceToDevice failed $response" )
            return Resource.success( failResult() )
        }

        if( !rsp.success ) {
            stashlogD( "## doSendEncryptedD2DMessage() : sendDeviceToDevice failed" )
            return Resource.success( failResult() )
        }

        // Groups rejected device ids by user id; the lookup below uses scUserID, so these ids are
        // compared against scUserIDs.
        val errorMap = rsp.invalid.groupBy( { it.userID }, { it.mxDeviceId }).toMutableMap()

        val successMap = mutableMapOf<UserIdentifier, MutableList<String>>()
        val failedMap = mutableMapOf<UserIdentifier, MutableList<String>>()

        // Example: targets u1/A and u1/B with B listed as invalid give success {u1:[A]} and failed
        // {u1:[B]}.
        targets.forEach { target ->
            val errorSet = errorMap[target.userIdentifier.scUserID]?.toSet() ?: setOf()

            val map = when {
                errorSet.contains(target.deviceID) || target.fingerprintKey == null -> failedMap
                else -> successMap
            }

            val successList = map.getOrPut(target.userIdentifier ) { mutableListOf() }

            successList += target.deviceID
        }

        return Resource.success( D2DSendResult( true, successMap, failedMap ) )
    }

    /**
     * Builds a user-to-device-ids map; map is used only for its side effects on the mutable map.
     */
    private fun groupTargetsByUser( targets: List<OlmTarget> ) : Map<UserIdentifier, List<String>> {
        val map = mutableMapOf<UserIdentifier, MutableList<String>>()

        targets.map {
            val mapEntry = map.getOrPut(it.userIdentifier) { mutableListOf() }
            mapEntry += it.deviceID
        }

        return map
    }

    /**
     * Default leaves failedToSend null, meaning the failed devices are not known.
     */
    private fun createFailedResult( failedList : Map<UserIdentifier, List<String>?>? = null ) : D2DSendResult {
        return D2DSendResult( false, emptyMap(), failedList )
    }

    /**
     * Entry point for a single root message; the root message is passed as parent so room key
     * events directly inside it are rejected.
     */
    suspend fun handleRootMessage( message: D2DRootMessage ) {
        val event = message.event
        handleEvent3( event, message )
    }

    /**
     * Handles the messages in list order, one after another.
     */
    suspend fun handleRootMessages( messages: List<D2DRootMessage> ) {
        messages.forEach {
            handleEvent3( it.event, it )
        }
    }

    /**
     * Dispatches by event type; parent decides trust, because only a D2DChildMessage (produced by
     * decryption below) may deliver room keys.
     */
    private suspend fun handleEvent3( mxEvent: MxEvent<*>, parent: D2DBaseMessage ) {
        stashlogD( "## handleEvent() : ${mxEvent.type}" )

        when( mxEvent ) {
            // Handle new room key event, only accepted from olm decrypted content
            is RoomKeyEvent -> if( parent is D2DChildMessage ) {
                handleRoomKeyEvent( mxEvent, parent )
            } else {
                stashlogW( "## handleEvent() : ignoring room key event that was not olm encrypted" )
            }

            // decrypt and handle
            is EncryptedEvent -> handleEncryptedEvent2( mxEvent, parent )

            // handle forwarded room key event, only accepted from olm decrypted content
            is ForwardedRoomKeyEvent -> if( parent is D2DChildMessage ) {
                handleForwardedRoomKeyEvent( mxEvent, parent )
            } else {
                stashlogW( "## handleEvent() : ignoring forwarded room key event that was not olm encrypted" )
            }

            // everything else goes to the base handler
            else -> super.handleEvent2( mxEvent, parent )
        }
    }

    /**
     * Imports a forwarded Megolm session key for the given room.
     */
    private suspend fun handleForwardedRoomKeyEvent( message: ForwardedRoomKeyEvent, parent : D2DBaseMessage ) {
        // Forwarded keys are only taken from our own devices, never from another user
        if( parent.sender != getCurrentMxUserIdentifier() ) {
            stashlogW( "## handleForwardedRoomKeyEvent() : ignoring forwarded room key not sent by our own user" )
            return
        }

        val roomId = message.content.roomId
        val sessionKey = message.content.sessionKey

        MegolmRepository.importInboundSession( sessionKey, roomId )
    }

    /**
     * Imports the sent Megolm session key so messages in that room can be decrypted; parent is not
     * consulted here.
     */
    private suspend fun handleRoomKeyEvent( message: RoomKeyEvent, parent: D2DBaseMessage ) {
        val roomId = message.content.roomId
        val sessionKey = message.content.sessionKey

        // Create new inbound session so we can decrypt messages from sender
        MegolmRepository.importInboundSession( sessionKey, roomId )
    }

    /**
     * Decrypts an Olm event, checks that its inner fields match the outer sender and this device,
     * then handles the inner event; every failure only logs and returns.
     */
    private suspend fun handleEncryptedEvent2( event: EncryptedEvent, parent : D2DBaseMessage ) {
        // Without an Olm account, nothing can be decrypted and the event is dropped without
        // logging.
        val ourAccount = getOlmAccount() ?: return
        val messageText = event.content.ciphertext
        val senderIdentityKey = event.content.senderKey
        val senderIdentity = parent.sender

        if( event.content.algorithm != MxKeyIdentifier.KeyAlgorithm.OLM ) {
            stashlogD( "## handleEncryptedEvent() :  Trying to handle non OLM encryption type ${event.content.algorithm} in D2D message handler." )
            return
        }

        val identityKeyBase64 = ourAccount.getCurve25519Key()

        if( identityKeyBase64 == null ) {
            stashlogD( "## handleEncryptedEvent() : " +
                " Unable to handle d2d message, we do not have an identity key." )
            return
        }

        // get encrypted data for our account
        val encryptedData = messageText.messages[ identityKeyBase64 ]

        if( encryptedData == null ) {
            stashlogD( "## handleEncryptedEvent() : " +
                " Unable to decrypt d2d message, we are not included in the recipients" )
            return
        }

        // decrypt with an already stored session
        var decryptedText : String? = findOlmSession( senderIdentity, senderIdentityKey )?.unpickleSession()?.let { storedSession ->
            decryptWithExistingSession( storedSession, senderIdentityKey, encryptedData.toOlm(), senderIdentity )
        }

        // A message that no stored session could decrypt may only open a new inbound session when
        // its type is 0 (a pre-key message); any other type belongs to an existing session and
        // is dropped.
        if( decryptedText == null ) {
            if( encryptedData.type != 0L ) {
                stashlogD( "## handleEncryptedEvent() :  No existing sessions for that d2d message" )
                return
            }

            // decrypt with new session
            decryptedText = decryptOlmMessage2( ourAccount, encryptedData, senderIdentityKey, senderIdentity )

            if( decryptedText == null ) {
                stashlogD( "## handleEncryptedEvent() :  Unable to decrypt d2d message, no key" )
                return
            }
        }

        val modelResult : D2DChildMessage

        try {
            // A payload that does not parse as D2DChildMessage is logged and dropped.
            modelResult = Serializers.lenientJson.decodeFromString(
                D2DChildMessage.serializer(),
                decryptedText
            )
        } catch ( e : Exception ) {
            stashlogE( "## handleEncryptedEvent() :  unable to decode decrypted payload", e )
            return
        }

        // The sender inside the encrypted payload must equal the outer sender, so one user cannot
        // relay content claiming another sender.
        if( modelResult.sender != parent.sender ) {
            stashlogD( "## handleEncryptedEvent() :  d2d message content not from event sender" )
            return
        }

        // The payload must name our user as recipient, so content encrypted for someone else
        // cannot be replayed to us.
        if( modelResult.recipient != getCurrentMxUserIdentifier() ) {
            stashlogD( "## handleEncryptedEvent() :  d2d message content not for us" )
            return
        }

        // Without our own ed25519 key, the fingerprint check cannot run, so the message is dropped
        // silently.
        val ourFingerprintKey = ourAccount.getEd25519Key() ?: return

        val recipientFingerprintKey = modelResult.recipientKeys[MxKeyIdentifier.KeyAlgorithm.ED25519]

        if( recipientFingerprintKey == null ) {
            stashlogD( "## handleEncryptedEvent() :  no recipient ed25519 key in d2d message" )
            return
        }

        // Ties the payload to this device's fingerprint key, not just to our user id.
        if( recipientFingerprintKey != ourFingerprintKey ) {
            stashlogD( "## handleEncryptedEvent() :  d2d message content not for this devices fingerprint key" )
            return
        }

        // The decrypted child becomes the parent, which is what lets room key events inside it be
        // accepted.
        handleEvent3( modelResult.event, modelResult )

        stashlogI( "## handleEncryptedEvent() :  Decryption done" )
    }


    /**
     * Returns only the decrypted text; the new session id is discarded.
     */
    suspend fun decryptOlmMessage2( olmAccount: OlmAccount, olmMessage: EncryptedContent.OlmMessage, theirIdentityKey: String, sender: MxUserIdentifier ): String? {
        return createInboundSessionAndDecrypt( olmAccount, olmMessage.toOlm(), olmMessage.body, theirIdentityKey, sender)?.second
    }

    @VisibleForTesting
    suspend fun createInboundSessionAndDecrypt( olmAccount: OlmAccount, olmMessage: OlmMessage, cipherText: String, theirIdentityKey: String, sender: MxUserIdentifier ): Pair<String, String?>? {
        val newSession : OlmSession

        try {
            newSession = OlmSession()
            newSession.initInboundSessionFrom( olmAccount, theirIdentityKey, cipherText )

            // remove one-time key used to create this session
            olmAccount.removeOneTimeKeys( newSession )

            Settings.getInstance().deviceInformation.saveAccount( olmAccount )
        } catch( e: OlmException ) {
            stashlogE( "Couldn't init OlmSession", e )
            return null
        }

        val sessionId = newSession.sessionIdentifier()
        // The pair holds the session id and the text, which is null if decryption fails.
        val decryptedMsg = decryptWithExistingSession( newSession, theirIdentityKey, olmMessage, sender  )

        return Pair(sessionId, decryptedMsg)
    }

    /**
     * Creates and stores an outbound session from a claimed one-time key; Olm exceptions are not
     * caught here and reach the caller.
     */
    suspend fun createOutboundSession( olmAccount: OlmAccount, theirIdentityKey: String, theirOneTimeKey: String, mxUserIdentifier: MxUserIdentifier ): OlmSession {
        val newSession = OlmSession()

        newSession.initOutboundSession( olmAccount, theirIdentityKey, theirOneTimeKey )

        // get sessionID
        val sessionID = newSession.sessionIdentifier()

        storeOlmSession( newSession, sessionID, theirIdentityKey, mxUserIdentifier )

        return newSession
    }

    /**
     * The session is stored only after decryption succeeds; any exception is logged and gives
     * null.
     */
    suspend fun decryptWithExistingSession( olmSession: OlmSession, theirIdentityKey: String, olmMessage: OlmMessage, sender: MxUserIdentifier ): String? {
        try {
            val decryptedMsg = olmSession.decryptMessage( olmMessage )
            val sessionID = olmSession.sessionIdentifier()

            storeOlmSession( olmSession, sessionID, theirIdentityKey, sender )

            return decryptedMsg
        } catch( e: Exception ) {
            stashlogE( "decryptOlmMessage() : decryptMessage failed with existing session ${olmSession.sessionIdentifier()}", e )
            return null
        }
    }

    /**
     * Encrypting changes the session state, so the updated pickle is written back at once.
     */
    fun encryptOlmMessage( olmSession: OlmSession, theirIdentityKey: String, message: String ): OlmMessage {
        val encryptedMessage = olmSession.encryptMessage( message )

        saveOlmSession( olmSession, theirIdentityKey )

        return encryptedMessage
    }

    /**
     * Builds a room key message for an outbound Megolm session; any missing piece of our identity
     * returns null. The recipient fields are replaced per device in doSendEncryptedD2DMessage2
     * before encryption.
     */
    fun createRoomKeyMessage( outSession: OlmOutboundGroupSession, mxRoomId: String, chainIndex: Int = 0, sharedHistory: Boolean = false ) : D2DChildMessage? {
        val deviceInfo = Settings.getInstance().deviceInformation

        val senderAccountID = getCurrentMxUserIdentifier() ?: return null
        val ourDeviceID = deviceInfo.deviceIdentifier ?: return null
        val olmAccount = deviceInfo.olmAccount ?: return null
        val ourIdentityKey = olmAccount.getCurve25519Key() ?: return null
        val ourFingerprintKey = olmAccount.getEd25519Key() ?: return null

        val session_id = outSession.sessionIdentifier()
        val session_key = outSession.sessionKey()

        // chainIndex and sharedHistory default to 0 and false unless the caller passes other
        // values.
        val keyContent = RoomKeyContent( MxKeyIdentifier.KeyAlgorithm.MEGOLM, chainIndex, sharedHistory, mxRoomId, session_id, session_key )
        val keyEvent = RoomKeyEvent( keyContent )

        // Sender keys are keyed by algorithm name strings, unlike recipientKeys, which use the
        // enum.
        return D2DChildMessage(keyEvent,
            mapOf( MxKeyIdentifier.KeyAlgorithm.CURVE25519.algorithm to ourIdentityKey, MxKeyIdentifier.KeyAlgorithm.ED25519.algorithm to ourFingerprintKey ),
            senderAccountID,
            emptyMap(),
            senderAccountID,
            ourDeviceID)
    }

    /**
     * Returns the latest stored session for this user and identity key, or null.
     */
    fun findOlmSession( mxUserIdentifier: MxUserIdentifier, theirIdentityKey: String ): OlmSession_Room? {
        val olmDao = db.olmSessionDao()

        return olmDao.findLatestSession( mxUserIdentifier, theirIdentityKey )
    }

    /**
     * Emits the stored row for this session id and identity key, and null while none exists.
     */
    fun observeOlmSession( sessionID: String, theirIdentityKey: String ): Flow<OlmSession_Room?> {
        val olmDao = db.olmSessionDao()

        return olmDao.observeSession( sessionID, theirIdentityKey )

    }

    /**
     * Sessions that could be set up, and per-user device ids whose claim returned no one-time key.
     */
    data class CreateOlmResult( val createdSessions: List<OlmTarget>, val failedSessions: Map<UserIdentifier, List<String>> )

    /**
     * Claims one-time keys for devices without sessions and opens an outbound session for each.
     */
    suspend fun createOlmSessions( missingSessions: Map<UserIdentifier, List<String>>, queriedDeviceKeys: Map<UserIdentifier, Collection<OlmDeviceKeys>> ) : CreateOlmResult {
        /**
         * Without an account, every missing device is reported as failed.
         */
        val olmAccount = getOlmAccount() ?: return CreateOlmResult( emptyList(), missingSessions )

        val createdSessions = mutableListOf<OlmTarget>()
        val failedSessions = mutableMapOf<UserIdentifier, MutableList<String>>()

        /**
         * If the claim returns no data, both lists come back empty, so the missing devices are not
         * reported as failed.
         */
        val dataList = EncryptRepository.oneTimeKeysFor( missingSessions ).data ?: return CreateOlmResult( createdSessions, failedSessions )

        dataList.forEach { toClaimedData ->
            val userId = toClaimedData.mxUserID ?: run {
                stashlogW( "Couldn't identify user for claimed keys: $toClaimedData" )
                null
            } ?: return@forEach

            val userRef = UserIdentifier( userId, toClaimedData.userId )

            val oneTimeKeys = toClaimedData.oneTimeKeys ?: return@forEach

            oneTimeKeys.forEach { keyInfo ->
                val theirOneTimeKey = keyInfo.signedOlmKeyObject.oneTimeKeys.values.firstOrNull()?.key

                if( theirOneTimeKey != null ) {

                    // find the ids we have in queriedDeviceKeys, by getting them from the response data
                    val deviceKeyId = queriedDeviceKeys[userRef]?.firstOrNull { it.deviceID == keyInfo.mxDeviceId }
                                        ?: return@forEach

                    // get curve25519 key from that data
                    val curve25519Key = deviceKeyId.findCurve25519Key( keyInfo.mxDeviceId )
                                        ?: return@forEach

                    // Devices missing either key are skipped, since sending later requires both.
                    val ed25519Key = deviceKeyId.findEd25519Key( keyInfo.mxDeviceId )
                                        ?: return@forEach

                    // Olm exceptions thrown here are not caught and leave this function.
                    val newSession = createOutboundSession( olmAccount, curve25519Key, theirOneTimeKey, userRef.mxUserIdentifier!! )

                    // all good, add session
                    createdSessions += OlmTarget( userRef, keyInfo.mxDeviceId, newSession, curve25519Key, ed25519Key )
                } else {
                    // A claim with no one-time key is the only case recorded as failed.
                    failedSessions.getOrPut(userRef) { mutableListOf() }.add( keyInfo.mxDeviceId )
                }
            }
        }

        return CreateOlmResult( createdSessions, failedSessions )
    }

    /**
     * Inserts a new session row; if pickling fails, nothing is stored and no error is raised.
     */
    private suspend fun storeOlmSession( session: OlmSession, sessionID: String, theirIdentityKey: String, userIdentifier: MxUserIdentifier  ) {
        val sessionPickle = pickleSession( session ) ?: return


        //Save session.
        val olmSessionData = OlmSession_Room( theirIdentityKey, sessionID, userIdentifier, sessionPickle)
        db.olmSessionDao().insert( olmSessionData )
    }

    private fun pickleSession( session: OlmSession ): String? {
        val sb = StringBuffer()
        // The pickle key string is turned into UTF-8 bytes; a null key passes null bytes to
        // pickle.
        val key = MegolmRepository.getPickleKey()
        val pickleKeyBytes = key?.toByteArray( charset = Charsets.UTF_8 )

        // On failure pickle returns null and writes its error text into sb, which is then logged.
        val pickled = session.pickle( pickleKeyBytes, sb )

        if( pickled == null ) {
            stashlogD( sb.toString() )
            return null
        }

        // Stored as Base64 text with Android's DEFAULT flags, which include line wraps.
        return Base64.encodeToString( pickled, Base64.DEFAULT )
    }

    /**
     * Updates the pickle of an existing row found by session id and identity key, unlike
     * storeOlmSession, which inserts.
     */
    private fun saveOlmSession( olmSession: OlmSession, theirIdentityKey: String ) {
        val sessionPickle = pickleSession( olmSession ) ?: return


        // save changed session state
        db.olmSessionDao().updatePickled( olmSession.sessionIdentifier(), theirIdentityKey, sessionPickle )
    }


}
