/*
 * Shows image items as a bitmap in the thumbnail view, and every other file as a preview in the
 * placeholder view. For images, Glide decodes the edited provider if there is one, else the
 * original, into an anonymous CustomTarget that passes the bitmap to the thumbnail. That target is
 * kept in a field so that unbind can clear the request. unbind recycles the thumbnail and clears
 * Glide requests for the kept target and for both views.
 */
package de.zennolin.messenger.media_handling.multi_select.file_preview

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource

import de.weldetia.zennolin.databinding.MultiSelectStaticPreviewBinding
import de.weldetia.zennolin.utils.FileTypeUtils
import de.zennolin.messenger.media_handling.images.GlideApp
import de.zennolin.messenger.media_handling.multi_select.model.MultiSelectFile
import de.zennolin.messenger.media_handling.multi_select.model.loadPreview

/**
 * A [FilePreviewViewHolder] showing images or, for other files, a placeholder icon.
 */
class StaticPreviewViewHolder(private val binding: MultiSelectStaticPreviewBinding) :
    FilePreviewViewHolder(binding.root) {

    /**
     * Holds the target of the current image load; it is null for items that are not images, and
     * after unbind.
     */
    private var thumbnailTarget: CustomTarget<Bitmap>? = null

    override fun bind(item: MultiSelectFile) {
        if (item.getFileType(itemView.context) == FileTypeUtils.FileTypes.IMAGE) {
            binding.thumbnail.isVisible = true
            binding.placeholder.isGone = true

            thumbnailTarget = GlideApp.with(itemView.context)
                .asBitmap()
                .load(item.editProvider ?: item.fileProvider)
                .into(object : CustomTarget<Bitmap>() {
                    // Clearing leaves the thumbnail untouched; unbind recycles it separately.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        binding.thumbnail.setImage(ImageSource.cachedBitmap(resource))
                    }
                })
        } else {
            // For files that are not images, the thumbnail is hidden and loadPreview fills the
            // placeholder instead.
            binding.thumbnail.isGone = true
            binding.placeholder.isVisible = true
            item.loadPreview(
                context = binding.root.context,
                imageView = binding.placeholder
            )
        }
    }

    override fun unbind() {
        binding.thumbnail.recycle()
        // The bitmap load in bind uses an anonymous CustomTarget rather than this view, so
        // it is cleared through the kept target.
        thumbnailTarget?.let { GlideApp.with(itemView).clear(it) }
        thumbnailTarget = null
        GlideApp.with(itemView).clear(binding.thumbnail)
        GlideApp.with(itemView).clear(binding.placeholder)
    }
}
