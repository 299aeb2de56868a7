package de.weldetia.zennolin.other;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.base.MultiListAdapter;

/**
 * Vertical divider decoration that can skip the last item's divider and can draw a spacer in place
 * of the divider for selected rows.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    private boolean keepLastDivider;
    private Drawable spacer = null;
    private Drawable divider = null;

    public DividerItemDecoration(Context context, boolean keepLastDivider) {
        super(context, VERTICAL);
        setupDrawables(context, false);
        this.keepLastDivider = keepLastDivider;
    }

    public DividerItemDecoration(Context context, boolean keepLastDivider, boolean withSpacer) {
        super(context, VERTICAL);
        setupDrawables(context, withSpacer);
        this.keepLastDivider = keepLastDivider;
    }

    private void setupDrawables(Context context, boolean withSpacer) {
        // If the divider drawable fails to load, the superclass keeps its default drawable while
        // the divider field stays null.
        Drawable tmp = AppCompatResources.getDrawable(context, R.drawable.list_divider_default);
        if (tmp != null) {
            divider = tmp;
            setDrawable(tmp);
        }

        if (withSpacer) {
            tmp = AppCompatResources.getDrawable(context, R.drawable.spacer);
            if (tmp != null) {
                spacer = tmp;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // The drawable is reset for every item, because a previous call may have left the spacer
        // set on this shared decoration.
        setDrawable(divider);
        int itemPosition = parent.getChildAdapterPosition(view);

        RecyclerView.Adapter adapter = parent.getAdapter();
        // With keepLastDivider false, the final adapter position is handled like a selected row,
        // so it gets the spacer or no offset.
        boolean isLast = !keepLastDivider && itemPosition == adapter.getItemCount() - 1;
        boolean selected = isLast;
        // The selection check only applies to MultiListAdapter; other adapters never mark rows as
        // selected.
        if (!isLast && adapter instanceof MultiListAdapter) {
            selected = ((MultiListAdapter) adapter).isPositionSelected(itemPosition);
        }

        // such items get the spacer instead of the divider, or no offset at all without a spacer
        if (selected) {
            if (spacer == null) {
                rect.setEmpty();
                return;
            }
            setDrawable(spacer);
        }

        // Offsets come from whichever drawable is currently set, so the spacer's size decides the
        // gap for selected rows.
        super.getItemOffsets(rect, view, parent, state);
    }
}
