/*
 * Decides whether to show a changelog dialog after an update, and shows it. needsWhatsNewDialog
 * compares the stored previous version with a fixed current version and only does so while the
 * whatsNew flag is set. showWhatsNew parses the raw changelog resource, opens a fullscreen dialog
 * with its new features and bug fixes, then clears the flag so the dialog appears once. The
 * settings object is fetched a single time, when this object is initialized.
 */
package de.weldetia.zennolin.whats_new

import android.content.Intent
import android.os.Bundle
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.settings.AppStatusSettings
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.ResourceUtils
import de.weldetia.zennolin.whats_new.model.Changelog
import de.weldetia.zennolin.whats_new.ui.WhatsNewFragment
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.jalvirio.zennolin.stashlog.LogUtils
import io.github.g00fy2.versioncompare.Version
import org.json.JSONException

object WhatsNewManager {

    private val tag: String = javaClass.simpleName
    private val appStatusSettings: AppStatusSettings = Settings.getInstance().appStatusSettings

    val needsWhatsNewDialog: Boolean
        get() {
            if (!appStatusSettings.whatsNew) return false

            val prevVersion = Version(appStatusSettings.versionPrev)
            val currentVersion = Version("4.1.0")

            // Only a higher major or minor version counts, and patch numbers are ignored. For
            // example, a previous version of 4.0.9 gives true, while 4.1.0 or 4.1.3 gives false.
            return (currentVersion.major > prevVersion.major) ||
                    (currentVersion.major == prevVersion.major && currentVersion.minor > prevVersion.minor)
        }

    fun showWhatsNew(activity: BaseActivity) {
        try {
            val changelog = Changelog(
                ServerJsonObject(ResourceUtils.readRawResource(activity, R.raw.changelog))
            )

            FullscreenTopbarDialog.Builder(activity, 5000)
                .setFragmentBundle(WhatsNewFragment.createArguments(changelog.newFeatures, changelog.bugFixes))
                .setThirdResultListener(EmptyDialogResultListener)
                .start(activity.javaClass)

            // The flag is cleared only after the dialog has started. A JSONException skips this
            // step, so the flag stays set and the dialog is attempted again next time.
            appStatusSettings.setWhatsNew(false)
        } catch (e: JSONException) {
            LogUtils.e(tag, "JSONException: Could not load changelog.json")
        }
    }

    /**
     * Accepts the dialog's result and does nothing with it.
     */
    private object EmptyDialogResultListener : FullScreenDialogInterface.OnDialogResultListener<Any> {
        override fun onResult(result: Any, intent: Intent?, bundle: Bundle?) {}
    }
}
