/*
 * Loads the bundled changelog resource off the main thread, parses it into a Changelog and shows
 * its new features and bug fixes in a fullscreen dialog. showWhatsNew starts loadAndShow in the
 * activity's lifecycle scope, so the work is cancelled along with that scope. shouldShow reads the
 * settings flag that loadAndShow clears once the dialog has been shown. If parsing fails, the
 * error is logged, nothing is shown and the flag stays set.
 */
package de.weldetia.zennolin.whats_new

import androidx.lifecycle.lifecycleScope
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.coroutines.mainDispatcher
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.other.extensions.appSettings
import de.weldetia.zennolin.utils.ResourceUtils
import de.weldetia.zennolin.whats_new.model.Changelog
import de.weldetia.zennolin.whats_new.ui.WhatsNewFragment
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.jalvirio.zennolin.stashlog.logError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException

object WhatsNewDialogHandler {

    @JvmStatic
    fun showWhatsNew(activity: BaseActivity) {
        activity.lifecycleScope.launch {
            loadAndShow(activity)
        }
    }

    fun shouldShow(): Boolean {
        return appSettings.appStatusSettings.showWhatsNew
    }

    suspend fun loadAndShow(activity: BaseActivity) {

        // Reading and parsing run on Dispatchers.IO. A null result from the JSONException branch
        // triggers the elvis return, so neither the dialog nor the flag is touched.
        val changelog = withContext(Dispatchers.IO) {
            try {
                Changelog(
                    ServerJsonObject(
                        ResourceUtils.readRaw(activity, R.raw.changelog)
                    )
                )
            } catch (ex: JSONException) {
                this@WhatsNewDialogHandler.logError("JSONException: Could not load changelog.json", ex)
                null
            }
        } ?: return

        withContext(Dispatchers.mainDispatcher) {
            FullscreenTopbarDialog.Builder(activity, 5000)
                .setFragment(
                    WhatsNewFragment.createArguments(
                        changelog.newFeatures,
                        changelog.bugFixes
                    )
                )
                .show(activity.javaClass)

            // The flag is cleared only after show() has been called, so a failed load leaves it
            // set for a later attempt.
            appSettings.appStatusSettings.showWhatsNew = false
        }
    }
}
