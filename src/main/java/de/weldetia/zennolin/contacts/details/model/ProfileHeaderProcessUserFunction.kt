/*
 * Passes each old and new user pair on to the header's onUserChanged handler, as a reusable
 * function object.
 */
package de.weldetia.zennolin.contacts.details.model

import de.weldetia.zennolin_api.model.user.IUser

internal class ProfileHeaderProcessUserFunction(private val header: ContactDetailsUIModel.ProfileHeader) :
    (IUser?, IUser?) -> Unit {
    override fun invoke(oldUser: IUser?, newUser: IUser?) = header.onUserChanged(oldUser, newUser)
}
