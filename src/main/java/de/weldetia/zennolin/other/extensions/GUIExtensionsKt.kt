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

// region Theme attributes

/** The color a theme attribute points to. */
@ColorInt
fun Context.getColorFromAttr(@AttrRes colorAttr: Int): Int {
    val value = resolveThemeAttribute(colorAttr)
    return if (value.resourceId != 0) androidx.core.content.ContextCompat.getColor(this, value.resourceId) else value.data
}

@ColorInt
@JvmName("colorFromAttr")
fun getColorFromAttr(context: Context, @AttrRes colorAttr: Int): Int = context.getColorFromAttr(colorAttr)

@ColorInt
fun Context.getAttrColor(@AttrRes colorAttr: Int): Int = getColorFromAttr(colorAttr)

@ColorInt
fun Context.resolveColorAttr(@AttrRes colorAttr: Int): Int = getColorFromAttr(colorAttr)

@ColorInt
@JvmName("resolveColorAttrOf")
fun resolveColorAttr(context: Context, @AttrRes colorAttr: Int): Int = context.getColorFromAttr(colorAttr)

@ColorInt
fun Context.resolveThemeColor(@AttrRes colorAttr: Int): Int = getColorFromAttr(colorAttr)

@ColorInt
fun Context.themeColor(@AttrRes colorAttr: Int): Int = getColorFromAttr(colorAttr)

/** The resource (style, drawable, ...) a theme attribute points to. */
fun Context.getAttrResourceId(@AttrRes attrRes: Int): Int = resolveThemeAttribute(attrRes).resourceId

fun Context.resolveAttrResId(@AttrRes attrRes: Int): Int = getAttrResourceId(attrRes)

fun Context.resolveDrawableAttr(@AttrRes attrRes: Int): android.graphics.drawable.Drawable? =
    androidx.appcompat.content.res.AppCompatResources.getDrawable(this, getAttrResourceId(attrRes))

// endregion

// region Colors

/** Marks "no color given": the spans then keep the text's own color. */
@ColorInt
fun defaultColor(): Int = android.graphics.Color.TRANSPARENT

fun Int.isDefaultColor(): Boolean = this == defaultColor()

// endregion

// region Context and lifecycle

/** The activity the context belongs to, if any. */
fun Context.findActivity(): android.app.Activity? {
    var context: Context? = this
    while (context is android.content.ContextWrapper) {
        if (context is android.app.Activity) return context
        context = context.baseContext
    }
    return null
}

/** The fragment's view lifecycle owner, or null while it has no view. */
val androidx.fragment.app.Fragment.viewLifecycleOwnerOrNull: androidx.lifecycle.LifecycleOwner?
    get() = if (view != null) viewLifecycleOwner else null

fun androidx.fragment.app.Fragment.lifecycleOwnerOrNull(): androidx.lifecycle.LifecycleOwner? = viewLifecycleOwnerOrNull

/** Decodes the image at the uri; null when it cannot be read. */
fun android.content.ContentResolver.loadBitmap(uri: android.net.Uri): android.graphics.Bitmap? =
    try {
        openInputStream(uri)?.use { android.graphics.BitmapFactory.decodeStream(it) }
    } catch (e: java.io.IOException) {
        null
    }

// endregion
