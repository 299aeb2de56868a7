/*
 * Declares custom request options that Glide's annotation processor adds to the generated request
 * API. Each option takes the current options and returns the changed ones for chaining. The
 * options fall into three groups: setters that put one image into the placeholder, error and
 * fallback slots; disk cache strategy shortcuts; and setters for
 * FileProviderLoader.forceDownloadOption, which both FileProvider fetchers read.
 * applyBase64Preview turns an inline preview string into such a placeholder, while applyDefaults
 * fills only the slots still empty. Every method is @JvmStatic because Glide needs static
 * extension methods and this type is a Kotlin object.
 */
package de.zennolin.messenger.media_handling.images

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64
import androidx.annotation.DrawableRes
import com.bumptech.glide.annotation.GlideOption
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.github.penfeizhou.animation.glide.AnimationDecoderOption
import de.weldetia.zennolin.customs.glide.CustomGlideDownsampleStrategy
import de.weldetia.zennolin.other.extensions.toByte
import de.weldetia.zennolin.other.extensions.unsetByte
import de.weldetia.zennolin.utils.FileTypeUtils
import de.jalvirio.zennolin.stashlog.logError
import java.nio.charset.StandardCharsets

@com.bumptech.glide.annotation.GlideExtension
object GlideExtension {

    @JvmStatic
    @GlideOption
    fun applyDrawableRes(options: BaseRequestOptions<*>, @DrawableRes drawableRes: Int): BaseRequestOptions<*> {
        // Glide shows the placeholder while loading, the error image on failure and the fallback
        // when the model is null. Here all three use the same resource.
        return options
            .placeholder(drawableRes)
            .error(drawableRes)
            .fallback(drawableRes)
    }

    @JvmStatic
    @GlideOption
    fun applyBitmap(options: BaseRequestOptions<*>, bitmap: Bitmap, resources: Resources): BaseRequestOptions<*> {
        // Passing resources lets the drawable scale the bitmap for the screen density.
        return applyDrawable(options, BitmapDrawable(resources, bitmap))
    }

    @JvmStatic
    @GlideOption
    fun applyDrawable(options: BaseRequestOptions<*>, drawable: Drawable): BaseRequestOptions<*> {
        return options
            .placeholder(drawable)
            .error(drawable)
            .fallback(drawable)
    }

    /**
     * Takes a uploaded base64 preview image and generate a bitmap form it.
     */
    @JvmStatic
    @GlideOption
    fun applyBase64Preview(options: BaseRequestOptions<*>, base64Image: String?, resources: Resources): BaseRequestOptions<*> {
        // Null or blank input returns the options untouched, so any placeholder set earlier stays.
        base64Image ?: return options
        if (base64Image.isBlank()) return options
        val previewBitmap = try {
            // Everything up to the first comma is skipped as a data-URI header. For
            // data:image/png;base64,AAAA the comma is at index 21, so decoding starts at 22.
            // Without a comma, indexOf gives -1, idx becomes 0, and the whole string is decoded.
            val idx = base64Image.indexOf(",") + 1
            // The offset and length count characters but index the UTF-8 bytes; the two agree
            // because Base64 text is ASCII.
            val imageBytes = Base64.decode(
                base64Image.toByteArray(StandardCharsets.UTF_8),
                idx,
                base64Image.length - idx,
                Base64.DEFAULT
            )
            // decodeByteArray returns null for bytes it cannot decode, and Base64.decode throws on
            // malformed input. In both cases the options are returned unchanged.
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        } catch (e: Exception) {
            GlideExtension.logError("failed to parse non empty preview: ", e)
            null
        }
        return if (previewBitmap != null) {
            applyDrawable(options, BitmapDrawable(resources, previewBitmap))
        } else {
            options
        }
    }

    /**
     * Set the given drawable as placeholder, error and fallback drawable if no option was given before.
     */
    @JvmStatic
    @GlideOption
    fun applyDefaults(_options: BaseRequestOptions<*>, @DrawableRes drawableRes: Int): BaseRequestOptions<*> {
        var newOptions = _options
        // A slot counts as set if it holds either a drawable or a resource id, so an earlier
        // choice in either form is kept. Each setter's result is reassigned to carry the chain
        // forward.
        if (newOptions.placeholderDrawable == null && newOptions.placeholderId == 0) {
            newOptions = newOptions.placeholder(drawableRes)
        }
        if (newOptions.errorPlaceholder == null && newOptions.errorId == 0) {
            newOptions = newOptions.error(drawableRes)
        }
        if (newOptions.fallbackDrawable == null && newOptions.fallbackId == 0) {
            newOptions = newOptions.fallback(drawableRes)
        }
        return newOptions
    }

