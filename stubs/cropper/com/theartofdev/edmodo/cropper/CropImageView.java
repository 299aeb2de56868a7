/*
 * Unlike the library, this stub resizes the crop window only by its four corners and never by its
 * edges, and its uri loading decodes the whole image with no downsampling and no EXIF rotation.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the com.theartofdev.edmodo image cropper's CropImageView (not served). It shows a bitmap (set directly or
 * loaded from a uri off the main thread) fitted into the view, with a crop window the user moves by dragging inside it and
 * resizes by dragging its corners (keeping the aspect ratio when fixed). Cropping cuts the window's part out of the
 * bitmap, scaled to fit the requested size, and hands it to the complete listener.
 */
public class CropImageView extends FrameLayout {

    public enum CropShape {
        RECTANGLE, OVAL
    }

    /** Told on the main thread when a crop started by {@link #cropAsync} ends. */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The outcome of a crop: the cropped bitmap, or the error that stopped it. */
    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public boolean isSuccessful() {
            return error == null;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final int HANDLE_TOUCH_DP = 24;
    private static final int MIN_WINDOW_DP = 40;

    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF window = new RectF();
    private final float density;

    private Bitmap bitmap;
    /** The crop window in bitmap coordinates, applied once the view is laid out. */
    private Rect pendingCropRect;
    private CropShape cropShape = CropShape.RECTANGLE;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean autoZoomEnabled = true;
    private boolean showProgressBar = true;
    private boolean saveBitmapToInstanceState;
    private OnCropImageCompleteListener completeListener;

    private int dragMode; // 0 none, 1 move, 2..5 corners (top-left, top-right, bottom-right, bottom-left)
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        shadePaint.setColor(0x99000000);
        setWillNotDraw(false);
    }

    /**
     * The flag is only stored here; this stub saves no instance state, while the library keeps the
     * bitmap across a configuration change when the flag is set.
     */
    public void setSaveBitmapToInstanceState(boolean saveBitmapToInstanceState) {
        this.saveBitmapToInstanceState = saveBitmapToInstanceState;
    }

    public boolean isSaveBitmapToInstanceState() {
        return saveBitmapToInstanceState;
    }

