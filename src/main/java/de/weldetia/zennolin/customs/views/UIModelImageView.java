/*
 * Shows the image of a bound UIImageModel, loaded through ImageViewUtil with Glide, with a
 * placeholder shown until then. Every setter stores its value and then calls loadImage. loadImage
 * skips the load when the model id, download URL and preview string all match the last load.
 * Otherwise it shows the placeholder and starts a load whose pre-load check compares against the
 * id and URL recorded at that moment. A failed load clears the recorded URL through
 * resetSourceKey, so the skip test no longer matches it.
 */
package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.BindingMethods;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.SquareImageView;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.other.GlideApp;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin.utils.ImageViewUtil;
import de.weldetia.zennolin.utils.utilSettings.TargetImageProperties;

import java.util.Objects;

@BindingMethods({

})
public class UIModelImageView extends SquareImageView {

    // region INTERFACES AND ENUM
    public enum DataSource {
        NETWORK,
        LOCAL
    }

    public interface UIImageModel {
        Long getId();
        boolean isSkipForceDownload();
        @DrawableRes int getPlaceholderRes();
        FileTypeUtils.FileTypes getFileType();
        @Nullable
        FileSource getThumbnailSource();
        @Nullable
        FileSource getFileSource(@Nullable Context context);

        DataSource getDataSource();

        /** Animated images (GIFs) play instead of showing a still. */
        default boolean isAnimated() {
            return getFileType() == FileTypeUtils.FileTypes.GIF;
        }
    }
    // endregion

    long loadedId = -1;
    // Three states: -1 means not set, 1 forces the download and 0 does not. Only a value other
    // than -1 reaches the builder.
    byte forceDownloadMode = -1;

    @Nullable
    private UIImageModel imageModel;

    Drawable placeholderDrawable = null;
    boolean pendingReload = false;

    private String loadedSourceKey = null;
    private String loadedDataKey = null;

    // region CONSTRUCTORS

    public UIModelImageView(Context context) {
        super(context);
    }

    public UIModelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public UIModelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UIModelImageView, defStyleAttr, 0);
        try {
            // The hasValue check keeps -1 when the attribute is absent, so the default of
            // getBoolean never decides the mode.
            if (a.hasValue(0))
                forceDownloadMode = a.getBoolean(0, true) ? (byte) 1 : 0;

            // -1 stands for no placeholder attribute. Setting one also runs loadImage.
            int placeholderRes = a.getResourceId(1, -1);
            if (placeholderRes != -1) setPlaceholderImageRes(placeholderRes);
        } finally {
            a.recycle();
        }
        // With no model bound yet, this clears any Glide request, sets the drawable to null and
        // resets loadedId to -1.
        loadImage();
    }

    // endregion

    private boolean isLoadedFor(long id, String key) {
        // Used as the pre-load check. It turns false once loadImage has recorded another id or
        // URL.
        return id == loadedId && Objects.equals(loadedSourceKey, key);
    }

    private void resetSourceKey(boolean loaded) {
        if (!loaded) {
            loadedSourceKey = null;
        }
    }



    private void loadImage() {
        String source = null;
        String dataKey = null;

        if (imageModel == null) {
            GlideApp.with(this).clear(this);
            setImageDrawable(null);
            loadedId = -1;
        } else {
            FileSource fileSource = imageModel.getFileSource(getContext());
            if (fileSource != null) {
                source = fileSource.getDownloadURL();
                dataKey = fileSource.getPreviewString();
                // The skip needs a non-null file source. With no source, source stays null and the
                // load runs on every call.
                if (loadedId == imageModel.getId() && Objects.equals(loadedSourceKey, source) && Objects.equals(loadedDataKey, dataKey)) {
                    return;
                }
            }
            // The id is recorded before the load starts, and both values are captured as finals
            // for the pre-load check lambda.
            final long id = loadedId = imageModel.getId();
            final String key = source;
            // A placeholder set on the view wins over the model's placeholder resource.
            final Drawable defaultDrawable = placeholderDrawable != null ? placeholderDrawable : AppCompatResources.getDrawable(getContext(), imageModel.getPlaceholderRes());
            setImageDrawable(defaultDrawable);

            TargetImageProperties.TargetImagePropertiesBuilder builder = new TargetImageProperties.TargetImagePropertiesBuilder(this)
                    .setBeforeLoadCheck(() -> isLoadedFor(id, key))
                    .onLoaded(this::resetSourceKey)
                    .placeholder(defaultDrawable);

            // apply the view's force download mode only if it is set and the model does not skip it
            if (forceDownloadMode != -1 && !imageModel.isSkipForceDownload()) {
                builder.forceDownload(forceDownloadMode == 1);
            }
            ImageViewUtil.loadModelImage(builder.build(), imageModel, false, getContext());
        }
        // Both keys are written on every path. With no model they become null, so a later model is
        // never skipped.
        loadedSourceKey = source;
        loadedDataKey = dataKey;
    }

    public void setForceImageDownload(boolean forceDownload) {
        forceDownloadMode = (byte) (forceDownload ? 1 : 0);
        invalidate();
        loadImage();
    }

    public void setImageModel(@Nullable UIImageModel model) {
        imageModel = model;
        postInvalidate();
        loadImage();
    }

    public void setPlaceholderImageRes(@DrawableRes int placeholderRes) {
        this.placeholderDrawable = AppCompatResources.getDrawable(getContext(), placeholderRes);
        invalidate();
        loadImage();
    }

    // Same as the resource overload, but takes a ready Drawable, which may be null.
    public void setPlaceholderImageRes(Drawable drawable) {
        this.placeholderDrawable = drawable;
        invalidate();
        loadImage();
    }
}
