package de.weldetia.zennolin.customs.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Row of colors to draw with: touching or dragging along it picks a color; a tap on the picked color counts as a
 * press on the swatch, a tap on the tool field at the end (not in simple mode) as a press on the tool.
 */
public class ColorPicker extends View {

    public interface ColorPickerDelegate {
        void onColorPickingStarted();

        void onColorChanged();

        void onColorPickingFinished();

        void onToolPressed();

        void onSwatchPressed();
    }

    private static final int[] COLORS = {
            Color.BLACK, Color.WHITE, Color.RED, 0xFFFF9800, Color.YELLOW, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Swatch swatch = new Swatch(COLORS[2], 0.5f, 1f);
    @Nullable
    private ColorPickerDelegate delegate;
    private boolean simpleMode;
    private boolean moved;
    private int downIndex = -1;
    @Nullable
    private Drawable toolImage;
    private boolean toolEnabled = true;

    public ColorPicker(Context context) {
        super(context);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelegate(@Nullable ColorPickerDelegate delegate) {
        this.delegate = delegate;
    }

    @NonNull
    public Swatch getSwatch() {
        return swatch;
    }

    /**
     * In simple mode only the colors are shown, without the tool field.
     */
    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
        invalidate();
    }

    /**
     * Image drawn on the tool field; 0 leaves the plain field.
     */
    public void setSettingsButtonImage(@DrawableRes int drawableRes) {
        toolImage = drawableRes != 0 ? ContextCompat.getDrawable(getContext(), drawableRes) : null;
        invalidate();
    }

    /**
     * While disabled, the tool field is dimmed and a tap on it is not reported.
     */
    public void setUndoEnabled(boolean enabled) {
        toolEnabled = enabled;
        invalidate();
    }

    private int fieldCount() {
        return COLORS.length + (simpleMode ? 0 : 1);
    }

    private int indexAt(float x) {
        int width = Math.max(1, getWidth());
        return Math.max(0, Math.min(fieldCount() - 1, (int) (x * fieldCount() / width)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float fieldWidth = getWidth() / (float) fieldCount();
        for (int i = 0; i < fieldCount(); i++) {
            int color = i < COLORS.length ? COLORS[i] : Color.GRAY;
            paint.setColor(color);
            float inset = color == swatch.color ? 0 : fieldWidth / 8;
            if (i >= COLORS.length) paint.setAlpha(toolEnabled ? 255 : 77);
            canvas.drawRect(i * fieldWidth + inset, inset, (i + 1) * fieldWidth - inset, getHeight() - inset, paint);
        }
        if (!simpleMode && toolImage != null) {
            toolImage.setBounds((int) (COLORS.length * fieldWidth), 0, getWidth(), getHeight());
            toolImage.setAlpha(toolEnabled ? 255 : 77);
            toolImage.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = indexAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downIndex = index;
                if (delegate != null) delegate.onColorPickingStarted();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (index != downIndex) moved = true;
                if (moved) pick(index);
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && index >= COLORS.length) {
                    if (delegate != null && toolEnabled) delegate.onToolPressed();
                } else if (!moved && COLORS[index] == swatch.color) {
                    if (delegate != null) delegate.onSwatchPressed();
                } else {
                    pick(index);
                }
                if (delegate != null) delegate.onColorPickingFinished();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (delegate != null) delegate.onColorPickingFinished();
                return true;
            default:
                return false;
        }
    }

    private void pick(int index) {
        if (index >= COLORS.length || COLORS[index] == swatch.color) return;
        swatch.color = COLORS[index];
        invalidate();
        if (delegate != null) delegate.onColorChanged();
    }
}
