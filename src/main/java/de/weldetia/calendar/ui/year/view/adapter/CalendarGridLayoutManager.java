/*
 * A grid layout manager that scrolls only vertically and stretches every child's height so the
 * rows share the RecyclerView's height evenly. Each of the three generate...LayoutParams overrides
 * takes the superclass params and passes them through applyRowHeight. That method divides the
 * available height by the number of rows the current item count needs. The height is therefore
 * worked out again each time params are generated, from the current view height, padding, item
 * count and span count.
 */
package de.weldetia.calendar.ui.year.view.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CalendarGridLayoutManager extends GridLayoutManager
{
    /**
     * When true the vertical padding is added to the view height rather than subtracted; the
     * attribute-set constructor leaves it false.
     */
    private boolean addPadding = false;

    public CalendarGridLayoutManager(Context context, int spanCount, boolean addPadding)
    {
        super(context, spanCount);
        this.addPadding = addPadding;
    }


    public CalendarGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Example: height 600 with top and bottom padding of 20 each gives 560 when addPadding is
     * false and 640 when it is true.
     */
    private int getAvailableHeight()
    {
        if (addPadding)
            return getHeight() + getPaddingBottom() + getPaddingTop();
        else
            return getHeight() - getPaddingBottom() - getPaddingTop();
    }


    private RecyclerView.LayoutParams applyRowHeight(RecyclerView.LayoutParams layoutParams)
    {
        int availableHeight = getAvailableHeight();
        double dayCount = getItemCount();
        double spanCount = getSpanCount();
        // rows needed for all items, the last row may be only partly filled
        double rowCount = Math.ceil(dayCount / spanCount);
        // The int height is divided by a double row count, so the division is fractional before
        // rounding; example: 35 items in 7 spans give 5 rows, and 560 / 5 = 112 px per child.
        layoutParams.height = (int) Math.round((availableHeight / rowCount));
        return layoutParams;
    }


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams()
    {
        return applyRowHeight(super.generateDefaultLayoutParams());
    }


    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs)
    {
        return applyRowHeight(super.generateLayoutParams(c, attrs));
    }


    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp)
    {
        return applyRowHeight(super.generateLayoutParams(lp));
    }


    @Override
    public boolean canScrollHorizontally()
    {
        return false;
    }


    @Override
    public boolean canScrollVertically()
    {
        return true;
    }


    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp)
    {
        // Delegates unchanged; params that fail the check are rebuilt by RecyclerView through the
        // generateLayoutParams overrides above, which applies the row height again.
        return super.checkLayoutParams(lp);
    }
}
