/*
 * Keeps the selected calendar instant in a LiveData and turns it into a LiveData of days with
 * events for the displayed month grid. Selection changes reach onCalendarChanged through the
 * mediator. They come from the setters directly, or field by field through applyCalendarFields.
 * The mediator swaps in one repository query per distinct month and year. refreshEvents reruns the
 * same range query with a given call source.
 */
package de.weldetia.zennolin.calendar.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.extensions.fromMillis
import de.weldetia.zennolin.extensions.firstGridDay
import de.weldetia.zennolin.extensions.gridEndForMonth
import de.weldetia.zennolin.extensions.hour12
import de.weldetia.zennolin.extensions.launchInBackground
import de.weldetia.zennolin.extensions.minuteOfHour
import de.weldetia.zennolin.extensions.month
import de.weldetia.zennolin.extensions.now
import de.weldetia.zennolin.extensions.year
import de.weldetia.zennolin.other.extensions.addAllValues
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.EventRepository
import de.weldetia.zennolin.room.encrypted.entities.DaysWithEvents_Room
import de.weldetia.zennolin.settings.CalendarFilterSettings
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.collect
import java.util.Calendar
import java.util.Locale

/**
 * Versorgt die Views mit Daten rund um die Funktion des Kalenders.
 */
class CalendarViewModel : BaseViewModel() {

    /**
     * Der Zeitpunkt, für den Events geladen wurden.
     * Wird benutzt, um die Events nur dann neu zu laden, wenn sich der Zeitpunkt seit dem letzten
     * Aufruf geändert hat.
     */
    private var loadedCalendar: Calendar? = null


    /**
     * LiveData of the repository query currently added to _events, kept so it can be removed as a
     * source when another month is loaded.
     */
    private var currentEventsSource: LiveData<Resource<List<DaysWithEvents_Room>>>? = null

    /**
     * Der aktuell ausgewählte Zeitpunkt der Kaldendar-Anzeige.
     */
    private val _selectedCalendar = MutableLiveData(Calendar.getInstance(Locale.getDefault()))

    /**
     * Die aktuellen Filter-Einstellungen für den Kalender
     */
    private val filterSettings: CalendarFilterSettings by lazy { Settings.getInstance().calendarFilterSettings }

    /**
     * The current [Resource]-wrapped Data holding information about which day in the requested
     *  calendar-month holds which events.
     */
    private val _events = MediatorLiveData<Resource<List<DaysWithEvents_Room>>>()

    /**
     * Starts with an empty success result, so observers see no events before a query delivers. A
     * MediatorLiveData only observes its sources while it is itself observed, so nothing loads
     * until events has an observer.
     */
    init {
        _events.postValue(Resource.success(listOf()))

        _events.addSource(_selectedCalendar) { onCalendarChanged(_events, it) }

    }

    private fun onCalendarChanged(
        mediator: MediatorLiveData<Resource<List<DaysWithEvents_Room>>>,
        calendar: Calendar?
    ) {
        if (calendar == null) return
        val month = calendar.month
        val year = calendar.year
        // Picking another day or time in the already loaded month and year returns here without a
        // new query; only a different month or year passes.
        if (loadedCalendar?.let { it.month == month && it.year == year } == true) return

        loadedCalendar = calendar.timeInMillis.fromMillis()

        // Detaches the previous month's query first; otherwise its later emissions would still
        // post into the mediator and overwrite the new month's data.
        currentEventsSource?.let { mediator.removeSource(it) }


        // The query spans the whole displayed grid, from firstGridDay to gridEndForMonth, not only
        // the days of the month itself.
        val startDay = firstGridDay(month, year).time
        val endDay = gridEndForMonth(month, year).time

        val eventSource = EventRepository.getDaysWithEventsBetween(
            startDay,
            endDay,
            filterSettings
        ).asLiveData()

        mediator.addSource(eventSource) { events ->
            mediator.postValue(events)
        }

        currentEventsSource = eventSource
    }

