@file:JvmName("SystemExtensionsKt")

package de.weldetia.zennolin.extensions

import android.content.Context

/** A tablet: the smallest screen width is at least 600 dp. */
fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

/** The compact (phone) layout is used below tablet size. */
fun Context.isCompactLayout(): Boolean = !isTablet()
