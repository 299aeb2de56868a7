/*
 * Holds a map style's path and name and converts it to and from the API CustomMapStyle.
 */
package de.weldetia.zennolin.room.encrypted.entities

import android.os.Parcelable
import androidx.room.PrimaryKey
import de.weldetia.zennolin_api.model.company.maps.CustomMapStyle
import kotlinx.parcelize.Parcelize

@Parcelize
data class CompanyMapStyle_Room(@PrimaryKey val path: String, val name: String): Parcelable {

    companion object {
        @JvmStatic
        fun CustomMapStyle.fromApi(): CompanyMapStyle_Room {
            return CompanyMapStyle_Room(path = path, name = name)
        }
    }

    fun toCustomMapStyle(): CustomMapStyle {
        // Inside apply, bare path and name mean the new CustomMapStyle's properties; the labeled
        // this reads this object's values instead.
        return CustomMapStyle().apply {
            path = this@CompanyMapStyle_Room.path
            name = this@CompanyMapStyle_Room.name
        }
    }

}
