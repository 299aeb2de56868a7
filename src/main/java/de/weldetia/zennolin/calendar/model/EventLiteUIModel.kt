package de.weldetia.zennolin.calendar.model

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcelable
import androidx.core.content.ContextCompat
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.R
import de.weldetia.zennolin.calendar.extensions.eventTypeToColorRes
import de.weldetia.zennolin.extensions.fromDate
import de.weldetia.zennolin.extensions.getColorCompat
import de.weldetia.zennolin.extensions.isOnSameDay
import de.weldetia.zennolin.globals.bindField
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin_api.model.enums.EventRepeat
import de.weldetia.zennolin_api.model.enums.EventType
import java.util.Calendar
import java.util.Date
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * @property [realStart] when set, is used instead of [begin] for sorting and the date range text
 * @property [realEnd] when set, is used instead of [end] for sorting and the date range text
 */
@Parcelize
data class EventLiteUIModel(
    private val context: @RawValue Context,
    val eventId: Long,
    private val title: String,
    private val allday: Boolean,
    private val begin: Date?,
    val end: Date?,
    private val realStart: Calendar?,
    private val realEnd: Calendar?,
    private val type: EventType,
    private val repeatType: EventRepeat,
    var _isParticipant: Boolean,
) : BaseObservable(), SortedListBaseElement<EventLiteUIModel, Long>, Parcelable {

    /**
     * @param context required for conversion of drawable/string...
     * @param event [Event_Room] event to convert.
     * @param isParticipant should be true when is participant, else false.
     * @param selectedCalendar used to compute the real start and end of the event, null skips them
     */
    constructor(
        context: Context,
        event: Event_Room,
        isParticipant: Boolean = true,
        selectedCalendar: Calendar? = null,
    ) : this(
        context,
        event.id,
        event.name,
        event.allDay,
        event.startDate,
        event.endDate,
        if (selectedCalendar != null && event.startDate != null) with(Event_Room) { event.repeat.occurrenceFrom(event.startDate!!, selectedCalendar) } else null,
        if (selectedCalendar != null && event.startDate != null && event.endDate != null) with(Event_Room) {
            event.repeat.occurrenceBetween(
                event.startDate!!,
                event.endDate!!,
                selectedCalendar
            )
        } else null,
        event.type,
        event.repeat,
        isParticipant
    )

    // Bindable view of _isParticipant
    @get:Bindable
    var isParticipant by bindField(371, this::_isParticipant)

    override fun compareTo(other: EventLiteUIModel?): Int {
        // Equal IDs compare as the same entry before any date is read, so an edited event keeps
        // its slot in the sorted list.
        if (other?.getId() == this.getId()) return 0

        when {
            other == null -> return 1
            else -> {
                //Example 1: this: 20.11.-20.11.2022, other: 12.12.-22.12.2022 | Result NEGATIVE
                //Example 5: this: 20.12.2019, other: 20.12.2019 | Result compare title
                val thisStart = realStart ?: begin?.fromDate()
                val thisEnd = realEnd ?: end?.fromDate()
                val otherStart = other.realStart ?: other.begin?.fromDate()
                val otherEnd = other.realEnd ?: other.end?.fromDate()

                // A missing start or end sorts before a given one, on either side. Ties go by
                // start, then end, then title.
                var comparison = compareValues(thisStart, otherStart)
                if (comparison != 0) return comparison

                comparison = compareValues(thisEnd, otherEnd)
                if (comparison != 0) return comparison

                comparison = title.compareTo(other.title)
                return comparison
            }
        }
    }

    override fun getId(): Long = eventId
    /**
     * Any differing field counts as a change, including the participant flag and the
     * repeat-adjusted dates.
     */
    override fun hasChangedFrom(model: EventLiteUIModel?): Boolean = this != model
    fun getTitle(): String = title
    fun getTimeText(): String {
        return when {
            allday -> context.getString(R.string.all_day)
            begin != null -> {
                // Gets the time from the intervals, if not available from the normal start date/time
                val text = if (end?.isOnSameDay(begin) != false) {
                    DateUtils.getTimeFromTo(begin, end)
                } else {
                    // Multi-day events use the repeat-adjusted start and end when present, falling
                    // back to the stored dates.
                    DateUtils.getCompactDateFromTo(context, realStart?.time ?: begin, realEnd?.time ?: end, true)
                }

                // The formatter may return null, and the view always gets a string.
                text ?: ""
            }
            else -> ""
        }

    }

    @Bindable
    fun getParticipantIcon(): Drawable? {
        // A filled circle marks participation and an outline marks non-participation, recomputed
        // when isParticipant is notified.
        val icon = if (isParticipant) R.drawable.circle_simple else R.drawable.circle_outline
        return ContextCompat.getDrawable(context, icon)
    }

    fun getEventColor(): Int {
        // The color resource comes from the event type, so all events of one type share a color.
        val color = type.eventTypeToColorRes()
        return context.getColorCompat(color)
    }
}
