/*
 * Builds the screen for creating a calendar event: an EventUIModel is bound into a data-binding
 * layout, and the click listeners in CreateEventsHandler open date, time, choice and picker
 * dialogs that write straight into that model. readArguments must run before any handler, because
 * it creates the lateinit createModel from the "key_selected_time" argument. Confirming runs a
 * chain: showConfirmDialog clears isCreateEnabled, the confirm dialog checks the name,
 * loadConflicts looks for overlapping events, and then the event is returned or a conflict dialog
 * is shown. The finished model goes back to the hosting activity as the "event" extra through
 * FullScreenDialogInterface. Closing without an event sends it an empty Intent instead.
 */
package de.weldetia.zennolin.calendar.ui.fragments.create

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider

import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.activities.CalendarActivity
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel
import de.weldetia.zennolin.calendar.viewmodel.EventsViewModel
import de.weldetia.zennolin.databinding.FragmentCreateEventBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.extensions.dayOfMonth
import de.weldetia.zennolin.extensions.hourOfDay
import de.weldetia.zennolin.extensions.minuteOfHour
import de.weldetia.zennolin.extensions.month
import de.weldetia.zennolin.extensions.now
import de.weldetia.zennolin.extensions.year
import de.weldetia.zennolin.calendar.ui.fragments.BaseEventFragment
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.other.extensions.observeWithCancel
import de.weldetia.zennolin.selection.SCPickerFragment
import de.weldetia.zennolin.selection.UserSelectionType
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.enums.EventType

import java.util.Calendar

import kotlin.jvm.JvmStatic

/**
 * [Fragment] zum Anlegen eines neuen Termins
 */
open class CreateEventFragment : BaseEventFragment(), ResourceActionBarInterface {

    /**
     * Created once in readArguments and kept after that. Any handler or dialog that reads it
     * earlier throws, so isCreateModelSet lets callers check first.
     */
    lateinit var createModel: EventUIModel

    // ViewDataBinding
    var binding: FragmentCreateEventBinding? = null

    /**
     * Scoped to this fragment by ViewModelProvider(this) and used only to look up events in the
     * new event's time range.
     */
    private val eventsViewModel: EventsViewModel by lazy {
        ViewModelProvider(this)[EventsViewModel::class.java]
    }

    /**
     * The builder is built lazily on first use, and each show() makes a fresh dialog from it.
     * "Yes" does not cancel the dialog, so isCreateEnabled stays false until the no-name or
     * conflict dialog is dismissed, or it stays false for good once the event is returned. Only
     * "No" or a cancel sets it back to true.
     */
    private val confirmDialog: AlertDialog.Builder by lazy {
        AlertDialog.Builder(context)
            .setMessage(getString(R.string.onCreateEventConfirmDialogMessage))
            .setPositiveButton(R.string.yes) { _, _ ->
                if (createModel.name.isEmpty()) {
                    noNameDialog.show()
                } else {
                    // The conflict result is passed through GUIUtils.runOnUiThread before any
                    // dialog is shown or the result is returned. A true result means overlapping
                    // events exist.
                    loadConflicts {
                        GUIUtils.runOnUiThread(activity) {
                            if (!it) {
                                returnEventToActivity()
                            } else {
                                conflictDialog.show()
                            }
                        }
                    }
                }
            }
            .setNegativeButton(R.string.no) { dialog, _ -> dialog.cancel() }
            .setOnCancelListener { createModel.isCreateEnabled = true }
    }

    /**
     * "Yes" returns the event despite the overlap. "Cancel" does nothing itself, but the dismiss
     * listener turns creating back on.
     */
    private val conflictDialog: AlertDialog.Builder by lazy {
        AlertDialog.Builder(context)
            .setTitle(getString(R.string.calendar_create_conflict_title))
            .setMessage(R.string.calendar_create_conflict_description)
            .setPositiveButton(R.string.yes) { _, _ ->
                returnEventToActivity()
            }.setNegativeButton(R.string.cancel) { _, _ ->
                /* NO-OP */
            }
            .setOnDismissListener { createModel.isCreateEnabled = true }
    }

