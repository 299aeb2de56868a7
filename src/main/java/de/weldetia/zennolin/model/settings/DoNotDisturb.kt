package de.weldetia.zennolin.model.settings

import android.os.Parcelable
import androidx.annotation.StringRes
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.R
import java.util.Calendar
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stores information on "Do Not Disturb" settings.
 *
 * @property isActive indicates whether this "Do Not Disturb" timeframe is active or not.
 * @property start the time at which this "Do Not Disturb" timeframe starts.
 * @property end the time at which this "Do Not Disturb" timeframe ends.
 * @property days the days which this "Do Not Disturb" timeframe applies to.
 */
@Parcelize
class DoNotDisturb(
    var isActive: Boolean,
    var start: SimpleTime,
    var end: SimpleTime,
    var days: Array<Day?> = arrayOfNulls(7),
    private val dndId: Long = System.currentTimeMillis(),
) : Parcelable, SortedListBaseElement<DoNotDisturb, Long> {

    /**
     * Stores the day of the week as a [Day].
     */
    enum class Day(@StringRes val title: Int) {
        MONDAY(R.string.monday),
        TUESDAY(R.string.tuesday),
        WEDNESDAY(R.string.wednesday),
        THURSDAY(R.string.thursday),
        FRIDAY(R.string.friday),
        SATURDAY(R.string.saturday),
        SUNDAY(R.string.sunday);

        /** Returns the difference between this and [index]. */
        operator fun minus(index: Int): Int = ordinal - index

        /** Returns the difference between this and [day]'s [Day.ordinal]. */
        operator fun minus(day: Day): Int = minus(day.ordinal)

        /** Returns the sum of this and [index]. */
        operator fun plus(index: Int): Int = ordinal + index

        /** Returns the sum of this and [day]'s [Day.ordinal]. */
        operator fun plus(day: Day): Int = plus(day.ordinal)

        companion object {
            /**
             * @return the [Day] at the [index]th day of the week.
             */
            fun fromIndex(index: Int?) = if (index == null || index < 0 || index > 6) {
                null
            } else {
                values()[index]
            }
        }
    }

    /**
     * Stores a specific time of day.
     *
     * @property hour the hour of the day.
     * @property minute the minute of the hour.
     */
    @Parcelize
    class SimpleTime(val hour: Int, val minute: Int) : Parcelable, Comparable<SimpleTime> {

        /**
         * @param timeInMillis the time in milliseconds.
         */
        constructor(timeInMillis: Long) : this(Calendar.getInstance().also {
            it.timeInMillis = timeInMillis
        })

        /**
         * @param calendar the calendar which provides time information.
         */
        constructor(calendar: Calendar) : this(
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE)
        )

        private val formatHour
            inline get() = hour.toString().padStart(2, '0')

        private val formatMinute
            inline get() = minute.toString().padStart(2, '0')

        /** @return the time of day represented as minutes */
        fun toMinutes() = hour * 60 + minute

        /**
         * Times are ordered by minutes since midnight, for example 07:05 becomes 425.
         */
        override fun compareTo(other: SimpleTime): Int = toMinutes().compareTo(other.toMinutes())

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SimpleTime) return false

            if (hour != other.hour) return false
            if (minute != other.minute) return false

            return true
        }

        override fun hashCode(): Int {
            var result = hour
            result = 31 * result + minute
            return result
        }

        /**
         * Fields are zero-padded to two digits, so hour 7 and minute 5 print as "07:05".
         */
        override fun toString(): String = "$formatHour:$formatMinute"
    }

    /**
     * Instantiates a [DoNotDisturb] using the following parameters.
     *
     * @param json the json information to create this instance from.
     * @param fallbackID the id to use if there is no id contained in the [json]
     * @throws JSONException when creating an instance fails.
     */
    constructor(json: JSONObject, fallbackID: Long) : this(
        isActive = json.optBoolean("active"),
        start = if (json.has("start"))
            SimpleTime(json.optLong("start"))
        else
            SimpleTime(json.optInt("starthour"), json.optInt("startminute")),
        end = if (json.has("end"))
            SimpleTime(json.optLong("end"))
        else
            SimpleTime(json.optInt("endhour"), json.optInt("endminute")),
        days = arrayOfNulls<Day>(7),
        dndId = json.optLong("id", fallbackID)
    ) {
        // "days" holds either booleans, where position i means day i, or day indices. An index of
        // -1 or any value outside 0..6 leaves that slot null.
        json.optJSONArray("days")?.let { dayArray ->
            for (i in 0 until dayArray.length()) {
                if (dayArray[i] is Boolean) {
                    if (dayArray.optBoolean(i)) {
                        days[i] = Day.fromIndex(i)
                    }
                } else {
                    days[i] = Day.fromIndex(dayArray.optInt(i))
                }
            }
        }
    }

    /**
     * Indicates whether this [DoNotDisturb] time frame is active right now.
     */
    val isActiveNow: Boolean
        get() {
            if (!isActive) return false

            val now = Calendar.getInstance()
            val today = now[Calendar.DAY_OF_WEEK].let {
                // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and this shifts it so
                // Monday is 0. For example, Sunday 1 gives (1 + 5) % 7 = 6, which is SUNDAY, and
                // Monday 2 gives 0, which is MONDAY.
                Day.fromIndex((it + 5) % 7) // Calendar DAYS: (1) Sunday -> (7) Saturday
            } ?: return false

            if (!hasDay(today)) {
                return false
            }

            val curTime = SimpleTime(now).toMinutes()

            val start = start.toMinutes()
            val end = end.toMinutes()
            // If start > end, the window wraps past midnight. For 22:00 to 06:00 (1320 to 360),
            // both 23:00 (1380) and 05:00 (300) count as active. A window that does not wrap
            // includes both of its end minutes.
            return (curTime <= end && curTime >= start) || (start > end && (curTime >= start || curTime <= end))
        }

    /**
     * Removes the [day] from this object.
     */
    fun removeDay(day: Day) {
        days[day.ordinal] = null
    }

    /**
     * Adds the [day] to this [DoNotDisturb].
     */
    fun addDay(day: Day) {
        // Each day lives in the slot of its own ordinal, so adding a day twice cannot duplicate
        // it.
        days[day.ordinal] = day
    }

    /**
     * Converts this object to a [JSONObject].
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("id", id)
        json.put("active", isActive)
        json.put("starthour", start.hour)
        json.put("startminute", start.minute)
        json.put("endhour", end.hour)
        json.put("endminute", end.minute)
        val dayArray = JSONArray()
        // Unset slots are written as -1, and reading the JSON back turns them into null.
        days.forEach { dayArray.put(it?.ordinal ?: -1) }
        json.put("days", dayArray)
        return json
    }

    // Active entries first, then by first set day, start time and end time
    override fun compareTo(other: DoNotDisturb): Int {
        // The comparison is negated so that active entries (true) sort before inactive ones.
        val byActiveness = (-isActive.compareTo(other.isActive))
        if (byActiveness != 0) return byActiveness
        // If this entry has no day set, byDay is 0. If only the other entry has none, this entry
        // sorts first because the other compares as Int.MAX_VALUE.
        val byDay = days.firstOrNull { it != null }?.ordinal?.compareTo(
            other.days.firstOrNull { it != null }?.ordinal
                ?: Int.MAX_VALUE
        ) ?: 0
        if (byDay != 0) return byDay
        val byStartTime = start.compareTo(other.start)
        if (byStartTime != 0) return byStartTime
        return end.compareTo(other.end)
    }

    /** Checks whether the data of this object differs from the data of [model], ignoring the ID. */
    override fun hasChangedFrom(model: DoNotDisturb): Boolean {
        return (model.isActive != isActive) || !hasSameSchedule(model)
    }

    /**
     * Checks whether this object and [other] have the same start and end time and the same days, ignoring the ID and 'isActive'.
     * @return true if start, end and days are equal.
     */
    fun hasSameSchedule(other: DoNotDisturb): Boolean {
        if (other.start != start) return false
        if (other.end != end) return false
        // Both arrays are indexed by ordinal, so slot-by-slot equality means the same set of days.
        if (!other.days.contentEquals(days)) return false
        return true
    }

    /** Checks whether this object has the day [day] set. */
    fun hasDay(day: Day) = days.contains(day)

    /** Checks whether this object has at least one day set. */
    fun hasDays() = days.filterNotNull().isNotEmpty()

    override fun toString(): String {
        return "DoNotDisturb(isActive=$isActive, start=$start, end=$end, days=${days.contentToString()}, ID=$id)"
    }

    override fun getId(): Long = dndId

    override fun describeContents(): Int = 0

    /**
     * Identity depends only on id. Content changes are detected separately by hasChangedFrom.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DoNotDisturb

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
