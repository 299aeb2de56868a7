/*
 * Refreshes the contacts filter badge when the filter dialog returns its first result; the caller
 * must be a ContactsFragment, or the cast throws.
 */
package de.weldetia.zennolin.contacts.fragment

import android.content.Intent
import android.os.Bundle
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface

object FilterDialogCloseListener : FullScreenDialogInterface.OnDialogResultListener<Any> {
    override fun onResult(callerObject: Any, intent: Intent?, args: Bundle?) {
        (callerObject as ContactsFragment).refreshOnMainThread()
    }
}
