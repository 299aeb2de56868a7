/*
 * Decodes the image behind a content URI into a Bitmap and stores it in an AtomicReference shared
 * with the caller. As a function value, invoking it runs the decode.
 */
package de.weldetia.zennolin.chats.channels.create

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicReference

internal class BitmapLoader(private val bitmapRef: AtomicReference<Bitmap?>, private val activity: FragmentActivity, private val uri: Uri) : () -> Unit {
    fun decodeBitmap() {
        @Suppress("DEPRECATION") // MediaStore fallback for API levels below 28
        bitmapRef.set(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val source = ImageDecoder.createSource(activity.contentResolver, uri)
            ImageDecoder.decodeBitmap(source)
        } else {
            MediaStore.Images.Media.getBitmap(activity.contentResolver, uri)
        })
    }

    override fun invoke() {
        decodeBitmap()
    }
}
