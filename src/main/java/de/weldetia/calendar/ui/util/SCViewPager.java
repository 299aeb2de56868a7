/*
 * A ViewPager that sizes itself to its largest child along one axis. In landscape it takes the
 * widest child's width, otherwise the tallest child's height, and passes that on as an exact
 * measure spec. Orientation is read once when the view is constructed, so only a newly created
 * pager picks up a configuration change.
 */
package de.weldetia.calendar.ui.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class SCViewPager extends ViewPager {

    private boolean isLandscape;

    public SCViewPager(@NonNull Context context) {
        super(context);
        this.updateOrientation(context.getResources());
    }

    public SCViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.updateOrientation(context.getResources());
    }

    private void updateOrientation(Resources resources) {
        int orientation = resources.getConfiguration().orientation;
        this.isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int width = 0;

        // Each child is measured with its previous width under UNSPECIFIED, letting it choose its
        // own width within the given height; on the first pass that previous width is 0.
        if (this.isLandscape) {
            for (int index = 0; index < this.getChildCount(); ++index) {
                View view = this.getChildAt(index);
                view.measure(
                    MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(),
                                                MeasureSpec.UNSPECIFIED
                    ),
                    heightMeasureSpec);
                int childWidth = view.getMeasuredWidth();
                if (childWidth > width) {
                    width = childWidth;
                }
            }

            // With no children or only zero widths, the parent's width spec is passed on
            // unchanged.
            if (width != 0) {
                widthMeasureSpec =
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        } else {
            // Mirrors the landscape branch for height: width comes from the parent, height is left
            // to the child, and the tallest wins, e.g. children of 300 and 420 pixels make the
            // pager exactly 420 tall.
            for (int j = 0; j < this.getChildCount(); ++j) {
                View view = this.getChildAt(j);
                view.measure(widthMeasureSpec,
                             MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(),
                                                         MeasureSpec.UNSPECIFIED
                             ));
                int childHeight = view.getMeasuredHeight();
                if (childHeight > height) {
                    height = childHeight;
                }
            }

            // Zero means no child reported a height, so the original height spec is kept.
            if (height != 0) {
                heightMeasureSpec =
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }

        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception ignored) {
            // Exceptions while measuring are ignored
        }
    }
}
