/*
 * Loads a UIUser's drawer profile image by passing the ImageView to ImageViewUtil.loadUserImage
 * with a circular request and a placeholder. applyTo handles this itself and reports whether the
 * load could be started.
 */
package de.weldetia.zennolin.customs.drawer

import android.widget.ImageView

import com.mikepenz.materialdrawer.holder.ImageHolder

import de.weldetia.zennolin.R
import de.weldetia.zennolin.model.ui_models.UIUser
import de.weldetia.zennolin.utils.ImageViewUtil
import de.weldetia.zennolin.utils.utilSettings.TargetImageProperties
import de.jalvirio.zennolin.stashlog.LogUtils

class UserImageLoader(private val user: UIUser) : ImageHolder(user.image) {

    override fun applyTo(imageView: ImageView, tag: String?): Boolean {
        if (imageView.context == null) {
            return false
        }
        var success = true
        try {
            // The before-load check always passes, so unlike the drawer items' bound-id checks, it
            // never cancels a load.
            ImageViewUtil.loadUserImage(
                TargetImageProperties.TargetImagePropertiesBuilder(imageView)
                    .placeholder(R.drawable.ic_account_circle_white_48px)
                    .setBeforeLoadCheck { true }
                    .setCircular(true)
                    .build(),
                user, false
            )
        } catch (e: Exception) {
            // An exception is logged at info level and returned as false instead of being thrown
            // on.
            success = false
            LogUtils.i(UserImageLoader::class.java.simpleName, "exception on image update", e)
        }
        return success
    }
}
