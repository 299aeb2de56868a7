@file:JvmName("CalendarExtensionsKt")

package de.weldetia.zennolin.extensions

import de.weldetia.zennolin.utils.DateUtils
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

// region Creating calendars

/** The current date and time. */
fun now(): Calendar = Calendar.getInstance()

fun createDate(year: Int, month: Int, day: Int): Calendar = Calendar.getInstance().apply {
    clear()
    set(year, month, day)
}

fun Date.fromDate(): Calendar = Calendar.getInstance().apply { time = this@fromDate }

@JvmName("calendarFromDate")
fun fromDate(date: Date): Calendar = date.fromDate()

fun Long.fromMillis(): Calendar = Calendar.getInstance().apply { timeInMillis = this@fromMillis }

@JvmName("calendarFromMillis")
fun fromMillis(millis: Long): Calendar = millis.fromMillis()

fun Calendar.copyOf(): Calendar = clone() as Calendar

/**
 * First day of the month grid (weeks start on Monday): the Monday on or before the 1st of the month.
 */
fun firstGridDay(month: Int, year: Int): Calendar = createDate(year, month, 1).apply {
    add(Calendar.DAY_OF_MONTH, -dayOfWeekMondayFirst)
}

/**
 * Last day of the month grid: the Sunday on or after the last day of the month.
 */
fun gridEndForMonth(month: Int, year: Int): Calendar = createDate(year, month, 1).apply {
    set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
    add(Calendar.DAY_OF_MONTH, 6 - dayOfWeekMondayFirst)
}

// endregion

// region Fields

val Calendar.year: Int get() = get(Calendar.YEAR)

fun year(calendar: Calendar): Int = calendar.year

/** The month, 0 for January. */
val Calendar.month: Int get() = get(Calendar.MONTH)

val Calendar.day: Int get() = get(Calendar.DAY_OF_MONTH)

val Calendar.dayOfMonth: Int get() = get(Calendar.DAY_OF_MONTH)

/** Day of the week counted from Monday: 0 for Monday to 6 for Sunday. */
val Calendar.dayOfWeekMondayFirst: Int get() = (get(Calendar.DAY_OF_WEEK) + 5) % 7

var Calendar.hourOfDay: Int
    get() = get(Calendar.HOUR_OF_DAY)
    set(value) = set(Calendar.HOUR_OF_DAY, value)

/** The hour in 12-hour form (Calendar.HOUR). */
val Calendar.hour12: Int get() = get(Calendar.HOUR)

var Calendar.minute: Int
    get() = get(Calendar.MINUTE)
    set(value) = set(Calendar.MINUTE, value)

val Calendar.minuteOfHour: Int get() = get(Calendar.MINUTE)

val Calendar.isToday: Boolean get() = isSameDay(Calendar.getInstance())

// Setters that change the calendar and return it for chaining.

fun Calendar.withDayOfMonth(day: Int): Calendar = apply { set(Calendar.DAY_OF_MONTH, day) }

fun Calendar.withHour(hour: Int): Calendar = apply { set(Calendar.HOUR_OF_DAY, hour) }

fun Calendar.withMinute(minute: Int): Calendar = apply { set(Calendar.MINUTE, minute) }

/** Moves the calendar to the last millisecond of its day. */
fun Calendar.endOfDay(): Calendar = apply {
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND, 999)
}

fun Calendar?.format(format: DateUtils.SCDateFormats): String? = this?.let { format.format(it) }

// endregion

// region Comparing

fun Calendar.isSameDay(other: Calendar?): Boolean =
    other != null && year == other.year && get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)

fun Date.isOnSameDay(other: Date?): Boolean = other != null && fromDate().isSameDay(other.fromDate())

/** Whole calendar days from this day to the other's day. */
fun Calendar.daysBetween(other: Calendar): Int = DateUtils.daysBetween(timeInMillis, other.timeInMillis)

/** Whole weeks from this day to the other's day, rounded down. */
fun Calendar.weeksBetween(other: Calendar): Int = daysBetween(other) / 7

/** Calendar months from this month to the other's month. */
fun Calendar.monthsBetween(other: Calendar): Int = (other.year - year) * 12 + (other.month - month)

fun Calendar.yearsBetween(other: Calendar): Int = other.year - year

// endregion

// region Durations

fun currentTimestamp(): Long = System.currentTimeMillis()

fun Long.secondsToMillis(): Long = TimeUnit.SECONDS.toMillis(this)

fun Long.toMillisFromSeconds(): Long = TimeUnit.SECONDS.toMillis(this)

fun Long.minutesToMillis(): Long = TimeUnit.MINUTES.toMillis(this)

/** Minutes in milliseconds. */
fun Long.toMillis(): Long = TimeUnit.MINUTES.toMillis(this)

/** Milliseconds in whole seconds. */
fun Long.toSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(this)

val oneHourMillis: Long get() = TimeUnit.HOURS.toMillis(1)

val oneSecondMillis: Long get() = TimeUnit.SECONDS.toMillis(1)

@JvmName("oneSecondInMillis")
fun oneSecondMillis(): Long = oneSecondMillis

/** Delay before a lazy loader's first load. */
fun defaultDelayMillis(): Long = oneSecondMillis

/** Delay before a failed request is tried again. */
fun retryDelay(): Long = 2 * oneSecondMillis

/** A span of months (taken as 31 days each) in milliseconds. */
fun rangeMillis(months: Long): Long = TimeUnit.DAYS.toMillis(31 * months)

/** Modulo that is never negative for a positive divisor; 0 for a divisor of 0. */
fun Int.floorMod(divisor: Int): Int = if (divisor == 0) 0 else Math.floorMod(this, divisor)

// endregion
