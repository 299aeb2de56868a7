/*
 * Suspend block that shows the info_cant_get_location_user_avatar string as a toast using the
 * application context, and it ignores the coroutine scope argument.
 */
package de.zennolin.messenger.chat.info.view_map_locations.view.model

import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.globals.App
import de.zennolin.thwapp.R
import kotlinx.coroutines.CoroutineScope

internal class UserAvatarFailureToast : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        App.getAppContext().showToast(R.string.info_cant_get_location_user_avatar)
    }

}
