/*
 * Defines the filter options for the shown map locations; each option pairs a string resource for
 * its label with the content type it lets through.
 */
package de.zennolin.messenger.chat.info.view_map_locations.view.filter

import de.weldetia.zennolin_api.model.enums.ContentType
import de.zennolin.thwapp.R

enum class LocationFilter(val stringRes: Int, val contentType: ContentType) {
    OPTION_ALL(R.string.location_filter_option_all, ContentType.NONE),
    OPTION_STATIC_LOCATIONS(R.string.location_filter_option_locations, ContentType.LOCATION),
    OPTION_LIVE_LOCATIONS(R.string.location_filter_option_live_locations, ContentType.LIVE_LOCATION);

    fun shouldContentBeShown(contentType: ContentType): Boolean {
        // NONE works as a wildcard, so OPTION_ALL admits both LOCATION and LIVE_LOCATION, while
        // the other options admit only their exact type.
        if (this.contentType == ContentType.NONE) {
            return true
        }
        return this.contentType == contentType
    }
}
