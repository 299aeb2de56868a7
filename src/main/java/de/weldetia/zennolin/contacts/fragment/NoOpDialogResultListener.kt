/*
 * Dialog result listener that ignores every result, used as the fallback listener for the contacts
 * filter dialog.
 */
package de.weldetia.zennolin.contacts.fragment

import android.content.Intent
import android.os.Bundle
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface

object NoOpDialogResultListener : FullScreenDialogInterface.OnDialogResultListener<Any> {
    override fun onResult(caller: Any, intent: Intent?, args: Bundle?) {}
}
