/*
 * Grid layout manager that recomputes its span count from the current width just before each
 * layout pass, so the column count follows the available space and can be lowered until the items
 * fill the last row exactly.
 */
package de.weldetia.zennolin.customs.recycler

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

@Suppress("unused")
class DynamicGridLayoutManager(
    context: Context,
    private val minItemWidth: Int,
    orientation: Int,
    private val exactFinish: Boolean = false,
    reverseLayout: Boolean = false
) : GridLayoutManager(context, 1, orientation, reverseLayout) {

    private fun updateSpanCount() {
        // Example: width 1000 and minItemWidth 300 give 3 spans; with exactFinish and 10 items, 3
        // leaves a remainder, so the count drops to 2.
        var spans = width / minItemWidth
        if (exactFinish) {
            // shrink until the span count divides evenly
            while (spans > 1 && itemCount % spans != 0) spans -= 1
        }
        // Never goes below one span, even when the width is smaller than minItemWidth.
        spanCount = if (spans < 1) 1 else spans
    }


    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        updateSpanCount()
        super.onLayoutChildren(recycler, state)
    }
}
