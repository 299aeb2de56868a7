/*
 * Holds one named attribute of a user in a company. It can be built from a server JSON object,
 * passed in a Parcel, and compared or merged with an older copy through the ChangeableBaseModel
 * hooks.
 */
package de.weldetia.zennolin_api.model.user

import android.os.Parcelable
import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserAttribute(
        val companyID: CompanyId,
        val companyUserAttributeID: Long,
        val userID: UserId,
        var name: String,
        var value: String,
        val isVisible: Boolean

                   ) : ChangeableBaseModel<UserAttribute>(), Parcelable {

    /**
     * Keep stops code shrinkers from removing this constructor. Each id gets -1 as the fallback
     * value.
     */
    @Keep
    constructor(json: ServerJsonObject) : this(

            json.optLong("company_id", -1),
            json.optLong("company_user_attribute_id", -1),
            json.optLong("user_id", -1),
            json.optString("name"),
            json.optString("value"),
            json.optBoolean("is_visible"),
                                              )

    override fun copy(): UserAttribute {
        // Passing one argument selects the generated data-class copy. A bare copy() call here
        // would resolve to this override and recurse. The result is a shallow copy with all fields
        // equal.
        return copy(companyID = companyID)
    }

    override fun isChanged(other: UserAttribute): Boolean {
        // Ids are not compared, so two attributes with different userID but the same name, value
        // and visibility count as unchanged.
        return this.name != other.name || this.value != other.value || this.isVisible != other.isVisible
    }

    // Blank fields take the old model's values
    override fun mergeMissingFromOld(other: UserAttribute) {
        // isBlank also matches whitespace, so a name of "  " takes the old name. isVisible is
        // never merged.
        if (name.isBlank()) {
            name = other.name
        }
        if (value.isBlank()) {
            value = other.value
        }
    }
}
