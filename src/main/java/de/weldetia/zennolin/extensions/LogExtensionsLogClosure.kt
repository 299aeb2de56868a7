/*
 * Shows an API error to the user as a snackbar with a Details action, or as a toast when no
 * content view is available. It runs as a suspend function on a coroutine scope and serializes on
 * the shared mutex from LogExtensionsKt: each call waits until the previous snackbar is gone, then
 * builds and shows its own on the main thread. The dismiss callback clears the shared snackbar
 * field, which ends the wait loop for the next caller.
 */
package de.weldetia.zennolin.extensions

import android.annotation.SuppressLint
import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.connection.Error
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class LogExtensionsLogClosure(
    private val displayMessage: String,
    private val error: Error
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // wait until a previously shown snackbar is gone
        mutex.withLock {
            // This polls rather than waiting on a signal; it exits only once onDismissed sets the
            // field back to null or the snackbar stops being shown.
            while (snackbar?.isShown == true) {
                delay(defaultDelayMillis())
            }

            // The lock is held through the UI work, so the next waiter sees this snackbar once it is
            // assigned.
            withContext(Dispatchers.Main) {
                val rootView = App.screenActivity?.findViewById<View>(android.R.id.content)
                // With no current activity or no content view, a long toast is shown instead, and
                // the shared snackbar field is not assigned, so it does not hold up later callers.
                if (rootView == null) {
                    Toast.makeText(App.getContext(), displayMessage, Toast.LENGTH_LONG).show()
                } else {

                    snackbar = Snackbar.make(rootView, displayMessage, Snackbar.LENGTH_LONG)
                        .setAction("Details") { view ->
                            val menuTitle = "API-Error with code ${error.code} (${ErrorCode.fromInteger(error.code)})"
                            // The endpoint is shown relative to the API base URL, and a blank
                            // payload is replaced by a placeholder text.
                            val menuDetails = "Endpoint: %s \nShortMessage: %s\nMessage: %s\nPayload: %s".format(
                                error.details.removePrefix(APIConfig.getBaseUrl()),
                                error.message,
                                error.title,
                                error.extra.ifBlank { "No payload available" }
                            )
                            // If the clicked view has no context, the dialog is skipped without
                            // any message.
                            view.context?.createDialogBuilder(true)
                                ?.setTitle(menuTitle)
                                ?.setMessage(menuDetails)
                                ?.setNegativeButton(R.string.copy) { _, _ ->
                                    ComponentUtils.copyTextToClipboard(
                                        ("\n                                        $menuTitle" +
                                                "\n                                        $menuDetails" +
                                                "\n                                        ").trimIndent()
                                    )
                                }?.setPositiveButton(R.string.ok, null)?.show()
                        }
                        .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                            @SuppressLint("RestrictedApi")
                            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                                super.onDismissed(transientBottomBar, event)
                                snackbar = null
                            }
                        })

                    snackbar?.show()
                }
            }
        }
    }
}
