/*
 * Draws a round chip for one item: a circle filled with the item's image or a solid colour, an
 * optional close button at the top right, an optional label along the bottom and an optional
 * capital initial in the centre. When the view comes from XML, its attributes set the text,
 * colours, size and flags, and initPaints then builds the Paint objects from those values. Images
 * are fetched with Glide only once a BitmapHolder is set, and are cached under the id of the
 * CloseableItemData. Each arrival or clearing of an image triggers a redraw that reads the cache
 * again. Touches are reported to the OnCloseListener as a close of that data.
 */
package de.weldetia.calendar.ui.appointment.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import de.weldetia.calendar.R;
import de.weldetia.calendar.entity.CloseableItemData;

public class CloseableItemView extends View {
    private String imageSource;
    private boolean showInitialLetter;
    private BitmapShader bitmapShader;
    private Bitmap scaledBitmap;
    private boolean showFullText;
    private boolean closeable;
    private OnCloseListener closeListener;
    /**
     * Where the last finger went down, in view coordinates; -1 until the first ACTION_DOWN, which
     * lies outside the bounds.
     */
    private float downX = -1;
    private float downY = -1;
    private boolean unusedFlag = false;
    private ImageView imageView;
    private Paint redPaint;
    private Paint whitePaint;
    private Paint closeButtonPaint;
    private Paint iconPaint;
    private float closeRadius;
    private float iconTextSize;
    private float closeX;
    private float closeY;
    private CloseableItemData data;
    private String logTag = "CloseableItemView";
    private Paint backgroundPaint;
    /**
     * While null, no image is loaded and the circle is filled with backgroundPaint.
     */
    private BitmapHolder bitmapHolder;
    private Paint bitmapPaint;


    /**
     * Reset to the measured size on every draw and also used for hit testing, so before the first
     * draw it is an empty rectangle at the origin.
     */
    private RectF bounds;
    private float radius;
    private Paint textPaint;
    private String text;
    private int backgroundColor;
    private int textSize;
    private Paint initialPaint;
    private int textColor;

    /**
     * Built in code, no attributes are read: text stays null, textSize and backgroundColor stay 0
     * and every flag stays false until the setters run, and the paints are built from those
     * values.
     */
    public CloseableItemView(Context context) {
        super(context);
        initPaints(context.getResources());
    }

