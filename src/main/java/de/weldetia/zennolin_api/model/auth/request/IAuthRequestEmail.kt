package de.weldetia.zennolin_api.model.auth.request

import de.weldetia.zennolin_api.model.auth.LoginMethod

/**
 * A sign-in by a link sent to the account's e-mail address.
 */
interface IAuthRequestEmail : IAuthRequest {
    override fun getLoginMethod(): LoginMethod = LoginMethod.EMAIL
}
