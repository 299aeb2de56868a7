/*
 * Adds an icon drawable and an icon color to TextChild's title, text color and click listener, and
 * exposes them through the OptionsMenuChild getters. Each setter stores its value and returns
 * this. The inherited setters are overridden only to narrow the return type, so a chain of calls
 * keeps ImageChild's methods available.
 */
package de.weldetia.zennolin.customs.bottom_sheet.child

import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import de.weldetia.zennolin.other.extensions.getUnsetInt

open class ImageChild : TextChild() {
    @DrawableRes
    private var iconRes = getUnsetInt()

    @ColorInt
    private var iconColor = getUnsetInt()

    @ColorInt
    override fun getIconColor(): Int {
        return iconColor
    }

    override fun getIconRes(): Int {
        return iconRes
    }

    /**
     * Gives the icon and the title the same color; use setIconColor or setTextColor to color only
     * one of them.
     */
    open fun setAccentColor(@ColorInt color: Int): ImageChild {
        iconColor = color
        setTextColor(color)
        return this
    }

    open  fun setIconColor(@ColorInt iconColor: Int): ImageChild {
        this.iconColor = iconColor
        return this
    }

    open  fun setIconRes(@DrawableRes iconRes: Int): ImageChild {
        this.iconRes = iconRes
        return this
    }

    override fun setClickListener(clickListener: View.OnClickListener?): ImageChild {
        super.setClickListener(clickListener)
        return this
    }

    override fun setTextColor(@ColorInt textColor: Int): ImageChild {
        super.setTextColor(textColor)
        return this
    }

    override fun setTitle(title: String): ImageChild {
        super.setTitle(title)
        return this
    }


}
