/*
 * Describes a user row for sorted lists, keyed by user ID and carrying names, activity and online
 * state. Each implementation decides what counts as different. The current-user check compares the
 * ID with the one stored in settings.
 */
package de.weldetia.zennolin.room.encrypted.lite

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin_api.model.user.User
import java.util.Date

interface BaseUserLite : SortedListBaseElement<BaseUserLite, Long> {

    override fun getId(): Long = userID

    val userID: Long
    val firstName: String
    val lastName: String
    val active: Date?
    val online: Boolean?

    /** The avatar id; empty when the model carries none. */
    val image: String get() = ""

    fun hasFullName(): Boolean = firstName.isNotBlank() && lastName.isNotBlank()

    infix fun isDifferentFrom(model: BaseUserLite): Boolean

    val isCurrentUser: Boolean
        get() = userID == Settings.getInstance().userInformation.userId

    companion object {
        /**
         * A null API id becomes -1.
         */
        fun User.fromUser() = UserWithName(id ?: -1L, firstName, lastName)
    }
}
