/*
 * Bundles one company row with its roles, linked through the CompanyRolesCrossRef junction, and
 * its map rows that share its companyID, as a Room relation result. fromModel builds it from an
 * API Company by parsing the maps JSON string, and toCompany reverses this by writing roles and
 * maps back as JSON array strings. Identity, through equals and hashCode, depends only on
 * companyID, so content changes must be checked with differsFrom.
 */
package de.weldetia.zennolin.room.encrypted.entities

import android.os.Parcelable
import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import de.weldetia.zennolin_api.model.company.Company
import org.json.JSONArray
import kotlinx.parcelize.Parcelize

@Parcelize
data class FullCompany(@Embedded
                       val companyRoom: Company_Room,
                       @Relation(associateBy = Junction(CompanyRolesCrossRef::class),
                                 parentColumn = "companyID",
                                 entityColumn = "roleID"
                       )
                       val roles: List<Role_Room>,
                       @Relation(parentColumn = "companyID",
                                 entityColumn = "companyID"
                       )
                       val companyMap: List<CompanyMap_Room>) : Parcelable {

    /**
     * Roles are compared by count and containment, so role order is ignored, while companyMap is
     * compared as an ordered list.
     */
    fun differsFrom(other: FullCompany): Boolean {
        return (this.companyRoom != other.companyRoom) || (this.roles.size != other.roles.size) || !this.roles.containsAll(
            other.roles) || (this.companyMap != other.companyMap)
    }

    companion object {
        @JvmStatic
        fun Company.fromModel(): FullCompany {
            // A null or blank string gives null here, so the list below has size 0 and the !!
            // inside its initializer never runs.
            val mapsJson = mapsJson?.takeIf { it.isNotBlank() }?.let { JSONArray(it) }
            return FullCompany(Company_Room.fromCompany(this),
                               roles.orEmpty().map { Role_Room.fromRole(it) },
                               List(mapsJson?.length() ?: 0) { CompanyMap_Room.fromJson(mapsJson!!.getJSONObject(it), id) })
        }
    }

    val companyID: Long get() = companyRoom.companyId

    val name: String get() = companyRoom.name

    fun toCompany(): Company {
        return companyRoom.toCompanyModel().apply {
            // Roles and maps become JSON array strings; the maps array has the shape fromModel
            // parses back.
            setRoles(JSONArray(this@FullCompany.roles.map { it.toJson() }).toString())
            setMaps(JSONArray(this@FullCompany.companyMap.map { it.toJson() }).toString())
        }
    }

    override fun equals(other: Any?): Boolean {
        // Two instances with the same companyID are equal even if their roles or maps differ.
        return other is FullCompany && this.companyID == other.companyID
    }

    override fun hashCode(): Int {
        var result = 497
        // Equal ids give equal hashes, which keeps this consistent with equals; for example, id 3
        // gives 500.
        result += this.companyID.toInt()
        return result
    }

    override fun toString(): String {
        return "FullCompany(companyRoom=$companyRoom, roles=$roles, companyMap=$companyMap)"
    }

}
