/*
 * Suspending wrapper that shows the login dialog for the receiving Activity through
 * LoginDialogProvider.
 */
package de.weldetia.zennolin.start.common.repos

import android.app.Activity
import de.weldetia.zennolin.start.login.common.dialogs.LoginDialogProvider

internal suspend fun Activity.showLoginDialogSuspend() {
    LoginDialogProvider.showLoginDialog(this@showLoginDialogSuspend)
}
