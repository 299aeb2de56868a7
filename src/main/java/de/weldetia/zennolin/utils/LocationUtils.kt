package de.weldetia.zennolin.utils

import android.content.Context
import android.location.Location
import java.util.Locale

/** Texts about device locations, for the log. */
object LocationUtils {

    /** E.g. "Location 52.52000, 13.40500 (±12 m, gps)". */
    @JvmStatic
    fun describeLocation(context: Context, location: Location): String {
        val accuracy = if (location.hasAccuracy()) String.format(Locale.ROOT, "±%.0f m, ", location.accuracy) else ""
        return String.format(Locale.ROOT, "Location %.5f, %.5f (%s%s)", location.latitude, location.longitude, accuracy, location.provider)
    }
}
