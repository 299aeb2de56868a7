/*
 * Loads a MultiSelectFile's preview into an ImageView. Images and GIFs go through a Glide request
 * with a loading placeholder, a cross-fade and a broken-image error drawable, and every other file
 * shows the icon from getIconResource.
 */
@file:JvmName("MultiSelectFileKt")

package de.zennolin.messenger.media_handling.multi_select.model

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import de.weldetia.zennolin.utils.FileTypeUtils
import de.zennolin.messenger.media_handling.images.GlideApp
import de.zennolin.thwapp.R

fun MultiSelectFile.loadPreview(
        context: Context,
        imageView: ImageView,
        centerCrop: Boolean = true,
        useEditProvider: Boolean = false,
) {
    if (isImage(context)) {
        // With useEditProvider set, the edited provider is loaded when present, falling back to
        // fileProvider when editProvider is null.
        var request = GlideApp.with(context).load(if (useEditProvider) editProvider ?: fileProvider else fileProvider)
        if (centerCrop) request = request.centerCrop()

        if (getFileType(context) == FileTypeUtils.FileTypes.GIF) {
            // Set after centerCrop, so a GIF is scaled to fit rather than cropped.
            request = request.fitCenter()
        }
        request
                .placeholder(R.drawable.loading_progress)
                .transition(DrawableTransitionOptions.withCrossFade(DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
                .error(R.drawable.ic_broken_image_white_24px)
                .into(imageView)
    } else {
        imageView.setImageResource(getIconResource())
    }
}
