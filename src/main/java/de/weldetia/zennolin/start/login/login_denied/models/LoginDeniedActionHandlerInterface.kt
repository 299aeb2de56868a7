/*
 * Contract for objects that supply one View.OnClickListener.
 */
package de.weldetia.zennolin.start.login.login_denied.models

import android.view.View

interface LoginDeniedActionHandlerInterface {

    val clickListener : View.OnClickListener
}
