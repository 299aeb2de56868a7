package de.weldetia.zennolin.start.registration.common.repos

import android.os.Parcelable
import de.weldetia.zennolin_api.model.auth.RegisterTokenAnswer
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.model.user.IRole
import de.weldetia.zennolin_api.model.user.IUser
import kotlinx.parcelize.Parcelize

/**
 * Parcelable result of a token or key check, holding an optional inviter, company and role plus
 * the token string that was checked.
 */
@Parcelize
data class RegisterTokenResult(
    val inviter: IUser?,
    val company: Company?,
    val role: IRole?,
    val token: String
) : Parcelable {

    /**
     * Copies inviter, company and role from a RegisterTokenAnswer so the caller can attach the
     * token it used.
     */
    constructor(registerTokenAnswer: RegisterTokenAnswer, token: String) : this(
        registerTokenAnswer.inviter,
        registerTokenAnswer.company,
        registerTokenAnswer.role,
        token
    )
}
