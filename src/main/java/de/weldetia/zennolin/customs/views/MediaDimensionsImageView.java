/*
 * An image view that shows a model's image through Glide and, when given a media dimension, sizes
 * itself to that dimension's aspect ratio. Every setter stores its value, invalidates and calls
 * updateImage. updateImage clears the view when there is no model, returns early when the model id
 * and download URL match the last load, and otherwise cancels any pending request, shows a
 * placeholder and passes built load options to ImageViewUtil. lastImageId and lastSourcePath carry
 * the last started load between calls and are read back by the load callbacks.
 */
package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.BindingMethods;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.other.GlideApp;
import de.weldetia.zennolin.utils.ImageViewUtil;
import de.weldetia.zennolin.utils.utilSettings.TargetImageProperties;
import de.weldetia.zennolin_api.model.cloud.MediaDimension;

import java.util.Objects;

@BindingMethods({})
public class MediaDimensionsImageView extends AppCompatImageView {

    // -1 means nothing is loaded; compared with the model id to detect repeat requests.
    long lastImageId = -1;
    boolean forceDownload = false;
    Drawable placeholder = null;
    private MediaDimension mediaDimension = null;
    private String lastSourcePath = null;
    private UIModelImageView.UIImageModel imageModel;

    public MediaDimensionsImageView(Context context) {
        super(context);
    }

    public MediaDimensionsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public MediaDimensionsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MediaDimensionsImageView, defStyleAttr, 0);
        try {
            forceDownload = ta.getBoolean(0, false);
            int placeholderRes = ta.getResourceId(1, -1);
            if (placeholderRes != -1) {
                setPlaceholderImageRes(placeholderRes);
            }
        } finally {
            ta.recycle();
        }
        // Runs before any model is set, so at construction it only clears the view.
        updateImage();
    }

    private boolean isSameImage() {
        // Passed as the before-load check; it compares the current model's id with lastImageId
        // recorded when the load started.
        boolean isForce = imageModel.getId().longValue() == lastImageId;
        return isForce;
    }

    private void clearSourceKey(boolean isForce) {
        // When the load callback passes false, the recorded path is dropped, so the next
        // updateImage with the same id loads again instead of returning early.
        if (!isForce) {
            lastSourcePath = null;
        }
    }

    private void updateImage() {
        UIModelImageView.UIImageModel imageModel = this.imageModel;
        if (imageModel == null) {
            // Cancelling the Glide request first stops a late result from replacing the emptied
            // image.
            GlideApp.with(this).clear(this);
            setImageDrawable(null);
            lastImageId = -1;
            lastSourcePath = null;
            return;
        }
        FileSource fileSource = imageModel.getFileSource(getContext());
        if (fileSource != null) {
            // The early return needs both a matching id and a matching URL; with no file source no
            // comparison is made and the image is loaded again.
            final String sourcePath = fileSource.getDownloadURL();
            //noinspection ConstantConditions
            if (lastImageId == this.imageModel.getId() && Objects.equals(lastSourcePath, sourcePath)) {
                return;
            }
        }

        lastImageId = this.imageModel.getId();
        GlideApp.with(this).clear(this);
        Drawable placeholder = this.placeholder;
        if (placeholder == null) {
            // The model's placeholder resource is used only when no placeholder has been set on
            // the view.
            placeholder = AppCompatResources.getDrawable(getContext(), imageModel.getPlaceholderRes());
        }
        setImageDrawable(placeholder);


        TargetImageProperties.TargetImagePropertiesBuilder propertiesBuilder = new TargetImageProperties.TargetImagePropertiesBuilder(this)
                .setBeforeLoadCheck(() -> isSameImage())
                .dontAnimate()
                .fitCenter()
                .onLoaded(this::clearSourceKey)
                .placeholder(placeholder);

        if (forceDownload) {
            propertiesBuilder.forceDownload(true);
        }

        ImageViewUtil.loadModelImage(propertiesBuilder.build(), imageModel, false, getContext());

        // Recorded after the load starts, so the next call compares against this URL.
        lastSourcePath = (fileSource != null) ? fileSource.getDownloadURL() : null;
    }

    public MediaDimension getMediaDimension() {
        return mediaDimension;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mediaDimension == null) return;

        final int width = mediaDimension.getWidth();
        final int height = mediaDimension.getHeight();

        // Example: a 1920 x 1080 image with a 600 px width spec measures 600 x 337; in this branch
        // the height is not checked against the height spec.
        if (width >= height) {
            // 20000 asks for as much as the spec allows: resolveSize returns the spec size for
            // EXACTLY, the smaller of the two for AT_MOST, and 20000 only for UNSPECIFIED.
            int finalWidth = resolveSize(20000, widthMeasureSpec);
            float imageRatio = ((float) height) / ((float) width);
            setMeasuredDimension(finalWidth, (int) (finalWidth * imageRatio));
        } else {
            int finalHeight = resolveSize(20000, heightMeasureSpec);
            float imageRatio = ((float) width) / ((float) height);
            int tempWidth = (int) (finalHeight * imageRatio);
            int finalWidth = resolveSize(tempWidth, widthMeasureSpec);

            // Example: 1080 x 1920 with an 800 px height gives a 450 px width; if the width spec
            // caps it at 300, the height is recomputed as 300 x 1920 / 1080 = 533 and resolved
            // against the height spec.
            if (finalWidth < tempWidth) {
                imageRatio = ((float) height) / ((float) width);
                setMeasuredDimension(finalWidth, resolveSize((int) (finalWidth * imageRatio), heightMeasureSpec));
            } else {
                setMeasuredDimension(finalWidth, finalHeight);
            }
        }
    }

    public void setForceImageDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
        invalidate();

        updateImage();
    }

    public void setImageModel(@Nullable UIModelImageView.UIImageModel imageModel) {
        this.imageModel = imageModel;
        invalidate();

        updateImage();
    }

    public void setMediaDimension(@Nullable MediaDimension mediaDimension) {
        this.mediaDimension = mediaDimension;
        // The dimension sets the measured size, so a new one needs a new layout pass.
        requestLayout();
        invalidate();

        updateImage();
    }

    public void setPlaceholderImageRes(@DrawableRes int placeholderRes) {
        this.placeholder = AppCompatResources.getDrawable(getContext(), placeholderRes);

        invalidate();

        updateImage();
    }

    public void setPlaceholderImageRes(Drawable placeholder) {
        this.placeholder = placeholder;
        invalidate();
        updateImage();
    }
}
