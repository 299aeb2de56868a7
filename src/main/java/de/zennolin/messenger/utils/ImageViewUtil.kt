/*
 * Builds Glide drawable requests for chat, company, location, user, seen and UI-model images, and
 * attaches listeners that report load or GIF playback results. Each builder turns an optional
 * model into an image source and loads it through FileSourceProvider plus loadFromResourceName.
 * When the model or its source is missing, it falls back to loading a null model, so the caller
 * still gets a request to configure. Most builders then call loadFileTypeIcon, and the three
 * user-related ones also call applyDefaultCache. Listeners added here always return false, leaving
 * Glide's own handling of the target in place.
 */
package de.zennolin.messenger.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.AnyThread
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.penfeizhou.animation.gif.GifDrawable
import de.weldetia.zennolin.customs.views.UIModelImageView
import de.weldetia.zennolin.extensions.isContextValid
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.room.encrypted.entities.Company_Room
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite
import de.weldetia.zennolin.utils.FileTypeUtils.FileTypes
import de.weldetia.zennolin.utils.ImageFileUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.interfaces.ChatImageModel
import de.weldetia.zennolin_api.interfaces.UserImageModel
import de.weldetia.zennolin_api.model.messages.Seen
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.location.Location
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logMessage
import de.zennolin.messenger.chat.common.media.image.gif.GIFState
import de.zennolin.messenger.chat.common.media.image.gif.OnGIFStateChangedListener
import de.zennolin.messenger.file_handling.file_provider.FileSourceProvider
import de.zennolin.messenger.media_handling.images.GlideApp
import de.zennolin.messenger.media_handling.images.GlideRequest
import de.zennolin.messenger.media_handling.images.GlideRequests

object ImageViewUtil {

    /**
     * Number of loops each GifDrawable plays; setupGIFListener sets it when the resource arrives.
     */
    const val DEFAULT_LOOP_COUNT = 2

    /**
     * Receives true when Glide delivered the drawable and false when the load failed.
     */
    interface CompletionListener {
        fun onCompletion(success: Boolean)
    }

