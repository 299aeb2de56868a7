/*
 * Glide request listener for bitmap loads that passes successful results on to Glide unchanged and
 * logs failures under the base fragment's log tag.
 */
package de.zennolin.messenger.media_handling.multi_select.edit

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.jalvirio.zennolin.stashlog.LogUtils

class MultiSelectImageEditFragmentInitPhotoEditorClosure2x1 internal constructor() : RequestListener<Bitmap> {
    override fun onResourceReady(
        resource: Bitmap?,
        model: Any,
        target: Target<Bitmap>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide deliver the bitmap to the target as usual.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        LogUtils.error(BaseFragment.LOG_TAG, "error loading bitmap", e as Exception)
        // Returning true marks the failure as handled, so Glide does not call the target's own
        // onLoadFailed.
        return true
    }
}
