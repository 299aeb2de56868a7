/*
 * Reads and writes the verification status stored on a ContactHeader.
 */
package de.weldetia.zennolin.contacts.details.model

import de.weldetia.zennolin.users.verification.UserVerificationStatus

internal class ContactHeaderVerificationStatusProperty(private val header: ContactDetailsUIModel.ContactHeader) {
    fun get(): UserVerificationStatus? = header._verificationStatus
    fun set(verificationStatus: UserVerificationStatus?) {
        // A null argument is stored as NOT_VERIFIED, so set(null) followed by get() yields
        // NOT_VERIFIED rather than null.
        header._verificationStatus = verificationStatus ?: UserVerificationStatus.NOT_VERIFIED
    }
}
