/*
 * Puts the image of a model into an ImageView in two steps: the placeholder is set right away,
 * then the model's FileSource is handed to FileUtils together with a listener built by
 * fileListener. When the file or an error arrives, the listener posts to the view's thread. There,
 * show checks that the view still wants this image and has Glide draw the file with the shape,
 * scale, animation and thumbnail settings of TargetImageProperties. Each path ends in
 * properties.notifyResult, which is true only when Glide has the image ready.
 */
package de.weldetia.zennolin.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.weldetia.zennolin.customs.views.UIModelImageView;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.file_management.FileType;
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties;
import de.weldetia.zennolin.utils.utilSettings.TargetImageProperties;
import de.weldetia.zennolin_api.interfaces.ChatImageModel;
import de.weldetia.zennolin_api.interfaces.ImageModel;
import de.zennolin.messenger.media_handling.images.GlideRequest;
import de.zennolin.messenger.media_handling.images.GlideRequests;

/**
 * Shows the images of users, companies and other models in image views: the placeholder at once, then the image
 * file, fetched (downloaded where needed) in the background and drawn by Glide, if the view still waits for it.
 */
public final class ImageViewUtil {

    /** Whether the view still waits for the image it asked for (views in lists are reused). */
    public interface BeforeLoadCheck {
        boolean isStillValid();
    }

    private ImageViewUtil() {
    }

    /** Cancels the image request of the view and clears its image, unless its context is gone. */
    public static void clearImage(@NonNull android.view.View view) {
        // Glide refuses to start or clear a request for a destroyed activity, so a view whose
        // context is gone is left alone.
        if (GUIUtils.isContextValid(view.getContext())) {
            Glide.with(view).clear(view);
        }
    }

    public static void loadUserImage(@NonNull TargetImageProperties properties, @Nullable Object user, boolean forceDownload) {
        // Any value that is not an ImageModel, null included, yields no source; load then keeps
        // the placeholder and reports failure.
        FileSource source = user instanceof ImageModel ? ImageFileUtils.getImageSource((ImageModel) user, FileType.USER) : null;
        load(properties, source, forceDownload);
    }

    public static void loadUserLiteImage(@NonNull TargetImageProperties properties, @Nullable Object user, boolean forceDownload) {
        loadUserImage(properties, user, forceDownload);
    }

    public static void loadCompanyImage(@NonNull TargetImageProperties properties, @Nullable Object company, boolean forceDownload) {
        // Same path as for users, but the source is looked up with FileType.COMPANY.
        FileSource source = company instanceof ImageModel ? ImageFileUtils.getImageSource((ImageModel) company, FileType.COMPANY) : null;
        load(properties, source, forceDownload);
    }

    public static void loadImage(@NonNull TargetImageProperties properties, @Nullable ImageModel imageModel, boolean forceDownload,
                                 @NonNull Context context) {
        // Any ImageModel passed here is looked up as a user image.
        FileSource source = imageModel != null ? ImageFileUtils.getImageSource(imageModel, FileType.USER) : null;
        load(properties, source, forceDownload);
    }

    public static void loadModelImage(@NonNull TargetImageProperties properties, @Nullable UIModelImageView.UIImageModel model,
                                      boolean forceDownload, @NonNull Context context) {
        // The model builds its own source, so file types other than user and company images come
        // in through this method.
        FileSource source = model != null ? model.getFileSource(context) : null;
        load(properties, source, forceDownload);
    }

    @NonNull
    public static GlideRequest<Drawable> chatImageRequest(@NonNull GlideRequests glideRequests, @Nullable ChatImageModel chat,
                                                          @NonNull Context context) {
        // Delegates to the messenger module's class of the same name.
        return de.zennolin.messenger.utils.ImageViewUtil.chatImageRequest(glideRequests, chat, context);
    }

    /**
     * Loads the file of {@code source} into the view of {@code properties}, fetched as {@code downloadProperties} asks
     * (a preview or the full file).
     */
    public static void loadImage(@NonNull TargetImageProperties properties, @Nullable FileSource source,
                                 @NonNull DownloadProperties.DownloadPropertiesBuilder downloadProperties) {
        if (properties.placeholder != null) {
            properties.view.setImageDrawable(properties.placeholder);
        }
        if (source == null) {
            properties.notifyResult(false);
            return;
        }
        // The listener from fileListener is set on the caller's builder before building, so the
        // result reaches this view. This path uses fetchFile where load uses downloadFileAsync,
        // and forcing comes from the builder alone, not from properties.forceDownload.
        FileUtils.fetchFile(properties.view.getContext(), source, downloadProperties.setListener(fileListener(properties)).build());
    }

    private static FileUtils.GetFileListener fileListener(@NonNull TargetImageProperties properties) {
        return new FileUtils.GetFileListener() {
            @Override
            public void onFileReady(@Nullable java.io.File file) {
                // File callbacks may come on a background thread; View.post moves show, and with
                // it every Glide and view call, onto the main thread. A null file is passed on and
                // handled in show.
                properties.view.post(() -> show(properties, file));
            }

            @Override
            public void onError(@Nullable de.weldetia.zennolin_api.model.connection.Error error) {
                // An error only reports failure; the placeholder set earlier stays in the view.
                properties.view.post(() -> properties.notifyResult(false));
            }
        };
    }

    /** The placeholder shows until the file is there; without a file it stays. A missing file is downloaded, unasked, where the data usage rules allow, or forced. */
    private static void load(@NonNull TargetImageProperties properties, @Nullable FileSource source, boolean forceDownload) {
        if (properties.placeholder != null) {
            properties.view.setImageDrawable(properties.placeholder);
        }
        if (source == null) {
            properties.notifyResult(false);
            return;
        }
        Context context = properties.view.getContext();
        // Either the caller's flag or the flag in properties is enough to force the download.
        FileUtils.downloadFileAsync(context, source, new DownloadProperties.DownloadPropertiesBuilder().setListener(fileListener(properties))
                .setForceDownload(forceDownload || properties.forceDownload).build());
    }

    private static void show(@NonNull TargetImageProperties properties, @Nullable java.io.File file) {
        // By the time the posted call runs, a recycled list item may show another model, or the
        // activity may be finishing; drawing the file then would put a wrong image in the view or
        // make Glide throw, so failure is reported instead.
        if (file == null || !properties.isStillValid() || !GUIUtils.isActivityAlive(properties.view.getContext())) {
            properties.notifyResult(false);
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(properties.view).load(file).placeholder(properties.placeholder);
        // A circular image ignores scale; a scale other than the two named keeps Glide's default.
        if (properties.circular) {
            request = request.circleCrop();
        } else if (properties.scale == TargetImageProperties.Scale.CENTER_CROP) {
            request = request.centerCrop();
        } else if (properties.scale == TargetImageProperties.Scale.FIT_CENTER) {
            request = request.fitCenter();
        }
        if (!properties.animate) {
            request = request.dontAnimate();
        }
        if (properties.thumbnail > 0f) {
            // A second request for the same file at a fraction of the size shows first; e.g. 0.25
            // gives a quarter-size image while the full one decodes.
            request = request.thumbnail(Glide.with(properties.view).load(file).sizeMultiplier(properties.thumbnail));
        }
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                properties.notifyResult(false);
                // Returning false lets Glide finish its normal handling of the target; the
                // listener only reports the result.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                properties.notifyResult(true);
                return false;
            }
        }).into(properties.view);
    }
}
