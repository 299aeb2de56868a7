/*
 * A Material Chip whose icon is a rounded bitmap. It shows a placeholder built from a fallback
 * drawable at once, then replaces it with an image fetched from a FileSource. The image is located
 * asynchronously through FileUtils and decoded by Glide into a CustomTarget that swaps the icon
 * in. Only the four-argument constructor runs setupChip; the others leave the chip with the
 * default Chip appearance. Subclasses choose the text, and they may override loadImage.
 */
package de.weldetia.zennolin.customs.views.chip

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.chip.Chip
import com.google.android.material.shape.ShapeAppearanceModel
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.dpToPx
import de.weldetia.zennolin.extensions.dpToPxInt
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.other.extensions.getAttrColor
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.connection.Error
import java.io.File

abstract class RoundedImageChip : Chip {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(
        context: Context?,
        imageSource: FileSource?,
        @DrawableRes fallback: Int,
        cornerRadius: Float
    ) : super(context) {
        // Runs after the Chip super constructor, so these settings replace any defaults that Chip
        // applied.
        setupChip(imageSource, fallback, cornerRadius)
    }

    private fun setupChip(imageSource: FileSource?, @DrawableRes fallback: Int, cornerRadius: Float) {
        loadImage(imageSource, fallback, cornerRadius)
        // Values are given in dp and converted to pixels, so the chip keeps the same physical size
        // on every screen density.
        chipMinHeight = 32f.dpToPx
        chipIconSize = 32f.dpToPx
        // With no start padding, the icon sits flush against the chip's rounded leading edge.
        chipStartPadding = 0f
        ellipsize = TextUtils.TruncateAt.END
        maxLines = 1
        maxWidth = 256.dpToPxInt
        isCloseIconVisible = true
        // The radius is truncated to an Int here, while the icon keeps the Float. For example,
        // 16.5 gives a 16 background radius and a 16.5 icon radius.
        setBackgroundCornerRadius(cornerRadius.toInt())
    }

    private fun setRoundedIcon(resource: Bitmap, cornerRadius: Float) {
        // RoundedBitmapDrawable clips the bitmap to rounded corners; anti-aliasing smooths the
        // curved edges.
        val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(this.resources, resource).apply {
            this.setAntiAlias(true)
            this.setCornerRadius(cornerRadius)
        }
        this.chipIcon = roundedBitmapDrawable
    }

    /**
     * Replaces the whole shape appearance, so every corner gets the same rounded radius.
     */
    private fun setBackgroundCornerRadius(cornerRadius: Int) {
        shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setAllCorners(com.google.android.material.shape.CornerFamily.ROUNDED, cornerRadius.toFloat())
            .build()
    }

    protected open fun loadImage(imageSource: FileSource?, @DrawableRes fallback: Int, cornerRadius: Float) {
        // The fallback resource is drawn onto the theme's backgroundProfileImage color to make the
        // placeholder bitmap.
        val placeholderDrawable = GUIUtils.drawableToBitmapWithBackground(
            ResourcesCompat.getDrawable(resources, fallback, null),
            context.getAttrColor(R.attr.backgroundProfileImage)
        )
        // The placeholder is set before any loading starts, so the chip has an icon right away. It
        // keeps that icon if the source is null or the load fails.
        setRoundedIcon(placeholderDrawable, cornerRadius)
        imageSource ?: return

        // Both the file lookup and the decode are asynchronous, so the icon changes some time
        // after construction.
        FileUtils.getFileAsync(context, imageSource, object : FileUtils.GetFileListener {
            override fun onFileReady(file: File?) {
                // The request is tied to this view. The 0.1f thumbnail asks Glide for a
                // reduced-size preview alongside the full image.
                Glide.with(this@RoundedImageChip)
                    .asBitmap()
                    .thumbnail(0.1f)
                    .placeholder(fallback)
                    .error(fallback)
                    .load(file)
                    .into(object : CustomTarget<Bitmap>() {
                        // May fire first for the thumbnail and then for the full image; each call
                        // replaces the icon with the newer bitmap.
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            setRoundedIcon(resource, cornerRadius)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }

            // A null error is ignored; non-null errors go to the shared API error handler.
            override fun onError(error: Error?) {
                error?.let { ComponentUtils.handleApiError(it) }
            }
        }, false)
    }
}
