/*
 * Suspending function object that sets up the Mapbox SDK with the stored Context and the API key
 * read from string resources, ignoring the scope.
 */
package de.zennolin.messenger.ui_helpers

import android.content.Context

import com.mapbox.mapboxsdk.Mapbox

import de.zennolin.thwapp.R

import kotlinx.coroutines.CoroutineScope

internal class MapboxInit(private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Mapbox.getInstance(context, context.getString(R.string.mapbox_api_key))
    }
}
