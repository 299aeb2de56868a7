/*
 * Shows one month at a time in an endless horizontal pager, with a vertical list of events below
 * it. A pager position maps to a month by its offset from the pager's center, and the center
 * stands for the month of todayCalendar. Selecting a page writes that date into calendarViewModel.
 * scrollToCalendar works the other way: it moves the pager to a date and asks for an event
 * refresh. onEventsLoaded compares loaded events with the adapter's items and hands new, changed
 * and old models to monthAdapter.applyChanges on the UI thread. Tapping an event opens a
 * full-screen details dialog, and its three result listeners report a delete, show a message or
 * reload events.
 */
package de.weldetia.zennolin.calendar.ui.fragments.month

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.calendar.model.CalendarMonthUIModel
import de.weldetia.zennolin.calendar.model.EventLiteUIModel
import de.weldetia.zennolin.calendar.ui.fragments.BaseCalendarFragment
import de.weldetia.zennolin.calendar.ui.fragments.details.EventDetailsFragment
import de.weldetia.zennolin.calendar.ui.fragments.year.CalendarYearFragment
import de.weldetia.zennolin.customs.viewpager.EndlessViewPager
import de.weldetia.zennolin.databinding.FragmentCalendarMonthBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.extensions.debugTag
import de.weldetia.zennolin.extensions.dayOfMonth
import de.weldetia.zennolin.extensions.month
import de.weldetia.zennolin.extensions.monthsBetween
import de.weldetia.zennolin.extensions.showLongToast
import de.weldetia.zennolin.extensions.withDayOfMonth
import de.weldetia.zennolin.extensions.year
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.other.DividerItemDecoration
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.other.extensions.observeResourceWith
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.ChangeableCollection
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.enums.RespondStatus
import de.jalvirio.zennolin.stashlog.LogUtils
import java.util.ArrayList
import java.util.Calendar

class CalendarMonthFragment : BaseCalendarFragment<FragmentCalendarMonthBinding>() {

    internal val logTag: String = debugTag()
    /**
     * Set once when the fragment is created and used as the anchor for both position mappings.
     * calendarForPosition copies its time instead of changing it.
     */
    private val todayCalendar = Calendar.getInstance()

    private val monthAdapter: MonthListAdapter by lazy {
        MonthListAdapter {
            // A tap opens the details dialog for the tapped eventId and the currently selected
            // day. Nothing happens when the host activity is not a BaseActivity.
            val baseActivity = activity as? BaseActivity ?: return@MonthListAdapter
            FullscreenTopbarDialog.Builder(baseActivity, 5000)
                .setFragment(EventDetailsFragment.createArguments(it.eventId, calendarViewModel.selectedCalendar.timeInMillis))
                .setThirdResultListener(CalendarReloadResultListener)
                .setSecondResultListener(ResultMessageListener)
                .setFirstResultListener(DeleteEventResultListener)
                .startWithTag(CalendarMonthFragment::class.java, tag)
        }
    }
    /**
     * Read lazily from the binding, so it must not be used before the binding exists.
     */
    private val viewPager: EndlessViewPager by lazy { binding.viewPager }

    override fun getMenuId(): Int = R.id.cal_month

    override fun getLayoutResource(): Int = R.layout.fragment_calendar_month

    override fun shouldObserveEvents(): Boolean = true

    override fun onOrientationChanged(orientation: Int) {
        // Swaps in a fresh instance instead of adjusting the current layout.
        replaceFragment(CalendarMonthFragment(), false)
    }

    override fun initViews(view: View, context: Context) {
        super.initViews(view, context)
        setupRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        // Each time the fragment starts, the pager jumps to the view model's selected date without
        // animation, and scrollToCalendar also triggers an event refresh.
        scrollToCalendar(calendarViewModel.selectedCalendar, animated = false)
    }

    override fun onFragmentReady(savedInstanceState: Bundle?) {
        viewPager.setAdapter(
            CalendarMonthPagerAdapter(this, viewPager, childFragmentManager, lifecycle))
        // Every selected page writes its date into the view model. For any page other than the
        // center this is the 1st of its month, so swiping away from today selects the start of the
        // month.
        viewPager.addOnPageSelectedListener { position ->
            val calendar = calendarForPosition(position)
            LogUtils.debug(logTag, "select calendar -> monthIndex: ${DateUtils.SCDateFormats.FULL_DATE_SHORT_DAY.format(calendar)}")
            calendarViewModel.setDateTime(calendar.dayOfMonth, calendar.month, calendar.year)
        }
    }

