package de.weldetia.zennolin.start.crypto.common.password_input

import android.view.View
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout

/** Click and editor actions of the encryption password input screen. */
interface ICryptoPasswordInputActionHandler {
    val primaryClickListener: View.OnClickListener
    val bottomClickListener: View.OnClickListener
    val passwordActionHandler: SCTextInputLayout.ActionHandler

    /** The second button is the bottom one. */
    val secondaryClickListener: View.OnClickListener
        get() = bottomClickListener
}
