/*
 * Hands a dialog result's intent to the host activity so it starts the next full-screen dialog.
 */
package de.weldetia.zennolin.calendar.ui.fragments.details

import android.content.Intent
import android.os.Bundle
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface

internal object ActivityResultForwarder : FullScreenDialogInterface.OnDialogResultListener<EventDetailsFragment> {
    /**
     * If the activity is null or lacks FullScreenDialogInterface, the safe cast skips the call.
     */
    override fun onResult(callerObject: EventDetailsFragment, intent: Intent?, bundle: Bundle?) {
        (callerObject.activity as? FullScreenDialogInterface<*>)?.startDialogIntent(intent)
    }
}
