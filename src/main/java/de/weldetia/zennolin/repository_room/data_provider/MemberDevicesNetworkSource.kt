/*
 * Loads the devices of a set of numeric user ids from the security service. The params' id set
 * becomes the request data, and the reply's devices collection is returned as is, with no
 * filtering against the requested ids.
 */
package de.weldetia.zennolin.repository_room.data_provider

import de.weldetia.zennolin_api.model.encrypt.QueryDeviceResult
import de.weldetia.zennolin_api.params.encrypt.QueryDevicesData
import de.weldetia.zennolin_api.retrofit.RetrofitClient

/**
 * [NetworkSource] for the [de.weldetia.zennolin_api.model.encrypt.QueryDeviceResult.Device]s from the server.
 */
internal class MemberDevicesNetworkSource : NetworkSource<MemberDevicesParams, QueryDevicesData, QueryDeviceResult, Collection<QueryDeviceResult.Device>>() {
    override suspend fun query(params: QueryDevicesData) = RetrofitClient.securityService.queryDevices(params)
    override suspend fun toQueryData(params: MemberDevicesParams): QueryDevicesData {
        return QueryDevicesData(params.userIDs)
    }

    override suspend fun toData(params: QueryDeviceResult): Collection<QueryDeviceResult.Device> {
        return params.devices
    }
}
