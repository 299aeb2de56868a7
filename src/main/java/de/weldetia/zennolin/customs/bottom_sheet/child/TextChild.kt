/*
 * Stores a menu entry's title, text color and click listener behind setters that each return this.
 * The stored values are read back through the OptionsMenuChild getters. onClick passes the view on
 * to the listener and does nothing while no listener is set.
 */
package de.weldetia.zennolin.customs.bottom_sheet.child

import android.view.View

import androidx.annotation.ColorInt

import de.weldetia.zennolin.other.extensions.getUnsetInt

open class TextChild : OptionsMenuChild {
    private var clickListener: View.OnClickListener? = null
    /**
     * Stays the unset marker until setTextColor is called, either directly or through a subclass's
     * setAccentColor.
     */
    private var textColor = getUnsetInt()
    private var title = ""

    @ColorInt
    override fun getTextColor(): Int {
        return textColor
    }

    open fun setClickListener(clickListener: View.OnClickListener?): TextChild {
        this.clickListener = clickListener
        return this
    }

    open  fun setTextColor(@ColorInt textColor: Int): TextChild {
        this.textColor = textColor
        return this
    }

    open  fun setTitle(title: String): TextChild {
        this.title = title
        return this
    }

    override fun getTitle(): String {
        return title
    }

    override fun onClick(view: View?) {
        clickListener?.onClick(view)
    }
}
