/*
 * Supplies the listeners for a primary and a secondary click, plus the actions of a text input
 * layout.
 */
package de.weldetia.zennolin.start.registration.create_account

import android.view.View
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout

interface ICreateAccountActionHandler {
    val primaryClickListener: View.OnClickListener
    val secondaryClickListener: View.OnClickListener
    val textInputActionHandler: SCTextInputLayout.ActionHandler
}
