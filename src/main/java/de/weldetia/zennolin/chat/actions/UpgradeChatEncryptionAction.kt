package de.weldetia.zennolin.chat.actions

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.google.common.primitives.Longs
import de.weldetia.zennolin.R
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.SecurityManager
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.isFalse
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.logInfo
import de.weldetia.zennolin.other.extensions.logVerbose
import de.weldetia.zennolin.other.multiCatch
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.ui.ThemeUtils
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChannelType
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.encrypt.EncryptionUpgradeData
import de.weldetia.zennolin_api.params.user.UsersData
import java.security.PublicKey
import javax.crypto.SecretKey

object UpgradeChatEncryptionAction {

    // #################### Public Functions ####################

    /**
     * Prüft, ob eine DM oder Gruppe verschlüsselt ist und fordert ggf. eine Verschlüsselung an.
     * Prüft auch, ob ein ContentKey existiert und fordert diesen ggf. an.
     *
     * @param chat die Group- oder Channel-Instanz
     */
    @JvmStatic
    fun checkChatEncryption(chat: BaseChat) {
        if (!isEncryptionEnabled()) return

        val channelType = (chat as? Channel)?.channelType
        if (!chat.isEncrypted) {
            // Only closed channels, groups and DMs are checked for encryption; any other channel
            // type returns early.
            if (channelType is ChannelType && channelType != ChannelType.CLOSED) return
            checkEncryptionAvailable(chat.id.toLong(), chat.chatType, null)
        } else {
            val encryptionKey: AESEncryptionKey? = ChatDataManager.getEncryptionKey(chat.chatType, chat.id.toLong())
            // A locked key means no usable content key, so neither a reload nor a reset dialog
            // follows.
            if (encryptionKey?.isLocked.isTrue()) return
            // Reload this chat, to make sure its list indicator like "you requested this key already" are correct
            ChatDataManager.updateChatFromServer(chat.chatType, chat.id.toLong(), false) {
                onChatLoadedForReset(chat, it)
            }
        }
    }

    /**
     * Meldet einen Fehler bei der Verfügbarkeitsprüfung, der verarbeitet werden muss.
     *
     * @param error der zu verarbeitende Fehler
     */
    @JvmStatic
    fun reportAvailabilityError(error: Error?) = handleAvailabilityError(error)

    /**
     * Meldet einen Fehler beim Zurücksetzen eines ContentKeys, der verarbeitet werden muss.
     *
     * @param error der zu verarbeitende Fehler
     */
    @JvmStatic
    fun reportKeyUploadError(error: Error?) = handleKeyUploadError(error)

    /**
     * Meldet einen Fehler bei der Anfrage nach dem öffentlichen Schlüssel
     * eines Nutzers, der verarbeitet werden muss.
     *
     * @param error der zu verarbeitende Fehler
     */
    @JvmStatic
    fun reportUserKeysError(error: Error?) = handleUserKeysError(error)

    /**
     * Meldet einen Fehler beim zur-Verfügung-Stellen eines ContentKeys, der verarbeitet werden muss.
     *
     * @param error der zu verarbeitende Fehler
     */
    @JvmStatic
    fun reportUpgradeError(error: Error?) = handleUpgradeError(error)

    // #################### Private Functions ####################

    /**
     * Prüft, ob eine Verschlüsselung möglich ist.
     *
     * @param chatId      die ID der zu prüfenden Gruppe
     * @param chatType    der Typ, ob es sich um eine Gruppe oder einen Channel handelt
     * @param knownUserIds Falls existent, die Liste aller Uses, die sich im Channel befinden.
     */
    private fun checkEncryptionAvailable(chatId: Long, chatType: ChatType, knownUserIds: List<Long>?) {
        val availabilityParams = EncryptionUpgradeData(chatType, chatId)
        ConnectionUtils.getConnection().messageConn.checkEncryptionUpgrade(
            availabilityParams,
            { onEncryptionAvailable(knownUserIds, chatId, chatType, it) },
            { reportAvailabilityError(it) })
    }

