/*
 * Takes the event edited in a full-screen dialog, stores it in the fragment's view model and calls
 * updateEvent. Failures are reported through EventLoadErrorObserver for as long as the fragment's
 * view lives.
 */
package de.weldetia.zennolin.calendar.ui.fragments.details

import android.content.Intent
import android.os.Bundle
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.other.extensions.observeResourceWith

internal object EventEditResultListener : FullScreenDialogInterface.OnDialogResultListener<EventDetailsFragment> {
    override fun onResult(callerObject: EventDetailsFragment, intent: Intent?, bundle: Bundle?) {
        val eventModel = intent?.getParcelableExtra<EventUIModel>("event")
        // A null intent or missing "event" extra changes nothing.
        if (eventModel != null) {
            callerObject.viewModel.eventUIModel = eventModel
            callerObject.viewModel.updateEvent().observeResourceWith(callerObject.viewLifecycleOwner, EventLoadErrorObserver(callerObject))
        }
    }
}
