package de.weldetia.zennolin.calendar.viewmodel

import de.weldetia.zennolin_api.model.enums.EventRepeat
import de.weldetia.zennolin_api.model.enums.EventType
import de.weldetia.zennolin_api.model.enums.RespondStatus
import java.util.Calendar
import kotlin.properties.Delegates
import kotlin.reflect.KMutableProperty0

class EventUIModel {

    // id of the event this model holds information for
    internal var _eventID: ClientId by Delegates.observable(-1L) { _, old, new ->
        if (old != new) _changed = true
    }
    /**
     * Read-only view of _eventID, which starts at -1 until a CalendarEvent is loaded.
     */
    val eventId: ClientId
        get() = _eventID

    // event name
    internal var _name: String by Delegates.observable("") { _, old, new ->
        if (old != new) {
            // The create button follows the name, so clearing the name disables it again.
            _isCreateEnabled = new.isNotEmpty()
            _changed = true
        }
    }
    val name: String
        get() = _name

    // start date of the event
    internal var _start: Calendar by Delegates.observable(Calendar.getInstance()) { _, old, new ->
        if (!CalendarMillisEqualityOne(old, new)) {
            // Compared by timeInMillis, so assigning a new Calendar instance for the same instant
            // does not mark the model changed.
            _changed = true
        }
    }
    val start: Calendar
        get() = _start

    // end date of the event
    internal var _end: Calendar by Delegates.observable(Calendar.getInstance()) { _, old, new ->
        _isEndValid = _eventRepeat == EventRepeat.None || new.isBeforeOrEqual(old, DateTimeUnit.DAY)

        // The millisecond check runs after the validity update, so _isEndValid is recomputed even
        // when the instant is unchanged.
        if (!CalendarMillisEqualityTwo(old, new)) {
            _changed = true
        }
    }
    val end: Calendar
        get() = _end

    // date when the recurrence stops
    internal var _until: Calendar by Delegates.observable(Calendar.getInstance()) { _, old, new ->
        if (!CalendarMillisEqualityThree(old, new)) {
            _changed = true
        }
    }
    val until: Calendar
        get() = _until

