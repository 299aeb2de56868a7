/*
 * Adds a vertical scroll bar with an alphabetic letter indicator to a RecyclerView screen and
 * shows it only while the list can scroll. attachScrollBar builds the bar and hands it to the
 * implementer through setScrollBar. It then pins the bar to the layout's top-end corner and sets
 * its visibility. updateScrollBarVisibility reads the bar back through getScrollBar, so both
 * accessors must refer to the same stored value.
 */
package de.weldetia.zennolin.base.fragments.interfaces

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.beltalia.materialScrollBar2.MaterialScrollBar
import com.beltalia.materialScrollBar2.inidicators.AlphabeticIndicator

import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.other.extensions.getColorFromAttr

interface DraggableScrollBarFragment {

    fun shouldShowScrollBar() = true

    fun setScrollBar(scrollBar: MaterialScrollBar?)

    fun getScrollBar(): MaterialScrollBar?

    fun createAlphabeticIndicator(
        context: Context,
        adapter: AlphabeticIndicator.INameableAdapter
    ): AlphabeticIndicator {
        return AlphabeticIndicator(
            context, adapter,
            indicatorColor = getColorFromAttr(context, R.attr.fabIconColor)
        )
    }

    fun attachScrollBar(
        layout: ConstraintLayout,
        recyclerView: RecyclerView,
        adapter: AlphabeticIndicator.INameableAdapter
    ) {
        // When the bar is disabled, nothing is stored, so later updateScrollBarVisibility calls
        // find null and do nothing.
        if (!shouldShowScrollBar()) return
        val cnx = recyclerView.context
        val scrollBar =
            MaterialScrollBar(cnx, recyclerView, getColorFromAttr(cnx, R.attr.colorAccent))
        // ConstraintSet addresses views only by id, so the new view needs a unique id before it is
        // connected.
        scrollBar.id = View.generateViewId()

        scrollBar.indicator = createAlphabeticIndicator(cnx, adapter)
        scrollBar.setManageOwnVisibility(false)
        setScrollBar(scrollBar)

        layout.addView(scrollBar)
        ConstraintSet().apply {
            // Cloning after addView keeps the layout's existing constraints and includes the new
            // view, so applyTo only adds the two new connections.
            clone(layout)
            connect(scrollBar.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            connect(scrollBar.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            applyTo(layout)
        }
        updateScrollBarVisibility(recyclerView)
    }

    fun updateScrollBarVisibility(recyclerView: RecyclerView) {
        // The bar is visible if the list can scroll down or up; a list whose items all fit passes
        // false.
        getScrollBar()?.visibility =
            toVisibility(recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1))
    }
}
