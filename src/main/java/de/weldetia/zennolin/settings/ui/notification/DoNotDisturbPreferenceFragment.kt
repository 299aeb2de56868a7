/*
 * Shows the stored do-not-disturb periods as a list and lets the user add, edit, toggle and delete
 * them. Entries are loaded from DNDSettings into DoNotDisturbAdapter when the view is ready. Each
 * change is written to the settings and mirrored in the adapter, then updateEmptyState refreshes
 * the placeholder. A tap opens DoNotDisturbCreationFragment in a full-screen dialog, and a result
 * listener stores the model it returns. A long press starts multi-selection through
 * MultiSelectActionModeHandler, whose delete action asks for confirmation first.
 */
package de.weldetia.zennolin.settings.ui.notification

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import de.weldetia.zennolin.R
import de.weldetia.zennolin.actionmode.MultiSelectActionModeHandler
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.activities.TopBarActivity
import de.weldetia.zennolin.activities.TopBarFABActivity
import de.weldetia.zennolin.databinding.FragmentRecyclerBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface
import de.weldetia.zennolin.interfaces.fragment.PlaceholderInterface
import de.weldetia.zennolin.interfaces.fragment.PlaceholderHelper
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonDefaults
import android.content.res.ColorStateList
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.DividerItemDecoration
import de.weldetia.zennolin.settings.DNDSettings
import de.weldetia.zennolin.settings.Settings