    /**
     * Only shows the error; its dismiss listener turns creating back on so the user can enter a
     * name and confirm again.
     */
    private val noNameDialog: AlertDialog.Builder by lazy {
        AlertDialog.Builder(context)
            .setTitle(getString(R.string.error))
            .setMessage(R.string.onCreateEventNoName)
            .setPositiveButton(R.string.ok) { _, _ ->
                /* NO-OP */
            }
            .setOnDismissListener { createModel.isCreateEnabled = true }
    }

    /**
     * Starts as the time the fragment was constructed and is replaced by the "key_selected_time"
     * argument when one is present.
     */
    private var selectedTime: Long = System.currentTimeMillis()

    /**
     * Needs both start and end. If either is null it reports false (no conflicts) at once without
     * querying. Otherwise the observer is attached first and then the filter range is set to
     * start..end in milliseconds.
     */
    private fun loadConflicts(callback: (Boolean) -> Any) {
        val fromTimestamp = createModel.start?.timeInMillis
        val toTimestamp = createModel.end?.timeInMillis
        if (fromTimestamp != null && toTimestamp != null) {
            eventsViewModel.filteredEvents.observeWithCancel(
                viewLifecycleOwner,
                EventCollectionObserver(callback)
            )
            eventsViewModel.setDateFilterRange(fromTimestamp, toTimestamp)
        } else {
            callback(false)
        }
    }

    /**
     * Does nothing if the activity is missing or does not implement FullScreenDialogInterface.
     */
    private fun returnEventToActivity() {
        (activity as? FullScreenDialogInterface<*> ?: return).onDialogResult(
            Intent().putExtra(
                "event",
                createModel
            )
        )
    }

