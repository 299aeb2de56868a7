/*
 * Drives the progress notification shown while a file is decrypted, on top of
 * NotificationBuilderProgress. Each updateContentText call sets the shortened text and stamps
 * lastUpdateMillis. isUpdateDue compares that stamp with the clock, and getChannelId,
 * getImportance and getVibrationPattern all follow it. Within 1500 ms of a text update, the
 * notification uses the silent channel, importance 0 and no vibration pattern. updateProgress
 * applies the channel, or the priority and vibration, before the base class runs. Cancel events
 * are ignored, and the base content setup is skipped.
 */
package de.weldetia.zennolin.push_notifications.builder

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import de.weldetia.zennolin.R
import de.weldetia.zennolin.model.enums.TransferType
import de.weldetia.zennolin.model.file_transfer.Progress
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.other.extensions.nowMillis
import de.weldetia.zennolin.push_notifications.constants.DATA_TRANSFER_CHANNEL_ID
import de.weldetia.zennolin.push_notifications.constants.SILENT_CHANNEL_ID
import de.weldetia.zennolin.push_notifications.events.OnNotificationCancelListener
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel
import de.weldetia.zennolin.push_notifications.model.NotificationModelProgress

class NotificationBuilderDecrypt(context: Context, notificationModel: BaseNotificationModel<*>) : NotificationBuilderProgress(context, notificationModel) {

    /**
     * Set at construction and again on each text update. It is the only state behind the channel,
     * importance and vibration choices.
     */
    private var lastUpdateMillis: Long = nowMillis()

    /**
     * True while less than 1500 ms have passed since the last content update. An unset timestamp
     * counts as not due.
     */
    private val isUpdateDue: Boolean
        get() = !lastUpdateMillis.isUnset() && (System.currentTimeMillis() - lastUpdateMillis) < UPDATE_THRESHOLD_MS


    /**
     * Example: 800 ms after a text update this returns null, and at 2000 ms it returns the
     * one-element pattern.
     */
    override fun getVibrationPattern(): LongArray? {
        return if (isUpdateDue) null else longArrayOf(100L)
    }

    override fun needsLegacyChannel(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
    }

    /**
     * Text is filled in by updateContentText instead.
     */
    override fun setupContent(context: Context, notificationModel: BaseNotificationModel<*>) {
        // We do not use the base implementation here
    }

    @SuppressLint("NewApi")
    override fun finalizeNotificationProgress(transferType: TransferType?) {
        // The onCancel body is empty, so cancel callbacks for this notification do nothing here.
        setCancelListener(object : OnNotificationCancelListener {
            override fun onCancel() {
                // Skip Cancel
            }
        })
    }

    override fun getUpdateInterval(): Long {
        return 500
    }

    /**
     * The channel or priority is read from lastUpdateMillis as it stands before
     * super.updateProgress runs. API 26 and up route by channel; older versions set priority and
     * vibration directly.
     */
    override fun updateProgress(progress: Progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId)
        } else {
            @Suppress("DEPRECATION")
            builder.setPriority(importance)
            builder.setVibrate(vibrationPattern)
        }
        super.updateProgress(progress)
    }

    override fun updateContentText() {
        val model = notificationModel as NotificationModelProgress
        val title = model.title
        var text = context.getString(R.string.file_decryption_notification_text, title)
        contentText = text
        // 0..40 is inclusive, so 41 characters are kept plus the ellipsis. A 50-character text
        // becomes 42 characters.
        if (text.length > 41) {
            text = text.substring(0..40) + "…"
            contentText = text
        }
        builder.setContentText(text)
        // Restarts the 1500 ms window checked by isUpdateDue.
        lastUpdateMillis = System.currentTimeMillis()
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun getChannelId(): String {
        return if (isUpdateDue) SILENT_CHANNEL_ID else DATA_TRANSFER_CHANNEL_ID
    }

    override fun getImportance(): Int {
        return if (isUpdateDue) 0 else 1
    }

    override fun isPersistent(): Boolean {
        return false
    }

    companion object {
        /**
         * Milliseconds, compared with the time elapsed since lastUpdateMillis.
         */
        private const val UPDATE_THRESHOLD_MS = 1500
    }

}
