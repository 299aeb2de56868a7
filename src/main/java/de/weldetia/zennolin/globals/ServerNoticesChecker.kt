package de.weldetia.zennolin.globals

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.UiThread
import androidx.appcompat.app.AlertDialog
import de.weldetia.zennolin.R
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.ui.ThemeUtils
import de.weldetia.zennolin_api.model.auth.Notice
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.params.auth.AppData
import de.jalvirio.zennolin.stashlog.LogUtils

object ServerNoticesChecker {
    /** Set while a fetch runs, so a second resume in the meantime starts none (and shows no notice twice). */
    private var fetchStarted = false

    private val settings by lazy { Settings.getInstance().appStatusSettings }
    private val timeStorage by lazy { Settings.getInstance().timeStorage }

    val logTag = ServerNoticesChecker::class.simpleName

    /**
     * @return  true, if serverNotices may need to be checked for.
     */
    @JvmStatic
    fun isCheckDue(): Boolean {
        val timeCheck = System.currentTimeMillis() - timeStorage.serverNoticeCheck
        // Due once at least 86,400,000 ms have passed since the stored check time; a never-set
        // time of 0 makes it due at once.
        return timeCheck >= 24 * 60 * 60 * 1000 // 24 hours
    }

    @UiThread
    private fun showNoticeDialog(context: Context, notice: Notice) {
        val style = ThemeUtils.primaryStyle

        val builder = AlertDialog.Builder(context, style)
        builder.setTitle(R.string.information_singular)
            .setMessage(notice.message)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { di, i -> dismissNotice(notice, di, i) }
            .show()
    }

    private fun dismissNotice(notice: Notice, dialog: DialogInterface, i: Int) {
        dialog.dismiss()
        // Stored as a Long id so isRelevant hides it on later checks.
        settings.addShownServerNotice(notice.id.toLong())
    }

    /**
     * Shows the relevant notices within [notices]
     * @see isRelevant
     * @see showNoticeDialog
     */
    private fun showNoticeDialogs(notices: List<Notice>, activity: Activity) {
        var shown = false
        for (notice in notices) {
            if (notice.isRelevant()) {
                shown = true
                // Each relevant notice opens its own dialog, so several notices stack on screen at
                // once.
                showNoticeDialog(activity, notice)
            }
        }
        if (!shown) LogUtils.i(logTag, "Server notices found, but are not valid or for this product.")
    }

    /**
     * Fetches the server notices and displays those that need to be shown.
     *
     * @param activity The Activity to display the Server Notices.
     */
    @JvmStatic
    fun checkNotices(activity: Activity) {
        if (fetchStarted) return
        fetchStarted = true

        ConnectionUtils.getConnection().getAuthConn().getNotices(
            AppData(),
            { response -> handleResponse(activity, response) },
            { error -> onError(error) }
        )
    }

    private fun handleResponse(activity: Activity, response: ArrayList<Notice>) {
        fetchStarted = false
        // The time is stored before the empty check, so an empty answer also postpones the next
        // due check by 24 hours.
        timeStorage.serverNoticeCheck = System.currentTimeMillis()

        // Notices without an id are dropped here, so only ids still sent by the server are kept in
        // the shown set.
        val shownNotices = response.mapNotNull { it.id?.toLong() }.toSet()
        // Runs even for an empty response, which then clears every stored shown id.
        settings.retainShownServerNotices(shownNotices)

        if (response.isEmpty()) {
            LogUtils.i(logTag, "No server notices found.")
            return
        }
        displayNotices(activity, response)
    }

    private fun onError(error: Error) {
        fetchStarted = false
        ComponentUtils.handleApiError(error)
    }

    /**
     * @return true if the notice is for this app, valid and was not shown already,
     * false otherwise
     */
    fun Notice.isRelevant(): Boolean {
        val checkValidity = isForCurrentApp() && isValid()

        return checkValidity && !settings.containsShownServerNotice(id.toLong())
    }

    fun displayNotices(activity: Activity, notices: List<Notice>) {
        // Dialogs need the UI thread, while the response callback may arrive on another thread.
        GUIUtils.runOnUiThread(activity) { showNoticeDialogs(notices, activity) }
    }
}
