package com.beltalia.materialScrollBar2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltalia.materialScrollBar2.inidicators.AlphabeticIndicator;

/**
 * Stand-in for com.beltalia.materialScrollBar2's MaterialScrollBar (not served): a draggable scroll bar beside a
 * RecyclerView. Its handle follows the list as it scrolls; dragging the handle scrolls the list, and while dragging the
 * indicator (if set) shows the text for the item at the handle. Touches away from the handle strip pass to the views
 * beneath.
 */
public class MaterialScrollBar extends View {

    private static final int HANDLE_WIDTH_DP = 6;
    private static final int TOUCH_WIDTH_DP = 24;
    private static final int MIN_HANDLE_HEIGHT_DP = 48;
    private static final int INDICATOR_SIZE_DP = 56;

    private final float density;
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private RecyclerView recyclerView;
    private AlphabeticIndicator indicator;
    private boolean manageOwnVisibility = true;
    private boolean dragging;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            if (manageOwnVisibility) {
                setVisibility(canScroll() ? VISIBLE : GONE);
            }
            invalidate();
        }
    };

    public MaterialScrollBar(Context context, RecyclerView recyclerView, int handleColor) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        init(handleColor);
        setRecyclerView(recyclerView);
    }

    public MaterialScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = a.getColor(0, Color.GRAY);
        a.recycle();
        init(color);
    }

    private void init(int handleColor) {
        handlePaint.setColor(handleColor);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(28 * density);
    }

    /** Attaches the bar to the list it follows and scrolls. */
    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        requestLayout();
        invalidate();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Nullable
    public AlphabeticIndicator getIndicator() {
        return indicator;
    }

    public void setIndicator(@Nullable AlphabeticIndicator indicator) {
        this.indicator = indicator;
        if (indicator != null) {
            bubblePaint.setColor(indicator.getIndicatorColor());
        }
        requestLayout();
    }

    /** When true (the default) the bar hides itself while the list cannot scroll. */
    public void setManageOwnVisibility(boolean manageOwnVisibility) {
        this.manageOwnVisibility = manageOwnVisibility;
    }

    /** Text the indicator shows for the item at the position, or null without an indicator. */
    @Nullable
    protected String indicatorText(int position) {
        return indicator == null ? null : indicator.textFor(position);
    }

    protected void setIndicatorColor(int color) {
        bubblePaint.setColor(color);
    }

    protected boolean hasIndicator() {
        return indicator != null;
    }

    private boolean canScroll() {
        return recyclerView != null && (recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) ((TOUCH_WIDTH_DP + (hasIndicator() ? INDICATOR_SIZE_DP + 8 : 0)) * density);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && recyclerView != null) {
            height = recyclerView.getHeight();
        }
        if (recyclerView != null && recyclerView.getHeight() > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = Math.min(height, recyclerView.getHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    private float handleHeight() {
        float min = MIN_HANDLE_HEIGHT_DP * density;
        if (recyclerView == null) {
            return min;
        }
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        if (range <= 0) {
            return min;
        }
        return Math.max(min, getHeight() * (float) extent / range);
    }

    /** Fraction (0..1) of the list scrolled so far. */
    private float scrollFraction() {
        if (recyclerView == null) {
            return 0f;
        }
        int scrollable = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        if (scrollable <= 0) {
            return 0f;
        }
        return Math.min(1f, Math.max(0f, recyclerView.computeVerticalScrollOffset() / (float) scrollable));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float handleHeight = handleHeight();
        float top = (getHeight() - handleHeight) * scrollFraction();
        float handleWidth = HANDLE_WIDTH_DP * density;
        float right = getWidth() - 2 * density;
        rect.set(right - handleWidth, top, right, top + handleHeight);
        canvas.drawRoundRect(rect, handleWidth / 2, handleWidth / 2, handlePaint);

        if (dragging && hasIndicator()) {
            String text = indicatorText(currentPosition());
            if (text != null) {
                float size = INDICATOR_SIZE_DP * density;
                float centerY = Math.min(Math.max(top + handleHeight / 2, size / 2), getHeight() - size / 2);
                float centerX = right - handleWidth - 8 * density - size / 2;
                canvas.drawCircle(centerX, centerY, size / 2, bubblePaint);
                canvas.drawText(text, centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            }
        }
    }

    private int currentPosition() {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        return Math.min(adapter.getItemCount() - 1, (int) (scrollFraction() * adapter.getItemCount()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() < getWidth() - TOUCH_WIDTH_DP * density || recyclerView == null) {
                    return false;
                }
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    scrollTo(event.getY());
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            default:
                return dragging;
        }
    }

    /** Scrolls the list so that the handle's middle sits at y. */
    private void scrollTo(float y) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        float handleHeight = handleHeight();
        float fraction = Math.min(1f, Math.max(0f, (y - handleHeight / 2) / Math.max(1f, getHeight() - handleHeight)));
        int position = Math.min(adapter.getItemCount() - 1, (int) (fraction * adapter.getItemCount()));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        invalidate();
    }
}