    /** Fixes the crop window to this aspect ratio. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.fixedAspectRatio = true;
        resetWindow();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetWindow();
    }

    /** Whether the image zooms in when the crop window gets small; the stand-in always shows the whole image. */
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        this.autoZoomEnabled = autoZoomEnabled;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.completeListener = listener;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        pendingCropRect = null;
        imageView.setImageBitmap(bitmap);
        layoutImage();
        resetWindow();
    }

    /** Loads the image of the uri off the main thread and shows it. */
    public void setImageUriAsync(Uri uri) {
        showProgress(true);
        Context context = getContext();
        WORKER.execute(() -> {
            Bitmap loaded = null;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                loaded = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                android.util.Log.e("CropImageView", "Failed to load " + uri, e);
            }
            Bitmap result = loaded;
            mainHandler.post(() -> {
                showProgress(false);
                if (result != null) {
                    setImageBitmap(result);
                }
            });
        });
    }

    /** Rotates the image by the degrees (a multiple of 90) and resets the crop window. */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        // This stub rotates by building a new bitmap and passing it to setImageBitmap, which
        // clears any window set through setCropRect; the library instead rotates inside the view
        // and turns the crop window with the image.
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** Sets the crop window, in the bitmap's coordinates. */
    public void setCropRect(Rect rect) {
        pendingCropRect = rect == null ? null : new Rect(rect);
        applyPendingCropRect();
        invalidate();
    }

    /** The crop window in the bitmap's coordinates. */
    public Rect getCropRect() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        float scale = bitmap.getWidth() / imageRect.width();
        Rect rect = new Rect(
                Math.round((window.left - imageRect.left) * scale),
                Math.round((window.top - imageRect.top) * scale),
                Math.round((window.right - imageRect.left) * scale),
                Math.round((window.bottom - imageRect.top) * scale));
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return rect;
    }

    /** The part of the image inside the crop window, at the image's own resolution. */
    public Bitmap getCroppedImage() {
        // With no image this stub throws IllegalStateException from crop, whereas the library's
        // getCroppedImage returns null.
        return crop(0, 0);
    }

    /** Crops off the main thread to at most reqWidth x reqHeight and tells the complete listener. */
    public void cropAsync(int reqWidth, int reqHeight) {
        Bitmap source = bitmap;
        Rect rect = getCropRect();
        showProgress(true);
        WORKER.execute(() -> {
            CropResult result;
            try {
                result = new CropResult(crop(source, rect, reqWidth, reqHeight), null);
            } catch (Exception e) {
                result = new CropResult(null, e);
            }
            CropResult done = result;
            mainHandler.post(() -> {
                showProgress(false);
                // With no listener set, this stub drops the result silently, whereas the library's
                // async crop throws IllegalArgumentException when no complete listener is set.
                if (completeListener != null) {
                    completeListener.onCropImageComplete(this, done);
                }
            });
        });
    }

    private Bitmap crop(int reqWidth, int reqHeight) {
        return crop(bitmap, getCropRect(), reqWidth, reqHeight);
    }

    private Bitmap crop(Bitmap source, Rect rect, int reqWidth, int reqHeight) {
        if (source == null || rect == null || rect.isEmpty()) {
            throw new IllegalStateException("No image or empty crop window");
        }
        Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
        // This stub masks the cut to the oval itself, whereas the library returns a rectangular
        // crop for either shape and leaves the oval mask to CropImage.toOvalBitmap.
        if (cropShape == CropShape.OVAL) {
            Bitmap oval = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(oval);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawOval(new RectF(0, 0, oval.getWidth(), oval.getHeight()), paint);
            paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(cropped, 0, 0, paint);
            cropped = oval;
        }
        if (reqWidth > 0 && reqHeight > 0 && (cropped.getWidth() > reqWidth || cropped.getHeight() > reqHeight)) {
            float scale = Math.min(reqWidth / (float) cropped.getWidth(), reqHeight / (float) cropped.getHeight());
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                    Math.max(1, Math.round(cropped.getHeight() * scale)), true);
        }
        return cropped;
    }

    private void showProgress(boolean show) {
        progressBar.setVisibility(show && showProgressBar ? VISIBLE : GONE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            layoutImage();
            resetWindow();
        }
    }

    /** Fits the bitmap into the view, centred. */
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            imageRect.setEmpty();
            return;
        }
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(imageRect.left, imageRect.top);
        imageView.setImageMatrix(imageMatrix);
    }

    /** The largest window of the aspect ratio (or the whole image) centred on the image. */
    private void resetWindow() {
        if (imageRect.isEmpty()) {
            window.setEmpty();
            return;
        }
        window.set(imageRect);
        if (fixedAspectRatio) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            if (window.width() / window.height() > ratio) {
                float w = window.height() * ratio;
                window.inset((window.width() - w) / 2, 0);
            } else {
                float h = window.width() / ratio;
                window.inset(0, (window.height() - h) / 2);
            }
        }
        applyPendingCropRect();
        invalidate();
    }

    private void applyPendingCropRect() {
        if (pendingCropRect == null || bitmap == null || imageRect.isEmpty()) {
            return;
        }
        float scale = imageRect.width() / bitmap.getWidth();
        window.set(imageRect.left + pendingCropRect.left * scale, imageRect.top + pendingCropRect.top * scale,
                imageRect.left + pendingCropRect.right * scale, imageRect.top + pendingCropRect.bottom * scale);
        window.intersect(imageRect);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (window.isEmpty()) {
            return;
        }
        Path outside = new Path();
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        Path inside = new Path();
        if (cropShape == CropShape.OVAL) {
            inside.addOval(window, Path.Direction.CW);
        } else {
            inside.addRect(window, Path.Direction.CW);
        }
        outside.op(inside, Path.Op.DIFFERENCE);
        canvas.drawPath(outside, shadePaint);
        canvas.drawPath(inside, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (window.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hitTest(x, y);
                lastX = x;
                lastY = y;
                if (dragMode != 0) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragMode != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 1) {
                    move(x - lastX, y - lastY);
                } else if (dragMode > 1) {
                    resize(x, y);
                }
                lastX = x;
                lastY = y;
                pendingCropRect = null;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return dragMode != 0;
        }
    }

    private int hitTest(float x, float y) {
        float slop = HANDLE_TOUCH_DP * density;
        float[][] corners = {{window.left, window.top}, {window.right, window.top}, {window.right, window.bottom},
                {window.left, window.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) < slop && Math.abs(y - corners[i][1]) < slop) {
                return i + 2;
            }
        }
        return window.contains(x, y) ? 1 : 0;
    }

    private void move(float dx, float dy) {
        dx = Math.max(imageRect.left - window.left, Math.min(imageRect.right - window.right, dx));
        dy = Math.max(imageRect.top - window.top, Math.min(imageRect.bottom - window.bottom, dy));
        window.offset(dx, dy);
    }

    /** Moves the dragged corner to (x, y); the opposite corner stays. */
    private void resize(float x, float y) {
        float min = MIN_WINDOW_DP * density;
        boolean left = dragMode == 2 || dragMode == 5;
        boolean top = dragMode == 2 || dragMode == 3;
        float anchorX = left ? window.right : window.left;
        float anchorY = top ? window.bottom : window.top;
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        float w = Math.max(min, Math.abs(anchorX - x));
        float h = Math.max(min, Math.abs(anchorY - y));
        if (fixedAspectRatio) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
            float maxW = left ? anchorX - imageRect.left : imageRect.right - anchorX;
            float maxH = top ? anchorY - imageRect.top : imageRect.bottom - anchorY;
            float shrink = Math.min(1f, Math.min(maxW / w, maxH / h));
            w *= shrink;
            h *= shrink;
        }
        window.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY, left ? anchorX : anchorX + w,
                top ? anchorY : anchorY + h);
        window.intersect(imageRect);
    }
}
