/*
 * Shows the files held in an activity-scoped view model in a swipeable pager, one page per file,
 * with a tab strip and a name field bound to the current file. The view model's selectedIndex is
 * the shared cursor. The pager starts on it and each page change writes it back. The rename
 * dialog, title, menu and name field all work on the file at that index. The adapter is built once
 * per fragment instance in onCreate and attached to each new view in onViewReady. Back handling
 * and the floating button decide whether the view model's files are cleared, released or kept.
 */
package de.zennolin.messenger.media_handling.multi_select.file_preview

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import de.weldetia.zennolin.databinding.FragmentMultiSelectPreviewBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.extensions.createDialogBuilder
import de.weldetia.zennolin.extensions.showMessage
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.utils.FileTypeUtils
import de.zennolin.messenger.activities.TopBarActivityBase
import de.zennolin.messenger.core.ui.components.SCTextInputDialog
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.media_handling.multi_select.edit.MultiSelectImageCropFragment
import de.zennolin.messenger.media_handling.multi_select.edit.MultiSelectImageEditFragment
import de.zennolin.messenger.media_handling.multi_select.model.MultiSelectFile
import de.zennolin.messenger.media_handling.multi_select.model.MultiSelectPreviewModel
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

class MultiSelectPreviewFragment : TopBarBaseFragment(), MenuProvider, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Scoped to the activity, so the files and selectedIndex are shared with other fragments of
     * that activity and outlive this fragment's views.
     */
    private val viewModelDelegate: MultiSelectPreviewViewModel by activityViewModels()

    private lateinit var binding: FragmentMultiSelectPreviewBinding
    private lateinit var adapter: MultiSelectPreviewAdapter
    /**
     * Created in onViewReady; updateFileInfo and onCreateMenu read it, so they must not run before
     * that.
     */
    private lateinit var model: MultiSelectPreviewModel
    private var tabMediator: TabLayoutMediator? = null

    companion object {

        /**
         * Both bundles open this same fragment and differ only in the host: a top-bar activity or
         * a fullscreen dialog.
         */
        fun createTopBarBundle(): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                MultiSelectPreviewFragment::class.java,
                TopBarActivityBase::class.java
            ).build()
        }

        fun createDialogBundle(): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                MultiSelectPreviewFragment::class.java,
                FullscreenTopbarDialog::class.java
            ).build()
        }
    }

    private fun discardAndClose() {
        viewModelDelegate.releaseFiles()
        parentFragmentManager.popBackStack()
    }

    /**
     * Yields null when the adapter has no item at the current index.
     */
    private fun getCurrentFile(): MultiSelectFile? {
        return adapter.getItemAt(getCurrentIndex())
    }

    private fun getCurrentIndex(): Int {
        // A null selectedIndex falls back to the first page.
        return viewModelDelegate.selectedIndex ?: 0
    }

    /**
     * ViewPager2 keeps its RecyclerView as its first child; the safe cast gives null if that child
     * is something else.
     */
    private fun getPagerRecyclerView() = binding.filePager.getChildAt(0) as? RecyclerView

    private fun showRenameDialog() {
        val title = getString(R.string.rename_file)
        val hint = getString(R.string.file_edit_new_name)
        // A name given by an earlier rename (extraInfo) wins over cachedName; with no current file
        // the dialog starts empty.
        val fileName = getCurrentFile()?.run { extraInfo ?: cachedName }.orEmpty()
        val infoText = FileTypeUtils.getFileNameWithoutExtension(fileName)
        val cancelText = getString(R.string.cancel)
        val positiveText = getString(R.string.ok)
        val renameDialog = SCTextInputDialog.Builder(
            title,
            infoText,
            false,
            positiveText = positiveText,
            negativeText = cancelText,
            hint = hint
        ).toDialog()
        // The current file is fetched again when OK is pressed, so the rename applies to the page
        // that is current at that moment.
        renameDialog.setPositiveListener { dialog, _ ->
            val file = getCurrentFile() ?: return@setPositiveListener
            val newName = dialog.getInputText()

            // Blank input renames nothing; the name_empty text is put into the field instead and
            // the dialog's listener returns.
            if (newName.isBlank()) {
                dialog.setInputText(dialog.getString(R.string.name_empty))
                return@setPositiveListener
            }
            // The extension always comes from cachedName, never from the input, and is lowercased:
            // if getFileExtension returns JPG for the cached name and the user types holiday, the
            // stored name is holiday.jpg.
            val fileName = "$newName.${FileTypeUtils.getFileExtension(file.cachedName.orEmpty()).lowercase()}"
            file.extraInfo = fileName
            // Marks an unapplied edit, which makes onBackRequested ask for confirmation.
            viewModelDelegate.selectionEnabled = true
            updateFileInfo(file)
        }
        renameDialog.show(parentFragmentManager, MultiSelectPreviewFragment::class.java.simpleName)
    }

    private fun editCurrentImage() {
        // Requires the view model to have a selected file; the !! throws otherwise.
        val file = viewModelDelegate.selectedFile!!
        openImageEditor(file.fileProvider)
    }

    private fun openImageCrop() {
        openFragmentFromBundle(MultiSelectImageCropFragment.getCreationBundle(), true)
    }

    private fun openImageEditor(fileProvider: FileProvider<*>) {
        openFragmentFromBundle(MultiSelectImageEditFragment.createArgs(fileProvider), true)
    }

    /**
     * Stops playback at the current index on the pager's RecyclerView; does nothing when that
     * RecyclerView cannot be found.
     */
    private fun updateCurrentItem() {
        getPagerRecyclerView()?.let { adapter.stopPlaybackAt(getCurrentIndex(), it) }
    }

    private fun applyPendingEdits() {
        viewModelDelegate.clearFileDetails()
    }

    private fun showSingleFileUnsupported() {
        viewModelDelegate.releaseFiles()
        showMessage(this, "Single file not sent (yet) ;(")
        parentFragmentManager.popBackStack()
    }

    /**
     * Example: 4 tabs, a tab layout 1000 px wide and 20 px margins give (1000 - 60) / 4 = 235 px
     * per tab, so the tabs count as too narrow when minWidth exceeds 235.
     */
    private fun areTabsTooNarrow(numberOfItems: Int, minWidth: Float, marginBetweenTabs: Float): Boolean {
        val totalMargin = (numberOfItems - 1) * marginBetweenTabs
        val actualWidth = (binding.tabLayout.width - totalMargin) / numberOfItems
        return actualWidth < minWidth
    }

    /**
     * Without a context only the menu is invalidated; invalidating makes onCreateMenu run again,
     * so edit-image visibility follows the new canEdit.
     */
    private fun updateFileInfo(file: MultiSelectFile) {
        context?.let {
            appBarModel.title = file.extraInfo ?: file.getName(it)
            // Only images can be edited.
            model.canEdit = file.getFileType(it) == FileTypeUtils.FileTypes.IMAGE
            model.message = file.fileName.orEmpty()
            binding.nameInputLayout.clearFocus()
        }

        activity?.invalidateOptionsMenu()
    }

    fun hasMenu(): Boolean = true

    override fun setupMenu(menuHost: MenuHost) {
        // Tied to the view lifecycle, so the menu shows only while the view is at least RESUMED
        // and is removed with the view.
        menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        val file = getCurrentFile()
        val title = file?.run { extraInfo ?: getName(context) }.orEmpty()
        appBarModel.title = title
    }

    /**
     * Unhandled ids return false so other menu providers can handle them.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_edit_name -> showRenameDialog()
            R.id.action_edit_image -> editCurrentImage()
            else -> return false
        }
        return true
    }

    override fun onBackRequested(): Boolean {
        // Returning true lets back proceed. That happens in single-file mode or when no rename is
        // pending, and the view model's file details are cleared first.
        if (viewModelDelegate.isSingleFile || !viewModelDelegate.selectionEnabled) {
            applyPendingEdits()
            return true
        }
        createDialogBuilder(this)
            .setTitle("Edits not applied")
            .setMessage("Your changes won't be applied, are you sure?")
            .setPositiveButton(R.string.confirm) { _, _ ->
                parentFragmentManager.popBackStack()
                applyPendingEdits()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
        // Back is held while the dialog is open; only confirming pops the fragment and clears the
        // details.
        return false
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Cleared first so repeated invalidations do not stack duplicate items.
        menu.clear()
        menuInflater.inflate(R.menu.menu_file_preview, menu)
        menu.findItem(R.id.action_edit_image).isVisible = model.canEdit
    }

    // region LIFECYCLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = MultiSelectPreviewAdapter(App.getContext())
        // toList takes a copy, so later changes to allFiles do not reach the adapter unless a new
        // list is submitted.
        adapter.submitList(viewModelDelegate.allFiles.toList())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentMultiSelectPreviewBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The long-lived adapter is detached from this view's pager and tab mediator (whose
        // observer holds the old tabs and pager), so its holders and the old view hierarchy are
        // released; onViewReady attaches it again to the new pager.
        tabMediator?.detach()
        binding.filePager.adapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after onDestroyView, using the last binding.
        getPagerRecyclerView()?.run { adapter = null }

        // Because the view model is activity-scoped, its files remain after this fragment is gone
        // unless cleared; only single-file sessions clear them here.
        if (viewModelDelegate.isSingleFile) {
            viewModelDelegate.clearFiles()
        }
    }

    fun isReady(): Boolean {
        // True once onCreate has run and the view model holds at least one file.
        return ::adapter.isInitialized && !viewModelDelegate.allFiles.isEmpty()
    }

    override fun onViewReady(view: View, context: Context) {
        // A single file cannot be swiped away.
        binding.filePager.isUserInputEnabled = !viewModelDelegate.isSingleFile
        binding.filePager.adapter = adapter

        // The configure callback is empty, so tabs get no text or icon and serve only as page
        // indicators.
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.filePager) { _, _ -> }.also { it.attach() }

        binding.fab.setOnClickListener {
            if (viewModelDelegate.isSingleFile) {
                showSingleFileUnsupported()
            } else {
                discardAndClose()
            }
        }

        model = MultiSelectPreviewModel(isSingleFile = viewModelDelegate.isSingleFile)
        binding.model = model

        if (viewModelDelegate.isSingleFile) {
            binding.tabLayout.isVisible = false
            binding.topGradient.isVisible = false
        } else {
            // Only multi-file sessions measure their tabs; onGlobalLayout removes this listener on
            // its first call.
            binding.tabLayout.viewTreeObserver.addOnGlobalLayoutListener(this)
        }

        // Restores the saved page without a scroll animation.
        binding.filePager.setCurrentItem(getCurrentIndex(), false)
        // The page callback is registered after setCurrentItem, so the first page's info is filled
        // in here instead.
        with(viewModelDelegate) { getCurrentIndex().getFileAt() }?.let { updateFileInfo(it) }
        binding.filePager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                adapter.getItemAt(position)?.let { updateFileInfo(it) }
                // Runs before selectedIndex is updated, so getCurrentIndex still points to the
                // page being left and playback stops there.
                updateCurrentItem()
                viewModelDelegate.selectedIndex = position
            }
        })

        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every keystroke writes into the current file's fileName, which updateFileInfo
                // later shows as model.message.
                getCurrentFile()?.fileName = s?.toString()
            }
        })
    }

    override fun onGlobalLayout() {
        // Removed first so the measuring runs only once.
        binding.tabLayout.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        val minWidth = resources.getDimension(R.dimen.tab_min_width)
        val margin = resources.getDimension(R.dimen.tab_margin_file_preview)

        if (!areTabsTooNarrow(adapter.currentList.size, minWidth, margin)) return

        binding.tabLayout.tabGravity = TabLayout.GRAVITY_START
        binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        // The TabLayout's first child is the strip that holds the tab views.
        val slidingTabStrip = binding.tabLayout.getChildAt(0) as ViewGroup
        val firstTab = slidingTabStrip.getChildAt(0)
        val lastTab = slidingTabStrip.getChildAt(slidingTabStrip.childCount - 1)

        val contentWidth = firstTab.width + firstTab.paddingStart
        // Example: a 1080 px layout and a first tab of 200 px plus 20 px start padding give (1080
        // - 220) / 2 = 430 px. The same margin is put on both ends so the first and last tabs can
        // scroll to the middle.
        val startPadding = (binding.tabLayout.width - contentWidth) / 2
        (firstTab.layoutParams as LinearLayout.LayoutParams).run {
            marginStart = startPadding
            firstTab.layoutParams = this
        }

        (lastTab.layoutParams as LinearLayout.LayoutParams).run {
            marginEnd = startPadding
            lastTab.layoutParams = this
        }

        // Posted so the relayout and scroll to the current tab happen after the current layout
        // pass, with the new mode and margins in place.
        binding.tabLayout.post {
            binding.tabLayout.requestLayout()
            binding.tabLayout.setScrollPosition(getCurrentIndex(), 0f, true)
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback is stopped whenever the fragment is paused or stopped.
        updateCurrentItem()
    }

    override fun onStop() {
        super.onStop()
        updateCurrentItem()
    }

    // endregion
}
