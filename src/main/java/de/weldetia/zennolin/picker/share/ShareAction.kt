/*
 * Distributes one shared object to a set of chats and users in stages, then reports a result count
 * through a callback. startShare first lets the share object produce chat messages for the chats,
 * then passes them to the contact stage, which lets the object send to users and collects the
 * resulting conversations and messages. The merged messages are then sent into every chat in the
 * list on IO coroutines. The chat and user lists and the atomic counter are shared by these
 * asynchronous callbacks, so targets must be added before startShare. Before a send, a file may be
 * copied into the target chat and its key re-encrypted for that chat.
 */
package de.weldetia.zennolin.picker.share

import com.google.common.collect.Lists
import de.weldetia.zennolin.BuildConfig
import de.weldetia.zennolin.actions.MessageSendData
import de.weldetia.zennolin.actions.MessageSendRepository
import de.weldetia.zennolin.async.UploadChunked
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.model.sharing.ShareTargetType
import de.weldetia.zennolin.model.sharing.bases.ShareObject
import de.weldetia.zennolin.model.sharing.bases.ShareSource
import de.weldetia.zennolin.model.sharing.processing_interfaces.ChatMessageProcessingInterface
import de.weldetia.zennolin.model.sharing.processing_interfaces.ContactMessageProcessingInterface
import de.weldetia.zennolin.model.sharing.sharing_objects.LocalFileUriShareObject
import de.weldetia.zennolin.model.sharing.targets.ChatMessageTarget
import de.weldetia.zennolin.model.sharing.targets.ContactMessageTarget
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin.model.ui_models.UIUser
import de.weldetia.zennolin_api.params.cloud.FileCopyData
import de.weldetia.zennolin_api.params.encrypt.SetTargetFileKeyData
import de.jalvirio.zennolin.stashlog.log
import java.util.concurrent.atomic.AtomicInteger

/**
 * Diese Klasse verwaltet den Share Prozess. Der Inhalt wird auf die Chats und User,
 * welche in diesem Action gesetzt wurden, verteilt.
 */
