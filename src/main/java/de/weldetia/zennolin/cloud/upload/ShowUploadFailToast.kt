/*
 * A Runnable that shows a short toast with the generic upload failure text, used for any other
 * non-cancelled upload error.
 */
package de.weldetia.zennolin.cloud.upload

import android.content.Context
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.showShortToast

internal class ShowUploadFailToast(private val context: Context) : Runnable {
    override fun run() {
        context.showShortToast(R.string.upload_fail)
    }
}
