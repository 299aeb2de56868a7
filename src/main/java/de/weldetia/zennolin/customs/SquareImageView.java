/*
 * Keeps the current image as a Bitmap and paints it through a BitmapShader into a rounded
 * rectangle, with an optional fill underneath and a stroked border on top. Every image setter,
 * size change and border width or overlay change runs updateShader, which rebuilds the paints, the
 * inner rectangle and the centre-crop matrix. The colour and filter setters only update a paint
 * and redraw. Calls that arrive before init are deferred through ready and pendingUpdate and
 * replayed there. The scale type is fixed to CENTER_CROP, and adjustViewBounds cannot be enabled.
 */
package de.weldetia.zennolin.customs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.GUIUtils;

/**
 * An image view which draws its bitmap into a rounded square with an optional fill and border.
 **/
public class SquareImageView extends AppCompatImageView {
    /**
     * The only scale type accepted; getScaleType always reports it.
     */
    private static final ScaleType scaleType = ScaleType.CENTER_CROP;
    @ColorInt private int borderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = DEFAULT_BORDER_WIDTH;
    @ColorInt private int fillColor = DEFAULT_FILL_COLOR;
    private float fillRadius;
    /**
     * Area the bitmap is scaled into: the whole view when borderOverlay is true, otherwise the
     * view inset by borderWidth on each side.
     */
    private final RectF innerRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint fillPaint = new Paint();
    private float borderRadius;
    private Bitmap bitmap;
    private BitmapShader shader;
    private final RectF viewRect = new RectF();
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * When true, the image runs under the border instead of stopping inside it.
     */
    private boolean borderOverlay;
    /**
     * These two fields have no initializers, so values set by any call made from the superclass
     * constructor survive the subclass's field initialization.
     */
    private boolean pendingUpdate;
    private boolean ready;
    /**
     * Color filter used to tint the drawn ImageView
     */
    private ColorFilter colorFilter;

    /**
     * Default border color
     */
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    /**
     * Default fill color
     */
    private static final int DEFAULT_FILL_COLOR = Color.WHITE;
    /**
     * Reused by onDraw for the image rectangle and then the border rectangle, so drawing allocates
     * no rectangles.
     */
    RectF drawRect = new RectF();

    /**
     * Default border width
     */
    private static final int DEFAULT_BORDER_WIDTH = 0;

    public SquareImageView(Context context) {
        super(context);
        // With no attributes to read, the fill colour comes from the theme's
        // backgroundProfileImage attribute.
        fillColor = GUIUtils.getThemeColor(R.attr.backgroundProfileImage, context);
        init();
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Any attribute missing from the XML keeps the default passed to its getter below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView, defStyle, 0);

        borderWidth = a.getDimensionPixelSize(R.styleable.SquareImageView_border_width, DEFAULT_BORDER_WIDTH);
        borderColor = a.getColor(R.styleable.SquareImageView_border_color, DEFAULT_BORDER_COLOR);
        borderOverlay = a.getBoolean(R.styleable.SquareImageView_border_overlay, false);
        fillColor = a.getColor(R.styleable.SquareImageView_fill_color, GUIUtils.getThemeColor(R.attr.backgroundProfileImage, context));

        a.recycle();