    /**
     * The picker opens on relatedCalendar's date. minDate is applied only when it is not unset,
     * and the default is -1L. With canReset a neutral button calls onClosed with -1 for year,
     * month and day and then dismisses.
     */
    open fun showDatePicker(
        relatedCalendar: Calendar,
        minDate: Long = -1L,
        canReset: Boolean = false,
        onClosed: ((year: Int, month: Int, dayOfMonth: Int) -> Unit)? = null
    ) {
        val picker = DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth -> onClosed?.invoke(year, month, dayOfMonth) },
            relatedCalendar.year,
            relatedCalendar.month,
            relatedCalendar.dayOfMonth
        )
        if (!minDate.isUnset()) {
            picker.datePicker.minDate = minDate
        }
        if (canReset) {
            picker.setButton(
                DialogInterface.BUTTON_NEUTRAL,
                getString(R.string.reset)
            ) { dialog, which ->
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    onClosed?.invoke(-1, -1, -1)
                    dialog.dismiss()
                }
            }
        }
        picker.show()
    }

    /**
     * Shows the repeat layout through showLayoutDialog, bound to createModel.
     */
    open fun showRepeatDialog() {
        showLayoutDialog(R.layout.dialog_create_fragment_repeat)
    }

    open fun showTypeDialog() {
        showLayoutDialog(R.layout.dialog_create_event_fragment_type)
    }

    /**
     * super runs first. If the argument is missing, the current selectedTime is kept. The model is
     * created only when it does not exist yet, so calling this again keeps the user's edits. The
     * binding gets the model only if the layout is already inflated.
     */
    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        selectedTime = arguments.getLong(
            "key_selected_time",
            selectedTime
        )
        if (!::createModel.isInitialized) {
            createModel = EventUIModel().apply {
                setContext(this@CreateEventFragment.context)
            }
            createModel.setStartFromMillis(selectedTime)
        }

        binding?.eventModel = createModel
    }

    /**
     * Reports whether readArguments has created the model yet.
     */
    override fun isCreateModelSet(): Boolean {
        return ::createModel.isInitialized
    }

    override fun initViews(view: View, context: Context) {
        // nothing to initialize here beyond the event screens' base
        super.initViews(view, context)
    }

    override fun getTitleRes(): Int = R.string.create_event

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = setupLayout(inflater, container)

    /**
     * Setzt das entsprechende [DataBinding]-Layout auf und setzt [binding].
     *
     * @param   inflater    der Inflater
     * @param   container   der container
     *
     * @return  ein View mit dem Layout des Fragments.
     */
    private fun setupLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        // Inflated without attaching to the container. Setting lifecycleOwner lets LiveData-backed
        // binding expressions update while the fragment is alive.
        setHasOptionsMenu(true)
        val localBinding = DataBindingUtil.inflate<FragmentCreateEventBinding>(
            inflater,
            R.layout.fragment_create_event,
            container,
            false
        )
        binding = localBinding
        localBinding.lifecycleOwner = this
        localBinding.setEventsHandler(CreateEventsHandler())

        return localBinding.root
    }

    /**
     * The empty Intent carries no "event" extra. Nothing happens when the activity is missing or
     * does not implement the interface.
     */
    open fun closeWithoutEvent() {
        val dialog = (activity ?: return) as? FullScreenDialogInterface<*>
        dialog?.startDialogIntent(
            Intent()
        )
    }

    /**
     * The flag is cleared before the dialog shows and is set back only by the dialogs' cancel or
     * dismiss paths.
     */
    open fun showConfirmDialog() {
        createModel.isCreateEnabled = false
        confirmDialog.show()
    }

    /**
     * Only PERSONAL and CHANNEL open a picker; every other type does nothing.
     */
    open fun onEventTypeSelected(type: EventType) {
        when (type) {
            EventType.PERSONAL -> {
                showPersonalPicker()
            }

            EventType.CHANNEL -> {
                showChannelPicker()
            }

            else -> {
            }
        }
    }

    /**
     * Returns without showing anything when there is no binding yet. The binding root is passed
     * only as the parent for layout parameters, not attached.
     */
    private fun showLayoutDialog(@LayoutRes layoutRes: Int) {
        val v = binding?.root as? ViewGroup ?: return

        val dialogBinding: ViewDataBinding =
            DataBindingUtil.inflate(layoutInflater, layoutRes, v, false)
        // binding variable id of the event model
        dialogBinding.setVariable(116, createModel)
        val dialog = AlertDialog.Builder(
            context
        ).setView(dialogBinding.root)
            .show()

        // The first checked change after the dialog opens leaves it open, and each later change
        // dismisses it. If the layout has no radio_group, the user must close the dialog.
        var initChange = true
        dialogBinding.root.findViewById<RadioGroup>(R.id.radio_group)
            ?.setOnCheckedChangeListener { _, _ ->
                if (!initChange) {
                    dialog.dismiss()
                }
                initChange = false
            }
    }

    /**
     * The current channel IDs are copied with toList as the preselection. Results go to the
     * listener objects set here, and the dialog is started under this fragment's tag.
     */
    private fun showChannelPicker() {
        val invitedChannelIDs = createModel.invitedChannelIDs
        val baseActivity = activity as? BaseActivity ?: return
        FullscreenTopbarDialog.Builder(baseActivity, 5000)
            .setFragmentBundle(
                SCPickerFragment.Builder(CalendarActivity::class.java)
                    .withChannel()
                    .withSelection(invitedChannelIDs.toList())
                    .build()
            )
            .setFallbackResultListener(ChannelSelectionResultListener)
            .setFirstResultListener(NoChannelsDialogListener)
            .startWithTag(CreateEventFragment::class.java, tag)
    }

    /**
     * Same flow as the channel picker, but for users, with the CALENDAR selection type and the
     * current invited user IDs preselected.
     */
    private fun showPersonalPicker() {
        val invitedUserIDs = createModel.invitedUserIDs
        val baseActivity = activity as? BaseActivity ?: return
        FullscreenTopbarDialog.Builder(baseActivity, 5000)
            .setFragmentBundle(
                SCPickerFragment.Builder(CalendarActivity::class.java)
                    .withUserSelectionType(UserSelectionType.CALENDAR)
                    .withSelection(invitedUserIDs.toList())
                    .build()
            )
            .setFallbackResultListener(UserSelectionResultListener)
            .setFirstResultListener(ClearUserSelectionListener)
            .startWithTag(CreateEventFragment::class.java, tag)
    }

    /**
     * Opens in 24-hour mode on relatedCalendar's hour and minute.
     */
    open fun showTimePickerFor(
        relatedCalendar: Calendar,
        onClosed: ((hour: Int, minute: Int) -> Unit)? = null
    ) {
        val picker = TimePickerDialog(
            requireContext(),
            { _, hour, minute -> onClosed?.invoke(hour, minute) },
            relatedCalendar.hourOfDay,
            relatedCalendar.minuteOfHour,
            true
        )
        picker.show()
    }

    /**
     * An inner class so its listeners read the fragment's current createModel. Each one returns
     * early when the calendar it edits is null.
     */
    inner class CreateEventsHandler {
        val startDateClick = View.OnClickListener {
            val start = createModel.start ?: return@OnClickListener

            showDatePicker(start) { year, month, dayOfMonth ->
                createModel.setStartDate(year, month, dayOfMonth)
                // true marks that the start was edited, and the end handlers pass false. Date
                // changes also call fixUntilDate, but time changes do not.
                createModel.checkEndAfterStart(true)

                createModel.fixUntilDate()
            }
        }

        val endDateClick = View.OnClickListener {
            val end = createModel.end ?: return@OnClickListener

            showDatePicker(end) { year, month, dayOfMonth ->
                createModel.setEndDate(year, month, dayOfMonth)
                createModel.checkEndAfterStart(false)

                createModel.fixUntilDate()
            }
        }

        val startTimeClick = View.OnClickListener {
            val start = createModel.start ?: return@OnClickListener

            showTimePickerFor(start) { hour, minute ->
                createModel.setStartTime(hour, minute)
                createModel.checkEndAfterStart(true)
            }
        }
        val endTimeClick = View.OnClickListener {
            val end = createModel.end ?: return@OnClickListener

            showTimePickerFor(end) { hour, minute ->
                createModel.setEndTime(hour, minute)
                createModel.checkEndAfterStart(false)
            }
        }

        val repeatClick = View.OnClickListener { showRepeatDialog() }
        val resetEndClick = View.OnClickListener {
            // The picker opens on until, else end, else now. Dates before the next occurrence are
            // blocked, and a reset button appears only when until is already set.
            val endDate = createModel.until ?: createModel.end ?: now()

            showDatePicker(
                endDate,
                createModel.getNextOccurrence().timeInMillis,
                createModel.until != null
            ) { year, month, dayOfMonth ->

                if (year.isUnset() && month.isUnset() && dayOfMonth.isUnset()) {
                    createModel.until = null
                } else {
                    createModel.setUntilDate(year, month, dayOfMonth)

                    createModel.fixUntilDate()
                }

            }
        }


        val typeClick = View.OnClickListener { showTypeDialog() }
        /**
         * Uses the event type held in the model at click time, so it follows the choice made in
         * the type dialog.
         */
        val eventTypeClick =
            View.OnClickListener { onEventTypeSelected(createModel.eventType) }

        val cancelClick = View.OnClickListener { closeWithoutEvent() }
        val confirmClick = View.OnClickListener {
            // show confirmation dialog
            showConfirmDialog()
        }
    }

    /**
     * createBundleBuilder is protected so subclasses can pass their own class. The
     * "key_selected_time" key must match the one in readArguments, and the fragment is hosted in a
     * FullscreenTopbarDialog.
     */
    companion object {
        @JvmStatic
        protected fun createBundleBuilder(
            fragmentClass: Class<out CreateEventFragment>,
            selectedTime: Long
        ): FragmentCreationBundle.Builder = FragmentCreationBundle.Builder(fragmentClass, FullscreenTopbarDialog::class.java)
            .addClass(FullScreenDialogInterface::class.java)
            .putLong(
                "key_selected_time",
                selectedTime
            )

        @JvmStatic
        fun createBundle(selectedTime: Long): FragmentCreationBundle = createBundleBuilder(
            CreateEventFragment::class.java,
            selectedTime
        ).build()
    }
}
