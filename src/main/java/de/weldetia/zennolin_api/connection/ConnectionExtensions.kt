package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.model.auth.UserInfo
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.params.account.NewPasswordData
import de.weldetia.zennolin_api.params.register.CheckAuthData
import de.weldetia.zennolin_api.response.ApiResponse

/**
 * A missing user, userinfo or company_memberships makes the mapper return null rather than a
 * partial AuthResult.
 */
suspend fun RegisterConn.checkAuth(authData: CheckAuthData): ApiResponse<AuthResult> {
    return request("/register/auth", authData)
        .mapResult("/register/auth") { json ->
            val user = json.optJSONObject("user") ?: return@mapResult null
            val userInfo = user.optObject("userinfo", UserInfo::class.java) ?: return@mapResult null
            val companies = user.optList("company_memberships", ArrayList(), Company::class.java) ?: return@mapResult null
            AuthResult(true, userInfo, companies)
        }
}

/**
 * Only the server's success flag is surfaced, not any response body.
 */
suspend fun AccountConn.changePassword(newPasswordData: NewPasswordData): ApiResponse<Boolean> {
    return requestSuccess("/account/change_password", newPasswordData)
}
