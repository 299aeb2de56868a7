/*
 * Suspending action that shows the user_no_public_key string resource as a toast through the
 * stored context, launched from the key request security-type callback.
 */
package de.zennolin.messenger.app_notifications.ui

import android.content.Context
import de.weldetia.zennolin.extensions.showToast
import de.zennolin.thwapp.R
import kotlinx.coroutines.CoroutineScope

internal class NotificationFragmentHandlerKeyRequestClickActionMissingKey(
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        context.showToast(R.string.user_no_public_key)
    }
}
