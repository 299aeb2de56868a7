/*
 * Reports a failed event update by logging the resource message under the fragment's tag and
 * showing a long toast. Success and any other state are ignored.
 */
package de.weldetia.zennolin.calendar.ui.fragments.details

import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.showLongToast
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.EventAndInvitations
import de.jalvirio.zennolin.stashlog.LogUtils

internal class EventLoadErrorObserver(private val fragment: EventDetailsFragment) : (Resource<EventAndInvitations>) -> Unit {
    override fun invoke(eventResource: Resource<EventAndInvitations>) {
        if (eventResource.isError()) {
            LogUtils.e(fragment.tag, eventResource.message)
            fragment.showLongToast(R.string.calendar_edit_error)
        }
    }
}
