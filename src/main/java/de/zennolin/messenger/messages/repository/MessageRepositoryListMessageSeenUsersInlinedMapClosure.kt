/*
 * Wraps a flow of resources holding Seen lists and, for each resource that carries data, fetches
 * the matching users in one background lookup and attaches them before passing the same resource
 * on downstream. Resources without data are forwarded untouched.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin_api.model.messages.Seen
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Ergänzt die von [flow] emittierten [Seen] Objekte um die Informationen der jeweiligen Nutzer.
 */
class MessageRepositoryListMessageSeenUsersInlinedMapClosure(private val flow: Flow<Resource<List<Seen>>>) : Flow<Resource<List<Seen>>> {

    override suspend fun collect(collector: FlowCollector<Resource<List<Seen>>>) {
        flow.collect(
            object : FlowCollector<Resource<List<Seen>>> {
                override suspend fun emit(value: Resource<List<Seen>>) {
                    // When data is null, the resource is emitted as is and no user lookup runs.
                    val seenList = value.data ?: run {
                        collector.emit(value)
                        return
                    }

                    // The set removes repeated ids, so three entries from two users request only
                    // two users.
                    val userIds = seenList.map { it.userId }.toHashSet()
                    // If the lookup gives no data, the entries stay without userLite but are still
                    // emitted. Only the first entry with a given userId receives the info.
                    UserRepository.getUserLiteInfosByIds(
                        DataHolder.CallSource.BACKGROUND, userIds
                    ).awaitData()?.forEach { userLiteInfo ->
                        seenList.firstOrNull { it.userId == userLiteInfo.id }?.userLite = userLiteInfo
                    }
                    // Falls back to the original resource if withData gives null.
                    collector.emit(value.withData(seenList) ?: value)
                }
            }
        )
    }
}
