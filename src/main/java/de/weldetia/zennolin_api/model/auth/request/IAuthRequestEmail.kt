package de.weldetia.zennolin_api.model.auth.request

import de.weldetia.zennolin_api.model.auth.LoginMethod

/**
 * Email requests always report LoginMethod.EMAIL, whatever the implementing class.
 */
interface IAuthRequestEmail: IAuthRequest {

    override val loginMethod: LoginMethod
        get() = LoginMethod.EMAIL
}
