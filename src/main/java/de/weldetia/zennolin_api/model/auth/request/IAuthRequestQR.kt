package de.weldetia.zennolin_api.model.auth.request

import de.weldetia.zennolin_api.model.auth.LoginMethod

/**
 * QR requests always report LoginMethod.SINGLE_DEVICE, not a separate QR method.
 */
interface IAuthRequestQR: IAuthRequest {

    override val loginMethod: LoginMethod
        get() = LoginMethod.SINGLE_DEVICE
}
