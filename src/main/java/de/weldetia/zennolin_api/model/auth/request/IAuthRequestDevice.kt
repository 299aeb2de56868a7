package de.weldetia.zennolin_api.model.auth.request

import de.weldetia.zennolin_api.model.auth.LoginMethod

/**
 * A sign-in approved by another device of the account.
 */
interface IAuthRequestDevice : IAuthRequest {

    /** The account's e-mail address the request is for. */
    val email: String?

    override fun getLoginMethod(): LoginMethod = LoginMethod.DEVICE
}
