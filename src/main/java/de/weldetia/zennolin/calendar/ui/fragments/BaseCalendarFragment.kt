/*
 * Base for calendar screens that inflates a data-bound layout chosen by the subclass and keeps the
 * action bar title in step with the date selected in a shared CalendarViewModel. onCreateView sets
 * a default title and the binding; onActivityCreated then registers observers before calling
 * onFragmentReady. Date changes narrow the EventsViewModel filter to that day, and filtered events
 * reach subclasses that opt in. The options menu switches between day, month and year fragments,
 * jumps to today or opens a filter dialog. The floating button opens an event-creation dialog
 * whose result is saved through EventsViewModel, followed by an event refresh and a toast.
 */
package de.weldetia.zennolin.calendar.ui.fragments

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import com.google.errorprone.annotations.ForOverride

import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.calendar.ui.fragments.create.CreateEventFragment
import de.weldetia.zennolin.calendar.ui.fragments.month.CalendarMonthFragment
import de.weldetia.zennolin.calendar.ui.fragments.year.CalendarYearFragment
import de.weldetia.zennolin.calendar.viewmodel.CalendarViewModel
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel
import de.weldetia.zennolin.calendar.viewmodel.EventsViewModel
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.extensions.isSameDay
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment
import de.weldetia.zennolin.interfaces.activity.ActionBarInterface
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonDefaults
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface
import de.weldetia.zennolin.interfaces.fragment.StringActionBarInterface
import de.weldetia.zennolin.other.extensions.isNotTrue
import de.weldetia.zennolin.other.extensions.observeResourceWith
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.ChangeableCollection
import de.weldetia.zennolin.room.encrypted.entities.Event_Room
import de.weldetia.zennolin.utils.BitmapUtils
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.jalvirio.zennolin.stashlog.LogUtils

import java.util.Calendar

/**
 *  The base fragment to display a calendar.
 */
abstract class BaseCalendarFragment<T : ViewDataBinding> : TopBarBaseFragment(), StringActionBarInterface, FloatingActionButtonInterface {

    /**
     * Activity scope lets all calendar fragments of one activity share the selected date; fragment
     * scope is used only when no activity is attached at first access.
     */
    val calendarViewModel: CalendarViewModel by lazy {
        activity?.let {
            ViewModelProvider(it).get(CalendarViewModel::class.java)
        } ?: ViewModelProvider(this@BaseCalendarFragment).get(CalendarViewModel::class.java)
    }
    /**
     * Scoped like calendarViewModel, so the day filter set here is seen by every calendar fragment
     * of the same activity.
     */
    val eventsViewModel: EventsViewModel by lazy {
        activity?.let {
            ViewModelProvider(it).get(EventsViewModel::class.java)
        } ?: ViewModelProvider(this@BaseCalendarFragment).get(EventsViewModel::class.java)
    }

    /**
     * Copy of the last day handled by onSelectedDateChanged; while null, attachView presets the
     * create dialog to the current time.
     */
    protected var selectedDate: Calendar? = null
    lateinit var binding: T

    // when set, a new selected date only updates the title
    protected var skipUpdates = false

    /**
     * Read once when the fragment is constructed, so getOffset does not follow later permission
     * changes.
     */
    private val hasCompanyPermission: Boolean = CompanyPermissionUtils.canCreateAnyEvent()

    private var title = ""

    @LayoutRes
    protected abstract fun getLayoutResource(): Int

    /**
     *  @return The menu item id that must be selected.
     */
    abstract fun getMenuId(): Int

    /**
     * Empty until onCreateView sets the default calendar string, then replaced by formatTitle
     * output on each new day.
     */
    override fun getTitle(): String? = title

    protected abstract fun formatTitle(calendar: Calendar): String

    /**
     *  implementation should change the calendar pages to show the correct date
     */
    protected abstract fun onTodaySelected()

    override fun initViews(view: View, context: Context) {
    }

    override fun getTooltipRes(): Int {
        return R.string.calendar_event_create_fab_tooltip
    }

    override fun getIconRes(): Int {
        return R.drawable.ic_add_white_24px
    }

