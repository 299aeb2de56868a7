package de.weldetia.zennolin.start.common.repos

import android.app.Activity
import de.weldetia.zennolin.start.login.common.dialogs.LoginDialogProvider
import kotlinx.coroutines.CoroutineScope

/**
 * Tells the user that the sign-in request of another device could not be loaded.
 */
internal class AuthRequestErrorUiBlock(
    private val activity: Activity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LoginDialogProvider.showAuthRequestedError(activity)
    }
}
