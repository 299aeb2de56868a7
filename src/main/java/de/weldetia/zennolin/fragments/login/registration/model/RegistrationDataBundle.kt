/*
 * Parcelable holder of registration data, so it can travel in a Bundle. userExists decides whether
 * firstName and lastName prefill the account form.
 */
package de.weldetia.zennolin.fragments.login.registration.model

import android.os.Parcelable
import de.weldetia.zennolin_api.model.user.PasswordPolicy
import kotlinx.parcelize.Parcelize

@Parcelize
data class RegistrationDataBundle(
    val registrationKey: String?,
    val email: String?,
    val companyName: String?,
    val firstName: String?,
    val lastName: String?,
    val userExists: Boolean,
    val passwordPolicy: PasswordPolicy
) : Parcelable
