/*
 * Shares one ShareObject with a set of chats and users in up to three stages: the object first
 * builds messages for the chats, then for the users, and the collected messages are finally sent
 * to every chat. send starts the chain, and each stage's result callback (onChatResult,
 * onContactResult) starts the next. A stage is skipped when it has no targets or the object does
 * not support that target type. The instance carries state between stages: chats grows with
 * conversations returned by the contact step, and sentCount adds up the reported counts. For local
 * files with the multi-chat ALL setting, attachments outside a chat's storage are copied into it
 * and given a re-encrypted key before the message is sent.
 */
package de.weldetia.zennolin.share

import android.content.Context


import de.weldetia.zennolin.BuildConfig
import de.weldetia.zennolin.actions.MessageSendActions
import de.weldetia.zennolin.actions.MessageSendActions.SendActionListener
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.model.sharing.ShareTargetType
import de.weldetia.zennolin.model.sharing.bases.ShareObject
import de.weldetia.zennolin.model.sharing.bases.ShareSource
import de.weldetia.zennolin.model.sharing.processing_interfaces.ChatMessageProcessingInterface
import de.weldetia.zennolin.model.sharing.processing_interfaces.ContactMessageProcessingInterface
import de.weldetia.zennolin.model.sharing.sharing_objects.LocalFileUriShareObject
import de.weldetia.zennolin.model.sharing.targets.ChatMessageTarget
import de.weldetia.zennolin.model.sharing.targets.ContactMessageTarget
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.model.ui_models.UIUser
import de.weldetia.zennolin.room.encrypted.entities.File_Room.Companion.fromApiFile
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.params.cloud.FileCopyData
import de.weldetia.zennolin_api.params.encrypt.SetTargetFileKeyData

import java.util.concurrent.atomic.AtomicInteger

/**
 * Aktion zum teilen von Dateien bzw Objekten.<br></br>
 * Diese Klasse leitet das Teilen des gegebenen Objektes an die entsprechenden Ziele (Chats und Kontakte) weiter.
 */
