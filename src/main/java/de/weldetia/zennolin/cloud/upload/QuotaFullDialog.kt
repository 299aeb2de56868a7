/*
 * Builds and shows a warning dialog with the cloud-full upload message. Back presses and outside
 * taps cannot dismiss it, and its OK button, which has no listener, only closes it. The dialog is
 * returned already showing.
 */
package de.weldetia.zennolin.cloud.upload

import android.content.Context
import androidx.appcompat.app.AlertDialog
import de.weldetia.zennolin.R
import kotlinx.coroutines.CoroutineScope

internal class QuotaFullDialog(private val context: Context) : suspend (CoroutineScope) -> AlertDialog {

    override suspend fun invoke(scope: CoroutineScope): AlertDialog = AlertDialog.Builder(context)
        .setTitle(R.string.warning)
        .setMessage(R.string.upload_cloud_full)
        .setPositiveButton(R.string.ok, null)
        .setCancelable(false)
        .show()
}
