/*
 * Holds a name-only user whose activity and online state are always null. Equality and hash cover
 * the ID and both names, so difference checks use all three. Change checks compare only the names:
 * the same ID with a new last name counts as changed, while a different ID with equal names does
 * not. The dummy reads its names from string resources and uses ID -1.
 */
package de.weldetia.zennolin.room.encrypted.lite

import android.os.Parcelable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
class UserWithName(
    override val userID: Long,
    override val firstName: String,
    override val lastName: String,
) : BaseUserLite, Parcelable {

    override val active: Date?
        get() = null

    override val online: Boolean?
        get() = null

    override fun isDifferentFrom(model: BaseUserLite): Boolean {
        return model != this
    }

    override fun compareTo(other: BaseUserLite?): Int {
        return id.compareTo(other?.id ?: 0)
    }

    override fun hasChangedFrom(other: BaseUserLite?): Boolean {
        // A null other always counts as changed.
        return if (other == null) true else {
            firstName != other.firstName || lastName != other.lastName
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserWithName) return false

        if (userID != other.userID) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userID.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserWithName(userID=$userID, firstName=$firstName, lastName=$lastName)"
    }

    companion object {
        @JvmStatic
        fun createDummy(): UserWithName {
            val context = App.getContext()
            val firstName = context.getString(R.string.user_dummy_first_name)
            val lastName = context.getString(R.string.user_dummy_last_name)
            // -1 is the same id that fromUser gives an API user without an id.
            return UserWithName(-1, firstName, lastName)
        }
    }
}
