/*
 * Resets the calling CreateEventFragment's invited user IDs to an empty set whenever a dialog
 * result arrives, ignoring the intent and bundle.
 */
package de.weldetia.zennolin.calendar.ui.fragments.create

import android.content.Intent
import android.os.Bundle
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import java.util.LinkedHashSet

internal object ClearUserSelectionListener : FullScreenDialogInterface.OnDialogResultListener<Any> {
    override fun onResult(callerObject: Any, intent: Intent?, bundle: Bundle?) {
        val fragment = callerObject as CreateEventFragment
        fragment.createModel.invitedUserIDs = LinkedHashSet()
    }
}
