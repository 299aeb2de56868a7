/*
 * Callback that receives a location together with the display label chosen for it when that
 * location is opened externally.
 */
package de.zennolin.messenger.chat.info.view_map_locations.view.listener

import de.weldetia.zennolin_api.model.user.location.Location

fun interface OpenLocationExternalListener {
    fun openExternal(location: Location, label: String)
}
