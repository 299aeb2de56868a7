package de.weldetia.zennolin.start.login.start_page.models

import android.view.View
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout

/** Actions of the login start page. */
interface LoginStartActionHandlerInterface {

    /** Goes on with the e-mail address entered. */
    val primaryButtonClickListener: View.OnClickListener

    /** Starts the registration. */
    val secondaryButtonClickListener: View.OnClickListener

    /** Logs in by scanning the QR code another device shows. */
    val iconCardClickListener: View.OnClickListener

    /** Enables the next button while an address is entered and submits on the keyboard's action. */
    val inputActionHandler: SCTextInputLayout.ActionHandler
}
