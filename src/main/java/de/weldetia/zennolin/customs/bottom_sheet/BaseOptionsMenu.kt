/*
 * Shows a list of OptionsMenuChild entries either as a bottom sheet or as a PopupMenu anchored to
 * a view. show() picks the form from screen size and the constructor flag. showBottomSheet builds
 * a ConstraintLayout by hand, with an optional title and then one text row per child, each row
 * chained below the one before. Clicking a sheet row runs the child's action, closes the sheet and
 * calls the dismiss listeners. Subclasses must fill children before calling show.
 */
package de.weldetia.zennolin.customs.bottom_sheet

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.weldetia.zennolin.R
import de.weldetia.zennolin.customs.bottom_sheet.child.OptionsMenuChild
import de.weldetia.zennolin.customs.bottom_sheet.child.ToggleChild
import de.weldetia.zennolin.extensions.dpToPxInt
import de.weldetia.zennolin.extensions.getScreenSizeInInches
import de.weldetia.zennolin.other.extensions.getThemeColor
import de.weldetia.zennolin.other.extensions.getThemeDrawableResId
import de.weldetia.zennolin.other.extensions.getUnsetInt
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.ui.ThemeUtils

/**
 * An unset titleRes means no title row. showAlwaysAsBottomSheet skips the popup even on large
 * screens.
 */
abstract class BaseOptionsMenu @JvmOverloads constructor(
    protected val context: Context,
    protected val popupMenuAnchor: View? = null,
    @StringRes private val titleRes: Int = getUnsetInt(),
    private val showAlwaysAsBottomSheet: Boolean = false
) {

    /**
     * List order sets the row order and, in the popup, each item's id.
     */
    protected val children: MutableList<OptionsMenuChild> by lazy { ArrayList<OptionsMenuChild>() }
    /**
     * A set, so adding the same lambda instance twice stores it once.
     */
    private val dismissListeners: MutableSet<() -> Unit> = mutableSetOf()
    private var bottomSheet: BottomSheetDialog? = null

    fun addDismissListener(listener: () -> Unit) {
        dismissListeners.add(listener)
    }

    /**
     * Only sheet row clicks reach this; popup clicks do not call the dismiss listeners.
     */
    private fun dismissAndNotify() {
        bottomSheet?.dismiss()
        dismissListeners.forEach { it() }
    }

    protected fun showBottomSheet() {
        val ripple = context.getThemeDrawableResId(R.attr.selectableItemBackground)

        // A one-shot override for the first row's background. The when below treats -1 as "use the
        // theme ripple" and resets it to -1 after one use.
        var rippleDrawable: Int = getUnsetInt()

        val root = ConstraintLayout(context, null, ThemeUtils.tertiaryStyle).apply {
            id = View.generateViewId()
        }

        // without a title the first entry gets the rounded top ripple
        if (titleRes.isUnset()) {
            rippleDrawable = R.drawable.ripple_top_corner
        }

        // Starts at the root id so the first row is pinned to the parent's top.
        var previousId: Int = root.id

        val paddingPx = 16.dpToPxInt

        if (!titleRes.isUnset()) {
            val lp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, WRAP_CONTENT).apply {
                startToStart = root.id
                endToEnd = root.id
                topToTop = root.id
            }

            val titleView = AppCompatTextView(context)
            titleView.id = View.generateViewId()
            titleView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
            titleView.setText(titleRes)
            titleView.setTextColor(titleView.context.getThemeColor(R.attr.textColorSecondary))

            root.addView(titleView, lp)
            previousId = titleView.id
        }

        // If any child is a toggle, every row gets the wide start padding so all texts line up.
        val hasToggle = children.any { it is ToggleChild }

        children.forEach { child ->
            val iconId = View.generateViewId()
            val lp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, WRAP_CONTENT).apply {
                startToStart = root.id
                endToEnd = root.id
                // if no previous view has been added,
                when (previousId) {
                    // add constraint to parent (top)
                    root.id -> topToTop = root.id
                    // else constraint top of this view to bottom of previous view
                    else -> topToBottom = previousId
                }
            }

            val titleView = AppCompatTextView(context).apply {
                id = View.generateViewId()
                // The 64dp inset leaves room for the 16dp icon margin plus the 24dp icon; rows
                // without icons use 16dp only when no toggle exists.
                setPadding(if (!child.hasIcon() && !hasToggle) paddingPx else 64.dpToPxInt, paddingPx, paddingPx, paddingPx)
                text = child.getTitle()

                when (rippleDrawable) {
                    -1 -> setBackgroundResource(ripple)
                    else -> {
                        setBackgroundResource(rippleDrawable)
                        rippleDrawable = -1
                    }
                }

                if (child.getTextColor() != -1) setTextColor(child.getTextColor())
                // The child's action runs before the sheet is dismissed.
                setOnClickListener { view -> child.onClick(view); dismissAndNotify() }
            }

            root.addView(titleView, lp)

            if(child.hasIcon()) {
                val imageSize = 24.dpToPxInt
                // Top and bottom are tied to the row, and verticalBias 0 keeps the icon at the
                // row's top edge when the text wraps.
                val imageLP = ConstraintLayout.LayoutParams(imageSize, imageSize).apply {
                    topToTop = titleView.id
                    bottomToBottom = titleView.id
                    startToStart = root.id
                    verticalBias = 0f
                    marginStart = paddingPx
                }

                val icon = AppCompatImageView(context).apply {
                    id = iconId
                    setImageResource(child.getIconRes())

                    if(child.getIconColor() != -1) imageTintList = ColorStateList.valueOf(child.getIconColor())
                }
                root.addView(icon, imageLP)
            }
            // The next row is chained below this one.
            previousId = titleView.id
        }


        val scrollParams = ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // The root sits inside a NestedScrollView so long menus scroll. The dialog is kept so
        // dismissAndNotify can close it.
        bottomSheet = BottomSheetDialog(context, ThemeUtils.tertiaryStyle).also {
            val scrollView = NestedScrollView(it.context, null, ThemeUtils.tertiaryStyle)
            scrollView.addView(root)
            it.setContentView(scrollView, scrollParams)
            it.show()
        }
    }

    protected fun showPopupMenu() {
        // Without an anchor there is nothing to pin a popup to, so the sheet is used.
        if (popupMenuAnchor == null) {
            showBottomSheet()
            return
        }
        val popupMenu = PopupMenu(context, popupMenuAnchor, Gravity.END)
        popupMenu.gravity = Gravity.END

        val menu = popupMenu.menu
        // The item id is the list index, so the click handler maps it back with children[itemId];
        // children must not change while the popup is open.
        for (i in children.indices) {
            val child = children[i]
            menu.add(0, i, i, child.getTitle())
        }

        // Returning true marks the click as handled.
        popupMenu.setOnMenuItemClickListener { menuItem ->
            children[menuItem.itemId].onClick(popupMenuAnchor)
            true
        }

        popupMenu.show()
    }

    fun show() {
        // Example: a 6.1-inch screen gets the sheet; a 10-inch screen gets the popup unless the
        // constructor flag forces the sheet.
        when (showAlwaysAsBottomSheet || getScreenSizeInInches(context) < 7.0) {
            true -> showBottomSheet()
            false -> showPopupMenu()
        }
    }
}
