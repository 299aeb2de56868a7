/*
 * Draws the separators of a horizontal breadcrumb RecyclerView. Each item gets room on its right
 * as wide as an arrow icon, and onDraw paints the row background plus a tinted arrow into that
 * room for every visible item except the last. Neither override calls super, so
 * DividerItemDecoration's own divider is never measured or drawn. If the arrow drawable can't be
 * loaded, items get no extra room and nothing is painted.
 */
package de.zennolin.messenger.file_picker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.utils.ResourceUtils
import de.zennolin.thwapp.R
import kotlin.math.roundToInt

class PathAdapterItemDecoration internal constructor(context: Context) : DividerItemDecoration(context, RecyclerView.HORIZONTAL) {
    val arrowDrawable: Drawable?
    private val bounds = Rect()
    private val backgroundPaint: Paint

    init {
        val arrowRes = AppCompatResources.getDrawable(context, R.drawable.outline_arrow_forward_ios_20)
        // mutate() gives this drawable its own state, so the color filter below does not tint
        // other users of the same resource.
        arrowDrawable = arrowRes?.mutate()

        // SRC_IN keeps the arrow's shape and replaces its color with textColorSecondary.
        arrowDrawable?.setColorFilter(
            PorterDuffColorFilter(
                ResourceUtils.getColorFromAttr(
                    context,
                    R.attr.textColorSecondary
                ), PorterDuff.Mode.SRC_IN
            )
        )

        backgroundPaint = Paint()
        backgroundPaint.color = ResourceUtils.getColorFromAttr(context, R.attr.rowBackground)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (arrowDrawable == null) {
            outRect.set(0, 0, 0, 0)
            return
        }

        // The last item gets this space too, even though onDraw paints no arrow there.
        outRect.set(0, 0, arrowDrawable.intrinsicWidth, 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (arrowDrawable == null) {
            return
        }

        // The save and restore pair limits the padding clip to this pass.
        canvas.save()
        val top: Int
        val bottom: Int
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(parent.paddingLeft, top, parent.width - parent.paddingRight, bottom)
        } else {
            top = 0
            bottom = parent.height
        }

        val availableHeight = bottom - top
        // An intrinsic height of -1 means the drawable has none, so it is stretched over the whole
        // available height.
        val drawableHeight =
            if (arrowDrawable.intrinsicHeight == -1) availableHeight else arrowDrawable.intrinsicHeight

        var drawableTop = top
        var drawableBottom = bottom
        // Centers the arrow vertically: 48 available and 20 tall gives an offset of 14, drawn from
        // 14 to 34; with an odd difference, integer division makes it one pixel taller.
        if (availableHeight > drawableHeight) {
            val offset = (availableHeight - drawableHeight) / 2
            drawableTop += offset
            drawableBottom -= offset
        }

        val lm = parent.layoutManager
        if (lm != null) {
            // Prefers the adapter's count and falls back to the layout manager's.
            val itemCount = parent.adapter?.itemCount ?: lm.itemCount

            var i = 0
            while (i < parent.childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                // Skips children with no adapter position and the last item, so no arrow trails
                // the final crumb.
                if (position < 0 || position == itemCount - 1) {
                    ++i
                    continue
                }

                // The background covers the decorated bounds, margins and the arrow offset
                // included, so the arrow sits on row color.
                lm.getDecoratedBoundsWithMargins(child, bounds)
                canvas.drawRect(bounds, backgroundPaint)
                // Adds translationX so the arrow moves with a child that is being animated
                // sideways.
                val right = bounds.right + child.translationX.roundToInt()
                val left = right - arrowDrawable.intrinsicWidth
                arrowDrawable.setBounds(left, drawableTop, right, drawableBottom)
                arrowDrawable.draw(canvas)
                ++i
            }

        }
        canvas.restore()
    }
}
