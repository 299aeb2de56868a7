/*
 * Holds the editable and displayed state of one calendar event for Android data binding. The
 * underscore constructor fields are the stored, parceled values, and the public bindable
 * properties delegate to them through bindProperty or bindField. Derived getters turn these values
 * into texts, colors and View visibility values on every read. Date setters change the stored
 * Calendars in place and notify by numeric binding id. checkEndAfterStart and fixUntilDate adjust
 * end and until, and populate loads everything from a stored event and its invitations. Resources
 * resolve through the context from setContext, or through the application context.
 */
package de.weldetia.zennolin.calendar.viewmodel

import android.content.Context
import android.os.Parcelable
import android.view.View

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.calendar.ui.fragments.details.EventDetailsUIModel
import de.weldetia.zennolin.extensions.booleanToGoneVisibility
import de.weldetia.zennolin.extensions.booleanToVisibleOrGone
import de.weldetia.zennolin.extensions.getColorCompat
import de.weldetia.zennolin.extensions.copyOf
import de.weldetia.zennolin.extensions.dayOfMonth
import de.weldetia.zennolin.extensions.fromDate
import de.weldetia.zennolin.extensions.format
import de.weldetia.zennolin.extensions.hourOfDay
import de.weldetia.zennolin.extensions.minuteOfHour
import de.weldetia.zennolin.extensions.month
import de.weldetia.zennolin.extensions.now
import de.weldetia.zennolin.extensions.withHour
import de.weldetia.zennolin.extensions.withMinute
import de.weldetia.zennolin.extensions.year
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.bindField
import de.weldetia.zennolin.globals.bindProperty
import de.weldetia.zennolin.room.EventAndInvitations
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.ResourceUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.enums.EventRepeat
import de.weldetia.zennolin_api.model.enums.EventType
import de.weldetia.zennolin_api.model.enums.RespondStatus

import java.text.DateFormat
import java.util.Calendar

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Id of an event, user or channel as the client holds it.
 */
typealias ClientId = Long

/**
 * Equality, hashCode and the parcel cover only the constructor fields, selectedCalendar included,
 * so hasSameContent compares exactly those; context, userOwner and user sit outside them and are
 * neither parceled nor compared.
 */
