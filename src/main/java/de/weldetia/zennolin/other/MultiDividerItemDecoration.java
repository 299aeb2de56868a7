/*
 * Adds per-row dividers to a RecyclerView. The constructor has the MultiDividerInterface load its
 * drawables once. After that, getItemOffsets and onDraw both ask dividerOf, so the space reserved
 * below a row and the divider painted there come from the same lookup. A null answer means the row
 * gets neither space nor divider.
 */
package de.weldetia.zennolin.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider decoration whose divider is chosen per row: below each row it draws the drawable the interface returns for
 * the row's position and view type (none for null).
 */
public class MultiDividerItemDecoration extends RecyclerView.ItemDecoration {

    public interface MultiDividerInterface {
        /** Loads the dividers once, before the first row is decorated. */
        void loadDrawables(Context context);

        @Nullable
        Drawable getDivider(int position, int viewType);
    }

    private final MultiDividerInterface dividers;

    public MultiDividerItemDecoration(Context context, MultiDividerInterface dividers) {
        this.dividers = dividers;
        // Loading happens here, so the interface has its drawables before any row is measured or
        // drawn.
        dividers.loadDrawables(context);
    }

    @Nullable
    private Drawable dividerOf(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        // A row with no adapter position, such as one being removed, gets no divider. So does
        // every row of a list without an adapter, since no view type can be read.
        if (position == RecyclerView.NO_POSITION || parent.getAdapter() == null) return null;
        return dividers.getDivider(position, parent.getAdapter().getItemViewType(position));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Drawable divider = dividerOf(view, parent);
        // Only the bottom inset is set, for example 2 pixels below a row whose divider is 2 pixels
        // high.
        outRect.set(0, 0, 0, divider == null ? 0 : divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Drawable divider = dividerOf(child, parent);
            if (divider == null) continue;
            // The divider starts just past the child's bottom margin, at the top of the inset
            // reserved in getItemOffsets. It spans the width inside the list's side padding.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