    override fun initObservers() {
        super.initObservers()
        // Loading emissions are skipped, so the visible month page keeps its days until data
        // arrives. A null value, or no current page, leaves the page unchanged.
        calendarViewModel.events.observe(viewLifecycleOwner) { resource ->
            if (resource.isLoading()) {
                return@observe
            }
            resource.value?.let { events ->
                getCurrentMonthModel()?.setDaysFromRooms(events)
            }
        }
    }

    override fun onTodaySelected() {
        // Only the view model is updated here; this method does not move the pager.
        calendarViewModel.setToNow()
    }

    override fun onDateSelected(calendar: Calendar) {
        super.onDateSelected(calendar)
        // After the base handling, the pager scrolls to the date with animation and events are
        // refreshed.
        scrollToCalendar(calendar, animated = true)
    }

    override fun formatTitle(calendar: Calendar): String {
        return DateUtils.SCDateFormats.MONTH_YEAR.format(calendar)
    }

    // Pages other than the centered one start at the first day of their month
    internal fun calendarForPosition(position: Int): Calendar {
        val calendar = Calendar.getInstance().apply { time = this@CalendarMonthFragment.todayCalendar.time }
        if (position != viewPager.center) {
            calendar.withDayOfMonth(1)
        }
        // Example: center 500, position 502, today 15 March. The day is set to 1, then two months
        // are added, giving 1 May. Position 500 keeps 15 March.
        calendar.add(Calendar.MONTH, position - viewPager.center)
        return calendar
    }

    private fun positionForCalendar(calendar: Calendar): Int {
        // Works on whole months and ignores the day, so every date in one month lands on the same
        // page. Example: center 500 and a monthsBetween result of 2 give page 502.
        return viewPager.center + todayCalendar.monthsBetween(calendar)
    }

    private fun getCurrentMonthModel(): CalendarMonthUIModel? {
        val pagerAdapter = viewPager.getAdapter() ?: return null
        // The pager's currentItem must be turned into a relative position before the fragment
        // lookup. The method returns null when no adapter is set, when no fragment is found, or
        // when the fragment is not a CalendarMonthTopViewFragment.
        val fragmentAtPosition = pagerAdapter.findFragmentByPosition(pagerAdapter.toRelativePosition(viewPager.getViewPager().currentItem))
        val calendarFragment = (fragmentAtPosition as? CalendarMonthTopViewFragment)
        return calendarFragment?.currentModel
    }

    private fun toEventLiteModel(event: Event_Room): EventLiteUIModel =
        EventLiteUIModel(safeContext, event, selectedCalendar = calendarViewModel.selectedCalendar)

    private fun toEventLiteModels(events: Collection<Event_Room>): List<EventLiteUIModel> {
        val eventModels = ArrayList<EventLiteUIModel>(events.size)
        for (event in events) {
            eventModels.add(toEventLiteModel(event))
        }
        return eventModels
    }

    /**
     * Same as toEventLiteModels, but it also observes the current user's respond status for each
     * event for as long as the view lifecycle lasts. Each update goes to the adapter item with the
     * same eventId, not to the returned model.
     */
    private fun createObservedEventModels(events: Collection<Event_Room>): List<EventLiteUIModel> {
        val eventModels = ArrayList<EventLiteUIModel>(events.size)
        for (event in events) {
            val eventModel = toEventLiteModel(event)
            eventsViewModel.getUserRespondStatus(event, Settings.getInstance().userInformation.userId)
                .observe(viewLifecycleOwner) { respondStatus ->
                    updateRespondStatus(eventModel, respondStatus)
                }
            eventModels.add(eventModel)
        }
        return eventModels
    }

    private fun updateRespondStatus(model: EventLiteUIModel, respondStatus: Resource<RespondStatus>) {
        // Emissions without a value are ignored. ACCEPTED or UNSET marks the user as a
        // participant, and any other status clears that mark. If the adapter no longer lists the
        // event, nothing changes.
        val status = respondStatus.value ?: return
        monthAdapter.findItem(model.eventId)?.apply {
            isParticipant = status == RespondStatus.ACCEPTED || status == RespondStatus.UNSET
            monthAdapter.updateItem(this)
        }
    }

    private fun scrollToCalendar(calendar: Calendar, animated: Boolean) {
        val index = positionForCalendar(calendar)
        LogUtils.debug(logTag, "select position -> relative: ${index}")
        viewPager.setCurrentPosition(index, animated)
        // Events are refreshed after every scroll request, even when the pager is already on that
        // page.
        calendarViewModel.refreshEvents(viewLifecycleOwner)
    }