    // if event takes the whole day
    internal var _allDay: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) {
            // when switched to all day, start and end are reset to midnight
            if (new) {
                // These assignments go through the observers of _start and _end, so they can set
                // _changed and recompute _isEndValid.
                _start = _start.zeroTimeDate()
                _end = _end.zeroTimeDate()
            }
            _changed = true
        }
    }
    val allDay: Boolean
        get() = _allDay

    // location of the event
    internal var _location: String by Delegates.observable("") { _, old, new ->
        if (old != new) _changed = true
    }
    val location: String
        get() = _location

    // note or description of the event
    internal var _note: String by Delegates.observable("") { _, old, new ->
        if (old != new) _changed = true
    }
    val note: String
        get() = _note

    // the current repeat setting for the event
    internal var _eventRepeat: EventRepeat by Delegates.observable(EventRepeat.None) { _, old, new ->
        if (old != new) {
            // Setting didRepeatUpdateCount here records that repetition settings were touched,
            // apart from _changed.
            didRepeatUpdateCount = true
            _changed = true
        }
    }
    val eventRepeat: EventRepeat
        get() = _eventRepeat

    // index of the current repeat setting, falls back to the index of None
    val eventRepeatIndex: Int
        get() {
            // An index of -1 means the value is not in the list, so the None index is returned
            // instead.
            val index = EventRepeat.valueToIndex(_eventRepeat)
            if (index == -1) return EventRepeat.valueToIndex(EventRepeat.None)
            return index
        }

    // number of times the event will repeat
    private var _eventRepeatCount: Int by Delegates.observable(1) { _, old, new ->
        if (new < 1) {
            // Values below 1 are clamped to 1 by assigning again, which re-enters this observer
            // with a valid value; the early return stops the first pass from also marking a
            // change.
            _eventRepeatCount = 1
            return@observable
        }

        if (old != new) {
            didRepeatUpdateCount = true
            _changed = true
        }
    }
    val eventRepeatCount: Int
        get() = _eventRepeatCount

    // text value of the event repeat count
    var eventRepeatCountText: String
        get() {
            // Because the setter clamps to at least 1, this branch returns an empty string only if
            // the count was never clamped.
            if (eventRepeatCount == 0) return ""
            return eventRepeatCount.toString()
        }
        set(value) {
            // Text that is not a number becomes 0, which the observer then raises to 1.
            _eventRepeatCount = value.toIntOrNull() ?: 0
        }

    // repetition interval <Day, Week, Month, Year>
    internal var _eventType: EventType by Delegates.observable(EventType.None) { _, old, new ->
        if (old != new) {
            _changed = true
        }
    }
    val eventType: EventType
        get() = _eventType

    // the date when event was created
    internal var _created: Calendar by Delegates.observable(Calendar.getInstance()) { _, old, new ->
        if (!CalendarMillisEqualityFour(old, new)) {
            _changed = true
        }
    }
    val created: Calendar
        get() = _created

    // the date when event was last modified
    internal var _lastModified: Calendar by Delegates.observable(Calendar.getInstance()) { _, old, new ->
        if (!CalendarMillisEqualityFive(old, new)) {
            _changed = true
        }
    }
    val lastModified: Calendar
        get() = _lastModified

    // whether the members get notified about the event
    internal var _notifyMembers: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) {
            _changed = true
        }
    }
    val notifyMembers: Boolean
        get() = _notifyMembers

    // check box status for event recurrence until date
    val hasUntilDate: Boolean
        get() {
            // Both apply blocks mutate in place, so reading this property moves _until and the
            // shared LAST_REPEAT value to midnight.
            return _until.apply { setToMidnight() } != GlobalDate.LAST_REPEAT.apply { setToMidnight() }
        }

    // Managed variables

    internal var _isEndValid: Boolean by Delegates.observable(true) { _, old, new ->
        if (old != new) {
            _changed = true
        }
    }

    // enabled state of the create button
    internal var _isCreateEnabled: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) {
            _changed = true
        }
    }

    // true if all settings associated with repetition interval have their default values
    val repetitionStatus: Boolean
        get() {
            // repeatCount refers to the same Calendar object as today, so the add below moves
            // both.
            val today = Calendar.getInstance()
            var repeatCount = today
            var result = getRepeatCount(eventType, today, repeatCount)
            // If changes in the end date
            if (end.month != repeatCount.month || end.day != result.day) return false
            // Moves today one interval of the current event type forward before the count is
            // checked again.
            today.add(eventType.getDateCalendarType(), 1)
            repeatCount = today
            result = getRepeatCount(eventType, today, repeatCount)
            // Compares the shifted day plus the repeat count with the computed day; any difference
            // means the repetition settings were changed.
            if ((repeatCount.day + eventRepeatCount) != result.day) return false
            return true
        }

    // - Invited users and/or channels
    //      List of user ids that should be invited to the event
    internal var _invitedUserIDs: Set<ClientId> by Delegates.observable(setOf()) { _, old, new ->
        if (old != new) {
            _changed = true
        }
    }
    val invitedUserIDs: Set<ClientId>
        get() = _invitedUserIDs

    fun removeUserId(userId: ClientId) {
        // -1 is treated as "no id" and ignored.
        if (userId == -1L) return

        // A new set is assigned instead of mutating the old one, so the observer sees old != new
        // and marks the change.
        val set = _invitedUserIDs.toMutableSet()
        set.remove(userId)
        _invitedUserIDs = set
    }

    //      List of channel ids that should be invited to the event
    internal var _invitedChannelIDs: Set<ClientId> by Delegates.observable(setOf()) { _, old, new ->
        if (old != new) {
            _changed = true
        }
    }
    val invitedChannelIDs: Set<ClientId>
        get() = _invitedChannelIDs

    fun removeChannelId(channelId: ClientId) {
        if (channelId == -1L) return

        val set = _invitedChannelIDs.toMutableSet()
        set.remove(channelId)
        _invitedChannelIDs = set
    }

    fun clearInvitedUsers() {
        _invitedUserIDs = setOf()
        _invitedChannelIDs = setOf()
    }

    fun areInvitedUsersSet(): Boolean {
        return invitedUserIDs.isNotEmpty() || invitedChannelIDs.isNotEmpty()
    }

    internal var _myRespondStatus: RespondStatus by Delegates.observable(RespondStatus.INVITED) { _, old, new ->
        if (old != new) {
            _changed = true
        }
    }
    val myRespondStatus: RespondStatus
        get() = _myRespondStatus

    // true if this instance has any changes worth saving
    private var _changed: Boolean = false
    val changed: Boolean
        get() {
            // Besides _changed, any non-default repetition or all-day setting also counts as a
            // change, so resetChanged alone does not always make this false.
            return _changed || repetitionStatus || allDay || eventRepeatIndex != 0 || hasUntilDate || eventRepeatCount != 0
        }

    fun resetChanged() {
        _changed = false
    }

    private var didRepeatUpdateCount = false

    // Repeat end variables
    //      Number of times the event will repeat
    var repeatEndCount: String = ""

    //      Date when the event recurrence stops
    //      default -> null
    var repeatEndUntil: Calendar? = null

    constructor() {
        // Default event created locally
    }

    /**
     * Each assignment goes through its observer, so a freshly loaded model is already marked
     * changed; call resetChanged afterwards to start clean.
     */
    constructor(event: CalendarEvent) {
        _eventID = event.id
        _name = event.name
        _start = event.start
        // _end is assigned after _eventRepeat is still None, so _isEndValid is true here
        // regardless of dates.
        _end = event.end
        _until = event.until
        _allDay = event.allDay
        _location = event.location
        _note = event.notes
        _eventRepeat = event.repeat.eventRepeat
        _eventRepeatCount = event.repeat.count
        _invitedUserIDs = event.userIds.toSet()
        _invitedChannelIDs = event.channelIds.toSet()
        _eventType = event.repeat.eventType
        _created = event.createdAt
        _lastModified = event.updatedAt
        _notifyMembers = event.notifyMembers
        _myRespondStatus = event.myRespondStatus
    }

    fun setCreateEndless() {
        // Nothing is done unless both a repeat mode and an interval type are set.
        if (eventRepeat == EventRepeat.None || eventType == EventType.None) return

        // Works on a copy so the loop below does not mutate _end.
        var until = _end.copy()

        if (_eventRepeat == EventRepeat.Days) { // Exception for days conversion
            val beforeMonthEnd = _end.monthEadingBefore
            val daysLeft = _end.day + _eventRepeatCount - beforeMonthEnd
            _end = daysLeft.firstMonthDay()
            until = daysLeft.lastMonthDate()
        }

        // move the until date 100 intervals forward
        for (c in 0..99) {
            until = getRepeatCount(eventType, until, until)
        }
        _until = until
    }

    // Set default value for event repetition settings (interval & count)
    fun setRepeatDefaults() {
        val today = Calendar.getInstance() // Get current date
        _eventType = EventType.Months // Set default interval

        val countFrom = today.copy() // Future count start
        // today and countFrom start equal, so _end is the first repetition counted from today.
        _end = getRepeatCount(eventType, today, countFrom)
        countFrom.add(eventType.getDateCalendarType(), 1) // move countFrom one interval forward
        _until = getRepeatCount(eventType, today, countFrom)
    }

    // Set number of repeating event (EventRepeat.None state)
    fun setRepeatDefaultForNone() {
        // The observer raises 0 to 1 at once, so the stored count becomes 1.
        _eventRepeatCount = 0
        if (eventType != EventType.None) _eventType = EventType.None
        setLastRepetitionDate()
    }

    internal fun triggerRepetitionUntilUpdate(cd: ControlledDatePicker<UntilProperty>) {
        // Clears the repetition mode before the until date is reset to FIRST_REPEAT and pushed to
        // the picker.
        _eventRepeat = EventRepeat.None

        _until = GlobalDate.FIRST_REPEAT
        repeatEndCount = ""
        repeatEndUntil = null

        cd.setDateInfo(_until)
    }

    // Return array of potential controlled date pickers
    fun getControlledDates(cd: ControlledDates): List<KMutableProperty0<*>> {
        return mutableListOf<KMutableProperty0<*>>().apply {
            // Returns an empty list when no until date is set, whatever cd asks for.
            if (!hasUntilDate) return@apply
            when (cd) {
                ControlledDates.Start -> add(StartProperty(this@EventUIModel))
                ControlledDates.End -> add(EndProperty(this@EventUIModel))
                ControlledDates.Until -> add(UntilProperty(this@EventUIModel))
                ControlledDates.All -> addAll(
                    arrayOf(
                        StartProperty(this@EventUIModel),
                        EndProperty(this@EventUIModel),
                        UntilProperty(this@EventUIModel)
                    )
                )
            }
        }
    }

    // Get stepper value
    fun getStepperValue(eventMode: EventMode, value: Int): Int {
        // Without a repeat mode the stepper shows today's day of month; otherwise the end count
        // plus the step.
        var stepperValue = if (eventRepeat == EventRepeat.None) Calendar.getInstance()[Calendar.DAY_OF_MONTH] else repeatEndCount.asInt() + value

        if (eventMode === DefaultEventRepeat) {
            stepperValue = repeatEndCount.asInt() + value
        }

        return stepperValue
    }

    // Set new value for the stepper
    fun setStepperValue(eventMode: EventMode, value: Int) {
        // Ignored while no repeat mode is set.
        if (eventRepeat == EventRepeat.None) return

        if (eventMode === DefaultEventRepeat) {
            if (value.toString() != repeatEndCount) {
                repeatEndCount = value.toString() // Set new value for event repeat count
            }
        } else {
            setRepeatCountForInterval(eventMode, value)
        }
    }

    fun removePlaceHolders(userId: ClientId) {
        if (_invitedUserIDs.removePlaceHolders(userId)) {
            _changed = true
        }
        if (_invitedChannelIDs.removePlaceHolders()) {
            _changed = true
        }
    }

    fun exchangePlaceHolderWithUIDs(channelManager: ChannelManager) {
        // Replaces all negative IDs with matching channel UIDs
        val exchangedChannelIDs = mutableSetOf<ClientId>()
        _invitedChannelIDs.forEach {
            // Positive ids are kept; other ids are looked up as channels, and -1 is used when no
            // channel is found.
            exchangedChannelIDs.add(if (it > 0) it else channelManager.getChannel(it)?.uid ?: -1)
        }
        _invitedChannelIDs = exchangedChannelIDs

        // Replaces all negative IDs with 0
        val exchangedUserIDs = mutableSetOf<ClientId>()
        _invitedUserIDs.forEach {
            // Negative user ids become 0, so several placeholders collapse into one entry in the
            // set.
            exchangedUserIDs.add(if (it < 0) 0L else it)
        }

        _invitedUserIDs = exchangedUserIDs
    }

    /**
     * Adjusts the end and until dates to the event repetition settings
     */
    private fun setLastRepetitionDate() {
        // This is a string comparison against "0", not a numeric one.
        if (repeatEndCount > 0.toString()) {
            val repeatNumber = repeatEndCount.toInt()
            var letDate = Calendar.getInstance()
            letDate = getRepeatCount(eventType, _end, letDate)
            for (i in 1 until repeatNumber) {
                letDate = getRepeatCount(eventType, letDate, letDate)
            }

            // Set end date
            _end = letDate
        } else if (eventRepeat == EventRepeat.Date) {
            repeatEndUntil?.let { _until = it }
        } else {
            // Set None value
            _eventType = EventType.None
            setRepeatDefaults()
            _until = GlobalDate.FIRST_REPEAT
        }
    }

    private fun setRepeatCountForInterval(eventMode: EventMode, value: Int) {
        if (eventMode === DefaultEventRepeat) { // If setting sets repeat count value
            if (value != _eventRepeatCount) {
                _eventRepeatCount = value // Set new value for event repeat count
            }
        } else { // If stepper is called from repetition setting (value set back to the default)
            val dateCount = eventType.getDateCalendarType()
            // The until date moves back by value intervals and is kept only if it stays after the
            // first repetition.
            val minus = -value
            val countFrom = _until.copy()
            countFrom.add(dateCount, minus)

            val firstDate = getRepeatCount(eventType, _end, _end)
            if (countFrom.after(firstDate)) _until = countFrom
        }
    }
}
