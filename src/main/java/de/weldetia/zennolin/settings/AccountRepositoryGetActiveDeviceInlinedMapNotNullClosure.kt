/*
 * Turns a flow of active-device lists into a flow for one device. Collection is delegated to
 * AccountRepositoryActiveDeviceCollector, which drops null resources and keeps only the first
 * device whose deviceID matches.
 */
package de.weldetia.zennolin.settings

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.account.IActiveDevice
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccountRepositoryGetActiveDeviceInlinedMapNotNullClosure(
    private val source: Flow<Resource<List<IActiveDevice>>?>,
    private val deviceId: String
) : Flow<Resource<out IActiveDevice>> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<Resource<out IActiveDevice>>) {
        // Each collect starts a new collection of the source flow. If no device matches, the
        // resource is still emitted with null data.
        source.collect(AccountRepositoryActiveDeviceCollector(collector, deviceId))
    }
}
