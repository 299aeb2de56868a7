/*
 * Shows the picked files as a grid and lets the user add files, open one file in a preview, or
 * select several files and delete them. Files come in through the `fileReceiver` callbacks and are
 * added to an activity-scoped view model on an IO coroutine. The view model's
 * `indexedFilesLiveData` then refills the adapter. A tap either changes the selection or stores
 * the file's index in the view model and opens the preview. `setupViews` uses `binding`, so it
 * needs `onCreateView` to have run first.
 */
package de.zennolin.messenger.media_handling.multi_select.list

import androidx.recyclerview.widget.GridLayoutManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import de.weldetia.zennolin.actionmode.ActionModeAction
import de.weldetia.zennolin.actionmode.MultiSelectActionMode
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.customs.recycler.DynamicGridLayoutManager
import de.weldetia.zennolin.databinding.FragmentMultiSelectListBinding
import de.weldetia.zennolin.extensions.dpToPx
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.zennolin.messenger.media_handling.multi_select.file_preview.MultiSelectPreviewFragment
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.media_handling.external.FileResultReceiver
import de.zennolin.messenger.media_handling.multi_select.file_preview.MultiSelectPreviewViewModel
import de.zennolin.messenger.media_handling.multi_select.model.MultiSelectFile
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

class MultiSelectListFragment : TopBarBaseFragment(), MenuProvider {
    companion object {
        @JvmStatic
        fun createBundle(): FragmentCreationBundle {
            val bundle = FragmentCreationBundle.Builder(
                MultiSelectListFragment::class.java,
                TopBarActivity::class.java
            ).build()
            return bundle
        }

        /**
         * Width in dp; `setupViews` converts it with `dpToPx` and passes it to
         * `DynamicGridLayoutManager` as the column width.
         */
        private const val gridColumnWidth = 110
    }

    private lateinit var binding: FragmentMultiSelectListBinding
    /**
     * `launcher` starts as null; `registerFileResult(this)` in `setupViews` is the only place here
     * that registers this receiver.
     */
    private val fileReceiver: FileResultReceiver = object : FileResultReceiver {
        override var launcher: ActivityResultLauncher<Unit>? = null
        override fun onFilesReceived(
            providers: Collection<FileProvider<*>>,
            fileLimitReached: Boolean
        ) {
            addFilesToViewModel(providers)
        }

        override fun onFileReceived(provider: FileProvider<*>?) {
            // A null result returns without touching the view model.
            provider ?: return
            addFilesToViewModel(listOf(provider))
        }
    }

    /**
     * Scoped to the activity, so other fragments of the same activity get the same instance; this
     * is how `selectedIndex` reaches the preview.
     */
    private val viewModel: MultiSelectPreviewViewModel by activityViewModels()

    private fun addFilesToViewModel(files: Collection<FileProvider<*>>) {
        // The add runs on IO, and the grid updates only through the `indexedFilesLiveData`
        // observer, not from here.
        launchIO {
            viewModel.addProviders(files)
        }
    }

    private fun showErrorAndGoBack() {
        showToast("Nothing happened ;(")
        parentFragmentManager.popBackStack()
    }

    /**
     * Tying the provider to `viewLifecycleOwner` at `RESUMED` shows the menu only while the view
     * is resumed and removes it when the view is destroyed.
     */
    override fun setupMenu(menuHost: MenuHost) = menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.title = context.getString(R.string.multi_select_title)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_add) {
            fileReceiver.launchFilePicker()
            return true
        }
        return false
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Clears existing items first so repeated `onCreateMenu` calls do not stack duplicate add
        // actions.
        menu.clear()
        menuInflater.inflate(R.menu.menu_add_multi_select, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMultiSelectListBinding.inflate(inflater, container, false)
        return binding.root
    }

    private val fileItemClickListener = object : MultiSelectListViewHolder.OnFileItemClick {
        override fun onItemClick(view: View?, file: MultiSelectFile) {
            // Once any file is selected, taps add or remove files from the selection instead of
            // opening the preview. `toggleItem` returns whether the file is now selected, and that
            // value is copied onto the file.
            if (adapter.getSelectedItems().size > 0) {
                val added = adapter.toggleItem(file)
                file.setSelected(added)
            } else {
                // `indexOfFile` is resolved in the view model's scope, which is why it is called
                // inside `with(viewModel)`.
                val index = with(viewModel) { file.indexOfFile() }
                // The index is set before navigating so the preview, sharing this view model, can
                // find which file to show.
                viewModel.selectedIndex = index
                openFragmentFromBundle(MultiSelectPreviewFragment.createTopBarBundle(), true)
            }
        }

        override fun onItemLongClick(view: View?, file: MultiSelectFile) {
            // A long press toggles the file even when nothing is selected, which is how a
            // selection starts.
            file.setSelected(adapter.toggleItem(file))
        }
    }

    /**
     * Assigned in `setupViews`; the click listener reads it, and items only exist to click after
     * it is set.
     */
    private lateinit var adapter: MultiSelectListAdapter

    override fun setupViews(view: View, context: Context) {

        binding.filesView.run {
            layoutManager = DynamicGridLayoutManager(
                context,
                gridColumnWidth.dpToPx(),
                orientation = GridLayoutManager.VERTICAL,
            )
        }

        adapter = MultiSelectListAdapter(fileItemClickListener, context)
        binding.filesView.adapter = adapter

        // Each emission replaces the adapter's whole list.
        viewModel.indexedFilesLiveData.observe(viewLifecycleOwner) { files ->
            adapter.replaceItems(files)
        }

        fileReceiver.registerFileResult(this)

        (activity as? ActionBarInterface)?.let { actionBarInterface ->
            actionBarInterface.toolbar?.let { toolbar ->
                // Clear the selection state of all files once the action mode ends
                MultiSelectActionMode(toolbar, adapter, listOf(deleteAction)).addDestroyListener {
                    // Resets every file's selected flag so the grid shows no leftover selection.
                    adapter.copyItems().forEach { it.setSelected(false) }
                }
            }
        }

        binding.fab.setOnClickListener {
            showErrorAndGoBack()
        }
    }

    /**
     * Property initializers run when the fragment is constructed, so this is already set when
     * `setupViews` passes it to the action mode above.
     */
    private val deleteAction =
        ActionModeAction.MultipleItemAction<MultiSelectFile>(
            title = R.string.delete,
            icon = R.drawable.ic_delete_white_24px,
            multiAction = { files ->
                launchIO {
                    // Removal runs on IO; the grid refreshes through the live data observer.
                    viewModel.removeFiles(files)
                }
            })
}