    override fun onBackRequested(): Boolean {
        // Going back from the month view swaps in the year view first, then lets the base class
        // handle the request.
        replaceFragment(CalendarYearFragment(), false)
        super.onBackRequested()
        return false
    }

    private object DeleteEventResultListener : FullScreenDialogInterface.OnDialogResultListener<Any> {
        override fun onResult(callerObject: Any, intent: Intent?, bundle: Bundle?) {
            // callerObject must be a CalendarMonthFragment, or this cast throws. The same holds in
            // the other two listeners.
            val caller = callerObject as CalendarMonthFragment

            var successfullyDeleted = false
            // The deleted event id comes from the "event" long extra. A missing intent, or an id
            // that isUnset reports as unset, leads to an error toast. Otherwise checkEventExists
            // is observed, and its result shows a success or error toast.
            intent?.getLongExtra("event", -1L)?.let { id ->
                if (!id.isUnset()) {
                    caller.eventsViewModel.checkEventExists(id).observeResourceWith(caller.viewLifecycleOwner) { res ->
                        if (res.isSuccess()) {
                            caller.showLongToast(R.string.calendar_delete_success)
                        } else if (res.isError()) {
                            res.showMessage(caller.safeContext, R.string.calendar_delete_error)
                        }
                    }
                    // This is set before checkEventExists answers, so it only records that a
                    // usable id was present.
                    successfullyDeleted = true
                }
            }

            if (!successfullyDeleted) {
                caller.showLongToast(R.string.calendar_delete_error)
            }
        }
    }

    private object ResultMessageListener : FullScreenDialogInterface.OnDialogResultListener<Any> {
        override fun onResult(callerObject: Any, intent: Intent?, bundle: Bundle?) {
            val caller = callerObject as CalendarMonthFragment
            // The extra holds a string resource id that is shown as a toast. A missing intent or
            // an unset value shows nothing.
            intent?.getIntExtra(EventDetailsFragment.GO_BACK_MSG_KEY, -1)?.let { msg ->
                if (!msg.isUnset()) {
                    caller.showLongToast(msg)
                }
            }
        }
    }

    private object CalendarReloadResultListener : FullScreenDialogInterface.OnDialogResultListener<Any> {
        override fun onResult(callerObject: Any, intent: Intent?, bundle: Bundle?) {
            val caller = callerObject as CalendarMonthFragment
            // Intent and bundle are ignored; this listener only reloads events for the current
            // view lifecycle.
            caller.calendarViewModel.refreshEvents(caller.viewLifecycleOwner)
        }
    }

    fun setupRecyclerView() {
        // Besides setting up the list, this also forces the pager to be horizontal.
        viewPager.getViewPager().orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.recyclerViewEvents.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = monthAdapter
            addItemDecoration(DividerItemDecoration(context, true))
        }
    }

    override fun onEventsLoaded(events: Resource<ChangeableCollection<Event_Room>>) {
        val collection = events.value ?: return

        val changedEventModels = ArrayList<EventLiteUIModel>()
        // An existing event counts as changed only when hasChangedFrom reports that its rebuilt
        // model differs from the adapter's item. That item is null when the adapter does not hold
        // the event.
        changedEventModels.addAll(toEventLiteModels(collection.getExistingData()).filter { model ->
            model.hasChangedFrom(monthAdapter.findItem(model.eventId))
        })

        // The method stops early when the collection reports no data and no existing event has
        // changed.
        if (!collection.hasData() && changedEventModels.isEmpty()) {
            return
        }

        // Events that the collection itself marks as changed are added without any comparison.
        changedEventModels.addAll(toEventLiteModels(collection.getChangedDataCopy()))
        if (collection.getNewDataCopy().isNotEmpty() || changedEventModels.isNotEmpty()) {
            // Any new or changed event triggers a background refresh of the view model's events.
            calendarViewModel.refreshEvents(viewLifecycleOwner, DataHolder.CallSource.BACKGROUND)
        }

        // Adapter changes run on the UI thread. New and old events get respond-status observers;
        // changed events do not.
        GUIUtils.runOnUiThread(activity) {
            monthAdapter.applyChanges(
                createObservedEventModels(collection.getNewDataCopy()),
                changedEventModels,
                createObservedEventModels(collection.getOldDataCopy())
            )
        }
    }
}