internal class ShareAction(
    private val shareObject: ShareObject,
    private val shareSource: ShareSource,
    var comment: String = ""
) {

    /**
     * Receives the copied file once its key handling is done; the default body does nothing, so
     * implementers override only what they need.
     */
    interface EncryptionResultListener {
        fun onEncryptionResult(file: File, error: Error?) {}
    }

    /**
     * Set by startShare; gets the accumulated result count and whether the caller should show a
     * message (true only when nothing was sent into chats).
     */
    private var completionCallback: ((result: Int, showMessage: Boolean) -> Unit)? = null

    /**
     * Atomic because the send callbacks that change it run from launched IO work; it starts from
     * the processing counts and then grows by one per failed send.
     */
    private var resultCount = AtomicInteger(0)

    /**
     * Alle Chats in den die Inhalte gesendet werden sollen.
     */
    private var chats = mutableListOf<BaseChat>()

    /**
     * Alle User, die die Inhalte erhalten sollen.
     */
    private var users = mutableListOf<IUser>()

    /**
     * The result flag from the server is not read: the file's key list is replaced by just the
     * re-encrypted key, and the listener is notified with no error.
     */
    private fun applyEncryptionKey(
        targetFile: File,
        newFileEncryptionKey: FileEncryptionKey,
        encryptionResultListener: EncryptionResultListener,
        result: Boolean
    ) {
        targetFile.encryptionKeys = Lists.newArrayList(newFileEncryptionKey)
        encryptionResultListener.onEncryptionResult(targetFile, null)
    }

    /**
     * A failed key upload is only logged; the listener still gets the file, with a null error.
     */
    private fun onKeySetError(
        encryptionResultListener: EncryptionResultListener,
        targetFile: File,
        error: Error?
    ) {
        error?.logApiError()
        encryptionResultListener.onEncryptionResult(targetFile, null)
    }

    /**
     * Diese Funktion versendet die Inhalte an alle gesetzten User.
     */
    private fun shareToContacts(
        shareChatMessages: MutableList<UIMessage>
    ) {
        // Users other than UIUser are cast to User and wrapped, so every entry must be one of
        // these two types. If there are no users or the object cannot target contacts, the stage
        // is skipped and the chat messages go straight on to shareToChats.
        if (users.isNotEmpty() && shareObject.supportsTarget(ShareTargetType.ContactMessage)) {
            val target = ContactMessageTarget(users.map { it as? UIUser ?: UIUser(it as User) }) { result, _, count ->
                onContactResult(shareChatMessages, result, count)
            }
            (shareObject as? ContactMessageProcessingInterface)?.shareToContacts(target, comment, shareSource)
        } else {
            shareToChats(shareChatMessages)
        }
    }

    /**
     * Runs when the contact send reports back. The counts add up, and the conversations it returns
     * join the chat list, so the later fan-out also reaches them.
     */
    private fun onContactResult(
        shareChatMessages: MutableList<UIMessage>,
        result: ContactMessageTarget.ContactMessageResult,
        count: Int
    ) {
        resultCount.addAndGet(count)
        addChats(result.conversations)

        // A new message is added only if isChanged is false for no existing message, so messages
        // that match ones from the chat stage are not sent twice.
        result.messages.forEach { newMessage ->
            var sameMessage = false
            // Gleiche Nachrichten nicht nochmal hinzufügen
            shareChatMessages.forEach { oldMessage ->
                if (!oldMessage.isChanged(newMessage)) {
                    sameMessage = true
                }
            }
            if (!sameMessage) {
                shareChatMessages.add(newMessage)
            }
        }
        shareToChats(shareChatMessages)
    }

    /**
     * Sends every message into every chat. With 3 chats and 2 messages, remaining starts at 6, and
     * the completion callback fires on the sixth send callback with showMessage false.
     */
    private fun shareToChats(messages: Collection<UIMessage>) {
        if (chats.isEmpty().not() && messages.isEmpty().not()) {
            val remaining = AtomicInteger(chats.size * messages.size)
            log(this, "Handle sharing of ${messages.size} messages into ${chats.size} chats")
            val callback: (UIMessage?) -> Unit = { result ->
                if (result == null) {
                    // Only sends that return no message raise the count; successful ones leave it
                    // unchanged.
                    resultCount.incrementAndGet()
                    log(this, "Message not send")
                } else {
                    log(this, "Message send, chatID: ${result.targetId}, files: ${result.files?.size}")
                }

                if (remaining.decrementAndGet() < 1) {
                    completionCallback?.invoke(resultCount.get(), false)
                }
            }

            // Im richtigen kontext starten
            if (shareObject is LocalFileUriShareObject &&
                BuildConfig.MULTI_CHAT_SHARE_FILE_TARGET == de.weldetia.zennolin.share.MultiChatShareFileTarget.ALL
            ) {
                // The copying path is used only for local file URIs, and only when the build flag
                // allows file targets in all chats.
                launchIO { sendWithFileCopy(messages, callback) }
            } else {
                launchIO { sendWithoutFileCopy(messages, callback) }
            }
        } else {
            // Nothing to send into chats: the caller is told to show a message, and both target
            // lists are emptied.
            completionCallback?.invoke(resultCount.get(), true)
            clear()
        }
    }

    /**
     * The page argument is ignored; the count replaces the counter's value, and the messages go on
     * to the contact stage as UI models.
     */
    private fun onChatMessageResult(
        chatResult: Collection<Message>,
        page: Int,
        count: Int
    ) {
        resultCount.set(count)
        val shareChatMessages = UIMessage.fromMessages(chatResult)
        // Weiter zu Kontakten
        shareToContacts(shareChatMessages)
    }

    /**
     * Sendet die Nachrichten in alle Chats. Liegt die Datei bereits im Ziel-Chat, wird sie direkt
     * verwendet, sonst wird sie zuerst in den Ziel-Chat kopiert.
     */
    private suspend fun sendWithFileCopy(
        messages: Collection<UIMessage>,
        listener: (UIMessage?) -> Unit
    ) {
        log(this, "sending messages with file copy")
        // A connection is fetched once and shared by every file copy started in the loop below.
        val connection = ConnectionUtils.getConnection()

        chats.forEach { chat ->
            val type = Type.findByMessageType(chat.chatType)
            // One builder per chat is reused for all of that chat's messages, and the copy
            // callbacks keep hold of it.
            val sendBuilder = MessageSendData.Builder(chat.id, chat.chatType)
            // Messages without a file are sent as they are, with no file info.
            messages.forEach msg@{ message ->
                val file = message.files.firstOrNull() ?: run {
                    val plainData = sendBuilder.fromMessage(message).build()
                    // A null or empty send result still calls the listener with null, so the
                    // remaining counter is decremented and the failure is counted.
                    listener.invoke(MessageSendRepository.send(plainData, null)?.firstOrNull())
                    return@msg
                }
                // Prüfen ob Datei in entsprechendem Chat vorhanden
                if (file.typeID == chat.id && file.type == type) {
                    // The file already belongs to this chat and type, so it is referenced directly
                    // with no copy.
                    val sendData = sendBuilder.fromMessage(message).build()
                    val info = UploadChunked.SCFileInfo(file)
                    val uiMessages = MessageSendRepository.send(sendData, info)
                    listener.invoke(uiMessages?.firstOrNull())
                } else {
                    // Datei in anderen Chat kopieren und von dieser schicken
                    val encryptionKey = file.encryptionKeys?.get(0)
                    // The copy is asynchronous: the listener for this message is called from the
                    // copy callbacks, after this loop may have moved on to other messages and
                    // chats.
                    val copyData = FileCopyData(file.id, 0, type, chat.id)
                    log(this, "Start file copy")
                    connection.cloudConn.copy(
                        copyData,
                        { newFile -> onFileCopied(encryptionKey, sendBuilder, message, listener, newFile) },
                        { error -> onFileCopyError(sendBuilder, message, file, listener, error) }
                    )
                }
            }
        }
    }

    /**
     * Passes the copied file on for key re-encryption; the send of the message is left to the
     * closure given as the result listener.
     */
    private fun onFileCopied(
        encryptionKey: FileEncryptionKey?,
        sendBuilder: MessageSendData.Builder,
        message: UIMessage,
        listener: (UIMessage?) -> Unit,
        newFile: File
    ) {
        copyFileKeyToTarget(
            newFile, encryptionKey,
            ShareActionSendWithFileCopyClosure2x1x1x1(sendBuilder, message, listener)
        )
    }

    /**
     * The copy failure is logged, and a coroutine is then started with the original file instead
     * of the copied one.
     */
    private fun onFileCopyError(
        sendBuilder: MessageSendData.Builder,
        message: UIMessage,
        file: File,
        listener: (UIMessage?) -> Unit,
        error: Error?
    ) {
        error?.logApiError()
        launchIO(SendShareCoroutine(sendBuilder, message, file, listener))
    }

    /**
     * Sendet unabhängig von Dateien im Chat an alle Ziele.
     */
    private suspend fun sendWithoutFileCopy(
        messages: Collection<UIMessage>,
        listener: (UIMessage?) -> Unit
    ) {
        log(this, "sending messages without file copy")
        // Every file goes out as it stands, with no check of which chat it belongs to, and the raw
        // chat type is used for each builder.
        chats.forEach { chat ->
            val type = chat.chatType
            val sendBuilder = MessageSendData.Builder(chat.id, type)
            messages.forEach { message ->
                val file = message.files.firstOrNull()
                // Only the first file of a message is attached; a message without files is sent
                // with no file info.
                val info = file?.let { UploadChunked.SCFileInfo(it) }
                val data = sendBuilder.fromMessage(message).build()
                val uiMessages = MessageSendRepository.send(data, info)
                listener.invoke(uiMessages?.firstOrNull())
            }
        }
    }

    /**
     * Re-encrypts the source file key for the target chat and uploads it. In each branch, the
     * listener is called exactly once with the file.
     */
    private fun copyFileKeyToTarget(
        targetFile: File,
        sourceEncryptionKey: FileEncryptionKey?,
        encryptionResultListener: EncryptionResultListener
    ) {
        // No source key means the file is not encrypted, so there is nothing to re-encrypt.
        sourceEncryptionKey ?: run {
            // In diesem Fall kommt das File nicht verschlüsselt an
            encryptionResultListener.onEncryptionResult(targetFile, null)
            return
        }

        // If no key is known for the target chat, the copied file is reported as it is, with no
        // key set on it.
        val targetEncryptionKey =
            ChatDataManager.getEncryptionKey(targetFile.type, targetFile.typeID)
                ?: run {
                    encryptionResultListener.onEncryptionResult(targetFile, null)
                    return
                }

        // The key is re-encrypted with the target chat's key and bound to the copied file's owner
        // id and type.
        val newFileEncryptionKey = sourceEncryptionKey.reencrypt(
            targetEncryptionKey, targetFile.typeID, targetFile.type
        )

        val target = SetTargetFileKeyData(targetFile.id, newFileEncryptionKey)

        ConnectionUtils.getConnection().encryptConn.setTargetFileKey(target, { result ->
            applyEncryptionKey(targetFile, newFileEncryptionKey, encryptionResultListener, result)
        }, { error ->
            onKeySetError(encryptionResultListener, targetFile, error)
        })
    }

    /**
     * Fügt den [shareObject]s der [ShareAction] Chats hinzu.
     */
    fun addChats(chats: Collection<BaseChat>) {
        // Appends targets; duplicates are not removed, and they would receive the content twice.
        this.chats.addAll(chats)
    }

    /**
     * Fügt den [shareObject]s der [ShareAction] Kontakte hinzu.
     */
    fun addUsers(users: Collection<IUser>) {
        this.users.addAll(users)
    }

    /**
     * Empties the target lists only; the counter and the completion callback keep their values.
     */
    fun clear() {
        users.clear()
        chats.clear()
    }

    fun startShare(callback: ((result: Int, showMessage: Boolean) -> Unit)) {
        completionCallback = callback

        // If there are no chats or the object cannot target chats, only the contact stage runs,
        // starting with an empty message list.
        if (chats.isEmpty().not() && shareObject.supportsTarget(ShareTargetType.ChatMessage)) {
            val target = ChatMessageTarget(chats) { result, page, count ->
                onChatMessageResult(result, page, count)
            }
            (shareObject as? ChatMessageProcessingInterface)?.shareToChat(target, comment, shareSource)
        } else {
            shareToContacts(mutableListOf())
        }
    }
}
