/*
 * Groups the event types posted on Socket.eventBus inside an interface with no members of its own,
 * which only serves as a namespace. Most are data classes whose equality follows all their fields.
 * The key-sync request classes instead compare by device ID alone. The emitters in this package
 * build FileChanged, KeySyncAbort, KeySyncPayload and ReviewedInvite from their call arguments.
 */
package de.weldetia.zennolin.socket

import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.auth.VerifiedAction
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.encrypt.KeySyncMessage
import de.weldetia.zennolin_api.model.encrypt.QueryDeviceResult
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.FileStatus
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.mx_events.messages.olm_d2d.D2DRootMessage
import de.weldetia.zennolin_api.model.socket.KeySyncRequestLocation
import de.weldetia.zennolin_api.model.socket.NotificationModel

interface SocketEvents {

    /**
     * These have no fields, so subscribers can only react to the type, and two separate instances
     * are never equal.
     */
    class Connected
    class Disconnected
    class Reconnected

    /**
     * Deprecated without a message, yet FileChangedEmitter still posts it.
     */
    @Deprecated("")
    data class FileChanged(
        val userID: Long,
        val file: File,
        val status: FileStatus,
        val time: Long
    )

    class ReviewedInvite

    /**
     * Its fields are var, so equals and hashCode change if a holder reassigns them.
     */
    data class KeyRequested(var userID: Long, var askingUser: Long)
    data class UserStartedTyping(val chatType: ChatType, val chatID: Long, val senderID: Long)
    data class ReceivedKey(val chatType: ChatType, val chatID: Long)
    data class Notified(val messageModel: NotificationModel)
    data class MessageSync(val message: Message)
    data class OnlineStatusChange(val userID: Long, val isOnline: Boolean)

    /**
     * Equality checks only for the base type and deviceID, so timestamp and subclass fields are
     * ignored. A KeySyncRequest and a KeySyncAbort for the same device are therefore equal.
     */
    open class BaseKeySyncRequest(val deviceID: String, val timestamp: Long) {
        override fun equals(other: Any?): Boolean {
            return if (other !is BaseKeySyncRequest) {
                false
            } else {
                deviceID == other.deviceID
            }
        }

        override fun hashCode(): Int {
            // Derived from deviceID alone to match equals: two requests for one device with
            // different timestamps get the same hash.
            return deviceID.hashCode() * 7
        }
    }

    /**
     * The ip, location and worm fields do not take part in equality.
     */
    class KeySyncRequest(
        deviceID: String,
        val ip: String,
        val location: KeySyncRequestLocation,
        timestamp: Long,
        val worm: String,
    ) : BaseKeySyncRequest(deviceID, timestamp)

    data class KeySyncPayload(
        val deviceID: String,
        val encryptedPrivateKey: String
    )
    class KeySyncAbort(deviceID: String, timestamp: Long) : BaseKeySyncRequest(deviceID, timestamp)
    /**
     * Both fields are nullable so the disconnected subclass can pass null.
     */
    open class DeviceConnectionChangedEvent(val deviceID: String?, val ipAddress: String?)
    class DeviceConnectedEvent(deviceID: String, ipAddress: String) : DeviceConnectionChangedEvent(deviceID, ipAddress)
    /**
     * The constructor is protected on a final class, so outside code cannot create instances, and
     * both fields are always null.
     */
    class DeviceDisconnectedEvent protected constructor() : DeviceConnectionChangedEvent(null, null)

    /** Another device (or the server) answered this device's login request. */
    data class AuthRequestVerifiedEvent(
        @get:JvmName("getActionValue") val action: VerifiedAction,
        val secret: String?,
        val key: String?
    ) {
        /**
         * The JvmName on the property getter frees the getAction name for this function on the
         * JVM, and both return the same value.
         */
        fun getAction(): VerifiedAction = action
    }

    /** A new device asks this logged-in device to approve its login. */
    data class AuthRequestedEvent(
        private val requestID: Long,
        private val authSecret: String?,
        val loginMethod: LoginMethod
    ) {
        /**
         * These getters expose the private properties, which the generated equals, hashCode and
         * toString still include.
         */
        fun getRequestID(): Long = requestID
        fun getAuthSecret(): String? = authSecret
    }

    data class KeySyncMessageReceivedEvent(val keySyncMessage: KeySyncMessage)
    data class OlmDeviceToDeviceMessageEvent(val message: D2DRootMessage)
    data class MxDeviceEvent(val devices: List<QueryDeviceResult.Device>)
}