@Parcelize
data class EventUIModel(
    internal var _eventID: Long = -1L,
    internal var _name: String = "",
    internal var _location: String = "",
    internal var _allDay: Boolean = false,
    internal var _start: Calendar? = null,
    internal var _end: Calendar? = null,
    internal var _lastModified: Calendar? = null,
    internal var _created: Calendar? = null,
    internal var _eventRepeat: EventRepeat = EventRepeat.NONE,
    internal var _until: Calendar? = null,
    internal var _eventType: EventType = EventType.PERSONAL,
    internal var _notifyMembers: Boolean = true,
    internal var _note: String = "",
    internal var _invitedChannelIDs: Set<Long> = mutableSetOf(),
    internal var _invitedUserIDs: Set<Long> = mutableSetOf(),
    internal var _myRespondStatus: RespondStatus? = null,
    internal var _isCreateEnabled: Boolean = true,
    internal var _isEndValid: Boolean = true,

    private var selectedCalendar: Calendar? = null
) : BaseObservable(), Parcelable, EventDetailsUIModel {

    /**
     * Not parceled, so a model restored from a parcel has no context until setContext is called
     * again.
     */
    @IgnoredOnParcel
    private var context: Context? = null
    fun setContext(context: Context?) {
        this.context = context
    }

    /**
     * Every text and color getter resolves resources through this, falling back to
     * App.getContext() when no context was set or it was set to null.
     */
    fun getContext(): Context {
        return context ?: App.getContext()
    }

    @IgnoredOnParcel
    @get:Bindable
    var userOwner: BaseUserLite? = null
        set(value) {
            // Keeps the old owner, and sends no notice, when an existing owner is replaced by a
            // value whose isDifferentFrom reports false; a first assignment or a null always goes
            // through.
            if (field != null && value?.isDifferentFrom(field as BaseUserLite) == false) return
            field = value
            notifyPropertyChanged(BR.userOwner)
        }

    val userOwnerName: String
        @Bindable get() = StringUtils.getUsername(userOwner)

    @IgnoredOnParcel
    @get:Bindable
    var user: BaseUserLite? = null
        set(value) {
            // Same replacement rule as userOwner.
            if (field != null && value?.isDifferentFrom(field as BaseUserLite) == false) return
            field = value
            // Notifies with the literal id 527 rather than a BR constant.
            notifyPropertyChanged(527)
        }

    @get:Bindable
    var eventID: Long by bindProperty(::_eventID)

    /**
     * Negative ids mark an unsaved event: the default -1L counts as new, and populate overwrites
     * it with the stored event's id.
     */
    val isNew: Boolean @Bindable get() = eventID < 0L

    @get:Bindable
    var eventType: EventType by bindProperty(::_eventType)

    @get:Bindable
    var name: String by bindProperty(::_name)

    @get:Bindable
    var invitedChannelIDs: Set<Long> by bindProperty(::_invitedChannelIDs)

    @get:Bindable
    var invitedUserIDs: Set<Long> by bindProperty(::_invitedUserIDs)

    @get:Bindable
    var myRespondStatus: RespondStatus? by bindProperty(::_myRespondStatus)

    /**
     * bindField receives the binding id as a literal number, here and for isEndValid.
     */
    @get:Bindable
    var isCreateEnabled: Boolean by bindField(103, ::_isCreateEnabled)

    @get:Bindable
    var isEndValid: Boolean by bindField(171, ::_isEndValid)

    @get:Bindable
    var location: String by bindProperty(::_location)

    @get:Bindable
    var allDay: Boolean by bindProperty(::_allDay)

    @get:Bindable
    var eventRepeat: EventRepeat by bindProperty(::_eventRepeat)

    @get:Bindable
    var note: String by bindProperty(::_note)

    @get:Bindable
    var notifyMembers: Boolean by bindProperty(::_notifyMembers)

    /**
     * The comparator passed here treats two Calendars as equal when they hold the same millisecond
     * or are both null, so a different instance at the same instant compares equal; end, until,
     * lastModified and created use the same rule.
     */
    @get:Bindable
    var start: Calendar? by bindProperty(::_start, { old, new -> old?.timeInMillis == new?.timeInMillis })

    @get:Bindable
    var end: Calendar? by bindProperty(::_end, { old, new -> old?.timeInMillis == new?.timeInMillis })

    @get:Bindable
    var until: Calendar? by bindProperty(::_until, { old, new -> old?.timeInMillis == new?.timeInMillis })

    @get:Bindable
    var lastModified: Calendar? by bindProperty(::_lastModified, { old, new -> old?.timeInMillis == new?.timeInMillis })

    @get:Bindable
    var created: Calendar? by bindProperty(::_created, { old, new -> old?.timeInMillis == new?.timeInMillis })

    // fieldId is the data binding id to notify after a change, -1 notifies nothing
    private fun setDateFields(calendar: Calendar, fieldId: Int, year: Int, month: Int, day: Int) {
        // Only a changed year, month or day triggers the update, and month goes straight into
        // Calendar.set, so months count from 0.
        if (calendar.year != year ||
            calendar.month != month ||
            calendar.dayOfMonth != day
        ) {
            // Calendar.set changes the Calendar in place and keeps its time of day; because the
            // property setter and its comparator are bypassed, the explicit notify below is this
            // method's only change signal.
            calendar.set(year, month, day)
            if (fieldId != -1) {
                notifyPropertyChanged(fieldId)
            }
        }
    }

    private fun setTimeFields(calendar: Calendar?, fieldId: Int, hour: Int, min: Int) {
        // With a null calendar, hour and minute go to a fresh Calendar.getInstance() that is never
        // stored, so the model keeps no time; the notify still runs when the current clock's hour
        // or minute differs.
        val timeCalendar = calendar ?: Calendar.getInstance()
        if (timeCalendar.hourOfDay != hour ||
            timeCalendar.minuteOfHour != min
        ) {
            timeCalendar.withHour(hour).withMinute(min)
            if (fieldId != -1) {
                notifyPropertyChanged(fieldId)
            }
        }
    }

    fun setStartDate(year: Int, month: Int, day: Int) {
        // A missing start is first created at the current instant and assigned through the
        // property, so a new start keeps the present time of day and takes only the given date.
        val calendar = start ?: Calendar.getInstance().also { start = it }
        setDateFields(calendar, 457, year, month, day)
    }

    fun setUntilDate(year: Int, month: Int, day: Int) {
        // Same create-then-set pattern; setTimeFields then reads the now non-null until, and its
        // -1 id means the 23:59 adjustment sends no second notice.
        val calendar = until ?: Calendar.getInstance().also { until = it }
        setDateFields(calendar, 518, year, month, day)
        // the until date always ends at the last minute of its day
        setTimeFields(until, -1, 23, 59)
    }

    fun setEndDate(year: Int, month: Int, day: Int) {
        val calendar = end ?: Calendar.getInstance().also { end = it }
        setDateFields(calendar, 159, year, month, day)
    }

    /**
     * Shares id 457 with setStartDate, just as setEndTime shares 159 with setEndDate.
     */
    fun setStartTime(hour: Int, min: Int) = setTimeFields(start, 457, hour, min)

    fun setEndTime(hour: Int, min: Int) = setTimeFields(end, 159, hour, min)

    /**
     * Empty string when end is null.
     */
    @get:Bindable
    val endTimeText: String
        get() = end?.format(DateUtils.SCDateFormats.TIME_SHORT) ?: ""

    @get:Bindable
    val endDateTimeText: String
        get() {
            // All-day events show the full date alone; otherwise the date and short time fill
            // R.string.date_and_time, which is also built, with two empty strings, when end is
            // null.
            var texts = end?.format(DateUtils.SCDateFormats.FULL_DATE) ?: ""
            if (!allDay) {
                val time = end?.format(DateUtils.SCDateFormats.TIME_SHORT) ?: ""
                return getContext().getString(R.string.date_and_time, texts, time)
            }
            return texts
        }

    @get:Bindable
    val endDateText: String
        get() = end?.format(DateUtils.SCDateFormats.DATE_LONG) ?: ""

    @get:Bindable
    val untilDateText: String
        get() {
            // The until wrapper string is always applied, with an empty date when until is null;
            // getUntilLabel avoids that case.
            val dateText = until?.format(DateUtils.SCDateFormats.DATE_LONG) ?: ""
            return getContext().getString(R.string.calendar_until, dateText)
        }

    @get:Bindable
    val lastModifiedText: String
        get() {
            // Long date with short time in the default locale; a null lastModified returns an
            // empty string before the formatter is used.
            val simpleDateFormat =
                DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT)
            val calendar = lastModified ?: return ""
            return "${getContext().getString(R.string.calendar_editedOn)} ${
                simpleDateFormat.format(
                    calendar.time
                )
            }"
        }

    @get:Bindable
    val startDateText: String
        get() = start?.format(DateUtils.SCDateFormats.DATE_LONG) ?: ""

    @get:Bindable
    val startTimeText: String
        get() = start?.format(DateUtils.SCDateFormats.TIME_SHORT) ?: ""

    @get:Bindable
    val startDateTimeText: String
        get() {
            var texts = start?.format(DateUtils.SCDateFormats.FULL_DATE) ?: ""
            if (!allDay) {
                val time = (start)?.format(DateUtils.SCDateFormats.TIME_SHORT) ?: ""
                return getContext().getString(R.string.date_and_time, texts, time)
            }
            return texts
        }

    @get:Bindable
    val endValidColor: Int
        get() {
            // Uses the theme text color while the end is valid, and state_danger once
            // checkEndAfterStart has flagged an end before the start.
            return if (isEndValid) ResourceUtils.getThemeColor(
                getContext(),
                R.attr.textColor
            ) else getContext().getColorCompat(R.color.state_danger)
        }

    /**
     * An accepted response gets state_ok, and any other status or none gets clear;
     * respondTextColor switches between lightWhite and the theme colorPrimary on the same test.
     */
    @get:Bindable
    val respondColor: Int
        get() = getContext().getColorCompat(
            if (myRespondStatus == RespondStatus.ACCEPTED)
                R.color.state_ok
            else
                R.color.clear
        )

    @get:Bindable
    val respondTextColor: Int
        get() = if (myRespondStatus == RespondStatus.ACCEPTED)
            getContext().getColorCompat(R.color.lightWhite)
        else
            ResourceUtils.getThemeColor(getContext(), R.attr.colorPrimary)

    /**
     * this == model is the data-class equals over all constructor fields, and Calendar.equals also
     * compares time zone and other calendar settings, not only the instant.
     */
    override fun hasSameContent(model: EventDetailsUIModel?): Boolean {
        // Models of this class compare by value; other models are asked themselves, and a null
        // model counts as having the same content.
        if (model is EventUIModel) return this == model
        return model?.hasSameContent(this) ?: true
    }

    override fun getId(): Long = eventID

    override fun compareTo(other: EventDetailsUIModel?): Int = -1

    @Bindable
    fun isDaily(): Boolean {
        return eventRepeat == EventRepeat.DAILY
    }

    @get:Bindable
    val isChannel: Boolean
        get() {
            return eventType == EventType.CHANNEL
        }

    @Bindable
    fun isMonthly(): Boolean {
        return eventRepeat == EventRepeat.MONTHLY
    }

    @get:Bindable
    val isPersonal: Boolean
        get() {
            return eventType == EventType.PERSONAL
        }

    @Bindable
    fun isNoRepeat(): Boolean {
        return eventRepeat == EventRepeat.NONE
    }

    @get:Bindable
    val isNotAccepted: Boolean
        get() {
            // False while no status is known; only a known, non-accepted status gives true.
            val respondStatus = myRespondStatus
            return respondStatus != null && respondStatus != RespondStatus.ACCEPTED
        }

    @get:Bindable
    val isCompany: Boolean
        get() {
            return eventType == EventType.COMPANY
        }

    /**
     * Returns early when start or end is missing. After a start change (isStart true), an end
     * before the start moves to one hour after the start and is marked valid; after an end change
     * it stays as it is and is flagged invalid. Example: with start 10:00 and end 09:00, isStart
     * gives end 11:00, otherwise isEndValid becomes false. Equal instants count as valid.
     */
    fun checkEndAfterStart(isStart: Boolean) {
        val start = this.start ?: return
        val end = this.end ?: return
        if (start.time > end.time) {
            if (isStart) {
                this.end = start.copyOf().apply {
                    add(Calendar.HOUR_OF_DAY, 1)
                }
                isEndValid = true
            } else {
                isEndValid = false
            }
        } else {
            isEndValid = true
        }
    }

    @Bindable
    fun isWeekly(): Boolean {
        return eventRepeat == EventRepeat.WEEKLY
    }

    /**
     * Compares until with the next occurrence, counted from end or from now when end is null; when
     * until is not later, until becomes that occurrence, time of day included. Example: weekly,
     * end Monday 10:00, until that Monday 23:59 gives until the next Monday 10:00. A null until
     * stays null.
     */
    fun fixUntilDate() {
        val nextOccurrence = this.getNextOccurrence()
        this.until?.let { calendar ->
            if (nextOccurrence >= calendar) {
                until = nextOccurrence
            }
        }
    }

    @Bindable
    fun isYearly(): Boolean {
        return eventRepeat == EventRepeat.YEARLY
    }

    @get:Bindable
    val companyVisibility: Int
        get() = isCompany.booleanToGoneVisibility()

    @get:Bindable
    val allDayVisibility: Int
        get() = allDay.booleanToGoneVisibility()

    @get:Bindable
    val editedVisibility: Int
        get() = (lastModified?.timeInMillis != created?.timeInMillis && user != null).booleanToVisibleOrGone()

    @get:Bindable
    val eventRepeatText: String
        get() = getContext().getString(
            when (eventRepeat) {
                EventRepeat.NONE -> R.string.rt_never
                EventRepeat.DAILY -> R.string.rt_daily
                EventRepeat.WEEKLY -> R.string.rt_weekly
                EventRepeat.MONTHLY -> R.string.rt_monthly
                EventRepeat.YEARLY -> R.string.rt_yearly
                else -> -1
            }
        )

    @get:Bindable
    val respondVisibility: Int
        get() = (myRespondStatus != null && isPersonal).booleanToVisibleOrGone()

    @get:Bindable
    val repeatVisibility: Int
        get() = (eventRepeat != EventRepeat.NONE).booleanToVisibleOrGone()

    @get:Bindable
    val invitedText: String
        get() = getContext().run {
            // Channel events count the selected channels and personal events count the invited
            // users, each using a plural string, with a "none selected" string at zero; any other
            // type reads as no members selected.
            when (eventType) {
                EventType.CHANNEL -> {
                    if (invitedChannelIDs.isEmpty()) {
                        getString(R.string.no_channels_selected)
                    } else {
                        resources.getQuantityString(
                            R.plurals.count_channels, invitedChannelIDs.size,
                            invitedChannelIDs.size
                        )
                    }
                }
                EventType.PERSONAL -> {
                    if (invitedUserIDs.isNotEmpty()) {
                        resources.getQuantityString(
                            R.plurals.count_members,
                            invitedUserIDs.size, invitedUserIDs.size
                        )
                    } else {
                        getString(R.string.no_members_selected)
                    }
                }
                else -> getString(R.string.no_members_selected)
            }
        }

    @get:Bindable
    val eventTypeText: String
        get() = getContext().getString(
            when (eventType) {
                EventType.CHANNEL -> R.string.channel
                EventType.PERSONAL -> R.string.private_string
                EventType.COMPANY -> R.string.company_channel
                else -> -1
            }
        )

    @get:Bindable
    val userDisplayName
        get() = StringUtils.getUsername(user)

    @get:Bindable
    val membersVisibility: Int
        get() {
            // Visible for company events and for channel events with at least one channel;
            // personal events always hide it.
            return if (isCompany || (isChannel && invitedChannelIDs.isNotEmpty())) {
                View.VISIBLE
            } else View.GONE
        }

    @get:Bindable
    val locationVisibility: Int
        get() = (location.isNotEmpty()).booleanToVisibleOrGone()

    @get:Bindable
    val noteVisibility: Int
        get() = (note.isNotEmpty()).booleanToVisibleOrGone()

    @get:Bindable
    val invitedVisibility: Int
        get() {
            // Hidden for company events and for channel or personal events with nothing of their
            // kind selected; every other case, other types included, shows it.
            return if ((invitedChannelIDs.isEmpty() && isChannel) ||
                (invitedUserIDs.isEmpty() && isPersonal) || isCompany
            ) {
                View.GONE
            } else View.VISIBLE
        }

    @Bindable
    fun getUntilLabel(): String {
        // The elvis after null always yields the plain until string, so an event without until
        // shows that label instead of a wrapped empty date.
        return if (until != null) {
            untilDateText
        } else null ?: getContext().getString(R.string.until)
    }

    /**
     * Starts from end?.copyOf(), or from now() when end is null, and moves forward one repeat
     * step; NONE returns that starting point unchanged. Calendar.add clamps the day, so a monthly
     * step from the 31st lands on the last day of a shorter month, and one WEEK_OF_MONTH step
     * moves seven days.
     */
    fun getNextOccurrence(): Calendar {
        var calendar = end?.copyOf() ?: now()

        when (eventRepeat) {
            EventRepeat.DAILY -> calendar.add(Calendar.DAY_OF_MONTH, 1)
            EventRepeat.WEEKLY -> calendar.add(Calendar.WEEK_OF_MONTH, 1)
            EventRepeat.MONTHLY -> calendar.add(Calendar.MONTH, 1)
            EventRepeat.YEARLY -> calendar.add(Calendar.YEAR, 1)
            else -> return calendar
        }
        return calendar
    }

    fun setStartFromMillis(selectedTime: Long) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = selectedTime
        // Only a non-zero minute triggers the hour adjustment; a start already on the full hour is
        // kept.
        if (calendar.minuteOfHour != 0) {
            calendar.withMinute(0)
            calendar.add(Calendar.HOUR_OF_DAY, 1)
        }
        start = calendar
        // end is derived after start is assigned, from start?.copyOf() plus one hour, e.g. a start
        // of 11:00 gives an end of 12:00.
        start?.copyOf()?.let {
            it.add(Calendar.HOUR_OF_DAY, 1)
            end = it
        }

    }

    // The values above under the names the create screen's binding reads (its dirty bits name the
    // properties: title is the location input, reminder the notify switch, footer the until line).
    fun getTitle(): String = location
    fun setTitle(title: String) { location = title }
    fun isReminderEnabled(): Boolean = notifyMembers
    fun setReminderEnabled(enabled: Boolean) { notifyMembers = enabled }
    fun isAllDay(): Boolean = allDay
    fun isNewEvent(): Boolean = isNew
    fun isInputComplete(): Boolean = isCreateEnabled
    fun isInputValid(): Boolean = isEndValid
    fun getDateTextColor(): Int = endValidColor
    fun getDateText(): String = endDateText
    fun getInfoText(): String = startDateText
    fun getWarningText(): String = startTimeText
    fun getTimeVisibility(): Int = allDayVisibility
    fun getSubtitleText(): String = eventRepeatText
    /**
     * Falls back to the plain until string when until is null.
     */
    fun getFooterText(): String = getUntilLabel()
    fun getFooterVisibility(): Int = repeatVisibility
    fun getCaptionText(): String = eventTypeText
    fun getTimeLayoutVisibility(): Int = companyVisibility
    fun getRepeatText(): String = invitedText
    /**
     * Visible for company events, or for channel events with channels chosen.
     */
    fun getReminderVisibility(): Int = membersVisibility

    // ... the event details row's binding reads (owner row, editor line, detail rows) ...
    fun getBeginRowText(): String = startDateTimeText
    fun getEndRowText(): String = endDateTimeText
    fun getTypeRowText(): String = eventTypeText
    fun getRepeatRowText(): String = eventRepeatText
    fun getRepeatRowVisibility(): Int = repeatVisibility
    fun getNoteRowText(): String = note
    fun getNoteRowVisibility(): Int = noteVisibility
    /**
     * The note value row shows location, while the note row above shows the note text.
     */
    fun getNoteValueText(): String = location
    fun getNoteValueVisibility(): Int = locationVisibility
    fun getTypeValueVisibility(): Int = invitedVisibility
    fun getUserRowUser(): BaseUserLite? = userOwner
    fun getUserRowName(): String = userOwnerName
    fun getAvatarUser(): BaseUserLite? = user
    fun getTitleText() = userDisplayName
    /**
     * The editor line shows the edited-on text, gated by editedVisibility.
     */
    fun getBeginValueText(): String = lastModifiedText
    fun getBeginValueVisibility(): Int = editedVisibility

    // ... and the details screen's binding reads for its participate bar.
    fun getCtaVisibility(): Int = respondVisibility
    fun getLeaveButtonBackgroundColor(): Int = respondColor
    fun getLeaveButtonTextColor(): Int = respondTextColor
    fun getLeaveButtonEnabled(): Boolean = isNotAccepted

    override fun describeContents(): Int = 0

    /**
     * Copies a stored event into the model property by property, so each value passes through its
     * delegated setter. With selectedCalendar set, start and end come from Event_Room's
     * occurrenceFrom and occurrenceBetween, falling back to the stored dates when those return
     * null or no calendar is given. start, end and until keep their previous values when their
     * source is null, while lastModified and created become null. myRespondStatus is not touched.
     */
    fun populate(eventAndInvitations: EventAndInvitations, selectedCalendar: Calendar?) {

        val event = eventAndInvitations.event
        val invitations = eventAndInvitations.invitations

        // Stored in a constructor field, so it takes part in equality and in the parcel.
        this.selectedCalendar = selectedCalendar

        eventID = event.id
        name = event.name
        location = event.location ?: ""
        allDay = event.allDay

        eventRepeat = event.repeat

        event.startDate?.let {
            val currentStart = if (selectedCalendar == null)
                null else
                with(Event_Room) { event.repeat.occurrenceFrom(it, selectedCalendar) }
            start = currentStart ?: fromDate(it)
        }

        event.endDate?.let {
            val startDate = event.startDate
            val currentEnd = if (selectedCalendar == null || startDate == null)
                null else
                with(Event_Room) { event.repeat.occurrenceBetween(startDate, it, selectedCalendar) }
            end = currentEnd ?: fromDate(it)
        }
        event.repeatEnd?.let {
            until = fromDate(it)
        }
        eventType = event.type
        lastModified = event.lastModified?.let { fromDate(it) }
        created = event.created?.let { fromDate(it) }

        // Only personal events fill invitedUserIDs and only channel events fill invitedChannelIDs;
        // the other set, and both sets for other types, keep their earlier contents. Invitations
        // without an invitee or channel map to -1L, and the set collapses duplicates, so several
        // such entries leave a single -1.
        if (event.type === EventType.PERSONAL) {
            invitedUserIDs = invitations.map {
                it.invitee?.userID ?: -1L
            }.toSet()
        } else if (event.type === EventType.CHANNEL) {
            invitedChannelIDs = invitations.map {
                it.channel?.channelID ?: -1L
            }.toSet()
        }

        note = event.description

    }
}
