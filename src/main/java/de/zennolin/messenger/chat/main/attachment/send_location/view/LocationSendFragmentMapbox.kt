package de.zennolin.messenger.chat.main.attachment.send_location.view

import android.location.Location

/**
 * The send-location screen of the map models in this package (the screen the chat opens is
 * de.weldetia.zennolin.chat.maps.LocationSendFragmentMapbox); [UiModelCallbacks] is how its
 * [de.zennolin.messenger.chat.main.attachment.send_location.view.model.LocationSendUIModel]
 * reports to the screen that shows it.
 */
class LocationSendFragmentMapbox {

    interface UiModelCallbacks {
        /** The share option switched between a one-off and a live location. */
        fun onLiveLocationModeChanged(isLiveMode: Boolean)

        /** The user chose to send [location]. */
        fun onLocationPicked(location: Location)
    }
}
