package de.weldetia.zennolin.utils.utilSettings;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.weldetia.zennolin.utils.ImageViewUtil;

/**
 * Where and how an image is shown: the view, its placeholder, the shape and scaling, whether the file is downloaded
 * even where automatic downloads are off, a check that the view still waits for this image (views are reused) and
 * a callback with the outcome. The builder's methods come under the several names the views use.
 */
public class TargetImageProperties {

    /** Told whether the image was shown. */
    public interface ResultListener {
        void onResult(boolean success);
    }

    public enum Scale { NONE, CENTER_CROP, FIT_CENTER }

    @NonNull
    public final ImageView view;
    @Nullable
    public final Drawable placeholder;
    public final boolean circular;
    public final boolean forceDownload;
    public final boolean animate;
    public final boolean asGif;
    public final float thumbnail;
    @NonNull
    public final Scale scale;
    @NonNull
    private final ImageViewUtil.BeforeLoadCheck validator;
    @Nullable
    private final ResultListener resultListener;

    private TargetImageProperties(TargetImagePropertiesBuilder builder) {
        view = builder.view;
        placeholder = builder.placeholder;
        circular = builder.circular;
        forceDownload = builder.forceDownload;
        animate = builder.animate;
        asGif = builder.asGif;
        thumbnail = builder.thumbnail;
        scale = builder.scale;
        validator = builder.validator;
        resultListener = builder.resultListener;
    }

    /** Whether the view still waits for this image. */
    public boolean isStillValid() {
        return validator.isStillValid();
    }

    public void notifyResult(boolean success) {
        if (resultListener != null) {
            resultListener.onResult(success);
        }
    }

    public static class TargetImagePropertiesBuilder {
        @NonNull
        private final ImageView view;
        @Nullable
        private Drawable placeholder;
        private boolean circular = false;
        private boolean forceDownload = false;
        private boolean animate = true;
        private boolean asGif = false;
        private float thumbnail = 0f;
        @NonNull
        private Scale scale = Scale.NONE;
        @NonNull
        private ImageViewUtil.BeforeLoadCheck validator = () -> true;
        @Nullable
        private ResultListener resultListener;

        public TargetImagePropertiesBuilder(@NonNull ImageView view) {
            this.view = view;
        }

        /** The request manager is the view's own; the second argument is accepted for callers that hold one. */
        public TargetImagePropertiesBuilder(@NonNull ImageView view, @Nullable Object requestManager) {
            this(view);
        }

        public TargetImagePropertiesBuilder placeholder(@Nullable Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public TargetImagePropertiesBuilder placeholder(@DrawableRes int placeholder) {
            return placeholder(placeholder != 0 ? ContextCompat.getDrawable(view.getContext(), placeholder) : null);
        }

        public TargetImagePropertiesBuilder setCircular(boolean circular) {
            this.circular = circular;
            return this;
        }

        public TargetImagePropertiesBuilder forceDownload(boolean forceDownload) {
            this.forceDownload = forceDownload;
            return this;
        }

        public TargetImagePropertiesBuilder dontAnimate() {
            this.animate = false;
            return this;
        }

        public TargetImagePropertiesBuilder centerCrop() {
            this.scale = Scale.CENTER_CROP;
            return this;
        }

        public TargetImagePropertiesBuilder fitCenter() {
            this.scale = Scale.FIT_CENTER;
            return this;
        }

        /** A smaller version is shown first, at this fraction of the size. */
        public TargetImagePropertiesBuilder thumbnail(float sizeMultiplier) {
            this.thumbnail = sizeMultiplier;
            return this;
        }

        public TargetImagePropertiesBuilder asGif() {
            this.asGif = true;
            return this;
        }

        public TargetImagePropertiesBuilder asBitmap() {
            this.asGif = false;
            return this;
        }

        public TargetImagePropertiesBuilder setBeforeLoadCheck(@NonNull ImageViewUtil.BeforeLoadCheck check) {
            this.validator = check;
            return this;
        }

        public TargetImagePropertiesBuilder onLoaded(@Nullable ResultListener listener) {
            this.resultListener = listener;
            return this;
        }

        public TargetImageProperties build() {
            return new TargetImageProperties(this);
        }
    }
}
