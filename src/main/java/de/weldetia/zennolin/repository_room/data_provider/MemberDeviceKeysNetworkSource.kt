/*
 * Fetches device keys for the requested users from the security service and turns the response
 * into QueriedKeys. The params' query list goes unchanged into the request body. Each returned
 * user entry contributes only the devices whose own user id matches that entry's identifier.
 */
package de.weldetia.zennolin.repository_room.data_provider

import de.weldetia.zennolin_api.model.encrypt.olm.QueriedDeviceKeys
import de.weldetia.zennolin_api.params.encrypt.MxQueryKeysData
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.jalvirio.zennolin.stashlog.logWarning

/**
 * [NetworkSource] for the [QueriedKey]s from the server.
 */
internal class MemberDeviceKeysNetworkSource : NetworkSource<MemberDeviceKeysParams, MxQueryKeysData, List<QueriedDeviceKeys>, Collection<QueriedKey>>() {
    override suspend fun query(params: MxQueryKeysData) = RetrofitClient.securityService.queryDeviceKeys(params)
    override suspend fun toQueryData(params: MemberDeviceKeysParams): MxQueryKeysData {
        return MxQueryKeysData(params.params)
    }

    override suspend fun toData(params: List<QueriedDeviceKeys>): Collection<QueriedKey> {
        val deviceKeys = mutableListOf<QueriedKey>()

        for (keys in params) {
            // A device whose userID differs from the enclosing entry's mxUserID is logged and left
            // out. For example, an entry for user A that lists devices of A and B keeps only A's.
            val filteredFromUserId = keys.devices.filter { entry ->
                val matches = keys.mxUserID == entry.userID
                if (!matches) logWarning("mxUserId mismatch ${keys.mxUserID} != ${entry.userID} for device ${entry.deviceID}")
                matches
            }

            // Each kept device is wrapped with both identifiers of its owning entry; an empty
            // response yields an empty list.
            deviceKeys.addAll(filteredFromUserId.map { QueriedKey(keys.mxUserID, keys.userID, it) })
        }

        return deviceKeys
    }
}
