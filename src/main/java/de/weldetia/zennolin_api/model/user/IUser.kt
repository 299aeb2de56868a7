package de.weldetia.zennolin_api.model.user

import android.os.Parcelable
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.interfaces.Identifiable
import de.weldetia.zennolin_api.interfaces.UserImageModel
import de.weldetia.zennolin_api.model.account.IStatus
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier

/**
 * The common interface for all users.
 *
 * @property name       The Name of the user.
 * @property email      The Email address of the user.
 * @property phone      The Phone number of the user.
 * @property firstName  The First name of the user.
 * @property lastName   The Last name of the user.
 * @property pushes     The Push notification status of the user.
 * @property avatarUrl  The URL of the user's avatar.
 * @property accountType   The account type of the user.
 * @property rank       The Rank of the user.
 * @property birthDate  The Birth date of the user.
 * @property sex        The Gender of the user.
 * @property role       The role of the user.
 * @property identifier The Matrix user identifier of the user.
 * @property status     The status of the user.
 * @property createdDate The creation date of the user.
 */
interface IUser : Identifiable, UserImageModel, Parcelable {

    /**
     * Gets the name of the user.
     */
    override val name: String
        get() = UserUtils.getUserName(this)
    /**
     * Name, email and phone are non-null, so empty values must be empty strings rather than null.
     */
    var firstName: String
    var lastName: String
    var email: String
    var phone: String
    /**
     * No avatar is represented by null, which getUserAvatarFile depends on when it returns null.
     */
    var avatarUrl: String?
    var accountType: Byte
    var rank: Byte
    /**
     * Account type, rank, sex, role and pushes are raw bytes with no enum checking at this level.
     */
    var birthDate: APIDate?
    var sex: Byte
    var role: Byte
    var pushes: Byte
    /**
     * The Matrix identifier and status are optional, so users without them remain valid objects.
     */
    var identifier: MxUserIdentifier?
    var status: IStatus?
    var createdDate: APIDate?

    // region User State
    val isActive: Boolean
        get() = UserUtils.isUserActiveFlag(this)
    /**
     * isActive and isDeleted are computed and cannot be set directly. Deletion changes through
     * setUserDeleted.
     */
    val isDeleted: Boolean
        get() = UserUtils.isUserDeletedFlag(this)
    /**
     * The deleted date is stored separately from the isDeleted flag, and this interface does not
     * keep them in sync.
     */
    var deletedDate: APIDate?
    var lastActivityDate: APIDate?

    /**
     * Sets whether the user is online.
     *
     * @param isOnline The online state to set.
     */
    fun setOnline(isOnline: Boolean)
    // endregion

    // region Utility Methods
    /**
     * Copies default values from another `IUser` instance into this instance.
     *
     * @param other The `IUser` instance from which to copy default values.
     */
    fun copyUserDefaults(other: IUser) = UserUtils.copyUserDefaults(this, other)

    /**
     * Checks if the current user object is valid.
     *
     * @return {@code true} if the user object is valid, {@code false} otherwise.
     */
    fun isUserValid() = UserUtils.isUserValid(this)

    /**
     * Copies state values from another `IUser` instance.
     *
     * @param other The `IUser` instance from which to copy state values.
     */
    fun copyUserState(other: IUser) = UserUtils.copyUserState(this, other)

    /**
     * Copies the relations of another `IUser` instance into this instance.
     *
     * @param user The `IUser` instance containing the relations to be copied.
     */
    fun copyUserRelations(user: IUser) = UserUtils.copyUserRelations(this, user)

    /**
     * Returns the user's ID.
     *
     * @return the id of the user
     */
    override fun getUserId(): Long = UserUtils.getUserId(this)

    /**
     * Returns a [java.io.File] if the user has an avatar, otherwise null.
     *
     * @param filesDir used to get the img files of this item
     */
    fun getUserAvatarFile(filesDir: java.io.File): java.io.File? =
        UserUtils.getUserAvatarFile(this, filesDir)

    /**
     * Checks if the user is invited.
     */
    fun isUserInvited(): Boolean = UserUtils.isUserInvited(this)

    /**
     * Checks if the current user is an admin.
     *
     * @return `true` if the user is an admin, `false` otherwise.
     */
    fun isUserAdmin(): Boolean = UserUtils.isUserAdmin(this)

    /**
     * Checks if the user is a guest.
     */
    fun isUserGuest(): Boolean = UserUtils.isUserGuest(this)

    /**
     * Checks if the given user is a contact of this user.
     *
     * @param user The user to check.
     */
    fun isUserContact(user: IUser) = UserUtils.isUserContact(this, user)

    /**
     * Checks if given user is marked as favorite or not.
     *
     * @param user The user to check.
     * @return true if the given user is marked as favorite, false otherwise.
     */
    fun isUserFavorite(user: IUser) = UserUtils.isUserFavorite(this, user)
    // endregion

    // region User Specific
    fun isUserOwner(): Boolean = UserUtils.isUserOwner(this)
    /**
     * Each check below forwards to UserUtils, so this interface holds no state-checking logic of
     * its own.
     */
    fun isUserVerified(): Boolean = UserUtils.isUserVerified(this)
    fun isUserOnline(): Boolean = UserUtils.isUserOnline(this)
    fun isUserBlocked(): Boolean = UserUtils.isUserBlocked(this)
    fun isUserMuted(): Boolean = UserUtils.isUserMuted(this)
    fun isUserHidden(): Boolean = UserUtils.isUserHidden(this)
    /**
     * Setting deletion here may not be reflected in deletedDate, which can be set on its own.
     */
    fun setUserDeleted(deleted: Boolean) = UserUtils.setUserDeleted(this, deleted)
    // endregion
}
