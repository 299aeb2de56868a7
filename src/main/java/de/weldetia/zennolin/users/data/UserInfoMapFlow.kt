package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.user.IUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wrapper class, which transforms a [Flow] of a [List] of [IUser] to a [Map] of user id's and their [IUser]
 */
class UserInfoMapFlow(
    private val flow: Flow<Resource<List<IUser>>>
) : Flow<Resource<Map<Long, IUser>>> {
    override suspend fun collect(
        collector: FlowCollector<Resource<Map<Long, IUser>>>
    ) {
        // Each emitted user list is re-keyed by id through UserInfoMapCollector. Upstream runs
        // again for every collect call.
        return flow.collect(UserInfoMapCollector(collector))
    }
}