    /**
     * Verarbeitung des Fehlers der Verfügbarkeitsprüfung.
     *
     * @param error der zu verarbeitende Fehler
     */
    private fun handleAvailabilityError(error: Error?) {
        ComponentUtils.errorlogger(error)
    }

    /**
     * Verarbeitet die Antwort der erfolgreichen Verfügbarkeitsprüfung.
     *
     * @param knownMemberIds Falls vorhanden, sind dies alle Nutzer, die sich im Channel befinden.
     * @param chatId         die ID der Gruppe/ des Channels
     * @param chatType       der Chattyp, ob Gruppe oder Channel
     * @param isAvailable    [true], wenn der Chat für eine Verschlüsselung grundsätzlich zur Verfügung steht
     */
    private fun onEncryptionAvailable(
        knownMemberIds: List<Long>?, chatId: Long, chatType: ChatType, isAvailable: Boolean
    ) {
        if (!isAvailable) return

        // Known member IDs come only from the closed-channel path below, where the channel was
        // already reloaded, so a second reload is skipped and the key is distributed directly.
        if (knownMemberIds != null) {
            distributeChatKey(chatId, chatType, knownMemberIds)
            return
        }

        val userInfo = Settings.getInstance().userInformation
        val isDM = chatType == ChatType.CONVERSATION
        // A DM is not encrypted without a loaded private key.
        if (isDM && userInfo.loadedPrivateKey == null) {
            // Ohne geladenen Private Key wird eine DM nicht verschlüsselt
            return
        }

        ChatDataManager.updateChatFromServer(chatType, chatId, true) { chat ->
            if (chat == null) return@updateChatFromServer
            // memberIds may be null, which gives an empty list that distributeChatKey silently
            // skips; for a DM the own user ID is appended so the sender also receives an encrypted
            // copy of the chat key.
            val memberIds = chat.memberIds ?: arrayListOf()
            if (isDM) memberIds.add(userInfo.userId)
            val isClosedUnencrypted = chat is Channel && !chat.isEncrypted && chat.isClosed
            if (!isClosedUnencrypted) distributeChatKey(chatId, chatType, memberIds)

            if (chat !is Channel) return@updateChatFromServer

            // An unencrypted closed channel runs the availability check again with its member
            // list, which leads to the early distribution branch above, where its key is
            // distributed once.
            if (!chat.isEncrypted && chat.isClosed) {
                checkEncryptionAvailable(chatId, chatType, chat.memberIds)
            } else if (chat.isEncrypted && chat.isAccessible && !isKeyMissing(chat.encryptionKey)) {
                showContentKeyResetDialog(chatType, chatId, chat.keyRequested != null)
            }
        }
    }

    /**
     * Verarbeitung des Fehlers beim Zurücksetzen des ContentKeys.  Wobei der Fehler die
     * Weiterverarbeitung komplett unterbindet.
     *
     * @param error der zu verarbeitende Fehler
     */
    private fun handleKeyUploadError(error: Error?) {
        ComponentUtils.errorlogger(error)
    }

    /**
     * Verarbeitung des Fehlers bei der Anfrage nach den Nutzerinformationen.
     *
     * @param error der zu verarbeitende Fehler
     */
    private fun handleUserKeysError(error: Error?) {
        ComponentUtils.errorlogger(error)
    }

    /**
     * Loggt das Ergebnis des Reset-Versuchs.
     *
     * @param isReset [true] bei Erfolg, sonst [false]
     */
    private fun logResetResult(isReset: Boolean) {
        logVerbose(
            "Content Key " + if (isReset) "reset successfully" else "reset failed"
        )
    }

