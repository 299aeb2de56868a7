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

    // The page's binding reads the buttons top-down as quaternary (password), tertiary (device),
    // secondary (e-mail), primary (OAuth) and quinary (password reset).
    val primaryClickListener: View.OnClickListener get() = oauthClickListener
    val secondaryClickListener: View.OnClickListener get() = emailLoginClickListener
    val tertiaryClickListener: View.OnClickListener get() = deviceLoginClickListener
    val quaternaryClickListener: View.OnClickListener get() = regularLoginClickListener
    val quinaryClickListener: View.OnClickListener get() = resetPasswordClickListener
    val inputActionHandler: SCTextInputLayout.ActionHandler get() = passwordInputActionHandler
}
