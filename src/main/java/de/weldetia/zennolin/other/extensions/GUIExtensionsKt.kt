@file:JvmName("GUIExtensionsKt")

package de.weldetia.zennolin.other.extensions

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Returns the resolved raw data of a theme attribute, meant for color attributes.
 */
@ColorInt
fun Context.getThemeColor(@AttrRes colorAttr: Int): Int = resolveThemeAttribute(colorAttr).data

@DrawableRes
fun Context.getThemeDrawableResId(@AttrRes attrRes: Int): Int = resolveThemeAttribute(attrRes).resourceId

@Suppress("NOTHING_TO_INLINE")
private inline fun Context.resolveThemeAttribute(@AttrRes attrRes: Int): TypedValue {
    // Resolving with resolveRefs true follows references, so data holds the final color value
    // rather than a reference id.
    return TypedValue().also { theme.resolveAttribute(attrRes, it, true) }
}
