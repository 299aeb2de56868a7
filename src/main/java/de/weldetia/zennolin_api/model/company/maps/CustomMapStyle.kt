/*
 * Names one style of a custom map and its path, read from a server JSON object.
 */
package de.weldetia.zennolin_api.model.company.maps

import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject

data class CustomMapStyle(
    var path: String = "",
    var name: String = ""
) {

    @Keep
    constructor(jsonObject: ServerJsonObject?) : this() {
        // Null input keeps both fields empty.
        jsonObject?.let {
            name = it.optString("name")
            path = it.optString("path")
        }
    }

}
