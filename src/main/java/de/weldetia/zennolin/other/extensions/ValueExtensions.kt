@file:JvmName("ValueExtensionsKt")

package de.weldetia.zennolin.other.extensions

import androidx.annotation.StringRes
import de.weldetia.zennolin.R
import java.util.concurrent.atomic.AtomicLong

// Values that mark "no id", "no resource" or "not set". Ids and counts use -1, resource ids 0 (Android's "no resource").

// region Ids

fun invalidId(): Long = -1L
fun defaultId(): Long = -1L
fun fallbackId(): Long = -1L
fun unsetId(): Long = -1L
fun undefinedId(): Long = -1L
fun unsetUserId(): Long = -1L
fun defaultUserId(): Long = -1L
fun invalidLong(): Long = -1L
fun invalidLongId(): Long = -1L
fun defaultLong(): Long = -1L
fun unsetLong(): Long = -1L
fun undefinedLong(): Long = -1L
fun noItemId(): Long = -1L

fun Long.isInvalidId(): Boolean = this <= 0L

@JvmName("isInvalidIdOf")
fun isInvalidId(id: Long): Boolean = id.isInvalidId()

fun isInvalidID(id: Long?): Boolean = id == null || id.isInvalidId()

fun Long.isValidId(): Boolean = this > 0L

fun Long.isChatIdInvalid(): Boolean = isInvalidId()

fun isUnsetId(id: Long): Boolean = id == unsetId()

/** Ids of demo content are negative. */
fun Long.isDemoId(): Boolean = this < 0L

/** Senders that are no users (system messages) have no valid id. */
fun isIgnoredUserId(userId: Long): Boolean = userId.isInvalidId()

private val lastGeneratedId = AtomicLong(0L)

/** A new id for a local list item, unique while the app runs (counting down from -2, apart from server ids). */
fun generateId(): Long = -2L - lastGeneratedId.getAndIncrement()

fun generateUniqueId(): Long = generateId()

// endregion

// region Numbers

fun defaultInt(): Int = -1
fun defaultIntValue(): Int = -1
fun unsetInt(): Int = -1
fun unsetIntValue(): Int = -1
fun undefinedInt(): Int = -1
fun invalidIndex(): Int = -1
fun invalidValue(): Int = -1
fun unsetCount(): Int = -1
fun unsetTime(): Long = -1L
val unsetValue: Int get() = -1
fun defaultByte(): Byte = -1
fun unsetByte(): Byte = -1

fun Int.isInvalid(): Boolean = this == invalidValue()

val Int.isInvalidIndex: Boolean get() = this < 0

fun Number.isUnsetValue(): Boolean = toLong() == -1L

@JvmName("isDefaultInt")
fun isDefault(value: Int): Boolean = value == defaultInt()

@JvmName("isDefaultLong")
fun isDefault(value: Long): Boolean = value == defaultLong()

fun isDefaultValue(value: Byte): Boolean = value == defaultByte()

/** Whether the value is the "unset" marker (-1); such a value is no real server time offset. */
fun isSet(value: Long): Boolean = value == unsetLong()

fun isNullOrZero(value: Long?): Boolean = value == null || value == 0L

@JvmName("isNullOrZeroValue")
fun Long?.isNullOrZero(): Boolean = isNullOrZero(this)

fun Long?.isNullOrUnset(): Boolean = this == null || this == unsetLong()

/** Expiry time meaning "never expires". */
fun unlimitedExpiry(): Long = -1L

fun Long.isUnlimited(): Boolean = this == unlimitedExpiry()

/** Coordinate not yet set; no real latitude or longitude. */
fun unsetCoordinate(): Double = Double.NaN

fun Double.isValidCoordinate(): Boolean = !isNaN() && this >= -180.0 && this <= 180.0

fun defaultPageSize(): Int = 50

fun defaultRegistrationCount(): Int = 1

fun minProxyPort(): Int = 1

fun nowMillis(): Long = System.currentTimeMillis()

fun currentTimestamp(): Long = System.currentTimeMillis()

fun serverTimestamp(): Long = System.currentTimeMillis()

// endregion

// region Resources

fun invalidResId(): Int = 0
fun invalidResourceId(): Int = 0
fun noResourceId(): Int = 0
fun noResId(): Int = 0
fun noResource(): Int = 0
fun emptyResId(): Int = 0
fun emptyTextRes(): Int = 0
fun defaultResId(): Int = 0
fun defaultTitleRes(): Int = 0
fun defaultDrawableRes(): Int = 0

fun Int.isValidResId(): Boolean = this != 0
fun Int.isResId(): Boolean = this != 0
fun Int.isResValid(): Boolean = this != 0
val Int.isResourceValid: Boolean get() = this != 0
fun Int.isValidResource(): Boolean = this != 0

@JvmName("isValidResourceId")
fun isValidResource(resId: Int): Boolean = resId != 0

/** A set value: neither "no resource" (0) nor "unset" (-1). */
fun Int.isValidValue(): Boolean = this != 0 && this != -1

/** The text resource itself; shown as the button's text. */
@StringRes
fun resToText(@StringRes resId: Int): Int = resId

@StringRes
fun getLoadingTextRes(): Int = R.string.loading

@StringRes
fun loadingTextRes(): Int = R.string.loading

@StringRes
fun progressLabelRes(): Int = R.string.loading

@StringRes
fun progressTextRes(): Int = R.string.loading

@StringRes
fun workingStringRes(): Int = R.string.loading

@StringRes
fun otherMediaTypeStringRes(): Int = R.string.media_type_other

// endregion

// region Booleans

fun Boolean?.orFalse(): Boolean = this ?: false

fun Boolean?.orDefault(default: Boolean = false): Boolean = this ?: default

fun Boolean?.isNullOrFalse(): Boolean = this != true

fun Boolean?.isFalseOrNull(): Boolean = this != true

fun Boolean?.isNullOrTrue(): Boolean = this != false

fun Boolean?.isTrueSafe(): Boolean = this == true

val Boolean?.isTrueStrict: Boolean get() = this == true

fun Boolean?.hasValue(): Boolean = this == true

/** Tri-state byte: 1 true, 0 false, -1 for null. */
fun Boolean?.toByte(): Byte = when (this) {
    null -> -1
    true -> 1
    false -> 0
}

fun toFlag(value: Boolean): Byte = if (value) 1 else 0

fun Byte.toNullableBoolean(): Boolean? = when (this) {
    1.toByte() -> true
    0.toByte() -> false
    else -> null
}

// endregion

// region Collections

fun <T> Collection<T>?.hasAny(): Boolean = !isNullOrEmpty()

fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

@JvmName("isNotNullOrEmptyText")
fun isNotNullOrEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

fun <T> Set<T>?.isNotEmptySet(): Boolean = !isNullOrEmpty()

fun isEmptyOrNull(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()

fun Collection<*>?.isEmptyResult(): Boolean = isNullOrEmpty()

/** Adds the element when add is true, else removes it. */
fun <T> MutableSet<T>.addOrRemove(element: T, add: Boolean) {
    if (add) this.add(element) else remove(element)
}

fun <T> MutableSet<T>.toggle(element: T, add: Boolean) = addOrRemove(element, add)

// endregion
