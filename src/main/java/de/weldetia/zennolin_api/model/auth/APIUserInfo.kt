package de.weldetia.zennolin_api.model.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.account.IStatus
import de.weldetia.zennolin_api.model.user.APIUser
import de.weldetia.zennolin_api.model.user.IRole
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.model.user.Language
import de.weldetia.zennolin_api.model.user.UserSettings

/**
 * Extended info of an [APIUser].
 */
@JsonClass(generateAdapter = true)
open class APIUserInfo @JvmOverloads constructor(
    override var email: String? = null,
    @Json(name = "email_validated")
    override var emailValidated: APIDate? = null,
    override var language: Language = Language.UNKNOWN,
    @Json(name = "last_login")
    override var lastLogin: APIDate? = null,
    override var notifications: Byte = -1,
    override var roles: List<IRole>? = null,
    @Json(name = "settings")
    override var userSettings: UserSettings? = null,
    @Json(name = "socket_id")
    socketID: String = "",
    @Json(name = "first_name")
    firstName: String = "",
    @Json(name = "last_name")
    lastName: String = "",
    image: String = "",
    status: String? = null,
    @Json(name = "user_status")
    userStatus: IStatus? = null,
    isUserStatusKnown: Boolean = false,
    manager: Byte = -1,
    online: Byte = -1,
    @Json(name = "allows_voip_calls")
    allowsVoipCalls: Byte = -1,
    @Json(name = "ldap_login")
    ldapLogin: Byte = -1,
    @Json(name = "time_joined")
    timeJoined: APIDate? = null,
    active: APIDate? = null,
    deleted: APIDate? = null,
    @Json(name = "registered_at")
    registered: APIDate? = null
    ): IUserInfo,
    APIUser(
        socketID, firstName, lastName, image, status,
        userStatus, isUserStatusKnown, manager,
        online, allowsVoipCalls, ldapLogin, timeJoined,
        active, deleted, registered
    )