    public CloseableItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // readAttributes must run before initPaints, because the paints copy backgroundColor,
        // textColor and textSize when they are created.
        readAttributes(context, attrs);
        initPaints(context.getResources());
    }

    public CloseableItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints(context.getResources());
    }

    private void loadImage() {
        // The target size is the view's measured size at the time of the call; the result is
        // stored under the data id, and invalidate makes onDraw pick it up from the cache.
        Glide.with(getContext()).asBitmap().load(imageSource).into(new CustomTarget<Bitmap>(getMeasuredWidth(), getMeasuredHeight()) {

            /**
             * Caches the loaded bitmap and redraws the view.
             */
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The bitmap is stored only while a holder is still set, and data must be set
                // because its id is the key.
                if (null != bitmapHolder) {
                    bitmapHolder.put(data.getId(), resource);
                    CloseableItemView.this.invalidate();
                }
            }

            /**
             * Drops the cached bitmap and redraws the view.
             */
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                if (null != bitmapHolder) {
                    bitmapHolder.remove(data.getId());
                    CloseableItemView.this.invalidate();
                }
            }
        });
    }

    private void drawCloseButton(Canvas canvas) {
        // The close circle has a radius of 5 sp in pixels and touches the top and right edges:
        // with a scale of 2 and a width of 100 px, the radius is 10 and the centre is (90, 10).
        closeRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5, getResources().getDisplayMetrics());
        closeX = canvas.getWidth() - closeRadius;
        closeY = closeRadius;
        canvas.drawCircle(closeX, closeY, closeRadius, closeButtonPaint);
        // The x is centred by shifting it left by half its width; the same half width is added to
        // the baseline to bring the glyph near the circle's centre.
        canvas.drawText("x", closeX - iconPaint.measureText("x") / 2, closeY + iconPaint.measureText("x") / 2, iconPaint);
    }

    private void drawLabel(Canvas canvas) {
        // Centres the label across the view width with its baseline 7 px above the bottom edge;
        // for width 100 and text 40 px wide, it starts at x 30.
        canvas.drawText(text, (bounds.right - textPaint.measureText(text)) / 2, getMeasuredHeight() - 7, textPaint);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Reads the chip attributes with no default style; the TypedArray is recycled in finally
        // even if a lookup throws.
        TypedArray mt = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CloseableItemData, 0, 0);
        try {
            text = mt.getString(R.styleable.CloseableItemData_scChipText);

            TypedValue typedValue = new TypedValue();
            // The theme's colorPrimary is the background used when no chip background colour is
            // given.
            getContext().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);

            int accentColor = typedValue.data;
            backgroundColor = mt.getColor(R.styleable.CloseableItemData_scChipBgColor, accentColor);
            textSize = mt.getInteger(R.styleable.CloseableItemData_scChipTextSize, 34);
            textColor = mt.getColor(R.styleable.CloseableItemData_scChipTextColor, context.getResources().getColor(R.color.scCal_White));
            showFullText = mt.getBoolean(R.styleable.CloseableItemData_scChipShowFullText, true);
            closeable = mt.getBoolean(R.styleable.CloseableItemData_scChipCloseable, true);
            imageSource = mt.getString(R.styleable.CloseableItemData_scChipImageSource);
            showInitialLetter = mt.getBoolean(R.styleable.CloseableItemData_scChipShowInitialLetter, true);
        } finally {
            mt.recycle();
        }
    }

    private boolean isInsideBounds(float x, float y) {
        // Edges count as inside; for the initial point (-1, -1) this is false, so an ACTION_UP
        // without a recorded ACTION_DOWN closes nothing.
        return x >= bounds.left && x <= bounds.right && y >= bounds.top && y <= bounds.bottom;
    }

    private void initPaints(Resources resources) {
        bounds = new RectF();
        imageView = new ImageView(getContext());
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeCap(Paint.Cap.BUTT);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        ///// icon paint
        iconTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, resources.getDisplayMetrics());
        whitePaint = new Paint();
        whitePaint.setColor(resources.getColor(R.color.scCal_White));
        whitePaint.setStrokeCap(Paint.Cap.BUTT);
        whitePaint.setAntiAlias(true);
        whitePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        redPaint = new Paint();
        redPaint.setColor(resources.getColor(R.color.scCal_Red));
        redPaint.setStrokeCap(Paint.Cap.BUTT);
        redPaint.setAntiAlias(true);
        redPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        TypedValue typedValue3 = new TypedValue();
        // The close button fill and the colour of its x come from theme attributes, not from the
        // XML attributes of the chip.
        getContext().getTheme().resolveAttribute(R.attr.scCalChipBackground, typedValue3, true);
        closeButtonPaint = new Paint();
        closeButtonPaint.setColor(typedValue3.data);
        closeButtonPaint.setStrokeCap(Paint.Cap.BUTT);
        closeButtonPaint.setAntiAlias(true);
        closeButtonPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        initialPaint = new Paint();
        initialPaint.setTypeface(Typeface.DEFAULT);
        // The initial is one and a half times textSize and the label is half of it, so the default
        // 34 gives 51 and 17.
        initialPaint.setTextSize((float) (textSize * 1.5));
        initialPaint.setColor(textColor);
        initialPaint.setStrokeWidth(1);
        initialPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        initialPaint.setStrokeCap(Paint.Cap.ROUND);
        initialPaint.setAntiAlias(true);

        /////text paint//////
        textPaint = new Paint();
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(textSize / 2.0F);
        textPaint.setColor(resources.getColor(R.color.scCal_Grey));
        textPaint.setStrokeWidth(1);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);

        TypedValue typedValue2 = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.scCalChipIconColor, typedValue2, true);
        iconPaint = new Paint();
        iconPaint.setTypeface(Typeface.MONOSPACE);
        iconPaint.setTextSize(iconTextSize);
        iconPaint.setColor(typedValue2.data);
        iconPaint.setStrokeWidth(1);
        iconPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setStrokeCap(Paint.Cap.SQUARE);
        iconPaint.setAntiAlias(true);

        bitmapPaint = new Paint();

        // Touches are then handled in onTouchEvent.
        setClickable(true);
    }

    private void setUpBitmapPaint(Bitmap srcBitmap) {
        // Scales the cached bitmap to exactly the view size with filtering, ignoring its aspect
        // ratio. CLAMP repeats the edge pixels, and drawing a circle with this shader shows the
        // image cut to that circle. It runs again on every draw that has a cached bitmap.
        scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, getMeasuredWidth(), getMeasuredHeight(), true);

        bitmapShader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        bitmapPaint.setShader(bitmapShader);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public CloseableItemData getData() {
        return data;
    }

    public String getImageSource() {
        return imageSource;
    }

    public OnCloseListener getOnCloseListener() {
        return closeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle's centre is the view centre and its radius is half the height, so a 100 by 80
        // view gets centre (50, 40) and radius 40.
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        radius = bounds.bottom / 2;
        // With a holder set, data must be set too, since its id is the cache key; a cached bitmap
        // replaces the solid background.
        if (null != bitmapHolder && null != bitmapHolder.get(data.getId())) {
            setUpBitmapPaint(bitmapHolder.get(data.getId()));
            canvas.drawCircle(bounds.right / 2, bounds.bottom / 2, radius, bitmapPaint);
        } else {
            canvas.drawCircle(bounds.right / 2, bounds.bottom / 2, radius, backgroundPaint);
        }
        // The draw order is circle, close button, label, then initial, so later items paint over
        // earlier ones.
        if (closeable) drawCloseButton(canvas);
        if (showFullText && null != text) drawLabel(canvas);

        // Nothing is drawn for the label or the initial letter while text is null.
        if (showInitialLetter && null != text && !text.isEmpty()) {
            String label = String.valueOf(text.charAt(0)).toUpperCase();
            // The first character, upper-cased, is centred horizontally; adding a third of the
            // text size to the centre y lowers the baseline so the glyph sits near the middle, for
            // example by 17 px at size 51.
            canvas.drawText(label, bounds.centerX() - initialPaint.measureText(label) / 2, bounds.centerY() + initialPaint.getTextSize() / 3, initialPaint);
        }

        // Each draw that still finds no cached bitmap starts a Glide request; the invalidate that
        // follows its arrival leads to a draw that takes the image branch instead.
        if (null != bitmapHolder && null == bitmapHolder.get(data.getId())) {
            //load bitmap if not loaded yet
            loadImage();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The test uses the down point against the whole view, not the circle of the close
                // button.
                if (isInsideBounds(downX, downY)) {
                    if (null != closeListener && closeable) {
                        closeListener.onClose(getData());
                    }
                }

                break;
        }
        // Returning true for every event keeps this view receiving the rest of the gesture after
        // ACTION_DOWN, which ACTION_UP depends on.
        return true;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    /**
     * From the next draw on, images are loaded and drawn.
     */
    public void setBitmapHolder(BitmapHolder holder) {
        this.bitmapHolder = holder;
    }

    public void setData(CloseableItemData data) {
        this.data = data;
    }

    public void setImageSource(String imageSource) {
        this.imageSource = imageSource;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.closeListener = onCloseListener;
    }

    public void setShowFullText(boolean showFullText) {
        this.showFullText = showFullText;
    }

    public void setShowInitialLetter(boolean showInitialLetter) {
        this.showInitialLetter = showInitialLetter;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public interface OnCloseListener {
        void onClose(CloseableItemData data);
    }
}
