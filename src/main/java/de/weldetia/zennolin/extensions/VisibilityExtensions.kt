@file:JvmName("VisibilityExtensionsKt")

package de.weldetia.zennolin.extensions

import android.view.View

/** VISIBLE when true, else GONE. */
fun Boolean.toVisibility(): Int = if (this) View.VISIBLE else View.GONE

@JvmName("visibilityOfBoolean")
fun toVisibility(visible: Boolean): Int = visible.toVisibility()

val Boolean.visibility: Int get() = toVisibility()

fun Boolean.booleanToVisibility(): Int = toVisibility()

@JvmName("visibilityFromBoolean")
fun booleanToVisibility(visible: Boolean): Int = visible.toVisibility()

fun Boolean.toVisibleOrGone(): Int = toVisibility()

fun Boolean.visibleOrGone(): Int = toVisibility()

@JvmName("visibleOrGoneOf")
fun visibleOrGone(visible: Boolean): Int = visible.toVisibility()

fun visibilityOf(visible: Boolean): Int = visible.toVisibility()

fun visibleIf(visible: Boolean): Int = visible.toVisibility()

fun visibleIfNot(hidden: Boolean): Int = (!hidden).toVisibility()

fun goneIf(gone: Boolean): Int = (!gone).toVisibility()

fun visibilityHiddenIf(hidden: Boolean): Int = (!hidden).toVisibility()

/** GONE when true, else VISIBLE. */
fun Boolean.toInverseVisibility(): Int = (!this).toVisibility()

fun toInvertedVisibility(hidden: Boolean): Int = (!hidden).toVisibility()

/** VISIBLE when true, else INVISIBLE (keeps the space). */
fun Boolean.toVisibleOrInvisible(): Int = if (this) View.VISIBLE else View.INVISIBLE

/** Visibility of an error text: shown when there is an error. */
fun Boolean.toErrorVisibility(): Int = toVisibility()

fun View.hideView() {
    visibility = View.GONE
}