    /**
     * Writes the pairs into the selected Calendar in place. The LiveData is reassigned only if at
     * least one field differed, so unchanged input notifies no observers. setValue requires the
     * main thread.
     */
    private fun applyCalendarFields(vararg pairs: Pair<Int, Int>) {
        val calendar = selectedCalendar
        var calendarChanged = false
        pairs.forEach { pair ->
            if (calendar.get(pair.first) != pair.second) {
                calendar[pair.first] = pair.second
                calendarChanged = true
            }
        }
        if (calendarChanged) _selectedCalendar.value = calendar
    }

    //region GETTER & SETTER

    val selectedCalendar: Calendar
        get() = _selectedCalendar.value ?: Calendar.getInstance(Locale.getDefault()).also { _selectedCalendar.value = it }

    val events
        get() = _events

    val selectedCalendarLiveData
        get() = _selectedCalendar


    /**
     * Uses setValue, so it must be called on the main thread; onCalendarChanged then reloads only
     * if month or year differ from the loaded ones.
     */
    fun setSelectedCalendar(calendar: Calendar) {
        _selectedCalendar.value = calendar
    }

    //endregion

    /**
     * Lädt die Events für den aktuell ausgewählten Monat neu.
     */
    fun refreshEvents(lifecycleOwner: LifecycleOwner, callSource: DataHolder.CallSource = DataHolder.CallSource.USER) {
        // Month and year are read on the calling thread before the coroutine starts; with no
        // selection nothing is refreshed.
        val calendar = _selectedCalendar.value ?: return
        val month = calendar.month
        val year = calendar.year

        launchInBackground {
            val startDay = firstGridDay(month, year).time
            val endDay = gridEndForMonth(month, year).time

            // The collected values are discarded; collecting only runs the request with
            // callSource, while events keeps observing the source added in onCalendarChanged.
            EventRepository.getDaysWithEventsBetween(
                startDay,
                endDay,
                filterSettings,
                callSource
            ).collect()
        }
    }

    //region Convenience-functions for setting Dates
    fun setToNow() {
        setSelectedCalendar(now())
    }

    fun setYear(year: Int, setTimeToNow: Boolean = true) {
        // Passes -1 as month; setMonth writes MONTH only when isUnset returns false for it.
        setMonth(-1, year, setTimeToNow)
    }

    fun setMonth(month: Int, year: Int, setTimeToNow: Boolean = true) {
        val now = now()
        val lValues = mutableListOf(
            Pair(Calendar.YEAR, year)
        )
        // YEAR is always written. Every field goes through one applyCalendarFields call, giving at
        // most one LiveData change.
        if (!month.isUnset()) lValues.add(Pair(Calendar.MONTH, month))

        if (setTimeToNow) {
            // Calendar.HOUR is the 12-hour field, so it is paired with hour12; AM_PM is taken
            // from now as well.
            lValues.addAllValues(
                Pair(Calendar.AM_PM, now.get(Calendar.AM_PM)),
                Pair(Calendar.HOUR, now.hour12),
                Pair(Calendar.MINUTE, now.minuteOfHour)
            )
        }
        applyCalendarFields(*lValues.toTypedArray())
    }

    fun setDateTime(day: Int, month: Int = -1, year: Int = -1, hour: Int = -1, minute: Int = -1) {
        // DAY_OF_MONTH is always written; each other argument is added only when isUnset returns
        // false for it.
        var val2set = mutableListOf(Pair(Calendar.DAY_OF_MONTH, day))
        if (!month.isUnset()) val2set.add(Pair(Calendar.MONTH, month))
        if (!year.isUnset()) val2set.add(Pair(Calendar.YEAR, year))
        // Unlike setMonth, the hour goes into the 24-hour HOUR_OF_DAY field, so no AM_PM is
        // needed.
        if (!hour.isUnset()) val2set.add(Pair(Calendar.HOUR_OF_DAY, hour))
        if (!minute.isUnset()) val2set.add(Pair(Calendar.MINUTE, minute))

        applyCalendarFields(*val2set.toTypedArray())
    }
    //endregion Convenience-functions
}
