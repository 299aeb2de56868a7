package com.eyalbira.loadingdots;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Stand-in for com.eyalbira.loadingdots's LoadingDots (not served): a row of three dots that jump one after the other
 * for as long as the view is attached and visible.
 */
public class LoadingDots extends View {

    private static final int DOTS = 3;
    private static final long LOOP_MS = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private final float jumpHeight;
    private ValueAnimator animator;
    private float phase;

    public LoadingDots(Context context) {
        this(context, null);
    }

    public LoadingDots(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingDots(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = 6 * density;
        jumpHeight = 4 * density;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
        paint.setColor(a.getColor(0, Color.GRAY));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (dotSize * (2 * DOTS - 1)) + getPaddingLeft() + getPaddingRight();
        int height = (int) (dotSize + jumpHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = dotSize / 2;
        float spacing = (getWidth() - getPaddingLeft() - getPaddingRight() - dotSize * DOTS) / (DOTS - 1);
        float baseY = getHeight() - getPaddingBottom() - radius;
        for (int i = 0; i < DOTS; i++) {
            // Each dot jumps during its own third of the loop.
            float local = phase * DOTS - i;
            float lift = local >= 0 && local < 1 ? (float) Math.sin(Math.PI * local) * jumpHeight : 0;
            float x = getPaddingLeft() + radius + i * (dotSize + spacing);
            canvas.drawCircle(x, baseY - lift, radius, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        if (isAttachedToWindow() && isShown()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void startAnimation() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(LOOP_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
