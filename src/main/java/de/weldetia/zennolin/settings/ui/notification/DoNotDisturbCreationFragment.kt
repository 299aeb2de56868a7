/*
 * Creates or edits one do-not-disturb period in a full-screen dialog. createBundle passes in a UI
 * model, and readArguments binds that model, or a default one, to the layout along with a
 * DnDActionHandler whose time pickers write into the same model instance. When the apply action
 * passes its checks, the edited model goes back to the host activity in an Intent under KEY_DND.
 * readArguments writes to binding, so onCreateView must already have run or the lateinit binding
 * throws.
 */
package de.weldetia.zennolin.settings.ui.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.TopBarActivity
import de.weldetia.zennolin.databinding.FragmentDndCreateBinding
import de.weldetia.zennolin.dialogs.TimePickerDialog
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.model.settings.DoNotDisturb
import de.weldetia.zennolin.settings.Settings

class DoNotDisturbCreationFragment : TopBarBaseFragment(), ResourceActionBarInterface {

    override fun getTitleRes(): Int = R.string.do_not_disturb

    companion object {
        const val KEY_DND = "key_dnd"

        /**
         * A null model is allowed; readArguments then falls back to createDefault, which is how a
         * new entry starts.
         */
        @JvmStatic
        fun createBundle(
            dnd: DoNotDisturbAdapter.DoNotDisturbUIModel?
        ): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                DoNotDisturbCreationFragment::class.java,
                TopBarActivity::class.java
            ).putParcelable(KEY_DND, dnd).build()
        }
    }

    private lateinit var binding: FragmentDndCreateBinding
    private lateinit var model: DoNotDisturbAdapter.DoNotDisturbUIModel

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        // UI edits change this object, so the instance later put into the result Intent carries
        // them.
        model = arguments.getParcelable(KEY_DND) ?: DoNotDisturbAdapter.DoNotDisturbUIModel.createDefault()
        binding.setUiModel(model)
        // Without a context no handler is bound, and the start and end time fields do nothing when
        // clicked.
        context?.let { binding.setHandler(DnDActionHandler(it, model)) }
    }

    override fun onViewReady(view: View, context: Context) {}

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_create_chan, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val localInflater =
            inflater.cloneInContext(ContextThemeWrapper(inflater.context, Settings.getInstance().themeSettings.defaultTheme.themeResId))
        binding = DataBindingUtil.inflate(
            localInflater, R.layout.fragment_dnd_create, container, false
        )
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_apply) {
            // An entry that isn't enabled is refused: the note appears through the bound label,
            // and the event is consumed without sending a result.
            if (!model.isEnabled) {
                model.label = getString(R.string.note_min_one_day)
                return true
            }
            val dndSettings = Settings.getInstance().dndSettings
            // On overlap with a stored period only a toast appears, and the dialog stays open.
            if (dndSettings.isOverlapping(model.doNotDisturb)) {
                Toast.makeText(context, R.string.error_dnd_already_exists, Toast.LENGTH_LONG).show()
                return true
            }

            (activity as? FullScreenDialogInterface<*>)?.apply {
                val resultIntent = Intent()
                resultIntent.putExtra(KEY_DND, model)
                onDialogResult(resultIntent)
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * model is a plain constructor parameter captured by both listeners, so each picked time
     * replaces a field on the shared UI model.
     */
    class DnDActionHandler(private val context: Context, model: DoNotDisturbAdapter.DoNotDisturbUIModel) {

        fun getStartClickListener() = startClickListener
        private val startClickListener = View.OnClickListener {
            // The picker opens on the current start time as text; only hours and minutes from the
            // callback are used.
            TimePickerDialog(context, model.startTime.toString()) { hours, minutes, text ->
                model.startTime = DoNotDisturb.SimpleTime(hours, minutes)
            }
        }

        fun getEndClickListener() = endClickListener
        private val endClickListener = View.OnClickListener {
            TimePickerDialog(context, model.endTime.toString()) { hours, minutes, text ->
                model.endTime = DoNotDisturb.SimpleTime(hours, minutes)
            }
        }
    }
}
