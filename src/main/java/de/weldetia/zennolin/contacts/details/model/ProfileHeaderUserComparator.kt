package de.weldetia.zennolin.contacts.details.model

import de.weldetia.zennolin_api.model.user.IUser

internal object ProfileHeaderUserComparator : (IUser?, IUser?) -> Boolean {
    // Two users count as equal when both are null, or when neither reports a change
    override fun invoke(oldUser: IUser?, newUser: IUser?): Boolean {
        // One null and one non-null user yield false, so a user appearing or disappearing counts
        // as a change.
        return (if (oldUser != null && newUser != null) !oldUser.isUserChanged(newUser) else null)
            ?: (oldUser == null && newUser == null)
    }
}
