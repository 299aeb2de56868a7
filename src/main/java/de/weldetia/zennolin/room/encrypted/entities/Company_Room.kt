/*
 * Defines the Room entity for the COMPANIES table and converts it to and from the API Company
 * model. fromCompany copies an API company in: it replaces a null name, logo or logo URL with an
 * empty string and turns the numeric online-payment value into a Boolean. toCompanyModel copies
 * the stored values back, turning the Booleans into byte flags and the feature and role lists into
 * JSON-array text.
 */
package de.weldetia.zennolin.room.encrypted.entities

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import de.weldetia.zennolin.room.encrypted.RoomConverters
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.model.company.Manager
import de.weldetia.zennolin_api.model.enums.CompanyFeature
import kotlinx.parcelize.Parcelize
import org.json.JSONArray

/**
 * Room table row for a company the user belongs to; the manager is stored flattened.
 */
@Parcelize
@Entity(tableName = "COMPANIES")
data class Company_Room(
    @PrimaryKey
    @ColumnInfo(name = "company_id")
    val companyId: Long,
    val name: String,
    @Embedded
    val manager: Manager?,
    @ColumnInfo(name = "company_quota")
    val quota: Long,
    val maxUsers: Int,
    val onlinePayment: Boolean?,
    val freemium: Boolean?,
    val logo: String,
    val logoURL: String,
    val userCount: Long,
    val createdUserCount: Long,
    /** The features the company has booked. */
    val features: List<CompanyFeature>?,
    val provider: String?,
    val domain: String?,
    val unreadMessages: Int,
    val timeJoined: APIDate?,
    val membershipExpiry: APIDate?,
    val deactivated: APIDate?,
    /** The roles as the server sends them, one JSON object each. */
    val roles: List<String>?
) : RoomEntity<Long>, Parcelable {

    /**
     * The company id serves as the RoomEntity key.
     */
    override fun getPrimaryKey(): Long = companyId

    /** Since when the user is a member of the company. */
    fun getMemberSince(): APIDate? = timeJoined

    /** Copies this row into an API [Company]; roles and maps are set by the caller. */
    fun toCompanyModel(): Company = Company().also {
        it.setId(companyId)
        it.setName(name)
        it.setQuota(quota)
        // toByteFlag keeps null as null and maps true to 1 and false to 0.
        it.setOnlinePayment(onlinePayment.toByteFlag())
        it.setFreemium(freemium.toByteFlag())
        it.setLogo(logo)
        it.setLogoUrl(logoURL)
        it.setUserCount(userCount)
        it.setGuestUserCount(createdUserCount)
        // Each feature becomes its text, and the list is written as a JSON array string; a null
        // list leaves the model's features unset.
        features?.let { list -> it.setFeatures(JSONArray(list.map(CompanyFeature::getText)).toString()) }
        it.setUnreadMessages(unreadMessages)
        it.setTimeJoined(timeJoined)
        it.setMembershipExpiry(membershipExpiry)
        it.setDeactivatedAt(deactivated)
        // Each role is already one JSON object, so joining with commas inside brackets yields a
        // JSON array; for example, roles A and B give the text [A,B].
        roles?.let { list -> it.setRoles(list.joinToString(",", "[", "]")) }
    }

    companion object {
        private fun Boolean?.toByteFlag(): Byte? = this?.let { if (it) 1.toByte() else 0.toByte() }

        @JvmStatic
        fun fromCompany(company: Company): Company_Room = with(company) {
            // Any positive onlinePayment becomes true (for example, 2 gives true and 0 gives
            // false), and null stays null. The role list comes from the API's role text through
            // splitStrings.
            Company_Room(
                id,
                name ?: "",
                manager,
                quota,
                maxUsers,
                onlinePayment?.let { it > 0 },
                isFreemium,
                logo ?: "",
                logoUrl ?: "",
                userCount,
                guestUserCount,
                featureSet?.toList(),
                provider,
                domain,
                unreadMessages,
                timeJoined,
                membershipExpiry,
                deactivatedAt,
                RoomConverters().splitStrings(rolesJson)
            )
        }
    }
}
