/*
 * Describes one options menu entry. The title and the click handling must be implemented. The text
 * color, icon color and icon resource default to the unset marker from getUnsetInt.
 */
package de.weldetia.zennolin.customs.bottom_sheet.child

import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

import de.weldetia.zennolin.other.extensions.getUnsetInt
import de.weldetia.zennolin.other.extensions.isUnset

interface OptionsMenuChild {

    @ColorInt
    fun getTextColor(): Int {
        return getUnsetInt()
    }

    @ColorInt
    fun getIconColor(): Int {
        return getUnsetInt()
    }

    fun hasIcon(): Boolean {
        return !getIconRes().isUnset()
    }

    @DrawableRes
    fun getIconRes(): Int {
        return getUnsetInt()
    }

    fun getTitle(): String

    fun onClick(view: View?)
}
