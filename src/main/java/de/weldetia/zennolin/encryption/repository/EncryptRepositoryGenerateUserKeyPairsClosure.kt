package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.other.extensions.currentUserId
import de.weldetia.zennolin.other.extensions.settingsPrivateKey
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.base.PublicKeyEncryptedKey
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.KeyPairType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import java.util.concurrent.atomic.AtomicReference

/**
 * Bereitet das Aktualisieren eines Schlüsselpaars für Chats vor.
 *
 * @param oldChatAccessKey Alter [AESEncryptionKey]; fehlt er, wird ein neuer 256-Bit-Schlüssel erzeugt.
 * @param userIds Alle userIds der Nutzer, die Zugriff auf den Schlüssel benötigen.
 * @param chatId Die ID des Chats.
 * @param conversationType Der Typ des Chats.
 */
internal class EncryptRepositoryGenerateUserKeyPairsClosure(
    private val oldChatAccessKey: AESEncryptionKey?,
    private val userIds: Set<Long>,
    private val encryptRepo: EncryptRepository,
    private val conversationType: ChatType,
    private val chatId: String
) : suspend (FlowCollector<Resource<EncryptRepository.GeneratedUserKeyPairs>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Resource<EncryptRepository.GeneratedUserKeyPairs>>) {
        // The key is held in an AtomicReference so the transform flow gets a holder, and the key
        // set below is the one it sees.
        val chatAccessKey = AtomicReference<AESEncryptionKey?>(oldChatAccessKey)

        if (oldChatAccessKey == null) {
            // With no existing key, a new 256-bit AES key is created; the cast assumes
            // createAESKey returns an AESEncryptionKey.
            chatAccessKey.set(CryptoUtils.createAESKey(256) as AESEncryptionKey)
        } else if (!oldChatAccessKey.isDecrypted()) {
            // Der vorhandene ChatAccessKey ist nicht entschlüsselt,
            // daher wird versucht, ihn mit unserem privaten Schlüssel zu entschlüsseln.
            settingsPrivateKey()?.let {
                (chatAccessKey.get() as? PublicKeyEncryptedKey)?.decryptWithPrivateKey(it)
            }
            if (chatAccessKey.get()?.isDecrypted() != true) {
                collector.emit(Resource.error(EncryptRepository.GeneratedUserKeyPairs(), "ChatAccessKey is not decrypted and can not be decrypted using the private key"))
                return
            }
        }

        // Copying keeps the caller's set unchanged. The current user is added so they also get
        // access to the key; an id already present is not duplicated.
        val allUserIds = HashSet(userIds).apply {
            add(currentUserId())
        }

        val dataFlow = EncryptRepository.getUserPublicKeys(allUserIds, KeyPairType.ALL, true)
        // Everything the transform flow emits is passed on, and this closure ends when that flow
        // completes.
        val map = flow(KeyPairTransformFlow(dataFlow, encryptRepo, conversationType, chatId, allUserIds, chatAccessKey))
        collector.emitAll(map)
    }
}