    override fun getBackgroundTint(context: Context): ColorStateList =
        FloatingActionButtonDefaults.getDefaultBackgroundTint(this, context)

    override fun getOffset(): Int {
        return if (hasCompanyPermission) 0 else 8
    }

    open fun onFragmentReady(savedInstanceState: Bundle?) {}

    /**
     *  @param orientation The new orientation.
     */
    @ForOverride
    protected open fun onOrientationChanged(orientation: Int) {
    }

    /**
     *  Overwrite this function to get the new events.
     *  The default implementation does nothing.
     */
    @ForOverride
    protected open fun onEventsLoaded(events: Resource<ChangeableCollection<Event_Room>>) {
    }

    /**
     *  Overwrite this function and return true if you override [onEventsLoaded].
     */
    @ForOverride
    protected open fun shouldObserveEvents(): Boolean = false

    /**
     *  Overwrite this function to get the new selected date.
     *  The default implementation does nothing.
     */
    protected open fun onDateSelected(selectedDate: Calendar) {
    }

    /**
     * Uses viewLifecycleOwner, so it may only run once the view exists; filtered events are
     * observed only when the subclass returns true from shouldObserveEvents.
     */
    protected open fun initObservers() {
        if (shouldObserveEvents()) {
            eventsViewModel.filteredEvents.observe(viewLifecycleOwner) { onEventsChanged(it) }
        }
        calendarViewModel.selectedCalendarLiveData.observe(viewLifecycleOwner) { onSelectedDateChanged(it) }
    }

    /**
     * Stores the formatted title, then asks the activity, if it implements ActionBarInterface, to
     * read it back through getTitle.
     */
    private fun updateTitleForDate(calendar: Calendar) {
        title = formatTitle(calendar)
        val activity = activity
        (activity as? ActionBarInterface)?.onFragmentTitleChanged(this@BaseCalendarFragment)
    }

    /**
     * Logs status, value and any non-blank message, with the message appended directly after the
     * value, before passing the resource unchanged to onEventsLoaded.
     */
    private fun onEventsChanged(resource: Resource<ChangeableCollection<Event_Room>>) {
        LogUtils.info(TAG, "${resource.status} // events changed: ${resource.value}${
            if (!resource.message.isNullOrBlank()) {
                resource.message
            } else ""
        }")
        onEventsLoaded(resource)
    }

    private fun onSelectedDateChanged(calendar: Calendar) {
        // The date is handled only when comparing it with the stored day is not true; with no
        // stored date the comparison is null, so it passes, while repeated emissions of the same
        // day are dropped.
        if ((selectedDate?.isSameDay(calendar)).isNotTrue()) {
            // Cloned so that later changes to the emitted Calendar object do not alter the stored
            // day.
            selectedDate = calendar.clone() as Calendar
            updateTitleForDate(calendar)
            // Title and stored day are updated even with skipUpdates set; because the day is
            // stored, a later emission of that same day will not run the skipped filter and
            // callback either.
            if (skipUpdates) return
            eventsViewModel.setDateFilterDay(calendar)
            onDateSelected(calendar)
        }
    }

    private fun showFilterDialog() {
        (activity as? BaseActivity)?.let {
            // The result goes to FilterResultListener, which casts the caller back to
            // BaseCalendarFragment.
            FullscreenTopbarDialog.Builder(it, 5000)
                    .setFragmentBundle(FilterEventsFragment.createBundle())
                    .setThirdResultListener(FilterResultListener)
                    .startWithTag(BaseCalendarFragment::class.java, getFragmentTag())
        }
    }

    /**
     * Floating button handler; nothing happens when the activity is not a BaseActivity.
     */
    override fun attachView(v: View?) {
        (activity as? BaseActivity ?: return)
                .run {
                    FullscreenTopbarDialog.Builder(this, 5000)
                            .setFragmentBundle(CreateEventFragment.createBundle(selectedDate?.timeInMillis
                                                                                    ?: System.currentTimeMillis()))
                            .setFallbackResultListener(CreateEventResultListener)
                            .startWithTag(BaseCalendarFragment::class.java, getFragmentTag())
                }
    }

