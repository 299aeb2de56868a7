package de.weldetia.zennolin_api.model.user

import de.weldetia.zennolin_api.customs.APIDate

/**
 * Extended interface for user information with additional properties.
 *
 * @property language         The language preference of the user.
 * @property locale           The locale preference of the user.
 * @property statusCode       The status code associated with the user.
 * @property lastSeenDate     The date when the user was last seen online.
 * @property lastLoginDate    The last login date of the user.
 * @property roles            The roles of the user.
 * @property settings         Client settings of a user.
 */
interface IUserInfo : IUser {

    /**
     * The language is non-null, but the locale may be null, so language works as the fallback
     * preference.
     */
    var language: Language
    var locale: String?
    var lastSeenDate: APIDate?
    var lastLoginDate: APIDate?
    var statusCode: Byte
    /**
     * A null list of roles is allowed, and implementations may treat it differently from an empty
     * list.
     */
    var roles: List<IRole>?
    var settings: UserSettings?

    // region Utility Methods
    /**
     * Checks if the given user is a contact of this user.
     *
     * @param user The user to check.
     */
    override fun isUserContact(user: IUser): Boolean = UserInfoUtils.isInfoContact(this, user)

    /**
     * Copies the information of this user info object into the target user info object.
     *
     * @param target The target user info object to copy the information to.
     */
    fun <T : IUserInfo> copyInfoTo(target: T) = UserInfoUtils.copyInfoDefaults(this, target)

    /**
     * Copies the relations of another `IUser` instance into this instance.
     *
     * @param user The `IUser` instance containing the relations to be copied.
     */
    override fun copyUserRelations(user: IUser) = UserInfoUtils.copyInfoRelations(this, user)
    // endregion
}
