/*
 * Shows a short toast, built from the upload's file name, saying the upload failed and asking the
 * user to try again.
 */
package de.weldetia.zennolin.cloud.upload

import android.content.Context
import de.weldetia.zennolin.extensions.showShortToast
import de.weldetia.zennolin_api.params.cloud.UploadData
import kotlinx.coroutines.CoroutineScope

internal class UploadFailureMessage(
    private val context: Context,
    private val uploadData: UploadData
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        context.showShortToast(
            "Uploading file " + uploadData.fileName + " failed, please try again"
        )
    }
}