    /**
     * Erzeugt einen neuen ChatKey (AES, 256 Bit) und verteilt ihn an die übergebenen Nutzer.
     * Die öffentlichen Schlüssel werden angefragt; bei 404 werden sie ersatzweise über die
     * Nutzerinformationen geladen.
     *
     * @param chatId    die ID der Gruppe
     * @param chatType  der Typ des Chats
     * @param userIds   die IDs der Nutzer, an die der Chat Key verteilt werden soll.
     */
    private fun distributeChatKey(chatId: Long, chatType: ChatType, userIds: List<Long>?) {
        if (userIds.isNullOrEmpty()) return

        // Each call creates a fresh 256-bit AES key; a null result aborts the distribution without
        // a request.
        val chatKey = CryptoUtils.generateAesKey(256)
        if (chatKey == null) {
            logInfo("AES key was null, return!")
            return
        }

        val usersData = UsersData(Longs.toArray(userIds)).setWithKey(true)
        // The chat key is generated once before the request, so the fallback after a 404 encrypts
        // the same key for all users.
        ConnectionUtils.getConnection().encryptConn.getPublicKeys(usersData, { publicKeys ->
            sendEncryptionUpgrade(publicKeys, chatKey, chatId, chatType)
        }, { error ->
            if (error.code == 404) {
                ConnectionUtils.getConnection().userConn.getUserInfos(usersData, { _, newPublicKeys ->
                    sendEncryptionUpgrade(newPublicKeys, chatKey, chatId, chatType)
                }, { reportUserKeysError(it) })
                return@getPublicKeys
            }

            ComponentUtils.errorlogger(error)
        })
    }

    /**
     * Verarbeitet die Antwort und teilt den Server mit dem nun verschlüsselten
     * ContentKey mit.
     *
     * @param publicKeys die öffentlichen Schlüssel je Nutzer-ID.
     * @param chatKey    das Chat Schlüssel
     * @param chatId     die ID der Gruppe
     * @param chatType   chattyp von channelId
     */
    private fun sendEncryptionUpgrade(
        publicKeys: Map<Long, String>,
        chatKey: SecretKey,
        chatId: Long,
        chatType: ChatType
    ) {
        val userKeyPairs = arrayListOf<UserKeyPair>()
        val encodedChatKey = chatKey.encoded
        userKeyPairs.ensureCapacity(publicKeys.size)
        // Each user's copy of the chat key is encrypted with that user's public key; import or
        // encryption failures are logged and that user is left out instead of aborting the loop.
        for ((id, pubKeyString) in publicKeys) {
            var publicKey: PublicKey? = null
            var encryptedChatKey = ""
            multiCatch {
                publicKey = CryptoUtils.importKey(pubKeyString, CryptoUtils.keyTypes.publicKey) as PublicKey
                encryptedChatKey = SecurityManager.encryptKey(publicKey, encodedChatKey)
            }.catchAndLog("handleUpgradeEncryption", Exception::class)

            // Only pairs with an imported key and a non-empty ciphertext are sent, so the list can
            // be shorter than publicKeys, or even empty.
            if (publicKey != null && encryptedChatKey.isNotEmpty()) {
                val pair = UserKeyPair(id, encryptedChatKey)
                userKeyPairs.add(pair)
            }
        }

        // The upgrade is sent even when userKeyPairs is empty.
        val upgradeData = EncryptionUpgradeData(chatType, chatId, userKeyPairs)
        ConnectionUtils.getConnection().messageConn.upgradeEncryption(
            upgradeData,
            { success -> onUpgradeResult(chatId, chatType, success) },
            { reportUpgradeError(it) })
    }

    /**
     * Verarbeitung des Fehlers auf dem zur-Verfügung-Stellen des nun verschlüsselten ContentKesy
     * Wobei der Fehler die Weiterverarbeitung komplett unterbindet.
     *
     * @param error der zu verarbeitende Fehler
     */
    private fun handleUpgradeError(error: Error?) {
        ComponentUtils.errorlogger(error)
    }

    /**
     * Verarbeitet das Ergebnis des zur-Verfügung-Stellens des ContentKeys.
     *
     * @param chatId   die ID der Gruppe / des Channels
     * @param chatType der Typ des Chats
     * @param success  [true], bei Erfolg, sonst [false]
     */
    private fun onUpgradeResult(chatId: Long, chatType: ChatType, success: Boolean) {
        // Other listeners are notified first, then the chat is reloaded without waiting for a
        // callback; a false result is only logged.
        if (success) {
            logVerbose("EncryptionUpgrade successfully")
            ChatDataManager.signaliseOnEncryptionUpdate(chatId, chatType)
            ChatDataManager.updateChatFromServer(chatType, chatId, false)
        } else {
            logVerbose("EncryptionUpgrade fail")
        }
    }

