/*
 * Runs as a suspend function object. It builds send data from the message, sends it with the file
 * through MessageSendRepository, and gives onResult the first message returned. onResult gets null
 * if the send returned null or an empty collection.
 */
package de.weldetia.zennolin.picker.share

import de.weldetia.zennolin.actions.MessageSendData
import de.weldetia.zennolin.actions.MessageSendRepository
import de.weldetia.zennolin.async.UploadChunked
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin_api.model.cloud.File
import kotlinx.coroutines.CoroutineScope

internal class SendShareCoroutine(
    private val builder: MessageSendData.Builder,
    private val message: UIMessage,
    private val file: File,
    private val onResult: (UIMessage?) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val data = builder.fromMessage(message).build()
        val collection = MessageSendRepository.send(data, UploadChunked.SCFileInfo(file))
        onResult(collection?.firstOrNull())
    }
}
