/*
 * Lets the user edit the date range of a SearchFilterUIModel and returns that model to the hosting
 * activity. readArguments loads the model and binds it. Tapping the root layout opens a range
 * picker, and a confirmed pick is written into that same model. The reset menu item restores its
 * defaults, and the apply button sends it back in an Intent under KEY_MODEL. createBundle stores
 * the model under the same key, so the two must stay in sync.
 */
package de.zennolin.messenger.search.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import de.weldetia.zennolin.databinding.FragmentSearchFilterBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.extensions.endOfDay
import de.weldetia.zennolin.extensions.showErrorMessage
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.getAttrResourceId
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R
import java.util.Calendar

class SearchFilterFragment : TopBarBaseFragment(), MenuProvider {

    private lateinit var binding: FragmentSearchFilterBinding

    private var filterModel: SearchFilterUIModel? = null


    /**
     * The result is delivered only if the activity implements FullScreenDialogInterface; otherwise
     * the tap does nothing. A null filterModel is sent as a null extra.
     */
    private fun onApplyClick(view: View) {
        if (activity is FullScreenDialogInterface<*>) {
            (activity as FullScreenDialogInterface<*>).onDialogResult(Intent().putExtra(KEY_MODEL, filterModel))
        }
    }

    private fun onDateRangeClick(context: Context, view: View) {
        // Limits the picked range to three months after the start and forbids future days.
        val validator = DateRangeValidator(Calendar.MONTH, 3, false)
        val picker = MaterialDatePicker.Builder.dateRangePicker()
            .setTheme(context.getAttrResourceId(R.attr.materialCalendarTheme))
            .setTitleText(R.string.choose_time_period)
            .setCalendarConstraints(
                CalendarConstraints.Builder()
                    .setEnd(System.currentTimeMillis())
                    .setValidator(validator)
                    .build()
            ).apply {
                // Preselects the current filter range so the picker opens on it.
                filterModel?.let { setSelection(Pair(it.from.timeInMillis, it.to.timeInMillis)) }
            }.build()
        // The validator needs the picker's live selection, so it can only be wired after build.
        // Until then it returns null, which accepts every past day.
        validator.getSelection = { picker.selection }

        picker.addOnPositiveButtonClickListener { selection ->
            val start = selection.first
            val end = selection.second
            if (start != null && end != null) {
                // Without a model, the picked range is discarded.
                val model = filterModel ?: return@addOnPositiveButtonClickListener
                model.from = Calendar.getInstance().apply {
                    timeInMillis = start
                }
                // The end day is passed through endOfDay, while the start keeps the picker's value
                // unchanged.
                model.to = Calendar.getInstance().apply {
                    timeInMillis = end
                    endOfDay()
                }
            } else {
                // Reached when either bound of the confirmed selection is missing.
                showErrorMessage(R.string.time_period_error)
            }

        }

        picker.show(childFragmentManager, tag)
    }

    override fun setupMenu(menuHost: MenuHost) {
        // Tying the provider to viewLifecycleOwner removes the menu together with the view. The
        // provider is active only from RESUMED.
        menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.filter)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_reset -> {
                // Writes through the bindable setters, so the bound date texts refresh at once.
                filterModel?.resetToDefault()
                true
            }
            else -> false
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_filter_selection, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentSearchFilterBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        // binding is lateinit, so this requires onCreateView to have run first. If the argument is
        // missing, filterModel stays null: the picker opens without preselection and apply sends
        // null.
        arguments.getParcelable<SearchFilterUIModel>(KEY_MODEL)?.let {
            filterModel = it
            binding.filter = it
        }
    }

    override fun initViews(view: View, context: Context) {
        binding.button.setOnClickListener(::onApplyClick)
        binding.rootLayout.setOnClickListener { onDateRangeClick(context, it) }
    }

    companion object {
        private const val KEY_MODEL = "key_model"

        /**
         * Opens this fragment inside a FullscreenTopbarDialog. The model is stored under the same
         * KEY_MODEL that readArguments reads.
         */
        fun createBundle(filterModel: SearchFilterUIModel?): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                SearchFilterFragment::class.java,
                FullscreenTopbarDialog::class.java
            ).putParcelable(KEY_MODEL, filterModel).addClass(
                FullScreenDialogInterface::class.java
            ).build()
        }
    }

}
