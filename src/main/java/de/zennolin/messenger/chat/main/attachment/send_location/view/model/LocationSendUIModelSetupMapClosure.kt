/*
 * Lets the user pick a location by tapping the map once the avatars are ready. onAvatarsReady
 * switches to the main thread, where addMapClickListener registers the tap handler on the
 * MapboxMap and then passes the listener to model.setupUiSettings. A tap moves the model to the
 * tapped coordinates unless live location is on. In that case the tap is left unconsumed.
 */
package de.zennolin.messenger.chat.main.attachment.send_location.view.model

import com.mapbox.mapboxsdk.maps.MapboxMap
import de.weldetia.zennolin.utils.GUIUtils
import de.zennolin.messenger.chat.common.maps.listener.OnMapStyleReadyListener
import de.zennolin.messenger.chat.common.maps.view.model.MapboxMapUIModel

class LocationSendUIModelSetupMapClosure internal constructor(
    private val mapboxMap: MapboxMap,
    private val model: LocationSendUIModel,
    private val listener: OnMapStyleReadyListener?
) : MapboxMapUIModel.OnAvatarsReadyCallback {
    companion object {
        private fun addMapClickListener(
            mapboxMap: MapboxMap,
            model: LocationSendUIModel,
            listener: OnMapStyleReadyListener?
        ) {
            mapboxMap.addOnMapClickListener {
                if (model.isLiveLocation()) {
                    // Returning false leaves the tap unconsumed so other map click listeners still
                    // receive it, and the model's location stays unchanged.
                    return@addOnMapClickListener false
                }

                model.updateLocationFromCoordinates(it.latitude, it.longitude, true)
                return@addOnMapClickListener true
            }
            model.setupUiSettings(mapboxMap, listener)
        }
    }

    override fun onAvatarsReady() {
        GUIUtils.runOnMainThread {
            addMapClickListener(mapboxMap, model, listener)
        }
    }
}
