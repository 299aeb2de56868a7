package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.users.db.User_Room
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.User

/** The lite form of a user: id, names, image and the last activity. */
fun UserLite.Companion.fromUser(user: IUser): UserLite = UserLite(
    user.userId,
    user.firstName,
    user.lastName,
    user.image,
    user.active,
    if (user.online < 0) null else user.online == (1).toByte()
)

/**
 * A full user from this lite one: the given cached user (if any) with the lite's fields laid over it.
 */
fun UserLite.toUser(cached: IUser?): IUser {
    val user = User_Room.fromUser(cached ?: User_Room(userID)).copy()
    user.firstName = firstName
    user.lastName = lastName
    user.image = imageFileSource.updateIdentifier
    active?.let { user.active = APIDate(it.time) }
    online?.let { user.setOnline(it) }
    return user
}

/** The stored user row from this lite one, with no cached user behind it. */
fun UserLite.toUserRoom(): User_Room = toUser(null) as User_Room

/** An API user carrying this lite one's fields. */
fun UserLite.toUser(): User = User().also { user ->
    user.setId(userID)
    user.firstName = firstName
    user.lastName = lastName
    user.image = image
    user.active = APIDate.fromDate(active)
    online?.let { user.setOnline(it) }
}
