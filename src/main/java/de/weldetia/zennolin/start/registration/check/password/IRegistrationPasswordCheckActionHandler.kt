/*
 * Describes the listeners of a password check screen: three buttons and one text input.
 * Implementers supply only the four abstract listeners. The default getters expose the same
 * objects under the names the binding reads.
 */
package de.weldetia.zennolin.start.registration.check.password

import android.view.View
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout

interface IRegistrationPasswordCheckActionHandler {
    val tertiaryClickListener: View.OnClickListener
    val secondaryClickListener: View.OnClickListener
    val textInputActionHandler: SCTextInputLayout.ActionHandler
    val primaryClickListener: View.OnClickListener

    // The names the screen's binding reads.
    val primaryButtonListener: View.OnClickListener get() = primaryClickListener
    val secondaryButtonListener: View.OnClickListener get() = secondaryClickListener
    val tertiaryButtonListener: View.OnClickListener get() = tertiaryClickListener
    val inputActionHandler: SCTextInputLayout.ActionHandler get() = textInputActionHandler
}
