/*
 * Holds the inviter, company and role returned for a register token, and can be built directly
 * from a server JSON payload.
 */
package de.weldetia.zennolin_api.model.auth

import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.model.user.IRole
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.APIRole
import de.weldetia.zennolin_api.model.user.APIUser

data class RegisterTokenAnswer(
        val inviter: IUser?,
        val company: Company?,
        val role: IRole?
) {
    /**
     * Kept through code shrinking; it reads the "user", "company" and "role" keys as APIUser,
     * Company and APIRole.
     */
    @Keep
    constructor(payload: ServerJsonObject) : this(
            payload.optObject("user", APIUser::class.java),
            payload.optObject("company", Company::class.java),
            payload.optObject("role", APIRole::class.java)
    )
}
