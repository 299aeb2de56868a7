/*
 * Edits an existing calendar event by reusing CreateEventFragment with values restored from its
 * arguments. createEditBundle stores the event ID under "key_id" and the EventUIModel under
 * "event"; readArguments reads both back, passes the ID to EventsViewModel and then runs the
 * parent's argument handling. The view disables the repeat layout, and the action bar asks the
 * user before handing either the event ID or the whole model to the hosting
 * FullScreenDialogInterface activity.
 */
package de.weldetia.zennolin.calendar.ui.fragments.create

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.R
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel
import de.weldetia.zennolin.calendar.viewmodel.EventsViewModel
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.utils.GUIUtils

/**
 * This fragment shall be used for editing a calendar [Event_Room]
 * It is a subclass of [CreateEventFragment]
 */
class EventEditFragment : CreateEventFragment(), ResourceActionBarInterface {

    /**
     * Created on first access, which readArguments triggers; scoped to this fragment.
     */
    val eventsViewModel: EventsViewModel by lazy { ViewModelProvider(this).get(EventsViewModel::class.java) }
    //region Bundle
    private var eventId: Long = -1

    override fun readArguments(arguments: Bundle) {
        // -1 marks a missing ID, and hasEventId accepts only values above zero, so 0 also counts
        // as absent.
        eventId = arguments.getLong("key_id", -1)
        arguments.getParcelable<EventUIModel>("event")?.let { model ->
            createModel = model
        }
        eventsViewModel.setCurrentEventId(eventId)
        // Runs after createModel and the ID are set from the bundle.
        super.readArguments(arguments)
    }

    override fun hasEventId(): Boolean = eventId > 0
    //endregion

    override fun setupEventView(view: View, context: Context) {
        binding?.helperLabel?.setTextColor(GUIUtils.getThemeColor(R.attr.textColorHint, context))
        // Repeat settings stay locked while editing.
        binding?.repeatLayout?.isEnabled = false
        binding?.eventModel?.setContext(context)
    }

    //region ActionBar
    override fun getTitleRes(): Int = R.string.calendar_title_event_edit

    override fun closeWithoutEvent() {
        AlertDialog.Builder(context)
            .setMessage(getString(R.string.onDeleteEvent))
            .setPositiveButton(android.R.string.yes) { _, _ ->
                val dialogInterface = activity as? FullScreenDialogInterface<*>
                val intent = Intent()
                // Only the ID is sent here, through startDialogIntent, whereas showConfirmDialog
                // sends the full model through onDialogResult.
                intent.putExtra("event", createModel.eventID)
                dialogInterface?.startDialogIntent(intent)
            }
            .setNegativeButton(android.R.string.no) { _, _ -> }.show()
    }

    override fun showConfirmDialog() {
        AlertDialog.Builder(context)
            .setMessage(getString(R.string.onSaveEventChanges))
            .setPositiveButton(android.R.string.yes) { _, _ ->
                val dialogInterface = activity as? FullScreenDialogInterface<*>
                val intent = Intent()
                intent.putExtra("event", createModel)
                dialogInterface?.onDialogResult(intent)
            }
            .setNegativeButton(android.R.string.no) { _, _ -> }.show()
    }
    //endregion

    companion object {

        fun createEditBundle(
            eventUIModel: EventUIModel,
            selectedTime: Long
        ): FragmentCreationBundle {
            return CreateEventFragment.createBundleBuilder(EventEditFragment::class.java, selectedTime)
                .putLong("key_id", eventUIModel.eventID)
                .putParcelable("event", eventUIModel)
                .build()
        }
    }

}
