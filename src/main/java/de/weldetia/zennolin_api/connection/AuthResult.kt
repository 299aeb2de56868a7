/*
 * Holds the outcome of an auth check: a success flag, the user's info and their company
 * memberships.
 */
package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.model.auth.UserInfo
import de.weldetia.zennolin_api.model.company.Company

data class AuthResult(
    val success: Boolean,
    val userInfo: UserInfo,
    val companies: List<Company>
)
