/*
 * An icon entry that shows its icon only while selected, because hasIcon needs both an icon
 * resource and the selected flag. setSelectedColor colors the icon and the title together through
 * setAccentColor. The other overrides only narrow the return type to ToggleChild for chaining.
 */
package de.weldetia.zennolin.customs.bottom_sheet.child

import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

class ToggleChild : ImageChild() {
    /**
     * Starts false, so a new ToggleChild reports no icon, even after setIconRes, until
     * setSelected(true) is called.
     */
    private var selected = false
    override fun hasIcon(): Boolean {
        return super.hasIcon() && selected
    }

    fun setSelectedColor(@ColorInt color: Int): ToggleChild {
        super.setAccentColor(color)
        return this
    }

    override fun setIconColor(@ColorInt iconColor: Int): ToggleChild {
        super.setIconColor(iconColor)
        return this
    }

    override fun setIconRes(@DrawableRes iconRes: Int): ToggleChild {
        super.setIconRes(iconRes)
        return this
    }

    override fun setClickListener(clickListener: View.OnClickListener?): ToggleChild {
        super.setClickListener(clickListener)
        return this
    }

    fun setSelected(isSelected: Boolean): ToggleChild {
        selected = isSelected
        return this
    }

    override fun setTextColor(@ColorInt textColor: Int): ToggleChild {
        super.setTextColor(textColor)
        return this
    }

    override fun setTitle(title: String): ToggleChild {
        super.setTitle(title)
        return this
    }

}
