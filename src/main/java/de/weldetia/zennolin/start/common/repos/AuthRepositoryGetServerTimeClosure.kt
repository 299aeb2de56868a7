/*
 * Provides server time as a NetworkAndSettingsBoundResource that keeps it only as an offset from
 * the local clock, stored in AuthRepository.serverTimeOffset. The feature flag picks Retrofit or
 * AuthConn for each fetch. loadFromDb rebuilds a time from the current clock plus that offset.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.other.extensions.isSet
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndSettingsBoundResource
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.connection.getTime
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.connection.getTime

class AuthRepositoryGetServerTimeClosure internal constructor() : NetworkAndSettingsBoundResource<APIDate, APIDate>() {
    override suspend fun fetchFromApi(): ApiResponse<APIDate> {
        return if (FeatureUtils.isRetrofitEnabled()) {
            AuthRepository.authService.getTime()
        } else {
            AuthRepository.authConn.getTime()
        }
    }

    override suspend fun loadFromDb(): APIDate? {
        return if (!isSet(AuthRepository.serverTimeOffset)) {
            APIDate(System.currentTimeMillis() + AuthRepository.serverTimeOffset)
        } else null
    }

    /**
     * Example: the server reports 1_000_500 ms while the local clock reads 1_000_000 ms, so the
     * stored offset is 500. A negative offset means the local clock is ahead of the server.
     */
    override suspend fun saveCallResult(item: APIDate) {
        // the server time is kept as an offset to the local clock
        AuthRepository.serverTimeOffset = item.time - System.currentTimeMillis()
    }

    /**
     * Fetches when no time could be built from the offset or when the built time is not positive.
     */
    override suspend fun shouldFetch(data: APIDate?): Boolean {
        return data == null || data.time <= 0L
    }
}
