/*
 * Suspend routine that sets up the UI settings of the model's map and passes in a callback that
 * refreshes the model's info windows.
 */
package de.zennolin.messenger.chat.info.view_map_locations.view.model

import kotlinx.coroutines.CoroutineScope

internal class MapReadyRoutine(private val model: LocationsViewUIModel) : suspend (CoroutineScope) -> Unit {

    private fun reloadLocations(model: LocationsViewUIModel) {
        model.updateInfoWindows()
    }

    override suspend fun invoke(scope: CoroutineScope) {
        // If the model has no map yet, the routine returns at once and sets up nothing.
        val mapboxMap = model.mapboxMap ?: return
        model.setupUiSettings(mapboxMap) { reloadLocations(model) }
    }
}
