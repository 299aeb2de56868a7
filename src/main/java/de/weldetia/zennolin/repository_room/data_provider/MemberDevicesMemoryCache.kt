package de.weldetia.zennolin.repository_room.data_provider

import de.weldetia.zennolin_api.model.encrypt.QueryDeviceResult

/**
 * MemoryCache for the [de.weldetia.zennolin_api.model.encrypt.QueryDeviceResult.Device]s for a given [Long]s as Id of a user.
 */
internal class MemberDevicesMemoryCache : MixedMemoryCache<Long, QueryDeviceResult.Device, MemberDevicesParams>() {
    /**
     * Has to match the ids sent in the request so fetched devices are found by user id.
     */
    override fun toKey(params: QueryDeviceResult.Device): Long {
        return params.userID
    }

    /**
     * One cache entry per user id; a request for several users maps to several keys.
     */
    override fun toKeys(params: MemberDevicesParams): Set<Long> {
        return params.userIDs
    }
}
