/*
 * Shows an error dialog after a failed chat image upload. Its positive button retries the upload
 * with the same bitmap, and its negative button clears the loading state.
 */
package de.weldetia.zennolin.chat.chat_info.common

import android.graphics.Bitmap
import de.weldetia.zennolin.dialogs.ErrorDialogBuilder
import de.weldetia.zennolin_api.model.connection.Error

internal class ShowImageErrorDialog(private val fragment: BaseChatInfoFragment, private val error: Error, private val bitmap: Bitmap) {
    operator fun invoke() {
        // A null context means the fragment is not attached, so no dialog is shown and loading is
        // left unchanged.
        val context = fragment.context ?: return
        ErrorDialogBuilder(context, error)
            // retry with the same bitmap
            .setPositiveListener { _, _ -> fragment.uploadChatImage(bitmap) }
            .setNegativeListener { _, _ -> fragment.setLoading(false) }
            .show()
    }
}
