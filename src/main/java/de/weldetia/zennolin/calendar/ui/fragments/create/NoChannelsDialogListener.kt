/*
 * Shows an alert on the calling CreateEventFragment's context saying that no channels are
 * selected; the OK button only dismisses it, and the intent and bundle are ignored.
 */
package de.weldetia.zennolin.calendar.ui.fragments.create

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import de.weldetia.zennolin.R
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface

internal object NoChannelsDialogListener : FullScreenDialogInterface.OnDialogResultListener<Any> {
    override fun onResult(callerObject: Any, intent: Intent?, bundle: Bundle?) {
        val fragment = callerObject as CreateEventFragment
        AlertDialog.Builder(fragment.context).setMessage(R.string.calendar_no_channels_selected)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .show()
    }
}
