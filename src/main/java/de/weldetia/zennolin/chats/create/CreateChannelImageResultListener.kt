/*
 * Handles the result of an image dialog during channel creation. It reads a Uri from the
 * key_bitmap extra and decodes it on the calling thread. The bitmap is then given to the caller
 * fragment both as the stored channel image and as the avatar shown. An AtomicReference carries
 * the bitmap out of the decode task, which runs inside multiCatch.
 */
package de.weldetia.zennolin.chats.create

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.other.multiCatch
import de.weldetia.zennolin.other.extensions.logIfNull
import java.util.concurrent.atomic.AtomicReference

object CreateChannelImageResultListener : FullScreenDialogInterface.OnDialogResultListener<Any> {
    override fun onResult(callerObject: Any, resultData: Intent?, result: Bundle?) {
        // Returns early when no Intent came back, with logIfNull's true result meaning null.
        if (resultData.logIfNull(BaseFragment.LOG_TAG, "resultData")) return
        // The caller must be a CreateChannelFragment, or this cast throws ClassCastException.
        val fragment = callerObject as CreateChannelFragment
        if (resultData!!.hasExtra("key_bitmap")) {
            val bitmapRef = AtomicReference<Bitmap?>()
            val uri = resultData.getParcelableExtra<Uri>("key_bitmap") ?: return
            val activity = fragment.activity ?: return
            // If decoding throws, bitmapRef keeps its initial null, and that null is then passed
            // to the fragment as-is.
            multiCatch(DecodeChannelImageTask(bitmapRef, activity, uri))
                .catchAndLog("Exception on decoding bitmap", Exception::class)
            fragment.channelImage = bitmapRef.get()
            fragment.updateAvatar(bitmapRef.get())
        }
    }
}
