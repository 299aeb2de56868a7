/*
 * Callback for a channel update resource that ignores loading states and writes one log line
 * through the given scope for the final result, adding the API error log on failure.
 */
package de.zennolin.messenger.app_notifications.ui

import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.jalvirio.zennolin.stashlog.log
import kotlinx.coroutines.CoroutineScope

/**
 * Logs the outcome of a channel update once it is no longer loading.
 */
internal class NotificationFragmentHandlerChannelUpdateCallback(
    private val scope: CoroutineScope
) : (Resource<out BaseChat_Room>) -> Unit {

    fun onChannelUpdate(resource: Resource<out BaseChat_Room>) {
        if (resource.isLoading()) return

        if (resource.isError()) {
            scope.log("Channel update failed.")
            resource.error?.logApiError()
        } else {
            // Data may be null on success too, and the safe call then logs the name as null.
            val channel = resource.data
            scope.log("Channel ${channel?.name} update successful.")
        }
    }

    override fun invoke(resource: Resource<out BaseChat_Room>) {
        onChannelUpdate(resource)
    }
}