    /**
     * Prüft, ob die Verschlüsselung in den Firmeneinstellungen aktiviert ist.
     */
    private fun isEncryptionEnabled() = Settings.getInstance().companySettings.encryption

    /**
     * Entschlüsselt ggf. den ContentKey des geladenen Chats und zeigt bei Bedarf den Reset-Dialog an.
     *
     * @param cachedChat  der bisher bekannte Chat
     * @param updatedChat der vom Server geladene Chat, falls vorhanden
     */
    private fun onChatLoadedForReset(cachedChat: BaseChat, updatedChat: BaseChat?) {
        // If the server reload gave no chat, the cached instance is used instead.
        val chat: BaseChat = updatedChat ?: cachedChat

        val encryptionKey = chat.encryptionKey
        // The content key is decrypted only when it is present and known to be unlocked; a null
        // isLocked leaves the key untouched, as does a locked key.
        if (encryptionKey?.isLocked.isFalse()) encryptionKey?.decryptWithPrivateKey(Settings.getInstance().userInformation.loadedPrivateKey)

        // Inaccessible chats get no reset dialog, even after decryption.
        if (!chat.isAccessible) return
        if (!isKeyMissing(chat.encryptionKey)) {
            // keyRequested being non-null switches the dialog to the "already requested" text and
            // a retry button.
            showContentKeyResetDialog(chat.chatType, chat.id.toLong(), chat.keyRequested != null)
        }
    }

    /**
     * Prüft den Sperrstatus des übergebenen Keys.
     *
     * @param key der zu prüfende Key
     * @return [true], wenn der Key vorhanden und gesperrt ist, sonst [false]
     */
    private fun isKeyMissing(key: ChatEncryptionKey?) = key?.isLocked.isTrue()

    /**
     * Fordert den Server zum Zurücksetzen des ContentKeys der übergebenen ID auf
     *
     * @param chatType der Typ des Chats
     * @param chatID   die ID des Chats
     */
    fun resetChatContentKey(chatType: ChatType, chatID: Long) {
        // The outcome is only logged; neither success nor failure changes local state here.
        ConnectionUtils.getConnection().encryptConn.resetContentKey(
            EncryptionUpgradeData(chatType, chatID),
            { UpgradeChatEncryptionAction.logResetResult(it) },
            { reportKeyUploadError(it) })
    }

    private fun showContentKeyResetDialog(type: ChatType, id: Long, isRequested: Boolean) {
        // The dialog is built on the UI thread because this is reached from network callbacks.
        GUIUtils.runOnMainThread {
            showResetDialog(isRequested, type, id)
        }
    }

    private fun showResetDialog(isRequested: Boolean, type: ChatType, id: Long) {
        // Without a current activity there is no context for the dialog, so the reset offer is
        // dropped and only logged.
        val context: Context = App.getCurrentActivity() ?: run {
            logInfo("Context was null, cant show alert dialog.")
            return
        }

        val message = if (isRequested) R.string.intro_chat_reset_contentkey_already_requested else R.string.intro_chat_reset_contentkey
        val buttonTitle = if (isRequested) R.string.bn_ok_chat_reset_contentkey_retry else R.string.bn_ok_chat_reset_contentkey
        AlertDialog.Builder(context, ThemeUtils.primaryStyle)
            .setTitle(R.string.title_chat_reset_contentkey)
            .setMessage(message)
            .setPositiveButton(buttonTitle) { _, _ -> onResetConfirmed(type, id) }
            .setNegativeButton(R.string.abort, null).show()
    }

    private fun onResetConfirmed(type: ChatType, id: Long) {
        resetChatContentKey(type, id)
    }
}
