/*
 * Abstract map fragment that starts the Mapbox SDK with the app key in onCreate, then calls
 * onMapCreated once the view exists so subclasses can set up the map, and forwards each later
 * lifecycle callback to mapView. Subclasses must assign the lateinit mapView by the end of
 * onMapCreated, because onStart and every later callback read it and throw if it is unset. It also
 * opens a location in another app through a geo intent and a chooser.
 */
package de.zennolin.messenger.chat.common.maps.view

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.maps.MapView

import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.extensions.showToast
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.thwapp.R

abstract class BaseMapFragmentMapbox : TopBarBaseFragment() {

    protected lateinit var mapView: MapView

    fun isTopBarScrollable(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let {
            Mapbox.getInstance(it, getString(R.string.mapbox_api_key))
        }
    }

    private fun buildGeoIntent(loc: Location, label: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        // The coordinates and label go in the q query after a 0,0 center, and the label is
        // URI-encoded so characters such as parentheses or spaces cannot break the query.
        intent.data = Uri.parse("geo:0,0?q=${loc.latitude},${loc.longitude}(${Uri.encode(label)})")
        return intent
    }
    open fun openInExternalApp(activity: Activity, location: Location, label: String) {
        val intent = buildGeoIntent(location, label)
        // Resolving first avoids starting an intent nothing can handle; without a handler the user
        // gets a toast instead.
        if (intent.resolveActivity(activity.packageManager) != null) {
            val shareIntent = Intent.createChooser(
                intent,
                activity.getString(R.string.open_ext)
            )
            (activity as BaseActivity).startActivity(shareIntent)
        } else {
            showToast(R.string.open_location_external_no_app_found)
        }
    }

    /**
     * Called once the view and its [mapView] exist; subclasses create the map here.
     */
    protected open fun onMapCreated(savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onMapCreated(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The map is destroyed with the fragment's view, matching onViewCreated, where the map was
        // created.
        mapView.onDestroy()
    }
}
