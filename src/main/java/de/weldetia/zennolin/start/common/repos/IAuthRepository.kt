/*
 * Contract for auth operations keyed by a secret or verify data; each returns a Flow of Resource,
 * so callers collect the result instead of receiving a value directly.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.auth.AuthRequestingDevice
import de.weldetia.zennolin_api.params.auth.AuthVerifyData
import kotlinx.coroutines.flow.Flow

interface IAuthRepository {
    /**
     * sendDeviceInfo defaults to false, so callers may omit it.
     */
    fun deviceByAuthSecret(authSecret: String, sendDeviceInfo: Boolean = false): Flow<Resource<AuthRequestingDevice>>
    fun confirmAuthRequest(data: AuthVerifyData): Flow<Resource<Boolean>>
    fun rejectAuthRequest(data: AuthVerifyData): Flow<Resource<Boolean>>
    fun verify(data: AuthVerifyData): Flow<Resource<Boolean>>
    /** Verifies a request this device accepts for itself, once the socket is connected. */
    fun verifyAcceptOnSameDevice(data: AuthVerifyData): Flow<Resource<Boolean>>
}