        init();
    }

    private void init() {
        // Calls the superclass directly because this class's setScaleType only validates and never
        // passes the value on.
        super.setScaleType(scaleType);
        ready = true;

        // Replays an update requested before init, when the paints and rectangles could not yet be
        // built.
        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    private void updateShader() {
        if (!ready) {
            pendingUpdate = true;
            return;
        }

        // Before the first layout both sides are 0, so the geometry waits for onSizeChanged, which
        // calls this again.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        // Without a bitmap only a redraw is requested, and onDraw then paints nothing.
        if (bitmap == null) {
            invalidate();
            return;
        }

        // CLAMP repeats the bitmap's edge pixels outside its bounds, which fills the strip onDraw
        // paints beyond innerRect when a border is set.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewRect.set(0f, 0f, getWidth(), getHeight());

        borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);

        innerRect.set(viewRect);

        // For a 100 x 100 view with a 4 px border, innerRect becomes (4, 4, 96, 96) unless
        // borderOverlay is set.
        if (!borderOverlay) {
            innerRect.inset(borderWidth, borderWidth);
        }

        fillRadius = Math.min(innerRect.height() / 2.0f, innerRect.width() / 2.0f);

        updateMatrix();

        invalidate();
    }

    private void updateMatrix() {
        float scale;
        float dx;
        float dy;

        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying. A bitmap that is relatively wider than
        // innerRect is scaled to its height and cropped left and right; otherwise it is scaled to
        // its width and cropped top and bottom. Example: a 200 x 100 bitmap drawn into 92 x 92
        // scales by 0.92 to 184 x 92, so dx = (92 - 184) / 2 = -46.
        if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
            scale = innerRect.height() / (float) bitmapHeight;
            dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
            dy = 0;
        } else {
            scale = innerRect.width() / (float) bitmapWidth;
            dx = 0;
            dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // The offsets are cast to whole pixels and shifted by innerRect's corner into view
        // coordinates. For the example, -46 + 0.5 = -45.5 truncates to -45, and adding left 4
        // gives -41.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + innerRect.left, (int) (dy + 0.5f) + innerRect.top);
        shader.setLocalMatrix(shaderMatrix);
    }

    /**
     * Getter for the border color
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Getter for the border width
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Getter for the fill color
     */
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * Our draw-routine for our bitmap.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // With no bitmap, neither the fill nor the border is drawn.
        if (bitmap == null) {
            return;
        }

        float correction = 0;

        if (borderWidth > 0) {
            // With a border, the image rectangle reaches 2.5 px past the border inset on each
            // side, under the stroke.
            correction = 2.5f;
        }

        // The corner radius is 30 % of the view width, e.g. 30 px for a 100 px wide view; the
        // height plays no part.
        int round = (int) ((getWidth() * 20f / 100f) * 1.5);

        // This rectangle ignores innerRect; the shader matrix alone decides which part of the
        // bitmap shows.
        drawRect.set(borderWidth - correction, borderWidth - correction, getWidth() - borderWidth + correction, getHeight() - borderWidth + correction);

        // A fill colour of 0 is fully transparent, so drawing it is skipped.
        if (fillColor != 0) {
            canvas.drawRoundRect(drawRect, round, round, fillPaint);
        }

        canvas.drawRoundRect(drawRect, round, round, bitmapPaint);

        if (borderWidth > 0) {
            // A stroke is centred on its path, so insetting by half its width keeps it inside the
            // view. A 4 px border is drawn on (2, 2, w - 2, h - 2) and covers 0 to 4 px from each
            // edge.
            float borderdiff = (float) borderWidth / 2;
            drawRect.set(0 + borderdiff, 0 + borderdiff, getWidth() - borderdiff, getHeight() - borderdiff);

            canvas.drawRoundRect(drawRect, round, round, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // viewRect, innerRect and the matrix all depend on the size, so all are rebuilt.
        updateShader();
    }

    /**
     * Controls how the view will be resized.
     * Adjusting the view bounds is not supported.
     */
    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // false is accepted but ignored; it is never passed to the superclass.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    /**
     * Sets the new border color
     *
     * @param color the color as an int
     */
    public void setBorderColor(@ColorInt int color) {
        // A border colour change only touches the paint, so no geometry rebuild is needed.
        if (color == borderColor) {
            return;
        }

        borderColor = color;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * Sets a new color resource as the new border color
     */
    public void setBorderColorResource(@ColorRes int borderColorRes) {
        setBorderColor(getContext().getResources().getColor(borderColorRes));
    }

    /**
     * Sets whether the border overlays the image
     */
    public void setBorderOverlay(boolean land) {
        if (land == borderOverlay) {
            return;
        }

        borderOverlay = land;
        // Overlay changes innerRect and therefore the matrix, so the geometry is rebuilt.
        updateShader();
    }

    /**
     * Sets the width of the border
     */
    public void setBorderWidth(int requestedWidth) {
        if (requestedWidth == borderWidth) {
            return;
        }

        borderWidth = requestedWidth;
        // The new width changes both the inset and the stroke width, so everything is rebuilt.
        updateShader();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
        // Compares by reference. The filter goes to the bitmap paint only, so the fill and border
        // stay untinted, and the superclass never receives it.
        if (cf == colorFilter) {
            return;
        }

        colorFilter = cf;
        bitmapPaint.setColorFilter(colorFilter);
        invalidate();
    }

    /**
     * Set the fill color
     */
    public void setFillColor(@ColorInt int requestedColor) {
        if (requestedColor == fillColor) {
            return;
        }

        fillColor = requestedColor;
        fillPaint.setColor(requestedColor);
        invalidate();
    }

    /**
     * Set a new fill color via recources
     */
    public void setFillColorResource(@ColorRes int resource) {
        setFillColor(getContext().getResources().getColor(resource));
    }

    /**
     * Update the image shown with a bitmap
     *
     * @param bm The new Bitmap
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        // The superclass still gets the image, but onDraw paints only the bitmap field.
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    /**
     * Update the image shown with a drawable (we convert it first to a bitmap)
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = GUIUtils.drawableToBitmap(drawable);
        updateShader();
    }

    /**
     * Update the image shown with a recource
     */
    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        bitmap = GUIUtils.drawableToBitmap(getDrawable());
        updateShader();
    }

    /**
     * Set the image by uri
     *
     * @param uri The path to the new Image
     */
    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // A null URI clears the bitmap, so nothing is drawn.
        bitmap = uri != null ? GUIUtils.drawableToBitmap(getDrawable()) : null;
        updateShader();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setScaleType(ScaleType scale) {
        // Passing CENTER_CROP again does nothing, since init already set it on the superclass.
        if (scale != scaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scale));
        }
    }
}
