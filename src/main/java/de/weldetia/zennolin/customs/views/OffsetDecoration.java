/*
 * Adds startOffset above the first adapter item and endOffset below the last one; when reversed is
 * set, the two items swap which offset they get.
 */
package de.weldetia.zennolin.customs.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class OffsetDecoration extends RecyclerView.ItemDecoration {
    private boolean reversed;
    private int startOffset;
    private int endOffset;

    /**
     * The end offset is the first argument and the start offset the second.
     */
    public OffsetDecoration(int endOffset, int startOffset, final boolean reversed) {
        super();

        this.endOffset = endOffset;
        this.startOffset = startOffset;
        this.reversed = reversed;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        final int itemCount = state.getItemCount();
        // A view with no adapter position gives -1, which is neither first nor last, so it gets no
        // offsets; a lone item is both first and last and gets both offsets.
        final int itemPosition = parent.getChildAdapterPosition(view);
        final boolean firstItem = itemPosition == 0;
        final boolean lastItem = (itemCount > 0) && ((itemCount - 1) == itemPosition);

        int top = 0;
        int bottom = 0;

        if ((firstItem && !reversed) || (lastItem && reversed)) {
            top = startOffset;
        }

        if ((firstItem && reversed) || (lastItem && !reversed)) {
            bottom = endOffset;
        }


        outRect.set(0, top, 0, bottom);

    }
}
