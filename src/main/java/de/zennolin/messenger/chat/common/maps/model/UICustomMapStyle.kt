/*
 * Mutable custom map style description; baseUrl joins protocol and server directly, with no
 * separator added.
 */
package de.zennolin.messenger.chat.common.maps.model

import de.weldetia.zennolin_api.model.company.maps.MapType

data class UICustomMapStyle(
    var protocol: String = "",
    var server: String = "",
    var type: MapType = MapType.UNKNOWN,
    var path: String = "",
    var name: String = "",
) {

    val baseUrl: String
        get() = protocol + server

}
