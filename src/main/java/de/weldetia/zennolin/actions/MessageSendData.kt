/*
 * Bundles everything needed to send one message into a Parcelable value, which is only created
 * through the nested Builder. Each content method (withText, withNonNullText, withAudio,
 * fromMessage, withSticker, withLocation) first clears every builder field, so only the last one
 * called counts. The reply and flag setters must therefore come after it. build() turns flags that
 * were never set into false. The chat key is not stored with the rest; it is looked up from
 * DataHolder by chatId and chatType on every read.
 */
package de.weldetia.zennolin.actions

import android.os.Parcelable
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.messages.ReplyMessageModel
import de.weldetia.zennolin_api.model.user.Location
import kotlinx.parcelize.Parcelize

/**
 * Speichert alle relevanten Daten die zum Senden einer Nachricht benötigt werden in einem Objekt, um diese
 * einfach übergeben zu können.
 *
 * @property chatId         Die ChatID des Chats in dem die Nachricht gesendet werden soll.
 * @property replyToMessage Objekt mit der Nachricht auf die geantwortet werden soll.
 */
@Parcelize
class MessageSendData private constructor(
    val chatId: Long,
    val chatType: ChatType,
    val contentType: ContentType,
    val messageText: String?,
    val replyToMessage: ReplyMessageModel? = null,
    val isForwarded: Boolean = false,
    val location: Location? = null,
    val isLocationPermissionDeclined: Boolean = false
) : Parcelable {

    /**
     * A computed property outside the primary constructor, so Parcelize does not write it into the
     * parcel, and each access calls DataHolder again and may give a different or null key.
     */
    val chatEncryptionKey: ChatEncryptionKey?
        get() = DataHolder.INSTANCE.getDecryptedChatKey(chatId, chatType)

    class Builder(val chatId: Long, val chatType: ChatType) {
        private var messageText: String? = null
        private var contentType: ContentType = ContentType.UNKNOWN
        private var replyToMessage: ReplyMessageModel? = null
        // Null means "not set"; build() maps it to false, as it does for
        // locationPermissionDeclined.
        private var isForwarded: Boolean? = null
        private var location: Location? = null
        private var locationPermissionDeclined: Boolean? = null

        // Same as withNonNullText except that the text may be null, which still yields a TEXT
        // message with no text.
        fun withText(text: String? = null) = apply {
            reset()
            messageText = text
            contentType = ContentType.TEXT
        }

        fun withNonNullText(text: String) = apply {
            reset()
            messageText = text
            contentType = ContentType.TEXT
        }

        fun withAudio(text: String? = null) = apply {
            reset()
            messageText = text
            contentType = ContentType.AUDIO
        }

        // Copies location, content type, text and the forwarded flag from an existing message,
        // while reset() leaves the reply and the permission flag cleared. Example:
        // fromMessage(m).setReplyToMessage(r) keeps both the copy and r, but
        // setReplyToMessage(r).fromMessage(m) loses r.
        fun fromMessage(message: Message) = apply {
            reset()
            location = message.location
            contentType = message.contentType
            messageText = message.text
            isForwarded = message.isForwarded
        }

        fun withSticker(stickerName: String) = apply {
            reset()
            messageText = stickerName
            contentType = ContentType.STICKER
        }

        fun withLocation(messageText: String?, location: Location) = apply {
            reset()
            this.location = location
            this.messageText = messageText
            contentType = ContentType.LOCATION
        }

        // Restores the builder's starting state except chatId and chatType, which stay fixed for
        // the builder's lifetime.
        private fun reset() {
            contentType = ContentType.UNKNOWN
            messageText = null
            replyToMessage = null
            isForwarded = null
            location = null
            locationPermissionDeclined = null
        }

        fun setForwarded(isForwarded: Boolean) = apply { this.isForwarded = isForwarded }

        fun setLocationPermissionDeclined(locationPermissionDeclined: Boolean) = apply {
            this.locationPermissionDeclined = locationPermissionDeclined
        }

        fun setReplyToMessage(replyToMessage: ReplyMessageModel?) = apply { this.replyToMessage = replyToMessage }

        // With no content method called, the result has ContentType.UNKNOWN and a null text.
        fun build(): MessageSendData {
            return MessageSendData(
                chatId = chatId,
                chatType = chatType,
                contentType = contentType,
                messageText = messageText,
                replyToMessage = replyToMessage,
                isForwarded = isForwarded ?: false,
                location = location,
                isLocationPermissionDeclined = locationPermissionDeclined ?: false
            )
        }
    }
}
