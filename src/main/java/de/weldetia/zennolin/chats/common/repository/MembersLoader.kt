/*
 * Loads members of a chat by asking each member source in order until one succeeds, then emits
 * that result to the flow collector. Every source tried before the one that delivered is then
 * filled with the members through DataStore.put, if it is a DataStore. When all sources fail, one
 * error resource carrying the last source's exception is emitted.
 */
package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.chats.common.model.ChatMember
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.data_provider.DataStore
import de.weldetia.zennolin.repository_room.data_provider.MemberSourceParams
import de.weldetia.zennolin_api.model.connection.Error
import de.jalvirio.zennolin.stashlog.log
import kotlinx.coroutines.flow.FlowCollector

internal class MembersLoader(
    private val chatId: Long,
    private val fields: Array<String>
) : suspend (FlowCollector<Resource<Set<ChatMember>>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Resource<Set<ChatMember>>>) {
        val params = MemberSourceParams(chatId, 0, 100, fields.toSet())
        val sources = ChannelRepository.memberSources

        // With an empty source list nothing is emitted at all.
        sources.forEachIndexed { index, source ->
            val result = source.fetch(params)
            if (result.isSuccess) {
                val members = result.getOrThrow()
                sources.log("put $params $members $index")
                sources.forEachIndexed { storeIndex, store ->
                    sources.log("put $params $members $index $storeIndex $store")
                    // only the sources queried before the delivering one get the loaded members
                    if (storeIndex < index) {
                        (store as? DataStore<Set<ChatMember>, MemberSourceParams>)?.put(
                            params,
                            members
                        )
                    }
                }
                collector.emit(Resource.success(members))
                // Returning ends the loop, so sources after the delivering one are never queried.
                return
            }
            // an error is only reported once the last source has failed too
            val exception = result.exceptionOrNull()
            if (exception != null && index == sources.size - 1) {
                collector.emit(Resource.error(Error(exception as Exception)))
            }
        }
    }

}
