/*
 * Holds a company's postal address as a Parcelable, filled from a server JSON object.
 */
package de.weldetia.zennolin_api.model.company

import android.os.Parcelable
import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import kotlinx.parcelize.Parcelize

@Parcelize
data class CompanyAddress(
    var street: String,
    var zipcode: String,
    var city: String,
    var countryCode: String,
) : Parcelable {
    /**
     * The server key country_code fills countryCode, while the other keys match their field names.
     */
    @Keep
    constructor(obj: ServerJsonObject) : this(
        obj.optString("street"),
        obj.optString("zipcode"),
        obj.optString("city"),
        obj.optString("country_code")
    )
}
