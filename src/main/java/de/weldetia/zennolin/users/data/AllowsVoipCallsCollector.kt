/*
 * Turns a stream of user resources into plain booleans for whether VoIP calls are allowed,
 * skipping loading states.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.user.IUser
import kotlinx.coroutines.flow.FlowCollector

class AllowsVoipCallsCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Resource<IUser>> {
    override suspend fun emit(value: Resource<IUser>) {
        // Example: allowsVoipCalls of 1 gives true; 0, or null data, gives false, while loading
        // gives null and nothing is emitted.
        val returnVal = if (value.isLoading()) null
        else value.data?.allowsVoipCalls?.let { it.toInt() == 1 } ?: false

        if (returnVal != null) {
            collector.emit(returnVal)
        }
    }
}
