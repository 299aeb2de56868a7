/*
 * Holds the post parameters for a device-data request. It adds the auth secret to the parameters
 * inherited from ConnectionData.
 */
package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

data class AuthGetDeviceData(private val authSecret: String,
                             private val sendDeviceInfo: Boolean = false) : ConnectionData() {
    companion object {
        const val AUTH_SECRET = "auth_secret"
    }

    /**
     * A device id is requested only when the caller opts in through sendDeviceInfo; the default is
     * false.
     */
    override fun needsDeviceId(): Boolean {
        return sendDeviceInfo
    }

    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder().add(AUTH_SECRET, authSecret)
    }
}
