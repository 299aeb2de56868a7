package de.weldetia.zennolin.start.registration.check.email

import android.view.View
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout.ActionHandler

/**
 * Supplies the handlers for the two actions of the email check step, both as plain click listeners
 * and as input-layout button handlers.
 */
interface IRegistrationEmailCheckActionHandler {

    /**
     * Liefert einen Click-Listener für die primäre Action
     */
    val primaryClickListener: View.OnClickListener

    /**
     * Liefert einen Click-Listener für die sekundäre Action
     */
    val secondaryClickListener: View.OnClickListener

    /**
     * Liefert einen [SCTextInputLayout.ActionHandler] für den primären Action-Button
     */
    val emailActionHandler: ActionHandler

    /**
     * Liefert einen [SCTextInputLayout.ActionHandler] für den sekundären Action-Button
     */
    val repeatEmailActionHandler: ActionHandler
}
