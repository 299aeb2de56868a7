/*
 * Lets a fragment describe the placeholder it shows when it has no content: implementers supply a
 * drawable and a text resource, and getEmptyContentDrawable resolves the drawable.
 */
package de.zennolin.messenger.core.ui.fragment.interfaces

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.weldetia.zennolin.extensions.getDrawableCompat

interface EmptyContentPlaceholderFragmentInterface {
    @DrawableRes
    fun getEmptyContentDrawableRes(): Int

    @StringRes
    fun getEmptyContentTextRes(): Int

    fun getEmptyContentDrawable(context: Context?): Drawable? {
        return context?.getDrawableCompat(getEmptyContentDrawableRes())
    }

    fun updateEmptyContentPlaceholder()
}
