/*
 * Caches QueriedKeys by user and device. toKey builds one key from a stored entry's user
 * identifier and its device keys' device id. toKeys expands a batch of query params into one key
 * per requested device.
 */
package de.weldetia.zennolin.repository_room.data_provider

/**
 * MemoryCache for the [QueriedKey]s for a [MemberDeviceKey].
 */
internal class MemberDeviceKeysMemoryCache : MixedMemoryCache<MemberDeviceKey, QueriedKey, MemberDeviceKeysParams>() {

    override fun toKey(params: QueriedKey): MemberDeviceKey {
        return MemberDeviceKey(params.userID, params.deviceKeys.deviceID)
    }

    override fun toKeys(params: MemberDeviceKeysParams): List<MemberDeviceKey> {
        return params.params.map {
            val userIdentifier = it.mxUserID
            val deviceIds = it.mxDeviceIDs
            // An entry whose user identifier or device id list is null gives null here, and
            // filterNotNull drops it, so it adds no keys. For example, user A with devices [d1,
            // d2] plus an entry with null devices gives two keys.
            return@map if (userIdentifier != null && deviceIds != null)
                deviceIds.map { deviceId -> MemberDeviceKey(userIdentifier, deviceId) }
            else null
        }.filterNotNull().flatten()
    }
}
