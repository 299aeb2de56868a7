package de.weldetia.zennolin_api.APIUtils

import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import de.weldetia.zennolin_api.model.enums.Type

/**
 * Provides the [AESEncryptionKey] of a storage and receives errors.
 *
 * @see [getEncryptionKey]
 * @see [onError]
 */
interface EncryptionKeyCaller {
    /**
     * Returns for the given [storageId] & [storageType]
     * the stored [AESEncryptionKey]
     *
     * @param storageType The [Type] of the storage.
     * @param storageId The id of the storage.
     * @return the [AESEncryptionKey] associated to the storage, if any
     */
    fun getEncryptionKey(
        storageType: Type,
        storageId: Long
    ): AESEncryptionKey?

    /**
     * Receives an [Error] that occurred
     * @param error
     */
    fun onError(error: Error)
}
