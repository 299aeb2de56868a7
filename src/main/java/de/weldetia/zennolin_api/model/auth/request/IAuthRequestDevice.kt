package de.weldetia.zennolin_api.model.auth.request

import de.weldetia.zennolin_api.model.auth.LoginMethod

/**
 * Interface for authentication purposes
 */
interface IAuthRequestDevice : IAuthRequest {

    /** The requesting device id */
    var deviceId: String?

    override val loginMethod: LoginMethod
        get() = LoginMethod.DEVICE
}
