/*
 * Fetches the server configuration and exposes the supported login methods as a
 * NetworkAndSettingsBoundResource. Each fetch uses Retrofit or AuthConn depending on the feature
 * flag. A fetched ServerConfig is passed to AuthRepository.saveServerConfig, and cached data is
 * read back from authSettings() rather than from a database.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.other.extensions.authSettings
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndSettingsBoundResource
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.auth.ServerConfig
import de.weldetia.zennolin_api.connection.getServerConfig
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.connection.getServerConfig

class AuthRepositoryGetServerSupportedAuthMethodsClosure internal constructor() :
    NetworkAndSettingsBoundResource<Set<LoginMethod>, ServerConfig>() {

    override suspend fun fetchFromApi(): ApiResponse<ServerConfig> {
        return if (FeatureUtils.isRetrofitEnabled()) {
            AuthRepository.authService.getServerConfig()
        } else {
            AuthRepository.authConn.getServerConfig()
        }
    }

    override suspend fun loadFromDb(): Set<LoginMethod>? {
        return authSettings().authMethods
    }

    override suspend fun saveCallResult(item: ServerConfig) {
        AuthRepository.saveServerConfig(item)
    }

    /**
     * Ignores the passed data and checks the settings flag directly. A fetch therefore happens
     * whenever settings report no auth methods, even if loadFromDb returned a set.
     */
    override suspend fun shouldFetch(data: Set<LoginMethod>?): Boolean {
        return !authSettings().hasAuthMethods
    }
}
