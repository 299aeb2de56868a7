package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.user.IUser
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wrapper class, which transforms a [List] of [IUser] to a [Map] of user id's and their [IUser]
 */
class UserInfoMapCollector<T>(
    private val collector: FlowCollector<Resource<Map<Long, IUser>>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast is unchecked: T is only expected to be Resource<List<IUser>>.
        @Suppress("UNCHECKED_CAST")
        val list = (value as Resource<List<IUser>>).data
        // Null data stays null. With duplicate ids, the last user in the list wins.
        val map = list?.associateBy { it.id }
        // The map is emitted in place of the list.
        collector.emit(value.withData(map))
    }
}
