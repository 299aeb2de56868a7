/*
 * Forwards the stored intent as the dialog's result only when the reported outcome is a success; a
 * failure is silently dropped.
 */
package de.weldetia.zennolin.picker

import android.content.Intent
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface

class SCPickerFragmentActionMenuApplyClosure(private val fsdi: FullScreenDialogInterface<*>, private val intent: Intent) :
    SCPickerFragment.PreResultListener {
    override fun onResult(success: Boolean) {
        if (success) {
            fsdi.onDialogResult(intent)
        }
    }

}
