/*
 * Decorates RecyclerView rows as grouped sections. getSectionTypes sorts each row into Section
 * flags based on its adapter item and the items next to it. getItemOffsets reserves room for the
 * matching top, bottom or divider drawable, and onDraw paints those drawables into that space.
 * Both passes use the same flags, so changing how rows are sorted changes spacing and drawing
 * together. Rows whose adapter is not a SortedListBaseAdapter, or whose item is not a
 * MaterialItemDecorationListItem, get no decoration.
 */
package de.zennolin.messenger.other

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter
import de.weldetia.zennolin.extensions.dpToPx
import de.weldetia.zennolin.other.extensions.isFalse
import de.weldetia.zennolin.other.extensions.isTrue
import de.zennolin.thwapp.R
import kotlin.math.roundToInt

/**
 * The MaterialItemDecoration class provides functionality to adorn RecyclerView items with
 * Material Design specific drawables for dividers, top and bottom space, and optional horizontal margin.
 */
class MaterialItemDecoration @JvmOverloads constructor(
    context: Context,
    private val horizontalMarginPx: Int = dpToPx(10)
) : RecyclerView.ItemDecoration() {

    /**
     * Scratch rectangle that onDraw reuses for every child, so no Rect is allocated per row while
     * drawing.
     */
    private val bounds: Rect = Rect()

    private val dividerRes: Int = R.drawable.list_divider_with_background

    private val topBackgroundRes: Int = R.drawable.background_list_top

    private val bottomBackgroundRes: Int = R.drawable.background_list_bottom

    /**
     * Each drawable is loaded on first use and may be null; in that case its offset falls back to
     * 0 and nothing is drawn for it.
     */
    private val dividerDrawable by lazy { AppCompatResources.getDrawable(context, dividerRes) }
    private val topDrawable by lazy { AppCompatResources.getDrawable(context, topBackgroundRes) }
    private val bottomDrawable by lazy { AppCompatResources.getDrawable(context, bottomBackgroundRes) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val sectionTypes = parent.getSectionTypes(view)
        if (sectionTypes.isEmpty() || sectionTypes.contains(Section.NO_SECTION)) return


        // The order of these checks matters. A row that is both FIRST and LAST takes its bottom
        // from the bottom drawable, because the LAST branch below overwrites the divider height
        // set here.
        if (sectionTypes.contains(Section.FIRST) || sectionTypes.contains(Section.FIRST_WITHOUT_DIVIDER)) {
            outRect.top = topDrawable?.intrinsicHeight ?: 0
            if (!sectionTypes.contains(Section.LAST) && !sectionTypes.contains(Section.FIRST_WITHOUT_DIVIDER)) {
                outRect.bottom = dividerDrawable?.intrinsicHeight ?: 0
            }
        }

        if (sectionTypes.contains(Section.LAST)) {
            outRect.bottom = bottomDrawable?.intrinsicHeight ?: 0
        }

        // INSIDE_WITHOUT_DIVIDER has no branch here, so those rows get no offset.
        if (sectionTypes.contains(Section.INSIDE)) {
            outRect.bottom = dividerDrawable?.intrinsicHeight ?: 0
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()

        parent.children.forEach { view ->
            val types = parent.getSectionTypes(view)
            if (types.isEmpty() || types.contains(Section.NO_SECTION)) return@forEach

            parent.getDecoratedBoundsWithMargins(view, bounds)
            // Adding the translation keeps decorations attached to rows while they animate. The
            // margin insets both sides; for example, bounds from 0 to 1080 with a margin of 30
            // draw from 30 to 1050.
            val left = bounds.left + view.translationX.roundToInt() + horizontalMarginPx
            val right = bounds.right + view.translationX.roundToInt() - horizontalMarginPx

            topDrawable
                ?.takeIf { types.contains(Section.FIRST) || types.contains(Section.FIRST_WITHOUT_DIVIDER) }
                ?.let {
                    val top = bounds.top + view.translationY.roundToInt()
                    it.setBounds(left, top, right, top + it.intrinsicHeight)
                    it.draw(canvas)
                }

            bottomDrawable
                ?.takeIf { types.contains(Section.LAST) }
                ?.let {
                    val bottom = bounds.bottom + view.translationY.roundToInt()
                    it.setBounds(left, bottom - it.intrinsicHeight, right, bottom)
                    it.draw(canvas)
                }

            // The divider is drawn at the bottom of the decorated bounds, inside the space
            // reserved by getItemOffsets. A LAST row draws the bottom drawable there instead, and
            // FIRST_WITHOUT_DIVIDER rows get no divider.
            dividerDrawable
                ?.takeIf { (types.contains(Section.INSIDE) || types.contains(Section.FIRST)) && !types.contains(Section.LAST) }
                ?.let {
                    val y = bounds.bottom + view.translationY.roundToInt()
                    it.setBounds(left, y - it.intrinsicHeight, right, y)
                    it.draw(canvas)
                }
        }

        canvas.restore()
    }

    /**
     * Rows whose item does not opt in through hasDivider, and hidden section headers, get only
     * NO_SECTION.
     */
    private fun RecyclerView.getSectionTypes(rowView: View): Set<Section> {
        val adapter = this.adapter ?: return setOf(Section.NO_SECTION)
        val pos = this.getChildAdapterPosition(rowView)
        if (adapter is SortedListBaseAdapter<*, *, *>) {
            val result = mutableSetOf<Section>()

            val item = (adapter.getItem(pos) as? MaterialItemDecorationListItem)
                ?.takeIf { it.hasDivider() }
                ?: return setOf(Section.NO_SECTION)
            // A visible header starts a section as FIRST or FIRST_WITHOUT_DIVIDER, depending on
            // hasTopDivider.
            if (item.hasSectionHeader()) {
                if (!item.isSectionVisible()) return setOf(Section.NO_SECTION)

                if (item.hasTopDivider()) {
                    result.add(Section.FIRST)
                } else {
                    result.add(Section.FIRST_WITHOUT_DIVIDER)
                }
            }

            // A row closes its section when it is the last adapter item or when the next item is a
            // header.
            if (pos != adapter.itemCount - 1) {
                val nextItem = adapter.getItem(pos + 1) as? MaterialItemDecorationListItem
                if ((nextItem?.hasSectionHeader()).isTrue()) {
                    result.add(Section.LAST)
                }
            } else {
                result.add(Section.LAST)
            }

            val previousItem = adapter.getItem(pos - 1) as? MaterialItemDecorationListItem
            // A row also starts a section at position 0, or directly after a hidden header, since
            // that header draws nothing itself.
            if (pos == 0 || (previousItem?.hasSectionHeader()).isTrue() && (previousItem?.isSectionVisible()).isFalse()) {
                if (item.hasTopDivider()) {
                    result.add(Section.FIRST)
                } else {
                    result.add(Section.FIRST_WITHOUT_DIVIDER)
                }
            }

            // Rows that got no other flag sit in the middle of a section. For items H(header), A,
            // B, K(header), C: H is FIRST, A is INSIDE, B is LAST because K follows, K is FIRST
            // and C is LAST as the final item.
            if (result.isEmpty()) {
                if (item.hasTopDivider()) {
                    result.add(Section.INSIDE)
                } else {
                    result.add(Section.INSIDE_WITHOUT_DIVIDER)
                }
            }

            return result
        }

        return setOf(Section.NO_SECTION)
    }

    /**
     * A row can carry several flags at once; for example, a section with a single row is both
     * FIRST and LAST.
     */
    private enum class Section {
        NO_SECTION,
        FIRST,
        FIRST_WITHOUT_DIVIDER,
        LAST,
        INSIDE,
        INSIDE_WITHOUT_DIVIDER
    }
}
