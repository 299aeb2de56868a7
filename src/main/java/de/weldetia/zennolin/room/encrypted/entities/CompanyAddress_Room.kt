/*
 * Holds a company's street, zipcode, city and country code, and converts to and from the API
 * CompanyAddress.
 */
package de.weldetia.zennolin.room.encrypted.entities

import android.os.Parcelable
import de.weldetia.zennolin_api.model.company.CompanyAddress
import kotlinx.parcelize.Parcelize

/**
 * Every field defaults to an empty string, so the class also gets a no-argument constructor.
 */
@Parcelize
data class CompanyAddress_Room(var street: String = "", var zipcode: String = "", var city: String = "", var countryCode: String = "") : Parcelable {
    companion object {
        @JvmStatic
        fun CompanyAddress.fromApi(): CompanyAddress_Room {
            return CompanyAddress_Room(street = street, zipcode = zipcode, city = city, countryCode = countryCode)
        }
    }

    fun toCompanyAddress(): CompanyAddress {
        return CompanyAddress(street, zipcode, city, countryCode)
    }
}
