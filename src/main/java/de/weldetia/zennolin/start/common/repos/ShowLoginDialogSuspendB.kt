/*
 * Suspend function object that opens the login dialog using its stored context and leaves the
 * given scope unused.
 */
package de.weldetia.zennolin.start.common.repos

import android.content.Context
import de.weldetia.zennolin.start.login.common.dialogs.LoginDialogProvider
import kotlinx.coroutines.CoroutineScope

internal class ShowLoginDialogSuspendB(
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LoginDialogProvider.showLoginDialog(context)
    }
}
