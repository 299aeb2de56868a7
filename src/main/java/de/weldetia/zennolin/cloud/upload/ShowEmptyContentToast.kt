/*
 * A Runnable that shows a long toast with the no-content upload failure text, used for empty-file
 * upload errors.
 */
package de.weldetia.zennolin.cloud.upload

import android.content.Context
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.showLongToast

internal class ShowEmptyContentToast(private val context: Context) : Runnable {
    override fun run() {
        context.showLongToast(R.string.upload_fail_no_content)
    }
}
