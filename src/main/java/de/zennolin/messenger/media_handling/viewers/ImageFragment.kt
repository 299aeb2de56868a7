/*
 * Shows a file from a FileProvider either as an animated drawable loaded by Glide into a plain
 * ImageView or as a still bitmap in a zoomable SubsamplingScaleImageView. onPostViewCreated works
 * out the file type and reads the file in an IO coroutine, then hands view changes to
 * lifecycleScope. The progress indicator is hidden by Glide's completion callback on the animated
 * path, and by the zoomable view's event listener, set in onViewCreated, on the still path.
 */
package de.zennolin.messenger.media_handling.viewers

import android.graphics.BitmapFactory
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.android.material.progressindicator.BaseProgressIndicator
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.databinding.FragmentImageBinding
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin.utils.FileTypeUtils.FileTypes
import de.jalvirio.zennolin.stashlog.logObjectError
import de.jalvirio.zennolin.stashlog.logObjectWithException
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.media_handling.images.GlideApp
import de.zennolin.messenger.utils.ImageViewUtil
import kotlinx.coroutines.launch

class ImageFragment : BaseViewerFragment<FragmentImageBinding>() {

    /**
     * The base class shows and hides the layout's own progress view through this property.
     */
    override val progressIndicator: BaseProgressIndicator<*>
        get() = binding.progress

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentImageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPostViewCreated(savedInstanceState: Bundle?) {
        super.onPostViewCreated(savedInstanceState)

        launchIO {
            val context = binding.scaleImage.context ?: return@launchIO

            // The type is first guessed from the name alone. Only a result of IMAGE is then
            // checked for animation, so an animated file with an image-type name still takes the
            // Glide path.
            var fType = FileTypeUtils.getFileTypeFromName(fileProvider.getName(context))
            if (fType == FileTypes.IMAGE) {
                if (FileTypeUtils.isAnimatedGif(fileProvider, context)) {
                    fType = FileTypes.GIF
                }
            }

            // animated images are shown via Glide, still images in the zoomable view
            when (fType) {
                // This block runs on the IO thread, so the visibility switch and the Glide call
                // are posted through lifecycleScope, whose default dispatcher is the main thread.
                FileTypes.GIF -> lifecycleScope.launch {
                    binding.scaleImage.visibility = View.GONE
                    binding.image.visibility = View.VISIBLE
                    // The completion listener hides the progress whatever the success flag is, so
                    // a failed load does not leave the indicator spinning.
                    ImageViewUtil.addDrawableListener(
                        GlideApp.with(this@ImageFragment)
                            .load(fileProvider),
                        object : ImageViewUtil.CompletionListener {
                            override fun onCompletion(success: Boolean) {
                                hideProgress()
                            }
                        }
                    )
                        .thumbnail(GlideApp.with(context).asDrawable().sizeMultiplier(0.5f))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .fallback(AppCompatResources.getDrawable(context, FileTypeUtils.getFileTypeIcon(FileTypes.IMAGE)))
                        .into(binding.image)
                }

                FileTypes.IMAGE -> {
                    // The stream is opened and decoded here on the IO thread, before switching to
                    // the main thread. If it is null or cannot be decoded, nothing is shown and the
                    // progress indicator stays visible.
                    val bitmap = fileProvider.getInputStreamSync(context, 1)?.use { BitmapFactory.decodeStream(it) }
                    if (bitmap != null) lifecycleScope.launch {
                        // With a max scale of 8, the user can zoom until one source pixel spans
                        // eight screen pixels per side.
                        binding.scaleImage.maxScale = 8.0f
                        binding.scaleImage.setImage(ImageSource.bitmap(bitmap))
                    }
                }

                else -> this.logObjectError("trying to open unsupported file in ImageViewer")
            }
        }
    }

    override fun onViewCreated(view: View, context: Context) {
        super.onViewCreated(view, context)

        // onReady and onImageLoaded both call hideProgress, so it can run twice for one image. A
        // load failure of the whole image also hides it, while preview and tile errors are only
        // logged.
        binding.scaleImage.setOnImageEventListener(object : SubsamplingScaleImageView.OnImageEventListener {
            override fun onReady() {
                hideProgress()
            }

            override fun onImageLoaded() {
                hideProgress()
            }

            override fun onPreviewLoadError(e: Exception) {
                this.logObjectWithException("Preview Load Error: ", e)
            }

            override fun onPreviewReleased() {
            }

            override fun onTileLoadError(e: Exception) {
                this.logObjectWithException("Tile Load Error: ", e)
            }

            override fun onImageLoadError(e: Exception) {
                this.logObjectWithException("Image Load Error: ", e)
                hideProgress()
            }
        })
    }

    companion object {

        /**
         * JvmOverloads gives Java callers a form without a title, which defaults to an empty
         * string. JvmStatic lets them call the method on the class itself.
         */
        @JvmOverloads
        @JvmStatic
        fun createArguments(fileProvider: FileProvider<*>, title: String = ""): Bundle {
            return BaseViewerFragment.createArguments(fileProvider, ImageFragment::class.java, title)
        }
    }

}
