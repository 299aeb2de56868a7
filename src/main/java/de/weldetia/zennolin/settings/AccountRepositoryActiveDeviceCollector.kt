package de.weldetia.zennolin.settings

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.account.IActiveDevice
import kotlinx.coroutines.flow.FlowCollector

class AccountRepositoryActiveDeviceCollector(
    private val collector: FlowCollector<Resource<out IActiveDevice>>,
    private val deviceId: String
) :
    FlowCollector<Resource<List<IActiveDevice>>?> {
    // Narrows the device list to the device with the given id, keeping the resource itself
    override suspend fun emit(value: Resource<List<IActiveDevice>>?) {
        // A null resource from the source is dropped, so downstream sees no emission for it rather
        // than a null.
        if (value != null) {
            // The status of the resource is kept, and the data becomes null when the list is null
            // or no device has this id.
            collector.emit(
                value.withData(value.data?.firstOrNull { it.deviceID == deviceId })
            )
        }
    }
}
