/*
 * Describes a custom map server with its id, protocol, map type, added date and styles, filled
 * from a server JSON object.
 */
package de.weldetia.zennolin_api.model.company.maps

import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject

data class CustomMap(
    var id: Long = -1L,
    var server: String = "",
    var protocol: String = "",
    var type: MapType = MapType.UNKNOWN,
    var added: APIDate = APIDate(),
    var styles: List<CustomMapStyle> = listOf()
) {

    @Keep
    constructor(jsonObject: ServerJsonObject?) : this() {
        // A null object leaves every field at its default, such as id -1L and an empty style list.
        jsonObject?.let {
            id = it.optLong("id", -1L)
            server = it.optString("server")
            protocol = it.optString("protocol")
            type = MapType.findByKey(it.optString("type"))
            // A missing date or style list falls back to a fresh APIDate or an empty list.
            added = it.optAPIDate("added") ?: APIDate()
            styles = it.optList(
                "styles",
                arrayListOf(),
                CustomMapStyle::class.java
            ) ?: listOf()
        }
    }

}