    @JvmStatic
    @Suppress("UNUSED")
    fun addDrawableListener(
        request: GlideRequest<Drawable>,
        completionListener: CompletionListener
    ): GlideRequest<Drawable> {

        // The callback runs before the failure is logged. The exception is logged when present;
        // otherwise a generic message is written. Returning false from both methods lets Glide
        // update the target as it normally would.
        return request.addListener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                completionListener.onCompletion(false)
                e?.logError(javaClass, "load failed with exception")
                    ?: logMessage("load failed with an unknown error")
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                completionListener.onCompletion(true)
                return false
            }
        })
    }

    @JvmStatic
    internal fun clearImage(imageView: View) {
        // Clears only while the view's context is still valid, because Glide throws when asked to
        // bind to a destroyed Activity.
        if (imageView.context.isContextValid()) {
            GlideApp.with(imageView).clear(imageView)
        }
    }

    /**
     * Reports the loading and playback state of a GIF to the given listener
     */
    @JvmStatic
    fun setupGIFListener(
        request: GlideRequest<Drawable>,
        gifStateChangedListener: OnGIFStateChangedListener?
    ): GlideRequest<Drawable> {
        // LOADING is reported at once, while the request is still being built and before Glide
        // starts the load.
        gifStateChangedListener?.onGifStateChanged(GIFState.LOADING)
        return request.addListener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                gifStateChangedListener?.onGifStateChanged(GIFState.ERROR)
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // Only GifDrawable results get a loop limit and playback callbacks. Any other
                // successful drawable leaves the listener at LOADING, and a failure moves it to
                // ERROR.
                if (resource is GifDrawable) {
                    resource.setLoopLimit(DEFAULT_LOOP_COUNT)
                    resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                        override fun onAnimationStart(drawable: Drawable?) {
                            gifStateChangedListener?.onGifStateChanged(GIFState.PLAYING)
                        }

                        // The callback removes itself when playback ends. With DEFAULT_LOOP_COUNT
                        // 2, the listener sees PLAYING and then a single IDLE after both loops,
                        // and later restarts of the same drawable report nothing.
                        override fun onAnimationEnd(drawable: Drawable?) {
                            (resource as GifDrawable).unregisterAnimationCallback(this)
                            gifStateChangedListener?.onGifStateChanged(GIFState.IDLE)
                        }
                    })
                }

                return false
            }
        })
    }

    @AnyThread
    @JvmStatic
    fun chatImageRequest(
        glideRequests: GlideRequests,
        chat: ChatImageModel?,
        context: Context
    ): GlideRequest<Drawable> {
        // A missing chat and a chat without an image source both end in load(null as? Any), a null
        // model. The CHAT_IMAGE file-type icon is still applied to that request.
        val request: GlideRequest<Drawable> = chat?.let { ImageFileUtils.getChatImageSource(it) }
            ?.let { glideRequests.load(FileSourceProvider(it, false))
                .loadFromResourceName(it.properties.name, context.resources) }
            ?: glideRequests.load(null as? Any)

        return request.loadFileTypeIcon(FileTypes.CHAT_IMAGE, context)
    }

    @AnyThread
    @JvmStatic
    fun companyImageRequest(
        glideRequests: GlideRequests,
        company: Company_Room?,
        context: Context
    ): GlideRequest<Drawable> {
        // The company source is looked up from the converted company model and the company name. A
        // null company, or no source, falls through to the null-model request.
        val request: GlideRequest<Drawable> = company
            ?.let { ImageFileUtils.getImageSource(it.toCompanyModel(), FileType.COMPANY, company.name) }
            ?.let { glideRequests.load(FileSourceProvider(it, false))
                .loadFromResourceName(it.properties.name, context.resources) }
            ?: glideRequests.load(null as? Any)

        return request.loadFileTypeIcon(FileTypes.COMPANY_IMAGE, context)
    }

    @AnyThread
    @JvmStatic
    fun locationImageRequest(
        glideRequests: GlideRequests,
        location: Location?
    ): GlideRequest<Drawable> {
        // The Location itself is handed to Glide as the model and gets no file-type icon, cache
        // option or resource-name step.
        return location?.let { glideRequests.load(it) } ?: glideRequests.load(null as? Any)
    }

    @AnyThread
    @JvmStatic
    fun userLiteImageRequest(
        glideRequests: GlideRequests,
        user: BaseUserLite?,
        context: Context
    ): GlideRequest<Drawable> {
        // Because of the safe cast, a BaseUserLite that is not a UserImageModel is treated like a
        // null user and loads the null model.
        val request = (user as? UserImageModel)
            ?.let { ImageFileUtils.getImageSourceOrDefault(it, FileType.USER) }
            ?.let { glideRequests.load(FileSourceProvider(it, false))
                .loadFromResourceName(it.properties.name, context.resources) }
            ?: glideRequests.load(null as? Any)

        return request.loadFileTypeIcon(FileTypes.PROFILE_IMAGE, context).applyDefaultCache()
    }

    @AnyThread
    @JvmStatic
    fun seenImageRequest(
        glideRequests: GlideRequests,
        seen: Seen?,
        context: Context
    ): GlideRequest<Drawable> {
        // Same chain as userLiteImageRequest, except that the Seen object itself supplies the
        // image source through the OrDefault lookup.
        val request = seen
            ?.let { ImageFileUtils.getImageSourceOrDefault(it, FileType.USER) }
            ?.let {
                glideRequests.load(FileSourceProvider(it, false))
                    .loadFromResourceName(it.properties.name, context.resources)
            }
            ?: glideRequests.load(null as? Any)

        return request.loadFileTypeIcon(FileTypes.PROFILE_IMAGE, context).applyDefaultCache()
    }

    @AnyThread
    @JvmStatic
    fun userImageRequest(
        glideRequests: GlideRequests,
        user: IUser?,
        context: Context
    ): GlideRequest<Drawable> {
        // Unlike the lite variant, this uses getImageSource with the user's display name instead
        // of getImageSourceOrDefault.
        val request: GlideRequest<Drawable> = user
            ?.let { ImageFileUtils.getImageSource(it, FileType.USER, StringUtils.getDisplayName(user)) }
            ?.let { glideRequests.load(FileSourceProvider(it, false))
                .loadFromResourceName(it.properties.name, context.resources) }
            ?: glideRequests.load(null as? Any)

        return request.loadFileTypeIcon(FileTypes.PROFILE_IMAGE, context).applyDefaultCache()
    }

    @AnyThread
    @JvmStatic
    fun uiModelImageRequest(
        glideRequests: GlideRequests,
        uiImageModel: UIModelImageView.UIImageModel?,
        context: Context
    ): GlideRequest<Drawable> {
        // Both values are derived once, up front. A null model gives no source and the NONE file
        // type.
        val fileSource = uiImageModel?.getFileSource(context)
        val fileType = uiImageModel?.getFileType() ?: FileTypes.NONE

        val request = fileSource
            ?.let { glideRequests.load(FileSourceProvider(it, false))
                .loadFromResourceName(it.properties.name, context.resources) }
            ?: glideRequests.load(null as? Any)

        // The branches are checked in order. A VIDEO type wins even for an animated model, and
        // animated models get applyBooleanValue(true) without a file-type icon. Only the remaining
        // cases go through loadFileTypeIcon with the derived type, which can be NONE.
        return when {
            fileType == FileTypes.VIDEO -> request.applyFileIconExtension()
            uiImageModel?.isAnimated().isTrue() -> request.applyBooleanValue(true)
            else -> request.loadFileTypeIcon(fileType, context)
        }
    }
}
