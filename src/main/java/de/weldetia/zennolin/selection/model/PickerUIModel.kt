/*
 * Holds observable selection-limit state for a picker screen, exposes derived visibility and
 * message values for data binding, and nests a helper that builds click listeners for confirming a
 * selection or opening channel creation. Setters notify data binding only when a value really
 * changes. Derived getters recompute from the current fields on every read.
 */
package de.weldetia.zennolin.selection.model

import android.content.Context
import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chats.create.CreateChannelFragment
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.selection.BaseSCPickerFragment
import java.lang.ref.WeakReference

class PickerUIModel(context: Context?) : BaseObservable() {

    companion object {
        /**
         * Both listeners are created when the instance is constructed and capture the given fab,
         * fragment and activity.
         */
        class ActionHandler(
            activity: FullScreenDialogInterface<*>?,
            fragment: BaseSCPickerFragment, fab: FloatingActionButton
        ) {
            private val fab: FloatingActionButton
            private val fragmentRef: WeakReference<BaseSCPickerFragment>

            init {
                this.fab = fab
                fragmentRef = WeakReference(fragment)
            }

            val confirmClickListener = View.OnClickListener {
                val currentFragment = fragment
                // fab.hide() runs before onApply, so the button is updated before the selection is
                // applied.
                fab.hide()
                currentFragment.onApply()
            }

            /**
             * Starts channel creation, then reports a null dialog intent to the same activity;
             * with a null activity both calls are skipped.
             */
            val createChannelListener = View.OnClickListener {
                activity?.startWithBundle(CreateChannelFragment.createBundle())
                activity?.onDialogIntentReceived(null)
            }
        }
    }

    /**
     * Starts at -1 until a limit is assigned, and is the number formatted into the limit message.
     */
    @get:Bindable
    var maxSelection = -1
        set(value) {
            if (value != field) {
                field = value
                // generated data binding id of this property
                this.notifyPropertyChanged(BR.maxSelection)
            }
        }
    @get:Bindable
    var isLimitWarningShown = false
        set(value) {
            if (value != field) {
                field = value
                // generated data binding id of this property
                this.notifyPropertyChanged(314)
            }
        }

    /**
     * This value and limitWarningHiddenVisibility are always opposite: when the warning is shown
     * this one is VISIBLE and the other is GONE, and the reverse otherwise.
     */
    @get:Bindable
    val limitWarningVisibility: Int
        get() = if (!isLimitWarningShown) View.GONE else View.VISIBLE

    @get:Bindable
    val limitWarningHiddenVisibility: Int
        get() = if (isLimitWarningShown) View.GONE else View.VISIBLE

    /**
     * Uses the weakly held context while it is still reachable and non-null, and otherwise falls
     * back to the application context, so the message still resolves after the screen's context is
     * gone.
     */
    @get:Bindable
    val maxUsersReachedMessage: String
        get() = contextRef.get()?.getString(
            R.string.max_users_reached_description, maxSelection
        ) ?: App.getContext().getString(
            R.string.max_users_reached_description, maxSelection
        )

    private val contextRef = WeakReference(context)
}
