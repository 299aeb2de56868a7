/*
 * Wraps an OAuth login request in a confirmation network-bound resource. Each call to createCall
 * reads the feature flag, then sends the OAuth data to either the v2 confirm endpoint or the v1
 * login endpoint.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.model.auth.APILoginResponse
import de.weldetia.zennolin_api.params.auth.OAuthData
import de.weldetia.zennolin_api.response.ApiResponse

class AuthRepositoryOAuthClosure internal constructor(first: String, second: String, third: String) :
    ConfirmationNetworkBoundResource<APILoginResponse>() {
    /**
     * The three constructor strings become OAuthData only on first access. That same instance is
     * then reused by every later createCall.
     */
    private val authData: Lazy<OAuthData>
    private val oAuthData: OAuthData
        get() = authData.value

    init {
        authData = lazy { OAuthData(first, second, third) }
    }

    override suspend fun createCall(): ApiResponse<APILoginResponse> {
        return if (FeatureUtils.isNewAuthApi()) {
            AuthRepository.apiV2.confirmAuthRequest(oAuthData)
        } else {
            AuthRepository.apiV1.loginWithOAuthData(oAuthData)
        }
    }
}
