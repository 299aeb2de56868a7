package de.weldetia.zennolin_api.model.user

import android.os.Parcelable
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.interfaces.Identifiable

/**
 * The IRole interface defines the properties and methods of a role in the system, this contains information which permissions are belonging to a role.
 *
 * @property level     The level of the role.
 * @property name      The name of the role.
 * @property permissions   The list of permissions associated with the role.
 * @property priority  The priority of the role.
 * @property timestamp The timestamp associated with the role.
 * @property createdDate The creation date of the role.
 */
interface IRole : Identifiable, Parcelable {

    /**
     * Priority and level are Byte values, limited to -128..127.
     */
    var name: String
    var priority: Byte
    val timestamp: Long
    /**
     * A null list of permissions is allowed and is different from an empty list.
     */
    var permissions: List<String>?
    var level: Byte
    /**
     * The creation date may be null even though the timestamp is non-null and read-only.
     */
    var createdDate: APIDate?

    // region Utility Methods
    /**
     * Checks if the role is equal to another role.
     *
     * @param other The role to compare.
     */
    fun isRoleEqual(other: IRole) = RoleUtils.isRoleEqual(this, other)

    /**
     * Checks if the role is valid.
     */
    fun isRoleValid() = RoleUtils.isRoleValid(this)

    /**
     * Checks if the role is active.
     */
    fun isRoleActive() = RoleUtils.isRoleActive(this)

    /**
     * Sets the timestamp of the role.
     *
     * @param timestamp The timestamp to set.
     */
    fun setCreatedTimestamp(timestamp: Long)

    /**
     * Copies the defaults of another role into the current role.
     *
     * @param other The other role to copy from.
     */
    fun copyRoleDefaults(other: IRole) {
        // Values flow from the other role into this one, so this role is the one that changes.
        RoleUtils.copyRoleDefaults(this, other)
    }
    // endregion
}
