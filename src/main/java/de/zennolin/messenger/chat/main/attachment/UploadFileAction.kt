/*
 * Passes an upload request straight to UploadManager.upload with the application-wide context. It
 * adds no steps of its own, so the caller's data, provider and optional AES key reach the manager
 * unchanged, and its result comes back as is.
 */
package de.zennolin.messenger.chat.main.attachment

import de.weldetia.zennolin.async.UploadChunked
import de.weldetia.zennolin.cloud.upload.UploadManager
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import de.weldetia.zennolin_api.params.cloud.UploadData
import de.zennolin.messenger.file_handling.file_provider.FileProvider

internal suspend fun uploadFileAction(
    data: UploadData,
    provider: FileProvider<*>,
    key: AESEncryptionKey?,
): Resource<UploadChunked.UploadResult>? {
    return UploadManager.upload(App.context, data, provider, key)
}
