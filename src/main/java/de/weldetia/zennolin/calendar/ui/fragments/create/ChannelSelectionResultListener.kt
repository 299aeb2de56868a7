/*
 * Copies a channel selection result into the calling CreateEventFragment's invitedChannelIDs,
 * which are replaced outright rather than merged.
 */
package de.weldetia.zennolin.calendar.ui.fragments.create

import android.content.Intent
import android.os.Bundle
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.selection.model.SelectionItem

internal object ChannelSelectionResultListener : FullScreenDialogInterface.OnDialogResultListener<Any> {
    override fun onResult(callerObject: Any, intent: Intent?, bundle: Bundle?) {
        val fragment = callerObject as CreateEventFragment
        // If result is null, user selection canceled, so no need to change selection
        val result = intent?.getLongArrayExtra(SelectionItem.CHANNEL.key) ?: return
        // An empty array is ignored as well, so the earlier channels stay; duplicates collapse, so
        // [3, 3, 7] becomes {3, 7}.
        if (result.isEmpty()) return
        fragment.createModel.invitedChannelIDs = result.toSet()
    }
}