class ShareAction(private val context: Context,
                  private val shareObject: ShareObject,
                  private val shareSource: ShareSource,
                  private var comment: String) {
    /**
     * Send targets for the final stage; onContactResult appends the conversations of the contact
     * step, so handleSend reaches both these and the chats given to addChats.
     */
    private val chats = mutableListOf<BaseChat>()
    private val users = mutableListOf<UIUser>()
    /**
     * Kept as a field because it fires from handleSend or the send listener, after one or more
     * asynchronous stage results.
     */
    private var callback: ((Int, Boolean) -> Unit)? = null
    /**
     * The chat stage sets this value and the contact stage adds to it; it is the first argument
     * passed to callback.
     */
    private var sentCount = 0

    /**
     * Fügt dieser Aktion Chats hinzu, an die die Nachricht gesendet werden soll.
     *
     * @param chats - Chats, dessen Liste hinzugefügt werden soll
     */
    fun addChats(chats: Collection<BaseChat>) {
        this.chats.addAll(chats)
    }

    /**
     * Fügt dieser Aktion Nutzer hinzu, an die die Nachricht gesendet werden soll.
     *
     * @param users - Nutzer, dessen Liste hinzugefügt werden soll
     */
    fun addUsers(users: Collection<UIUser>) {
        this.users.addAll(users)
    }

    /**
     * Startet das Teilen an die hinzugefügten Chats und Nutzer.
     *
     * @param callback - Callback-Funktion, die aufgerufen wird, wenn das Teilen abgeschlossen ist dh.
     *  Anzahl an gesendeten Nachrichten und Flag, ob ohne weiteren Versand abgeschlossen wurde
     */
    fun send(callback: (Int, Boolean) -> Unit) {
        this.callback = callback
        // The chat stage runs only when chats exist and the object accepts ChatMessage targets;
        // otherwise control moves straight to the contact stage.
        if (chats.isNotEmpty() && shareObject.supportsTarget(ShareTargetType.ChatMessage)) {
            val target = ChatMessageTarget(chats) { result, status, msgCount -> onChatResult(this, result, status, msgCount) }
            (shareObject as? ChatMessageProcessingInterface)?.shareToChat(target, comment, shareSource)
        } else {
            // Without a chat stage, the contact stage starts from an empty message list.
            shareWithContacts()
        }
    }

    /**
     * Sendet die Nachrichten an alle Chats. Lokale Dateien werden dabei ggf. zuerst in den Speicher des
     * jeweiligen Chats kopiert.
     *
     * @param shareChatMessages - Nachrichten aus dem Chat
     */
    private fun handleSend(shareChatMessages: Collection<UIMessage>) {
        if (chats.isNotEmpty() && shareChatMessages.isNotEmpty()) {
            // One count per chat and message pair. For example, 2 chats and 3 messages give 6, so
            // the sixth onMessageAdded call reports completion.
            val atomicInteger = AtomicInteger(chats.size * shareChatMessages.size)
            val listener: SendActionListener = object : SendActionListener {
                override fun onSendStarted() {

                }

                override fun onAttachmentsChanged(selected: Boolean) {

                }

                override fun onMessageAdded(message: UIMessage) {
                    // Every MessageSendActions created in this method shares this listener, so
                    // messages added in all chats count down the same total.
                    if (atomicInteger.decrementAndGet() < 1) {
                        callback?.invoke(sentCount, false)
                    }
                }
            }
            // Used only when the copy branch below is not taken.
            val sendMessagesRunnable = Runnable { sendAllMessages(this, listener, shareChatMessages) }
            // Only local file shares with the ALL setting check each attachment against the target
            // chat's storage.
            if (shareObject is LocalFileUriShareObject && BuildConfig.DEFAULT_SHARE_FILE_TARGET_MULTICHAT == MultiChatShareFileTarget.ALL) {
                val connection = ConnectionUtils.getConnection()
                for (chat in chats) {
                    // The chat's message type is mapped to a storage Type so it can be compared
                    // with each file's type below.
                    val chatType = Type.findByMessageType(chat.chatType)
                    val sendAction = MessageSendActions(context, chat.id, chat.chatType, null, listener)
                    for (message in shareChatMessages) {
                        val messageAttachments = message.files.size
                        // Messages without attachments need no copying and are sent at once.
                        if (messageAttachments == 0) {
                            sendAction.sendExistingMessage(message)
                            continue
                        }
                        // Counts the outstanding attachments of this message for this chat; the
                        // message is sent when the count reaches zero.
                        val fileCounter = AtomicInteger(messageAttachments)

                        // The files are set on messageCopy rather than on message, because
                        // message.files is read again for the next chat.
                        val messageCopy = message.copy()
                        // Filled in the order that files are resolved, so copied files may follow
                        // files that were already local.
                        val finalFiles = ArrayList<File>(message.files.size)
                        for (file in message.files) {
                            // The file already belongs to this chat's storage, so it is attached
                            // without a copy.
                            if (file.typeID == chat.id && file.type == chatType) {
                                finalFiles.add(file)
                                if (fileCounter.decrementAndGet() == 0) {
                                    messageCopy.files = finalFiles
                                    sendAction.sendExistingMessage(messageCopy)
                                }
                            } else {
                                // Datei liegt nicht im Speicher dieses Chats und wird zuerst dorthin kopiert
                                val key = file.encryptionKeys?.firstOrNull()
                                // Copies the file into the storage of this chat (chat.id with its
                                // Type); the result is then keyed in onFileCopied or handled in
                                // onFileCopyError.
                                val copyData = FileCopyData(file.id, 0, chatType, chat.id)
                                connection.cloudConn.copy(copyData,
                                                          { onFileCopied(this, key, finalFiles, fileCounter, messageCopy, sendAction, message, it) }) { error -> onFileCopyError(finalFiles, file, fileCounter, messageCopy, sendAction, message, error) }
                            }
                        }
                    }
                }
            } else {
                sendMessagesRunnable.run()
            }
        } else {
            // Reached when there are no chats or no messages; true tells the caller that nothing
            // was sent in this step.
            callback?.invoke(sentCount, true)
        }
    }

    /**
     * Versendet alle Nachrichten unverändert an alle Chats.
     *
     * @param shareAction - Aktion, deren Chats verwendet werden
     * @param listener - Callback für den Versand
     * @param shareChatMessages - zu versendende Nachrichten
     */
    private fun sendAllMessages(shareAction: ShareAction, listener: SendActionListener, shareChatMessages: Collection<UIMessage>) {
        // Each chat gets its own MessageSendActions, and every message is forwarded without
        // checking its attachments.
        for (chat in shareAction.chats) {
            val sendAction = MessageSendActions(shareAction.context, chat.id, chat.chatType, null, listener)
            for (forwardMessage in shareChatMessages) {
                sendAction.sendExistingMessage(forwardMessage)
            }
        }
    }

    /**
     * Setzt für eine kopierte Datei den Schlüssel des Ziels, falls die Quelldatei verschlüsselt ist.
     *
     * @param targetFile     - Anzuhängendes File
     * @param sourceEncryptionKey - Schlüssel der Quelldatei
     * @param encryptionResultListener - Callback, an den die Datei zurückgegeben wird
     */
    private fun applyFileKey(targetFile: File, sourceEncryptionKey: FileEncryptionKey?, encryptionResultListener: EncryptionResultListener) {
        // Without a source key, the file is returned unchanged and no server call is made.
        if (sourceEncryptionKey == null) {
            encryptionResultListener.onResult(targetFile, null)
        } else {
            // Re-encrypts the source key for the copy's owner, using the key that ChatDataManager
            // holds for the copy's type and typeID.
            val targetKey = sourceEncryptionKey.reencrypt(ChatDataManager.getEncryptionKey(targetFile.type, targetFile.typeID), targetFile.typeID, targetFile.type)
            // The server stores the new key for the copied file id; the listener is called from
            // onKeySet or onKeyError.
            ConnectionUtils.getConnection()?.encryptConn?.setTargetFileKey(SetTargetFileKeyData(targetFile.id, targetKey),
                                                                           { onKeySet(this, targetFile, targetKey, encryptionResultListener, it) }) { error ->
                                                                               onKeyError(
                                                                                   this,
                                                                                   encryptionResultListener,
                                                                                   targetFile,
                                                                                   error
                                                                               )
                                                                           }
        }
    }

    companion object {
        /**
         * Result of the contact stage. It adds the returned conversations to chats and merges the
         * returned messages into the list from the chat stage before sending.
         */
        private fun onContactResult(shareAction: ShareAction, shareChatMessages: MutableList<UIMessage>, result: ContactMessageTarget.ContactMessageResult, status: Int, sendAmount: Int) {
            shareAction.sentCount+= sendAmount
            shareAction.addChats(result.conversations)
            // nur Nachrichten hinzufügen, die noch nicht in der Liste enthalten sind
            loop@ for (message in result.messages) {
                for (uiMessage in shareChatMessages) {
                    // A returned message counts as present when isChanged is false against any
                    // listed message, and is then skipped.
                    if (!uiMessage.isChanged(message)) continue@loop
                }
                shareChatMessages.add(message)
            }
            shareAction.handleSend(shareChatMessages)
        }

        /**
         * After the key step, the file is stored locally and added to the list. The last
         * attachment to finish triggers the send of the message copy.
         */
        private fun onFileCopied(shareAction: ShareAction, key: FileEncryptionKey?, files: ArrayList<File>, counter: AtomicInteger, message: UIMessage, sendAction: MessageSendActions, forwardMessage: UIMessage, copiedFile: File) {
            shareAction.applyFileKey(copiedFile, key, object  : EncryptionResultListener {
            override fun onResult(file: File, error: Error?) {
                if (error == null) {
                    // stored like any copy (CloudRepository.copyFiles), so the send queue finds the file by its id
                    CloudRepository.insertFiles(copiedFile.fromApiFile())
                    files.add(copiedFile)
                    if (counter.decrementAndGet() != 0) return
                } else {
                    ComponentUtils.handleApiError(error)
                    // On an error, the file handed back by the key step is attached instead.
                    files.add(file)
                    if (counter.decrementAndGet() != 0) return
                }
                message.files = files
                sendAction.sendExistingMessage(message)
            }
        })
        }

        /**
         * When a copy fails, the original file is attached as-is and still counts down, so the
         * message is sent anyway.
         */
        private fun onFileCopyError(finalFiles: ArrayList<File>, file: File, counter: AtomicInteger, message: UIMessage, sendAction: MessageSendActions, forwardMessage: UIMessage, error: Error) {
            ComponentUtils.handleApiError(error)
            finalFiles.add(file)
            if (counter.decrementAndGet() == 0) {
                message.files = finalFiles
                sendAction.sendExistingMessage(message)
            }
        }

        private fun onChatResult(shareAction: ShareAction, messages: Collection<Message>, status: Int, sendAmount: Int) {
            // Assigns rather than adds, because this is the first stage that reports a count.
            shareAction.sentCount = sendAmount
            val chatMessages = UIMessage.fromMessages(messages)
            // The chat stage's messages are passed on so the contact stage can add to them.
            shareAction.shareWithContacts(chatMessages)
        }

        private fun onKeySet(shareAction: ShareAction,
                             targetFile: File,
                             key: FileEncryptionKey?,
                             encryptionResultListener: EncryptionResultListener,
                             b: Boolean) {
            // The Boolean result is not read; the new key replaces any keys on the copied file.
            targetFile.encryptionKeys = listOfNotNull(key)
            encryptionResultListener.onResult(targetFile, null)
        }

        /**
         * The error is only passed to handleApiError; the file is still reported with a null
         * error, so onFileCopied stores and attaches it like a success.
         */
        private fun onKeyError(shareAction: ShareAction, encryptionResultListener: EncryptionResultListener, targetFile: File, it: Error) {
            ComponentUtils.handleApiError(it)
            encryptionResultListener.onResult(targetFile, null)
        }
    }

    /**
     * The list is shared with onContactResult, which appends to it before handing it to
     * handleSend.
     */
    private fun shareWithContacts(shareChatMessages: MutableList<UIMessage> = mutableListOf()) {
        if (users.isNotEmpty() && shareObject.supportsTarget(ShareTargetType.ContactMessage)) {
            // The comment is read here, so a setComment call made after the chat stage still
            // affects the contact stage.
            val target = ContactMessageTarget(users){result, status, msgCount -> onContactResult(this, shareChatMessages, result, status, msgCount)}
            (shareObject as? ContactMessageProcessingInterface)?.shareToContacts(target, comment, shareSource)
        } else {
                // With no users or no ContactMessage support, the messages collected so far go
                // straight to handleSend.
                handleSend(shareChatMessages)
        }
    }

    /**
     * Überschreibt bereits gegebenen Kommentar, falls ein anderer spezifiziert werden soll.
     *
     * @param text - neuer Kommentar
     */
    fun setComment(text: String) {
        // Takes effect only for stages that have not yet started, since each stage reads comment
        // when it begins.
        comment = text
    }

    /**
     * Reports the copied file after the key step; error is null on every path in this class.
     */
    fun interface EncryptionResultListener {
        fun onResult(file: File, error: Error?)
    }
}
