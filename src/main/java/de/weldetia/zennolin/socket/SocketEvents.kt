package de.weldetia.zennolin.socket

import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.FileStatus
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.socket.KeySyncRequestLocation
import de.weldetia.zennolin_api.model.socket.NotificationModel

interface SocketEvents {

    class Connected
    class Disconnected
    class Reconnected

    @Deprecated("")
    data class FileChanged(
        val userID: Long,
        val file: File,
        val status: FileStatus,
        val time: Long
    )

    class ReviewedInvite

    data class KeyRequested(var userID: Long, var askingUser: Long)
    data class UserStartedTyping(val chatType: ChatType, val chatID: Long, val senderID: Long)
    data class ReceivedKey(val chatType: ChatType, val chatID: Long)
    data class Notified(val messageModel: NotificationModel)
    data class MessageSync(val message: Message)
    data class OnlineStatusChange(val userID: Long, val isOnline: Boolean)

    /**
     * Equality and hash use only deviceID; timestamp is ignored, so two requests for one device
     * match.
     */
    open class BaseKeySyncRequest(val deviceID: String, val timestamp: Long) {
        /**
         * Any subclass instance can equal another, so a KeySyncAbort equals a KeySyncRequest with
         * the same deviceID.
         */
        override fun equals(other: Any?): Boolean {
            return if (other !is BaseKeySyncRequest) {
                false
            } else {
                deviceID == other.deviceID
            }
        }

        override fun hashCode(): Int {
            // Consistent with equals, since both depend only on deviceID.
            return deviceID.hashCode() * 7
        }
    }

    /**
     * Inherits deviceID-only equality; ip, location, timestamp and worm never affect equals.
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
    /**
     * Shares equality with KeySyncRequest, letting an abort match the pending request by device.
     */
    class KeySyncAbort(deviceID: String, timestamp: Long) : BaseKeySyncRequest(deviceID, timestamp)
    open class DeviceConnectionChangedEvent(val deviceID: String?, val ipAddress: String?)
    class DeviceConnectedEvent(deviceID: String, ipAddress: String) : DeviceConnectionChangedEvent(deviceID, ipAddress)
    /**
     * Protected constructor on a final class, so it cannot be built from outside.
     */
    class DeviceDisconnectedEvent protected constructor() : DeviceConnectionChangedEvent(null, null)
}