    /**
     * Set the given drawable as placeholder, error and fallback drawable if no option was given before.
     */
    @JvmStatic
    @GlideOption
    fun applyDefaults(_options: BaseRequestOptions<*>, drawable: Drawable): BaseRequestOptions<*> {
        var newOptions = _options
        if (newOptions.placeholderDrawable == null && newOptions.placeholderId == 0) {
            newOptions = newOptions.placeholder(drawable)
        }
        if (newOptions.errorPlaceholder == null && newOptions.errorId == 0) {
            newOptions = newOptions.error(drawable)
        }
        if (newOptions.fallbackDrawable == null && newOptions.fallbackId == 0) {
            newOptions = newOptions.fallback(drawable)
        }
        return newOptions
    }

    /**
     * Enables the disk cache immediately (currently [DiskCacheStrategy.AUTOMATIC]).
     */
    @JvmStatic
    @GlideOption
    fun applyDefaultCache(options: BaseRequestOptions<*>): BaseRequestOptions<*> {
        // Delegates to cacheAutomatic, so callers asking for the default follow any change made
        // there.
        return cacheAutomatic(options)
    }

    @JvmStatic
    @GlideOption
    fun cacheAutomatic(options: BaseRequestOptions<*>): BaseRequestOptions<*> {
        // AUTOMATIC chooses by the fetcher's DataSource, which the FileProvider fetchers report as
        // REMOTE or LOCAL.
        return options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    }

    /**
     * Enables the disk cache immediately (currently [DiskCacheStrategy.RESOURCE])
     */
    @JvmStatic
    @GlideOption
    fun cacheResource(options: BaseRequestOptions<*>): BaseRequestOptions<*> {
        return options.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    }

    /**
     * Enables the disk cache immediately (currently [DiskCacheStrategy.DATA])
     */
    @JvmStatic
    @GlideOption
    fun cacheData(options: BaseRequestOptions<*>): BaseRequestOptions<*> {
        return options.diskCacheStrategy(DiskCacheStrategy.DATA)
    }

    /**
     * Enables the disk cache immediately (currently [DiskCacheStrategy.ALL])
     */
    @JvmStatic
    @GlideOption
    fun cacheAll(options: BaseRequestOptions<*>): BaseRequestOptions<*> {
        return options.diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    /**
     * Disables the disk cache ([DiskCacheStrategy.NONE])
     */
    @JvmStatic
    @GlideOption
    fun cacheNone(options: BaseRequestOptions<*>): BaseRequestOptions<*> {
        return options.diskCacheStrategy(DiskCacheStrategy.NONE)
    }

    /**
     * Sets the three [AnimationDecoderOption] flags to true.
     */
    @JvmStatic
    @GlideOption(override = GlideOption.OVERRIDE_EXTEND)
    fun enableAnimatedDecoders(options: BaseRequestOptions<*>): BaseRequestOptions<*> {
        var options = options
        options = options
            .set(AnimationDecoderOption.DISABLE_ANIMATION_GIF_DECODER, true)
            .set(AnimationDecoderOption.DISABLE_ANIMATION_WEBP_DECODER, true)
            .set(AnimationDecoderOption.DISABLE_ANIMATION_APNG_DECODER, true)
        return options
    }

    /**
     * Should enforce a download in the [FileProviderLoader] if true.
     */
    @JvmStatic
    @GlideOption
    fun enforceDownload(options: BaseRequestOptions<*>, forceDownload: Byte): BaseRequestOptions<*> {
        // Both FileProvider fetchers read this value and pass it to the provider. As a memory
        // option it is not part of the disk cache key, so forced and unforced requests for the
        // same file can hit the same disk entry.
        return options.set(FileProviderLoader.forceDownloadOption, forceDownload)
    }

    /**
     * Should enforce a download in the [FileProviderLoader] if true.
     */
    @JvmStatic
    @GlideOption
    fun enforceDownloadFlag(options: BaseRequestOptions<*>, forceDownload: Boolean): BaseRequestOptions<*> {
        return enforceDownload(options, forceDownload.toByte())
    }

    /**
     * Disables forced downloads in [FileProviderLoader]. The default value of [unsetByte] will be used.
     */
    @JvmStatic
    @GlideOption
    fun disableEnforceDownload(options: BaseRequestOptions<*>): BaseRequestOptions<*> {
        // unsetByte is also the option's default and the fetchers' fallback. Setting it equals
        // never having set the option, and it overrides an earlier enforceDownload on the same
        // options.
        return options.set(FileProviderLoader.forceDownloadOption, unsetByte())
    }

    @JvmStatic
    @GlideOption
    fun downsampleStrategy(options: BaseRequestOptions<*>): BaseRequestOptions<*> {
        return options.downsample(CustomGlideDownsampleStrategy.instance)
    }


    /**
     * Enforces a download depending on the given precise [fileType]
     */
    @JvmStatic
    @GlideOption
    fun enforceDownloadFlag(
        options: BaseRequestOptions<*>,
        fileType: FileTypeUtils.FileTypes,
        context: Context
    ): BaseRequestOptions<*> {
        // The flag passed on is whatever FileTypeUtils reports for auto-downloading this type
        // under the connection it checks through context.
        return enforceDownloadFlag(
            options,
            FileTypeUtils.isAutoDownloadAllowedForConnection(fileType, context)
        )
    }
}
