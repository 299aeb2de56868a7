/*
 * Small helpers, mainly for a tri-state byte in which -1 means unset, 1 means true and any other
 * value means false.
 */
@file:JvmName("BaseExtensionsKt")

package de.weldetia.zennolin.other.extensions

import android.content.Context
import androidx.fragment.app.Fragment
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.settings.Settings
import org.jetbrains.annotations.Contract

inline fun <T>MutableCollection<T>.addAllValues(vararg values: T) {
    addAll(values)
}

/**
 * Joins the two decimal strings, so 12L.appendToLong(34) is 1234. A negative append such as -5
 * gives "12-5", and that string, or a result beyond Long range, makes toLong throw
 * NumberFormatException.
 */
fun Long.appendToLong(append: Number): Long {
    return concatNumbers(this, append).toLong()
}

@Suppress("NOTHING_TO_INLINE")
private inline fun <T : Number> concatNumbers(first: T, append: T): String {
    return "$first$append"
}

inline fun getCurrentSettingLong(): Long = Settings.getInstance().userInformation.userId

inline fun Fragment.getContextOrDefault(): Context {
    return this.context ?: activity ?: App.getContext()
}

inline fun <T: Enum<T>>Enum<T>.isOneOf(vararg types: Enum<T>): Boolean = types.contains(this)

inline fun Boolean?.isFalse(): Boolean = this == false
inline fun Boolean?.isNotTrue(): Boolean = this != true
inline fun Boolean?.isNotFalse(): Boolean = this != false
inline fun Boolean?.isTrue(): Boolean = this == true
/**
 * Only the low byte is compared, so 255 also counts as unset.
 */
inline fun Number.isUnset(): Boolean = toByte() == (-1).toByte()
inline fun Byte.toBooleanOrDefault(unsetFallback: Boolean = false): Boolean = if (isUnset()) unsetFallback else toInt() == 1
inline fun Boolean?.toTriState(): Byte = if (this == null) (-1).toByte()  else if (this) 1.toByte() else 0.toByte()
/**
 * With a non-null fallback this equals toBooleanOrDefault. With none, -1 gives null, 1 gives true
 * and 2 gives false, which is the inverse of toTriState.
 */
@Contract
inline fun Byte.toBooleanOrNull(unsetFallback: Boolean? = null): Boolean? = unsetFallback?.let { toBooleanOrDefault(it) } ?: ((if (this != (-1).toByte()) {
    toInt() == 1
} else {
    unsetFallback
}))

fun getUnsetInt(): Int = -1
fun getUnsetLong(): Long = -1L
