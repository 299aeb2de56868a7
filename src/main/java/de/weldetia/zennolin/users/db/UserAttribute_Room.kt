/*
 * Room entity and Parcelable for the UserAttributes table, holding one named value with a
 * visibility flag per company, attribute and user; the companion extension copies an API
 * UserAttribute field by field.
 */
package de.weldetia.zennolin.users.db

import android.os.Parcelable
import androidx.room.Entity
import de.weldetia.zennolin_api.model.user.UserAttribute
import kotlinx.parcelize.Parcelize

@Entity(
    tableName = "UserAttributes",
    primaryKeys = ["companyID", "companyUserAttributeID", "userID"]
)
@Parcelize
data class UserAttribute_Room(
    val companyID: Long,
    val companyUserAttributeID: Long,
    val userID: Long,
    var name: String,
    var value: String,
    val isVisible: Boolean,
) : Parcelable {

    companion object {

        fun UserAttribute.fromUserAttribute(): UserAttribute_Room {
            return UserAttribute_Room(companyID, companyUserAttributeID, userID, name, value, isVisible)
        }

    }
}
