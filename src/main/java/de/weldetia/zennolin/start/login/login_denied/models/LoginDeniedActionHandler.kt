/*
 * Forwards every click it receives to the fragment's onLoginDeniedAction; which view was clicked
 * does not change the result.
 */
package de.weldetia.zennolin.start.login.login_denied.models

import android.view.View
import de.weldetia.zennolin.start.login.login_denied.LoginDeniedFragment

class LoginDeniedActionHandler(fragment: LoginDeniedFragment) : LoginDeniedActionHandlerInterface {

    override val clickListener: View.OnClickListener = View.OnClickListener {
        onActionClicked(fragment, it)
    }

    private fun onActionClicked(fragment: LoginDeniedFragment, button: View) {
        fragment.onLoginDeniedAction()
    }
}
