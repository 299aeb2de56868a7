/*
 * Suspend function object that shows the login dialog for its stored context and ignores the
 * coroutine scope it receives.
 */
package de.weldetia.zennolin.start.common.repos

import android.content.Context
import de.weldetia.zennolin.start.login.common.dialogs.LoginDialogProvider
import kotlinx.coroutines.CoroutineScope

internal class ShowLoginDialogSuspendA(
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LoginDialogProvider.showLoginDialog(context)
    }
}
