/*
 * Draws the full divider below a poll results row only when the next adapter row has the question
 * view type, so each question's group closes with a line. hasDivider decides for both
 * getItemOffsets and onDraw, which keeps the reserved space and the painting in step. The drawable
 * is loaded once in the constructor.
 */
package de.weldetia.zennolin.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter;

/**
 * Divider decoration for the poll results list: draws the full divider below the last row of each
 * question group, that is below every row followed by a question row.
 */
public class PollResultsDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public PollResultsDividerItemDecoration(Context context) {
        divider = AppCompatResources.getDrawable(context, R.drawable.divider_full);
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(child);
        // A null drawable also gives false, so getItemOffsets and onDraw never use a null divider.
        // The position + 1 bound means the list's last row never gets a divider: with 5 items, row
        // 4 has no next row.
        if (divider == null || adapter == null || position == RecyclerView.NO_POSITION || position + 1 >= adapter.getItemCount()) {
            return false;
        }
        return adapter.getItemViewType(position + 1) == PollResultsAdapter.PollQuestionIdentifier.QUESTION_IDENTIFIER.getValue();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? divider.getIntrinsicHeight() : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            // The divider is drawn just past the bottom margin, inside the inset from
            // getItemOffsets, across the width between the list's side paddings.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
