/*
 * Ignores loading states. It shows the resource's message on an error, or on a success whose data
 * is false. Every other result shows an info toast saying that notification sound is on, but only
 * when the view still has a context.
 */
package de.weldetia.zennolin.chat.chat_info.common

import android.view.View
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.showInfoToast
import de.weldetia.zennolin.other.extensions.isFalse
import de.weldetia.zennolin.repository.Resource

internal class SoundNotificationResultHandler(private val handler: BaseChatInfoActionHandler,
                                              private val view: View
) : (Resource<Boolean>) -> Unit {
    override operator fun invoke(resource: Resource<Boolean>) {
        if (resource.isLoading()) return

        if (resource.isError() || (resource.isSuccess() && resource.data.isFalse())) {
            resource.showMessage(handler.fragment.safeContext)
        } else {
            view.context?.showInfoToast(R.string.info_noti_sound_on)
        }
    }
}
