package de.weldetia.zennolin.start.registration.create_account

import android.os.Parcelable
import de.weldetia.zennolin_api.model.user.PasswordPolicy
import kotlinx.parcelize.Parcelize

@Parcelize
data class RegistrationDataBundle(
    var registrationKey: String?,
    var email: String?,
    var companyName: String?,
    var firstName: String?,
    var lastName: String?,
    // Defaults to true when the registration key has 29 characters
    var userExists: Boolean = registrationKey?.length == 29,
    var passwordPolicy: PasswordPolicy
    ) : Parcelable {

    /** Whether nobody invited the user (the bundle then carries no inviter's name). */
    val isWithoutInviter: Boolean
        get() = firstName.isNullOrBlank() && lastName.isNullOrBlank()
}
