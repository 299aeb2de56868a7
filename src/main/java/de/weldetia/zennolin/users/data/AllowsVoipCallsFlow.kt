/*
 * Exposes an upstream user resource flow as a Boolean flow; each collect runs upstream through a
 * new AllowsVoipCallsCollector.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.user.IUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AllowsVoipCallsFlow(
    private val flow: Flow<Resource<IUser>>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(AllowsVoipCallsCollector(collector))
    }
}
