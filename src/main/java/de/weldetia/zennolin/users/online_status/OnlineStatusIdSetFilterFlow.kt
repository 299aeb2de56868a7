package de.weldetia.zennolin.users.online_status

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only those status changes of [upstream] whose user ID is contained in [userIDs].
 */
class OnlineStatusIdSetFilterFlow : Flow<Pair<Long, Boolean>> {

    /**
     * Must be set before collecting, or the lateinit access throws.
     */
    internal lateinit var upstream: Flow<Pair<Long, Boolean>>

    internal lateinit var userIDs: Set<Long>

    override suspend fun collect(collector: FlowCollector<Pair<Long, Boolean>>) {
        upstream.collect { value ->
            if (userIDs.any { userID -> userID == value.first }) {
                collector.emit(value)
            }
        }
    }
}