class DoNotDisturbPreferenceFragment : TopBarBaseFragment(),
    FloatingActionButtonInterface,
    PlaceholderInterface,
    DoNotDisturbAdapter.ClickListener,
    ResourceActionBarInterface {

    override fun getTitleRes(): Int = R.string.do_not_disturb

    override fun getOffset(): Int = 0

    companion object {
        /**
         * Request code that identifies the edit dialog given to FullscreenTopbarDialog.Builder.
         */
        private const val REQUEST_DND_DIALOG = 48965

        @JvmStatic
        fun createBundle(): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                DoNotDisturbPreferenceFragment::class.java,
                TopBarFABActivity::class.java
            ).build()
        }
    }

    lateinit var binding: FragmentRecyclerBinding

    private val dndSettings: DNDSettings by lazy { Settings.getInstance().dndSettings }
    /**
     * Stays null when the host activity isn't a TopBarActivity; selection then has no action mode,
     * and the null-checked calls on it do nothing.
     */
    private val actionModeHandler: MultiSelectActionModeHandler? by lazy {
        (activity as? TopBarActivity)?.let { topBarActivity ->
            MultiSelectActionModeHandler(topBarActivity.toolbar, R.menu.menu_dnd_context, adapter) {
                when (it) {
                    // With no context the confirmation dialog can't be built, so the selection is
                    // deleted at once.
                    R.id.action_delete -> {
                        context?.let { cxt ->
                            AlertDialog.Builder(cxt)
                                .setTitle(R.string.delete_dnd_title)
                                .setMessage(R.string.delete_dnd_intro)
                                .setPositiveButton(R.string.delete_dnd_positive) { _, _ ->
                                    deleteSelected()
                                }
                                .setNegativeButton(R.string.delete_dnd_negative) { dialog, _ ->
                                    dialog.cancel()
                                }
                                .show()
                        } ?: deleteSelected()
                    }
                }
            }
        }
    }


    private val adapter: DoNotDisturbAdapter by lazy {
        DoNotDisturbAdapter(this)
    }

    /**
     * Runs after each change to the list, so the placeholder message appears once the last entry
     * is gone and is hidden again when one exists.
     */
    private fun updateEmptyState() {
        if (adapter.isEmpty()) {
            setMessage(R.string.dnd_no_items)
        } else {
            restoreDefaults()
        }
    }

    /**
     * The ids are read before the adapter drops the items, so the settings remove exactly the
     * entries that were selected.
     */
    private fun deleteSelected() {
        dndSettings.removeByIds(adapter.selectedIds)
        adapter.removeItems(adapter.selectedItems)
        actionModeHandler?.finishActionMode()
        updateEmptyState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater is re-themed with the user's default theme, so the shared recycler layout
        // takes that theme instead of the host activity's.
        val localInflater =
            inflater.cloneInContext(ContextThemeWrapper(inflater.context, Settings.getInstance().themeSettings.defaultTheme.themeResId))
        binding = FragmentRecyclerBinding.inflate(localInflater, container, false)
        return binding.root
    }

    override fun onViewReady(view: View, context: Context) {
        setHasOptionsMenu(true)
        // The shared recycler layout has a swipe-to-refresh wrapper that this list doesn't use.
        binding.swipeRefreshLayout.isEnabled = false

        //init action mode helper
        actionModeHandler

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(context, true))
        binding.recyclerView.adapter = adapter

        // Stored periods are converted to UI models only here; later edits update both the
        // settings and the adapter instead of reloading.
        adapter.addItems(DoNotDisturbAdapter.DoNotDisturbUIModel.fromDoNotDisturbs(dndSettings.all))
        updateEmptyState()
    }


    override fun onItemClick(caller: View, index: Int, position: Int) {
        // While any item is selected, a tap only toggles that item's selection; otherwise it opens
        // the editor filled with that entry.
        if (adapter.hasSelection()) {
            adapter.toggleId(adapter.getItemId(position))
        } else {
            showEditDialog(adapter.getItem(position))
        }
    }

    override fun onItemLongClick(caller: View, index: Int, position: Int) {
        // A long press toggles the item's selection, which is how multi-selection begins.
        adapter.toggleId(adapter.getItemId(position))
    }

    override fun onDndChecked(model: DoNotDisturbAdapter.DoNotDisturbUIModel, isChecked: Boolean) {
        // Persists the switch state by id right away.
        dndSettings.setEnabled(model.id, isChecked)
    }

    override fun getIconRes(): Int = R.drawable.ic_add_white_24px

    override fun getNavigationIconRes(): Int = R.drawable.ic_arrow_back_white_24px

    override fun attachView(v: View?) {
        // Opens the editor without data, so the creation fragment starts from its default model.
        showEditDialog()
    }

    override fun getImageView(): ImageView = binding.placeholderBinding.icon

    override fun getTextView(): TextView = binding.placeholderBinding.message
    override fun getImageRes(): Int = R.drawable.ic_placeholder_dnd

    override fun isSearchVisible(): Boolean = true

    override fun getTooltipRes(): Int = R.string.add

    override fun getBackgroundTint(context: Context): ColorStateList =
        FloatingActionButtonDefaults.getDefaultBackgroundTint(this, context)

    override fun restoreDefaults() = PlaceholderHelper.hidePlaceholder(this)

    override fun refreshLayout() = PlaceholderHelper.showPlaceholder(this)

    override fun setMessage(res: Int) = PlaceholderHelper.setPlaceholderText(this, res)

    override fun setMessage(text: String?) = PlaceholderHelper.setPlaceholderText(this, text)

    /**
     * Does nothing unless the host is a BaseActivity. The result listener receives the fragment as
     * callerObject and works on that instance rather than on a captured one. A missing intent or
     * extra leaves everything unchanged. Otherwise the returned entry is added to the settings,
     * passed to updateItem, and the placeholder state is refreshed.
     */
    private fun showEditDialog(data: DoNotDisturbAdapter.DoNotDisturbUIModel? = null) {
        (activity as? BaseActivity)?.let {
            FullscreenTopbarDialog.Builder(it, REQUEST_DND_DIALOG)
                .setFragmentBundle(DoNotDisturbCreationFragment.createBundle(data))
                .setFallbackResultListener(
                    FullScreenDialogInterface.OnDialogResultListener<DoNotDisturbPreferenceFragment> { callerObject, resultIntent, _ ->
                        resultIntent?.getParcelableExtra<DoNotDisturbAdapter.DoNotDisturbUIModel>(
                            DoNotDisturbCreationFragment.KEY_DND
                        )?.let { data ->
                            callerObject.dndSettings.add(data.doNotDisturb)
                            callerObject.adapter.updateItem(data)
                            callerObject.updateEmptyState()
                        }
                    }
                )
                .startWithTag(DoNotDisturbPreferenceFragment::class.java, tag)
        }
    }
}
