package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.beltalia.materialScrollBar2.MaterialScrollBar;

/**
 * Stand-in for com.turingtechnologies.materialscrollbar's DragScrollBar (not served): the draggable scroll bar of a
 * layout, following the RecyclerView given by {@link #setRecyclerView}; it shares the stand-in MaterialScrollBar's
 * drawing and dragging.
 */
public class DragScrollBar extends MaterialScrollBar {

    private AlphabetIndicator alphabetIndicator;
    private boolean addSpaceForIndicator;
    private int addedPadding;

    public DragScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the indicator while the handle is dragged; with addSpace the list gets room at its end edge so that the
     * handle does not cover its items.
     */
    public void setIndicator(AlphabetIndicator indicator, boolean addSpace) {
        this.alphabetIndicator = indicator;
        this.addSpaceForIndicator = addSpace;
        setIndicatorColor(indicator.getColor());
        applySpace();
        requestLayout();
    }

    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        super.setRecyclerView(recyclerView);
        applySpace();
    }

    private void applySpace() {
        RecyclerView list = getRecyclerView();
        if (list == null || !addSpaceForIndicator || addedPadding != 0) {
            return;
        }
        addedPadding = (int) (24 * getResources().getDisplayMetrics().density);
        list.setPaddingRelative(list.getPaddingStart(), list.getPaddingTop(), list.getPaddingEnd() + addedPadding,
                list.getPaddingBottom());
    }

    @Override
    protected boolean hasIndicator() {
        return alphabetIndicator != null || super.hasIndicator();
    }

    @Override
    protected String indicatorText(int position) {
        if (alphabetIndicator != null && getRecyclerView() != null) {
            return alphabetIndicator.textFor(getRecyclerView().getAdapter(), position);
        }
        return super.indicatorText(position);
    }
}
