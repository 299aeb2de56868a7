/*
 * Loads a chat's messages in stages. It first emits the locally stored messages, then requests
 * server messages for the time range those local messages cover and emits merged lists. Finally it
 * collects the server result again and deletes local attachments that the server copies no longer
 * list.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.File_Room.Companion.fromApiFile
import de.weldetia.zennolin.time_storage.TimeStorageRepository
import de.weldetia.zennolin.time_storage.TimeStorageType
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

internal class MessageRepositoryLoadMessagesClosure(
    private val type: ChatType,
    private val id: Long
) : suspend (FlowCollector<Resource<List<UIMessage>>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Resource<List<UIMessage>>>) {
        // The observed flow is collected until it completes, and every list it emits is appended
        // in order.
        val localMessages = mutableListOf<Message>().apply {
            MessageRepository.observeMessages(type, id, 0, 60)
                .collect { addAll(it) }
        }.toList()

        // With no local messages there is no time range, so only an empty success is emitted and
        // the server is not asked.
        if (localMessages.isEmpty()) {
            collector.emit(Resource.success(emptyList(), DataSource.OLD_DB))
            return
        }
        collector.emit(Resource.success(localMessages.map { UIMessage(it) }, DataSource.OLD_DB))

        // Zeitraum der lokal vorhandenen Nachrichten
        val lastMessageDate = localMessages.last().time
        // The last and first local entries bound the server request and are passed in that order,
        // last before first.
        val firstMessageDate = localMessages.first().time
        ++MessageRepository.loadingCount
        val loadedMessagesFlow =
            MessageRepository.getMessagesFromServer(type, id, true, 10000, 0, lastMessageDate, firstMessageDate)
        // Server messages come first and keep their version, followed by local messages whose
        // idPrimitive is not among them. For example, loaded [A, B] and local [B, C] give [A, B,
        // C], with B taken from the server.
        collector.emitAll(
            loadedMessagesFlow.map {
                // Loaded messages come first, followed by the local messages that are not among
                // the loaded ones.
                it.withData(it.data?.map { msg -> UIMessage(msg) }?.toMutableList()?.apply {
                    addAll(localMessages.filter { local -> it.data.orEmpty().none { msg -> msg.idPrimitive == local.idPrimitive } }
                        .map { msg -> UIMessage(msg) })
                })
            }
        )
        // This second collection starts only after emitAll has finished. Failed resources and
        // those without data are skipped.
        loadedMessagesFlow.collect { resource ->
            if (resource.isSuccessful.not()) return@collect
            val list = resource.data ?: return@collect
            // Anhänge der lokalen Dateinachrichten, die in der geladenen Nachricht nicht enthalten sind
            val collection = (localMessages.filter { it.hasFiles() }).map { oldMessage ->
                val listFiles = oldMessage.files.toMutableList()
                // Files that are still on the server copy are kept. If the message is missing from
                // the loaded list, all of its files are marked for deletion. For example, local
                // [f1, f2] and server [f2] delete f1.
                list.firstOrNull { msg -> msg.idPrimitive == oldMessage.idPrimitive }?.files?.let { files ->
                    listFiles.removeAll(files)
                }
                listFiles.map { f -> f.fromApiFile() }
            }.flatten()
            if (collection.isNotEmpty()) {
                // Deletion and the quota save only happen when at least one attachment was
                // collected.
                CloudRepository.deleteFiles(*collection.toTypedArray())
                TimeStorageRepository.saveInBackground(TimeStorageType.QUOTA, null)
            }
        }
    }
}
