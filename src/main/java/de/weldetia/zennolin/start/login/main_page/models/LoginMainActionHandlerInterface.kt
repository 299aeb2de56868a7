package de.weldetia.zennolin.start.login.main_page.models

import android.view.View
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout

/**
 * Login page actions: one listener for each login method, plus password reset and keyboard
 * submission.
 */
interface LoginMainActionHandlerInterface {

    /**
     * The click listener to handle the login with e-mail addresses.
     */
    val regularLoginClickListener: View.OnClickListener

    /**
     * The click listener to handle the login with OAuth methods.
     */
    val oauthClickListener: View.OnClickListener

    /**
     * The click listener to handle the login with e-mail tokens.
     */
    val emailLoginClickListener: View.OnClickListener

    /**
     * The click listener to handle the login on other devices.
     */
    val deviceLoginClickListener: View.OnClickListener

    /**
     * The click listener to handle the reset of password.
     */
    val resetPasswordClickListener: View.OnClickListener

    /**
     * The action handler to handle the login as soon as the "Next" action of the keyboard has been triggered.
     */
    val passwordInputActionHandler: SCTextInputLayout.ActionHandler
}
