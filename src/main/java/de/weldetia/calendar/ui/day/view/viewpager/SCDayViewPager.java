/*
 * A day pager built on SCViewPager that places its children next to each other and measures them
 * against the tallest height spec it has received. The landscape flag is read once from the
 * resources at construction, and the debug name is only stored.
 */
package de.weldetia.calendar.ui.day.view.viewpager;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;

import de.weldetia.calendar.ui.util.SCViewPager;

public class SCDayViewPager extends SCViewPager {
    private boolean isLandscape2;
    private int maxMeasuredHeight;

    private String debugName;

    public SCDayViewPager(@NonNull Context context) {
        this(context, "SCDayViewPager");
    }

    public SCDayViewPager(@NonNull Context context, String debugName) {
        super(context);
        updateOrientation(context.getResources());
        this.debugName = debugName;
    }

    private void updateOrientation(Resources resources) {
        isLandscape2 = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int j = 0;

        // Children are placed side by side, each offset by its own width.
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);

            // Uses each child's width from its previous layout. For example, with 1080-pixel
            // children the third spans 2160 to 2160 plus the pager width; before any layout the
            // widths are 0, so every child starts at 0.
            v.layout(v.getWidth() * j, 0, getWidth() + (v.getWidth() * j), b);
            j++;
        }
        // Runs last, so any positions the superclass assigns override the ones set above.
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keep the largest height seen so far so the pager never shrinks.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (MeasureSpec.getSize(heightMeasureSpec) > maxMeasuredHeight)
                maxMeasuredHeight = MeasureSpec.getSize(heightMeasureSpec);

            v.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxMeasuredHeight, MeasureSpec.UNSPECIFIED));
        }
        // Zero only when no child has been measured yet, as on an empty pager; otherwise height
        // specs of 800 then 600 keep the pager at exactly 800.
        if (maxMeasuredHeight == 0)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxMeasuredHeight, MeasureSpec.EXACTLY));
    }
}
