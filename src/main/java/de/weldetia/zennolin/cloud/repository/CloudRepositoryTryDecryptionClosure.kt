package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin_api.APIUtils.FileUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey
import de.weldetia.zennolin_api.model.enums.Type
import kotlinx.coroutines.launch

/**
 * Key callback for one file entity; chat keys needed to unlock the file key come from
 * ChatDataManager.
 */
class CloudRepositoryTryDecryptionClosure internal constructor(private val room: File_Room) : FileUtils.onEncryptionKey {
    override fun getAesKey(type: Type?, id: Long): ChatEncryptionKey? = ChatDataManager.getEncryptionKey(type, id)

    override fun onError(error: Error) {
        // A failed resolution leaves the file as is, the same as a null key.
        onKeyResolved(null)
    }

    /**
     * A null key means nothing was resolved, so the file is left as is.
     */
    override fun onKeyResolved(encryptionKey: FileEncryptionKey?) {
        if (encryptionKey == null) return
        // Only a locked key leads to decryption, and the file lists are refreshed only when
        // decryptWithKey reports success, so a failed attempt triggers no reload.
        if (encryptionKey.isLocked) {
            if (room.decryptWithKey(encryptionKey)) {
                // The refresh is suspend work, so it is launched in CloudRepository's scope
                // instead of running in this callback.
                CloudRepository.launch {
                    CloudRepository.refreshFilesSuspendFor(room)
                }
            }
        }
    }
}
