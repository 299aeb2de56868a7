/*
 * Restricts which days a Material date-range picker accepts: optionally no future dates, and once
 * only a start is chosen, no day beyond start plus maxRangeValue of the Calendar field
 * maxRangeUnit. It reads the picker's current selection through getSelection, which returns null
 * until it is assigned.
 */
package de.zennolin.messenger.search.filter

import android.os.Parcel
import android.os.Parcelable
import androidx.core.util.Pair
import androidx.core.util.component1
import androidx.core.util.component2
import com.google.android.material.datepicker.CalendarConstraints
import de.weldetia.zennolin.extensions.rangeMillis
import java.io.Serializable
import java.util.Calendar
import kotlinx.parcelize.Parcelize

@Parcelize
class DateRangeValidator constructor(
    private var maxRangeUnit: Int,
    private var maxRangeValue: Int,
    private val allowDatesInFuture: Boolean = true,
    var getSelection: () -> Pair<Long, Long>? = { null }
) : CalendarConstraints.DateValidator {

    override fun isValid(date: Long): Boolean {
        if (!allowDatesInFuture && date > System.currentTimeMillis()) return false
        // With no selection yet, every date that passed the future check is valid.
        val selection = getSelection() ?: return true

        val (start, end) = selection
        if (start == null && end == null) return true

        // Only the start is chosen: allow dates up to the maximum range after it
        if (end == null && start != null) {
            return if (date <= start) {
                true
            } else {
                // Example: start 10 January 00:00, MONTH and 3 give 10 April 00:00 as the last
                // valid moment.
                date <= Calendar.getInstance().apply {
                    timeInMillis = start
                    add(maxRangeUnit, maxRangeValue)

                }.timeInMillis
            }
        }

        if (start == null || end == null) return true
        // With both ends chosen, the result ignores date and depends only on the span compared
        // with rangeMillis(4L).
        return (end - start) <= rangeMillis(4L)
    }
}
