/*
 * Reacts to an encryption result by copying the resulting cloud file and then sending the message
 * with that file. The work runs inside launchIO, and the first sent message, or null, goes to
 * onResult.
 */
package de.weldetia.zennolin.picker.share

import de.weldetia.zennolin.actions.MessageSendData
import de.weldetia.zennolin.actions.MessageSendRepository
import de.weldetia.zennolin.async.UploadChunked
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.room.encrypted.entities.File_Room.Companion.fromApiFile
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.connection.Error

class ShareActionSendWithFileCopyClosure2x1x1x1 internal constructor(
    private val builder: MessageSendData.Builder,
    private val message: UIMessage,
    private val onResult: (UIMessage?) -> Unit
) : ShareAction.EncryptionResultListener {

    override fun onEncryptionResult(file: File, error: Error?) {
        // An error is only logged; the copy and the send still go ahead with the file.
        error.logApiError()

        launchIO {
            // The copy is called before the send data is built, so the two always run in this
            // order within the block.
            CloudRepository.copyFiles(arrayOf(file.fromApiFile()))

            val data = builder.fromMessage(message).build()
            val collection = MessageSendRepository.send(data, UploadChunked.SCFileInfo(file))
            onResult(collection?.firstOrNull())
        }
    }
}
