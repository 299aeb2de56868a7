/*
 * Keeps the current company's details as typed settings in the "preferences_company" store, or in
 * the store whose name is passed in. Each property is delegated to a base-class setting with its
 * own key and default. updateFromCompany copies a Company_Room record in, resetSettings restores
 * every default, and getPreviewFile derives a local logo path from logoURL. managerID,
 * forcedAppLock and the backend-access flag are never set by updateFromCompany, so they keep
 * whatever was last written to them directly.
 */
package de.zennolin.messenger.settings

import android.content.Context
import de.weldetia.zennolin.room.encrypted.entities.Company_Room
import java.io.File
import org.jetbrains.annotations.TestOnly

class CompanyProperties(context: Context, name: String = "preferences_company") : BaseSettings(context, name) {
    /**
     * -1 means no company is stored, and resetSettings writes the same value.
     */
    var companyID                    by longSetting(    "preferences_company_id",                   -1 )

    @set:TestOnly
    var companyName                  by stringSetting(  "preferences_company_name",                "")

    @set:TestOnly
    var maxUsers                     by intSetting(     "preferences_company_max_users",           0  )

    var createdUserCount             by longSetting(    "preferences_company_created_user_count",  0  )

    @set:TestOnly
    var activeUserCount              by longSetting(    "preferences_company_user_count",          0  )

    var onlinePaymentEnabled         by booleanSetting( "preferences_company_online_payment",      false )

    @set:TestOnly
    var isFreemium                   by booleanSetting( "preferences_company_fremium",              false )

    @set:TestOnly
    var quota                        by longSetting(    "preferences_company_quota",               0  )

    @set:TestOnly
    var logo                         by stringSetting(  "preferences_company_logo",                "" )

    @set:TestOnly
    var logoURL                      by stringSetting(  "preferences_company_logo_url",            "" )

    @set:TestOnly
    var managerID                    by longSetting(    "preferences_company_manager",             -1 )

    // The company forces the app lock; company settings then leave PIN and location to the user
    var forcedAppLock                by booleanSetting( "preferences_company_forced_app_lock",     false )

    // The company has access to the backend, which allows file export, import and link sharing
    var zennolinBackendAccess        by booleanSetting( "preferences_company_backend_access",      false )

    fun hasZennolinBackendAccess(): Boolean = zennolinBackendAccess

    // Local file in the "previews" folder named after the last path segment of the logo URL
    fun getPreviewFile(context: Context): File {
        // lastIndexOf returns -1 when there is no slash, so the +1 then takes the whole URL as the
        // name; for "a/b/logo.png" the index is 3 and the name is "logo.png".
        val name = logoURL.substring(logoURL.lastIndexOf("/") + 1)
        val folder = File(context.filesDir, "previews")
        return File(folder, name)
    }

    /**
     * Writes the same defaults the delegates declare to all thirteen properties, whether fullReset
     * is true or false.
     */
    override fun resetSettings(fullReset: Boolean) {
        companyID = -1
        companyName = ""
        maxUsers = 0
        activeUserCount = 0
        createdUserCount = 0
        onlinePaymentEnabled = false
        isFreemium = false
        quota = 0
        logo = ""
        logoURL = ""
        managerID = -1
        forcedAppLock = false
        zennolinBackendAccess = false
    }

    /**
     * The record's counts, name and logo strings replace the stored values as they are, with no
     * checks.
     */
    fun updateFromCompany(company: Company_Room) {
        companyID = company.companyId
        companyName = company.name
        maxUsers = company.maxUsers
        createdUserCount = company.createdUserCount
        activeUserCount = company.userCount
        // Comparing with true stores false when the record's value is false or null.
        onlinePaymentEnabled = company.onlinePayment == true
        isFreemium = company.freemium == true
        quota = company.quota
        logo = company.logo
        logoURL = company.logoURL
    }
}
