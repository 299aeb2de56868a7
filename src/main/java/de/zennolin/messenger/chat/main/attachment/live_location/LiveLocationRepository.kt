/*
 * Keeps the in-memory map of live location shares, keyed by message ID, and coordinates starting,
 * updating and cancelling them against the message service and socket events. New share messages
 * go through onLiveLocationMessage, which starts the sharing service and drops any older share in
 * the same chat. Position fixes go out through sendLocationUpdate. Both cancel paths, local via
 * cancelMessageShare and remote via LiveLocationChanged, end by handing the LiveLocation to a
 * LiveLocationShareEmitter.
 */
package de.zennolin.messenger.chat.main.attachment.live_location

import de.weldetia.zennolin_api.response.ApiSuccessResponse
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.socket.object_changed.LiveLocationChanged
import de.weldetia.zennolin_api.model.user.location.LiveLocation
import de.weldetia.zennolin_api.model.user.location.StaticLocation
import de.weldetia.zennolin_api.model.user.location.encryptLocation
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logWarning
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object LiveLocationRepository {
    /**
     * Keyed by model.messageID, so adding a share for a message that already has one replaces it.
     */
    internal val liveLocationShares: ConcurrentHashMap<Long, LiveLocationShare> = ConcurrentHashMap()
    internal val mutableFlow: MutableSharedFlow<LiveLocationShare> = MutableSharedFlow()
    /**
     * IDs in this set make cancelMessageShare and onShareCanceled skip their end-of-share cleanup.
     */
    internal val cancelledMessageIds: MutableSet<Long> = Collections.newSetFromMap(ConcurrentHashMap())

    val shares: Flow<LiveLocationShare> = mutableFlow

    init {
        // Registers this object with Socket; onLiveLocationChanged carries Guava's @Subscribe
        // marker for those events.
        Socket.register(this)
    }

    fun addShare(liveLocationShare: LiveLocationShare) {
        liveLocationShares[liveLocationShare.model.messageID] = liveLocationShare
    }

    suspend fun cancelMessageShare(messageID: Long): Boolean {
        val response = MessageService.instance.cancelLiveLocation(messageID)
        // Any non-success response, or a success carrying null data, counts as failure and leaves
        // local state untouched.
        val cancelSuccess: Boolean = (response as? ApiSuccessResponse)?.data ?: false

        if (!cancelSuccess) {
            return false
        }

        // Bridges the callback-based getMessage into this suspend function; the coroutine resumes
        // with whatever message, possibly null, the listener receives.
        val message = suspendCoroutine<Message?> { continuation ->
            MessageDataManager.INSTANCE.getMessage(
                messageID,
                object : MessageDataManager.GetMessageListener {
                    override fun onMessageReceived(message: Message?) {
                        continuation.resume(message)
                    }
                }
            )
        }
        // Checked after the fetch, so an ID marked cancelled meanwhile still skips cleanup; the
        // server cancel already succeeded, hence true.
        if (messageID in cancelledMessageIds) {
            return true
        }

        val liveLocation = message?.location as? LiveLocation
        if (liveLocation == null) {
            logWarning("Live location == null, no cleanup done after live location cancel.")
            return true
        }

        // Stamping end with the current time marks the share as finished before it is emitted.
        liveLocation.end = APIDate(System.currentTimeMillis())
        dispatchLocationAsync(liveLocation)

        return true
    }

    internal fun dispatchLocationAsync(liveLocation: LiveLocation) {
        launchIO(LiveLocationShareEmitter(liveLocation))
    }

    fun getActiveShares(): Collection<LiveLocationShare> {
        // Pruning first drops shares without an end date or past their end; the returned
        // collection is the map's live values view, not a copy.
        removeExpiredShares()

        return liveLocationShares.values
    }

    fun clearShares() {
        liveLocationShares.clear()
    }

    fun removeShare(liveLocationShare: LiveLocationShare) {
        liveLocationShares.remove(liveLocationShare.model.messageID)
    }

    suspend fun sendLocationUpdate(location: android.location.Location, liveLocationShare: LiveLocationShare): Boolean {
        val rawLocation = StaticLocation(location.latitude, location.longitude)

        /**
         * Encrypt the location object
         */
        if (liveLocationShare.model.isEncrypted || liveLocationShare.model.wasEncrypted) {
            // Both currently and formerly encrypted shares need the chat key and the model's IV; a
            // missing one throws IllegalStateException instead of sending the location
            // unencrypted.
            val encryptionKey = ChatDataManager.getEncryptionKey(liveLocationShare.chatType, liveLocationShare.chatID)
                ?: throw IllegalStateException("Key for encrypted location was null")
            val dataIV = liveLocationShare.model.iv
                ?: throw IllegalStateException("IV for encrypted location was null")
            rawLocation.encryptLocation(encryptionKey, dataIV)
        }

        val locationUpdateResult = MessageService.instance.setLocation(rawLocation, liveLocationShare.model.messageID)
        return (locationUpdateResult as? ApiSuccessResponse)?.data ?: false
    }

    /**
     * Synchronized so concurrent share messages run their start-and-replace steps one after
     * another.
     */
    @Synchronized
    fun onLiveLocationMessage(liveLocationMessage: Message) {
        val liveLocation = liveLocationMessage.location as? LiveLocation ?: return

        // The messageID is filled in from the message because the share map and the same-chat
        // search below rely on model.messageID.
        liveLocation.messageID = liveLocationMessage.getIdPrimitive()

        val share = LiveLocationShare(
                liveLocation,
                liveLocationMessage.targetId,
                liveLocationMessage.chatType
        )
        LiveLocationService.startSharing(
                App.context,
                share
            )

        // Stop and remove the share of another message in the same chat
        liveLocationShares.entries.find {
            // Same chat means equal target ID and chat type; excluding the new message's ID keeps
            // the new share from matching itself, and only the first match is removed.
            it.value.chatID == liveLocationMessage.targetId
                    && it.value.chatType == liveLocationMessage.chatType
                    && it.value.model.messageID != share.model.messageID
        }?.let {
            removeShare(it.value)
            launchIO(LiveLocationExpiryCleaner(it))
        }
    }

    @Subscribe
    fun onLiveLocationChanged(objectChanged: LiveLocationChanged) {
        val liveLocation = objectChanged.model as? LiveLocation
        if (liveLocation == null) {
            logError("Invalid liveLocation object received, not an instance of LiveLocation")
            return
        }

        if (objectChanged.event == LiveLocationChanged.Event.UPDATED) {
            onShareUpdated(liveLocation)
        } else if (objectChanged.event == LiveLocationChanged.Event.CANCELED) {
            onShareCanceled(liveLocation)
        } else {
            logWarning("Received unknown LiveLocationChanged event ${objectChanged.event}")
        }
    }

    private fun onShareUpdated(liveLocation: LiveLocation) {
        launchIO(LiveLocationShareDeduplicator(liveLocation))
    }

    private fun onShareCanceled(liveLocation: LiveLocation) {
        // An ID already in cancelledMessageIds skips cleanup, as in cancelMessageShare.
        if (liveLocation.messageID in cancelledMessageIds) {
            return
        }

        launchIO {
            liveLocationShares.remove(liveLocation.messageID)

            dispatchLocationAsync(liveLocation)
        }
    }

    /**
     * This method will remove all shares which are not active anymore or have no end date.
     */
    private fun removeExpiredShares() {
        val currentTime = System.currentTimeMillis()
        liveLocationShares.entries.removeAll {
            // A share with no end date is removed outright, without any cancel call.
            val endDate = it.value.model.end ?: return@removeAll true

            // For example, an end of 1000 ms with the clock at 1500 ms is expired, so the entry is
            // removed and cancelMessageShare is launched for its message ID.
            val isExpired = endDate.time < currentTime
            if (isExpired) {
                launchIO {
                    cancelMessageShare(it.value.model.messageID)
                }
            }

            return@removeAll isExpired
        }
    }
}
