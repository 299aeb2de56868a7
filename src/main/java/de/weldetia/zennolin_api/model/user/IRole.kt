package de.weldetia.zennolin_api.model.user

import android.os.Parcelable
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.interfaces.Identifiable

/**
 * The IRole interface defines the properties of a role in a company, with the permissions belonging to it.
 *
 * @property name        The name of the role.
 * @property companyID   The company the role belongs to.
 * @property editable    Whether the role can be edited (-1 unknown, 0 no, 1 yes).
 * @property time        When the role was created.
 * @property permissions The list of permissions associated with the role.
 * @property global      Whether the role is a global one (-1 unknown, 0 no, 1 yes).
 */
interface IRole : Identifiable, Parcelable {

    var name: String
    var companyID: Long
    var editable: Byte
    var time: APIDate?
    /**
     * A null list of permissions is allowed and is different from an empty list.
     */
    var permissions: List<String>?
    var global: Byte

    /**
     * True if any field differs from the other role.
     */
    fun isChangedFrom(other: IRole): Boolean =
        name != other.name || companyID != other.companyID || editable != other.editable ||
                time != other.time || permissions != other.permissions || global != other.global

    /**
     * Fills the fields this role did not receive from an older copy of it.
     */
    fun mergeMissing(old: IRole) {
        if (companyID == -1L) companyID = old.companyID
        if (editable.toInt() == -1) editable = old.editable
        if (time == null) time = old.time
        if (permissions == null) permissions = old.permissions
        if (global.toInt() == -1) global = old.global
    }
}
