package de.weldetia.zennolin.actions

import de.weldetia.zennolin.async.UploadChunked
import de.weldetia.zennolin.database.MessageDatabaseUtils
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.enums.MessageKind
import de.weldetia.zennolin_api.model.enums.SendState
import de.weldetia.zennolin_api.model.messages.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends a message described by [MessageSendData] without a screen: the message (with the already uploaded file,
 * if any) is encrypted with the chat's key, stored for the send service and the service is started, as
 * [MessageSendActions] does for the chat screen.
 */
object MessageSendRepository {

    /** Returns the stored message as the chat shows it until the server confirms it. */
    suspend fun send(data: MessageSendData, info: UploadChunked.FileInfo?): Collection<UIMessage>? =
        withContext(Dispatchers.IO) {
            val now = System.currentTimeMillis()
            val message = Message().apply {
                setTarget(data.chatId, data.chatType)
                setText(data.messageText.orEmpty())
                setLocalId((Math.random() * 1e6).toLong())
                setLastModified(now)
                setMicroTime(now / 1000.0)
                setSenderId(Settings.getInstance().userInformation.userId)
                setTime(APIDate(now))
                info?.let { setFiles(listOf(it.file)) }
                setReplyTo(data.replyToMessage)
                setSendState(SendState.SENDING)
                setKind(MessageKind.MESSAGE)
                setContentType(data.contentType)
                setLocation(data.location)
            }
            message.encrypt(data.chatEncryptionKey, CompanyPermissionUtils.hasFileEncryption())
            message.generateVerification()
            val context = App.getAppContext()
            MessageDatabaseUtils(context).insertMessage(message)
            DataHolder.INSTANCE.startSendService(context)
            listOf(UIMessage(message))
        }
}
