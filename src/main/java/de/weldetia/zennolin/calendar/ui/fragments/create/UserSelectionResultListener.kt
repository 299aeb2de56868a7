/*
 * Replaces the calling CreateEventFragment's invited user IDs with those returned by the user
 * selection dialog.
 */
package de.weldetia.zennolin.calendar.ui.fragments.create

import android.content.Intent
import android.os.Bundle
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.selection.model.SelectionItem
import java.util.LinkedHashSet

internal object UserSelectionResultListener : FullScreenDialogInterface.OnDialogResultListener<Any> {
    override fun onResult(callerObject: Any, intent: Intent?, bundle: Bundle?) {
        val fragment = callerObject as CreateEventFragment
        // A missing result clears the user selection
        val result = intent?.getLongArrayExtra(SelectionItem.USER.key)?.toSet() ?: LinkedHashSet()
        // Unlike the channel listener, an empty array is assigned as is, so it also clears the
        // selection.
        fragment.createModel.invitedUserIDs = result
    }
}
