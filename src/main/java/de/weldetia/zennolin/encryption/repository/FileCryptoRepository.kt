/*
 * Resolves the AES keys for a file through a fallback chain: a key stored in the
 * file-encryption-key table, then the keys held on the Room file record, then, for an API File,
 * the keys on that object. The suspend loaders hold the logic, and the @JvmStatic wrappers expose
 * them to non-coroutine callers. An API File is first matched to its Room record by id before the
 * Room lookup runs.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.room.encrypted.entities.FileEncryptionKey_Room
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import de.weldetia.zennolin_api.model.encrypt.MgFileEncryptionKey

import kotlinx.coroutines.runBlocking

object FileCryptoRepository : BaseRepository()
{
    @JvmStatic
    fun getEncryptionKeysForRoomFile(file: File_Room): List<AESEncryptionKey>? = runBlocking {
        loadEncryptionKeysForRoomFile(file)
    }

    @JvmStatic
    fun getEncryptionKeysForFile(file: File): List<AESEncryptionKey>? = runBlocking {
        loadEncryptionKeysForFile(file)
    }

    suspend fun insertFileEncryptionKey(fileID: Long, mgFileEncryptionKey: MgFileEncryptionKey) {
        db.fileEncryptionKeyDao().insert(FileEncryptionKey_Room(key = mgFileEncryptionKey, fileID = fileID))
    }

    suspend fun getFileEncryptionKey(fileID: Long): FileEncryptionKey_Room? {
        return db.fileEncryptionKeyDao().findKeyByFileId(fileID)
    }

    // A stored key for the file wins over the keys kept on the file itself
    suspend fun loadEncryptionKeysForRoomFile(file: File_Room): List<AESEncryptionKey>? {
        // A stored row gives a one-element list, and no row gives null, which triggers the
        // fallback.
        var keys = getFileEncryptionKey(file.id)?.let { listOf(it.key) }
        if (keys == null) keys = file.encryptionKeys
        return keys
    }

    suspend fun loadEncryptionKeysForFile(file: File): List<AESEncryptionKey>? {
        var keys: List<AESEncryptionKey>? = null
        // Only the first match is used, and an empty lookup leaves keys null.
        CloudRepository.getFilesByIds(longArrayOf(file.id)).firstOrNull()?.let {
            keys = loadEncryptionKeysForRoomFile(it)
        }
        // This is also reached when the Room file exists but has no stored key and no keys of its
        // own.
        if (keys == null) keys = file.encryptionKeys
        return keys
    }
}
