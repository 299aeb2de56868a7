package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import de.weldetia.zennolin.R;

/*
 * ToolDotProgress: zeigt eine Reihe von Punkten an, der Punkt an der aktuellen Position wird hervorgehoben.
 * Über XML können die Anzahl der Punkte (Standard: 10), die aktive und die inaktive Farbe
 * (Standard jeweils: #fd583f) sowie die Animationsdauer (Standard: 500) gesetzt werden.
 *
 * Über setmDotPosition(pos) kann dann die entsprechende View neu "gezeichnet" werden
 */

public class ToolDotProgress extends View {
    private int dotSize = 20;
    private int dotRadius = 5;
    private int dotPosition;
    private int dotSpacing = 8;
    private int maxDotCount = 10;
    private int animationDuration = 500;
    private int activeColor = Color.parseColor("#fd583f");
    private int inactiveColor = Color.parseColor("#fd583f");
    Paint activePaint = new Paint();
    Paint inactivePaint = new Paint();

    public ToolDotProgress(Context context) {
        super(context);
        // This runs before the attributes are read, so dot sizes are in pixels from here on.
        scaleForDensity();
    }

    public ToolDotProgress(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        scaleForDensity();
        readAttributes(context, attributeSet);
    }

    public ToolDotProgress(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        scaleForDensity();
        readAttributes(context, attributeSet);
    }

    // read attributes from layout file
    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.ToolDotProgress, 0, 0);
        try {
            activeColor = a.getColor(0, activeColor);
            inactiveColor = a.getColor(2, inactiveColor);
            maxDotCount = a.getInteger(1, maxDotCount);
            // Values outside the range are clamped, so the row always has between 1 and 100 dots.
            maxDotCount = Math.min(Math.max(maxDotCount, 1), 100);
            animationDuration = a.getInteger(3, animationDuration);
            // The duration is clamped to 100..3000; 50 becomes 100 and 5000 becomes 3000.
            animationDuration = Math.min(Math.max(animationDuration, 100), 3000);
        } finally {
            a.recycle();
        }
    }

    // draw all dots
    private void drawDots(Canvas canvas, Paint activePaint, Paint inactivePaint) {
        int radius = dotRadius;
        Paint paint;

        for (int i = 0; i < maxDotCount; i++) {
            paint = i == dotPosition ? activePaint : inactivePaint;
            // Dot i is centred horizontally in its own slot of width dotSize; the vertical centre
            // is dotSpacing, which is half the measured height.
            canvas.drawCircle(dotSize * i + dotSize / 2f, dotSpacing, radius, paint);
        }
    }


    // scale properties to match the device density
    private void scaleForDensity() {
        float density = getResources().getDisplayMetrics().density;
        // The scaled values are truncated back to int. With density 1.5, dotRadius becomes 7 and
        // not 7.5.
        dotSize *= density;
        dotRadius *= density;
        dotSpacing *= density;
    }

    public int getMaxDotCount() {
        return maxDotCount;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn while the view or one of its ancestors is not visible.
        if (isShown()) {
            activePaint.setColor(activeColor);
            inactivePaint.setColor(inactiveColor);
            drawDots(canvas, activePaint, inactivePaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size ignores the specs passed in. With density 2 and 10 dots this gives
        // 40*10 = 400 px wide and 2*16 = 32 px high.
        setMeasuredDimension(dotSize * maxDotCount, 2 * dotSpacing);
    }

    // Positioner
    public void setmDotPosition(int dotPosition) {
        // Repeating the same position does not redraw the view. A position outside
        // 0..maxDotCount-1 leaves every dot inactive.
        if (this.dotPosition != dotPosition) {
            this.dotPosition = dotPosition;
            invalidate();
        }
    }

    public void setmMaxDotPosition(int i) {
        // wenn sich die Anzahl der Menupunkte von vorher unterscheidet
        if (this.maxDotCount != i) {
            // Unlike readAttributes, this value is not clamped and does not trigger a new layout,
            // so the measured width keeps the old count.
            this.maxDotCount = i;
            // ...dann soll eine neue Ansicht gezeichnet werden!
            invalidate();
        }
    }
}
