package de.weldetia.zennolin_api.model.user

import android.os.Parcelable
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.interfaces.Identifiable
import de.weldetia.zennolin_api.interfaces.UserImageDefaultsKt
import de.weldetia.zennolin_api.interfaces.UserImageModel
import de.weldetia.zennolin_api.model.account.IStatus
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier
import de.weldetia.zennolin_api.model.enums.Type

/**
 * The common interface for all users: the user as the server sends it and as the app stores it.
 * Byte flags use -1 for "not received", 0 for false and 1 for true.
 *
 * @property socketID          The socket id of the user's connection.
 * @property firstName         The first name of the user.
 * @property lastName          The last name of the user.
 * @property image             The image (download url) of the user.
 * @property status            The free status text of the user.
 * @property userStatus        The predefined status of the user.
 * @property isUserStatusKnown Whether the user status was received at all.
 * @property manager           The manager flag.
 * @property online            The online flag.
 * @property allowsVoipCalls   Whether the user takes VoIP calls.
 * @property ldapLogin         Whether the user logs in through LDAP.
 * @property timeJoined        When the user joined the company.
 * @property active            When the user was last active.
 * @property deleted           When the user was deleted.
 * @property registered        When the user registered.
 * @property federated         Whether and how the user is federated.
 * @property mxUserId          The Matrix user identifier of the user.
 */
interface IUser : Identifiable, UserImageModel, Parcelable {

    var socketID: String
    var firstName: String
    var lastName: String
    var image: String
    var status: String?
    var userStatus: IStatus?
    var isUserStatusKnown: Boolean
    var manager: Byte
    var online: Byte
    var allowsVoipCalls: Byte
    var ldapLogin: Byte
    var timeJoined: APIDate?
    var active: APIDate?
    var deleted: APIDate?
    var registered: APIDate?
    var federated: Byte
    var mxUserId: MxUserIdentifier?

    /** The free status text, the same value as [status]. */
    var statusText: String?
        get() = status
        set(value) {
            status = value
        }

    /** The id of the user */
    val userId: Long
        get() = getId() ?: -1

    override val type: Type
        get() = UserImageDefaultsKt.getType(this)

    override val downloadUrl: String?
        get() = image

    override val displayName: String
        get() = UserImageDefaultsKt.getPrefix(this)

    /** Whether the user holds manager (administrator) rights in the company. */
    fun isManager(): Boolean = manager == 1.toByte()

    /**
     * Sets whether the user is online.
     *
     * @param isOnline The online state to set.
     */
    fun setOnline(isOnline: Boolean) {
        online = if (isOnline) 1 else 0
    }

    /**
     * True if any field differs from the given user.
     */
    fun isUserChanged(other: IUser): Boolean =
        socketID != other.socketID || firstName != other.firstName || lastName != other.lastName ||
                image != other.image || status != other.status || userStatus != other.userStatus ||
                isUserStatusKnown != other.isUserStatusKnown || manager != other.manager ||
                online != other.online || allowsVoipCalls != other.allowsVoipCalls ||
                ldapLogin != other.ldapLogin || timeJoined != other.timeJoined || active != other.active ||
                deleted != other.deleted || registered != other.registered ||
                federated != other.federated || mxUserId != other.mxUserId

    /**
     * Fills the fields this user did not receive (empty strings, nulls, -1) from an older copy of the
     * same user.
     */
    fun mergeMissingUserFields(old: IUser) {
        if (old.getId() != getId()) {
            return
        }
        if (socketID.isEmpty()) socketID = old.socketID
        if (firstName.isEmpty()) firstName = old.firstName
        if (lastName.isEmpty()) lastName = old.lastName
        if (image.isEmpty()) image = old.image
        if (status == null) status = old.status
        if (!isUserStatusKnown) {
            userStatus = old.userStatus
            isUserStatusKnown = old.isUserStatusKnown
        }
        if (manager.toInt() == -1) manager = old.manager
        if (online.toInt() == -1) online = old.online
        if (allowsVoipCalls.toInt() == -1) allowsVoipCalls = old.allowsVoipCalls
        if (ldapLogin.toInt() == -1) ldapLogin = old.ldapLogin
        if (timeJoined == null) timeJoined = old.timeJoined
        if (active == null) active = old.active
        if (deleted == null) deleted = old.deleted
        if (registered == null) registered = old.registered
        if (federated.toInt() == -1) federated = old.federated
        if (mxUserId == null) mxUserId = old.mxUserId
    }
}
