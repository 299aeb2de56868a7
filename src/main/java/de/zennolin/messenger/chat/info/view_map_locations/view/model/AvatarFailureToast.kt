/*
 * Suspend block that shows the info_cant_get_location_user_avatar string as a toast through the
 * application context; it does not use the coroutine scope it is passed.
 */
package de.zennolin.messenger.chat.info.view_map_locations.view.model

import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.globals.App
import de.zennolin.thwapp.R
import kotlinx.coroutines.CoroutineScope

internal class AvatarFailureToast : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        App.getAppContext().showToast(R.string.info_cant_get_location_user_avatar)
    }

}
