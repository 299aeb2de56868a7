/*
 * Gives get and set access to the user held in the backing field of the given ProfileHeader.
 */
package de.weldetia.zennolin.contacts.details.model

import de.weldetia.zennolin_api.model.user.IUser

internal class ProfileHeaderUserProperty(private val header: ContactDetailsUIModel.ProfileHeader) {
    fun get() = header._user
    fun set(value: IUser?) {
        header._user = value
    }
}
