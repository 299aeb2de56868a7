/*
 * Holds data-binding state for the picker's selection limit and a holder for its click listeners.
 * Layouts read the visibility and description properties, which are computed from
 * maxSelectionReached and maxSelection. The setters change those fields and notify their binding
 * ids, which makes the dependent properties refresh. The context is held weakly, and the
 * application instance formats the string once it is gone.
 */
package de.weldetia.zennolin.picker.model

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chats.create.CreateChannelFragment
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.picker.BaseSCPickerFragment
import java.lang.ref.WeakReference

class PickerUIModel(context: Context?) : BaseObservable() {

    private val contextRef = WeakReference<Context>(context)

    /**
     * Depends on maxSelectionReached, so it is read again on every change of that flag: reached
     * gives GONE, not reached gives VISIBLE, the reverse of the next property.
     */
    @get:Bindable(value = ["maxSelectionReached"])
    val maxSelectionReachedVisibility: Int
        get() = if (maxSelectionReached) View.GONE else View.VISIBLE

    @get:Bindable(value = ["maxSelectionReached"])
    val maxSelectionNotReachedVisibility: Int
        get() = if (maxSelectionReached) View.VISIBLE else View.GONE

    /**
     * With maxSelection 5 the description is formatted with 5; before setMaxSelection is called it
     * is formatted with -1.
     */
    @get:Bindable(value = ["maxSelection"])
    val maxSelectionDescription: String
        get() = contextRef.get()
            ?.getString(R.string.max_users_reached_description, maxSelection)
            ?: App.INSTANCE.getString(R.string.max_users_reached_description, maxSelection)

    private var maxSelectionReached = false
    @Bindable
    fun isMaxSelectionReached(): Boolean = maxSelectionReached

    private var maxSelection: Int = -1
    @Bindable
    fun getMaxSelection(): Int = maxSelection

    fun setMaxSelection(value: Int) {
        // An equal value returns early, so the binding gets no change notice and the dependent
        // description is not rebuilt.
        if (value != maxSelection) {
            maxSelection = value
            // binding id of maxSelection
            notifyPropertyChanged(480)
        }
    }

    fun setMaxSelectionReached(value: Boolean) {
        // Only a real change notifies, so both visibility properties flip together just when the
        // flag changes.
        if (value != maxSelectionReached) {
            maxSelectionReached = value
            // binding id of maxSelectionReached
            notifyPropertyChanged(482)
        }
    }

    companion object {

        /**
         * Builds the picker's two click listeners: the fragment listener hides the FAB before it
         * confirms the selection, and the dialog listener opens the create-channel fragment and
         * then sets a canceled result. Both calls are skipped when the activity is null.
         */
        class ActionHandler(
            activity: FullScreenDialogInterface<*>?,
            fragment: BaseSCPickerFragment,
            private val fab: FloatingActionButton
        ) {
            val fragmentRef = WeakReference(fragment)

            val fragmentClickListener = View.OnClickListener {
                fab.hide()
                fragment.confirmSelection()
            }

            val dialogClickListener = View.OnClickListener {
                activity?.showBundleFragment(CreateChannelFragment.createBundle(), true)
                activity?.setResult(Activity.RESULT_CANCELED, null)
            }
        }
    }
}