    /**
     * Observers are registered before onFragmentReady, so subclass setup runs with date and event
     * observation already active.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initObservers()
        onFragmentReady(savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newOrientation = newConfig.orientation
        // Only landscape and portrait are forwarded; any other orientation value is ignored.
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE
            || newOrientation == Configuration.ORIENTATION_PORTRAIT) {
            onOrientationChanged(newOrientation)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_calendar, menu)
        // getMenuId must name an item in menu_calendar; otherwise findItem yields null and this
        // assignment throws.
        menu.findItem(getMenuId()).isChecked = true
        // The today item's icon is replaced by a generated day drawable, only while a context is
        // available.
        context?.let { ctx -> menu.findItem(R.id.cal_today)?.icon = BitmapUtils.createCalendarDayDrawable(ctx) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Default title shown until the first selected day arrives.
        title = getString(de.weldetia.zennolin.R.string.calendar)
        this.setHasOptionsMenu(true)

        // DataBindingUtil.inflate is generic over T, so the cast only restates the subclass
        // binding type.
        @Suppress("UNCHECKED_CAST")
        binding = DataBindingUtil.inflate<T>(
                inflater,
                getLayoutResource(),
                container,
                false
                                      ) as T
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Choosing the already-checked view does not replace the fragment but still reaches
            // the code that marks it checked.
            R.id.cal_day -> if (!item.isChecked) replaceFragment(CalendarDayFragment(), false)
            R.id.cal_month -> if (!item.isChecked) replaceFragment(CalendarMonthFragment(), false)
            R.id.cal_year -> if (!item.isChecked) replaceFragment(CalendarYearFragment(), false)
            // Returns early so the today item is never marked checked.
            R.id.cal_today -> {
                LogUtils.debug(TAG, "itemselected cal_today")
                onTodaySelected()
                return true
            }
            // Also returns early, leaving the checked state of the view items unchanged.
            R.id.cal_filter -> {
                showFilterDialog()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Reached only for the day, month and year items.
        item.isChecked = true
        return true
    }

    companion object {

        /**
         * Simple class name, used as the log tag and exposed through getTag.
         */
        private val TAG = BaseCalendarFragment::class.java.simpleName

        fun getTag(): String {
            return TAG
        }

        /**
         * Receives the create dialog's result; without an "event" parcelable in the intent it
         * returns without creating anything.
         */
        private object CreateEventResultListener : FullScreenDialogInterface.OnDialogResultListener<Any> {
            override fun onResult(callerObject: Any, intent: Intent?, resultBundle: Bundle?) {
                // Throws ClassCastException if the dialog caller is not a calendar fragment.
                val calendarFragmentInterface = callerObject as BaseCalendarFragment<*>
                val eventUIModel: EventUIModel = intent?.getParcelableExtra("event") ?: return
                calendarFragmentInterface.eventsViewModel.eventUIModel = eventUIModel
                // Observation is bound to the caller's view lifecycle; each time the block runs it
                // refreshes CalendarViewModel events, posts a toast and logs the returned id.
                calendarFragmentInterface.eventsViewModel.createEvent().observeResourceWith(calendarFragmentInterface.viewLifecycleOwner) {
                    calendarFragmentInterface.calendarViewModel.refreshEvents(calendarFragmentInterface.viewLifecycleOwner)
                    // Toast is posted through runOnUiThreadOrMain rather than shown directly from
                    // the observer.
                    GUIUtils.runOnUiThreadOrMain {
                        Toast.makeText(calendarFragmentInterface.context, de.weldetia.zennolin.R.string.calendar_event_create_successfull, Toast.LENGTH_SHORT)
                                .show()
                    }
                    LogUtils.debug(TAG, "event id: ${it.value?.id}")
                }
            }
        }

        /**
         * Ignores intent and bundle content and only makes EventsViewModel refresh its date
         * filter.
         */
        private object FilterResultListener : FullScreenDialogInterface.OnDialogResultListener<Any> {
            override fun onResult(caller: Any, intent: Intent?, bundle: Bundle?) {
                (caller as BaseCalendarFragment<*>).eventsViewModel.refreshDateFilter()
            }
        }
    }
}
