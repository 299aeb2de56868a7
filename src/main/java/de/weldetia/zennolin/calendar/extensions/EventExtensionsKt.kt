/*
 * Maps event filter types onto event types so that both use one colour lookup. It also provides
 * date helpers for week numbers, a span of years around the current one, and localised short
 * weekday labels.
 */
@file:JvmName("EventExtensionsKt")

package de.weldetia.zennolin.calendar.extensions

import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.createDate
import de.weldetia.zennolin.extensions.now
import de.weldetia.zennolin.extensions.year
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.room.encrypted.entities.EventFilter_Room.EventFilterType
import de.weldetia.zennolin.utils.ResourceUtils
import de.weldetia.zennolin_api.model.enums.EventType

import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

/**
 * Each filter type is first turned into its event type and then resolved by eventTypeToColorRes.
 * Filters and events therefore share colours, with PRIVATE using the PERSONAL colour.
 */
fun EventFilterType.filterTypeToColorRes() = when (this) {
    EventFilterType.COMPANY -> EventType.COMPANY
    EventFilterType.CHANNEL -> EventType.CHANNEL
    EventFilterType.PRIVATE -> EventType.PERSONAL
}.eventTypeToColorRes()

/**
 * Any event type other than these three gets its colour from the theme attribute
 * scCalEventTypeUnknown, which is resolved against the application context.
 */
fun EventType.eventTypeToColorRes() = when (this) {
    EventType.COMPANY -> R.color.event_type_company
    EventType.CHANNEL -> R.color.event_type_channel
    EventType.PERSONAL -> R.color.event_type_personal
    else -> ResourceUtils.getResourceIdFromAttr(App.appContext, R.attr.scCalEventTypeUnknown)
}

fun getWeekOfYear(day: Int, month: Int, year: Int) = createDate(year, month, day).run {
    // With one minimal day and Monday as the first day of the week, the week that contains January
    // 1 is always week 1.
    minimalDaysInFirstWeek = 1
    firstDayOfWeek = Calendar.MONDAY
    get(Calendar.WEEK_OF_YEAR)
}

// 30 years around the current one, the upper bound excluded
fun getWeekNumberRange(): List<Int> {
    val currentYear = year(now())
    return (currentYear - 15 until currentYear + 15).toList()
}

fun getShortWeekdayName(index: Int): String {
    val symbols = DateFormatSymbols(Locale.getDefault())
    // shortWeekdays is 1-based with Sunday at 1. Index 0 therefore gives Sunday, 6 gives Saturday,
    // and 7 wraps back to Sunday. Dots are then removed and the name is upper-cased in the default
    // locale.
    return symbols.shortWeekdays[((index) % 7) + 1].replace(".", "").uppercase(Locale.getDefault())
}
