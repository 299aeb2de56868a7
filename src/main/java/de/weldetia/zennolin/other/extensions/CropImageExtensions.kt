package de.weldetia.zennolin.other.extensions

import android.graphics.BitmapFactory
import com.theartofdev.edmodo.cropper.CropImageView
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import java.io.InputStream

/**
 * Loads the image of [data] into the crop view: the stream is decoded in the background and the bitmap set on
 * the view's thread; [onSuccess] follows, or [onError] when the file can't be read as an image.
 */
fun CropImageView.loadImage(
    data: FileProvider<*>,
    onSuccess: () -> Unit = {},
    onError: (Throwable?) -> Unit = {}
) {
    data.loadInputStreamAsync(context, object : FileProvider.GetInputStreamAsyncCallbackBackground {
        override fun getInputStream(inputStream: InputStream?) {
            val bitmap = runCatching { inputStream?.use { BitmapFactory.decodeStream(it) } }
            post {
                val image = bitmap.getOrNull()
                if (image != null) {
                    setImageBitmap(image)
                    onSuccess()
                } else {
                    onError(bitmap.exceptionOrNull())
                }
            }
        }
    })
}

fun CropImageView.setupCropImageView(
    provider: FileProvider<*>,
    onLoaded: () -> Unit = {},
    onError: (Throwable?) -> Unit = {}
) = loadImage(provider, onLoaded, onError)
