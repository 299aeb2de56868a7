/*
 * Decodes the image at a content Uri into a Bitmap through the activity's ContentResolver and
 * stores it in the shared AtomicReference. This lets a caller run it as a no-argument function and
 * read the bitmap afterwards.
 */
package de.weldetia.zennolin.chats.create

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicReference

class DecodeChannelImageTask(
    private val bitmapRef: AtomicReference<Bitmap?>,
    private val activity: FragmentActivity,
    private val uri: Uri,
) : () -> Unit {
    override operator fun invoke() {
        decodeBitmapFromUri()
    }

    private fun decodeBitmapFromUri() {
        bitmapRef.set(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source = ImageDecoder.createSource(activity.contentResolver, uri)
                ImageDecoder.decodeBitmap(source)
            } else {
                MediaStore.Images.Media.getBitmap(activity.contentResolver, uri)
            }
        )
    }
}
