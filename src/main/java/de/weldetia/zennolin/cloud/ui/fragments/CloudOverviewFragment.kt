/*
 * Shows cloud storage pages in a pager and wires each page's file list to file actions,
 * multi-select, move mode and transfer progress. File actions and multi-select modes are created
 * on demand per pager position and cached in maps. LiveData from the files view model (folder id,
 * files to move, move mode) drives the adapter's move mode, the bottom bar and the move button;
 * these observers are registered once per view lifecycle. Methods annotated with Guava's
 * @Subscribe receive progress events, update each list row and keep one shared download snackbar.
 * A single pending tag tracks the running upload, which has a snackbar of its own built in
 * onActivityResult.
 */
package de.weldetia.zennolin.cloud.ui.fragments

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.R
import de.weldetia.zennolin.actionmode.MultiSelectActionMode
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.api_manager.FileTransferManager
import de.weldetia.zennolin.cloud.actions.CloudFileActions
import de.weldetia.zennolin.cloud.model.FileUIListModel
import de.weldetia.zennolin.cloud.model.FileUIModelInterface
import de.weldetia.zennolin.cloud.model.StorageType
import de.weldetia.zennolin.cloud.ui.CloudSortOptionsMenu
import de.weldetia.zennolin.cloud.ui.adapters.FileListAdapterRoom
import de.weldetia.zennolin.cloud.ui.dialogs.FileNameDialogFragment
import de.weldetia.zennolin.cloud.viewmodel.CloudFileViewModel
import de.weldetia.zennolin.cloud.viewmodel.CloudFilesViewModel
import de.weldetia.zennolin.customs.bottom_sheet.SingleActionsItemBottomSheet
import de.weldetia.zennolin.databinding.BottomSheetFileStorageUploadBinding
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.extensions.booleanToGoneVisibility
import de.weldetia.zennolin.extensions.inflateBindingFromInflater
import de.weldetia.zennolin.extensions.makeFormattedSnackbar
import de.weldetia.zennolin.extensions.hideKeyboard
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin.extensions.setFormattedText
import de.weldetia.zennolin.extensions.showSnackbarWithAction
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.interfaces.activity.ActionBarInterface
import de.weldetia.zennolin.interfaces.activity.BottomBarInterface
import de.weldetia.zennolin.model.enums.TransferType
import de.weldetia.zennolin.model.file_transfer.ProgressManagerEvents
import de.weldetia.zennolin.other.extensions.isFalse
import de.weldetia.zennolin.other.extensions.isNotTrue
import de.weldetia.zennolin.other.extensions.isOneOf
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.logDebug
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.ChangeableCollection
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.ui.ThemeUtils
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.Type
import java.io.FileInputStream
import org.apache.commons.lang3.StringUtils

/**
 * Passes itself to ComponentUtils.handleActivityResult as the caller, and to the action sheet's
 * dismiss action.
 */
class CloudOverviewFragment : BaseCloudOverviewFragment(),
    CloudFileActions.CloudFileActionsInterface, ComponentUtils.ComponentCallerListener {

    /**
     * Tag of the upload in flight. transactionStart sets it and a matching cancel or finish event
     * clears it. While it is null, the upload snackbar's cancel button does nothing.
     */
    private var pendingUploadTag: Any? = null
    /**
     * Built when a file pick result arrives but shown only once the upload's start event comes in.
     * Dismissed in onPause.
     */
    internal var uploadSnackbar: Snackbar? = null
    /**
     * One snackbar shared by all downloads. It is retitled rather than replaced while transfers
     * remain, and set back to null once it is dismissed after the last transfer ends.
     */
    private var downloadSnackbar: Snackbar? = null

    /**
     * Sheet of the most recently long-pressed item. Reloads and offline-availability changes patch
     * its item, so the sheet reflects current data while it is open.
     */
    internal var itemActionSheet: SingleActionsItemBottomSheet<FileUIModelInterface>? = null

    /**
     * Keyed by pager position. Entries are added only by getOrCreateFileActions and are not
     * removed here.
     */
    private val fileActionsByPage = mutableMapOf<Int, CloudFileActions>()

    /**
     * Tags of cloud downloads that have started and not yet finished or been cancelled. Whether it
     * is empty decides if the download snackbar is closed or retitled. It is a synchronized list
     * because bus handlers and UI-thread code both touch it.
     */
    private var activeTransferTags: MutableList<Any> = java.util.Collections.synchronizedList(mutableListOf())

    /**
     * Identity check against viewLifecycleOwner. A recreated view brings a new owner, so observers
     * are registered again for it but never twice for the same one.
     */
    private var observedViewOwner: LifecycleOwner? = null

    /**
     * A position gets an entry only when a mode could actually be built, so a failed attempt is
     * tried again on the next call.
     */
    private val actionModesByPosition = mutableMapOf<Int, MultiSelectActionMode<FileUIListModel>>()

    /**
     * Passes the current adapter, so the mode can be created here if it is still missing.
     */
    private val currentMultiSelectMode: MultiSelectActionMode<FileUIListModel>?
        get() = getOrCreateMultiSelectMode(
            currentPagerPosition(),
            fileListAdapter
        )

    private val currentFileActionsForPager: CloudFileActions?
        get() = getOrCreateFileActions(currentPagerPosition())

    /**
     * Returns a visibility constant. It is gone in move mode, on a chats folder page, or while the
     * file list is hidden. Example: move mode off, folder type CHATS: the inner test is false, its
     * negation true, so the result is gone. With no storage type, null differs from CHATS, so list
     * visibility alone decides.
     */
    override fun getOffset(): Int {
            val isGone =
                filesViewModel?.isMoveModeActive == true
                        || !(currentStorageType()?.folderType != StorageType.FolderType.CHATS && isFileListVisible())
            return isGone.booleanToGoneVisibility()
        }

    override val initialPagerPosition: Int
        get() = -1

    override val isMultiSelectEnabled: Boolean
        get() = true

    override fun onPageSelected(pagerPos: Int) {
        // Invalid positions are dropped before the base class sees them.
        if (!isValidPage(pagerPos)) return
        super.onPageSelected(pagerPos)
        // Observers are registered once per view, on the first non-chat storage page selected.
        if (currentFileActionsForPager?.isNotChatStorage.isNotTrue()) return
        // Nothing is registered without a view model, or when this view's owner already has
        // observers.
        if (filesViewModel == null || observedViewOwner === viewLifecycleOwner) return
        observedViewOwner = viewLifecycleOwner
        filesViewModel?.apply {
            // A new folder id rechecks whether the move into the shown folder is allowed.
            folderId.observe(viewLifecycleOwner) {
                updateActionsForSelection(this@apply, this@CloudOverviewFragment, it)
            }
            // The list of files to move switches the adapter into or out of move mode.
            filesToMove.observe(viewLifecycleOwner) {
                updateRoomSelection(this@CloudOverviewFragment, this@apply, currentPagerPosition(), it)
            }
            // The move-mode flag swaps the page state and the bottom bar, see onLoadingChanged.
            moveMode.observe(viewLifecycleOwner) {
                onLoadingChanged(this@CloudOverviewFragment, it)
            }
        }
    }

    override fun onFilesLoaded(
        pagerPosition: Int,
        adapter: FileListAdapterRoom,
        files: Resource<ChangeableCollection<File_Room>>
    ) {
        super.onFilesLoaded(pagerPosition, adapter, files)
        // The button follows the list's visibility (getOffset), which the load has just set.
        (activity as? de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface)?.updateFabForFragment(this)
        // The selection limit follows the freshly loaded row count.
        getOrCreateFileActions(pagerPosition)?.maxSelectable = adapter.itemCount
        // The action mode's menu is rebuilt so its items match the new data.
        currentMultiSelectMode?.updateMenu()
        // The open sheet takes the reloaded Room row with the same id. If that row is not among
        // the changed or new data, the sheet's item stays as it was.
        itemActionSheet?.let { sheet ->
            val fileRoom = files.value?.getChangedAndNewData()?.firstOrNull {
                it.id == sheet.item.getId()
            } ?: return
            sheet.item.fileRoom = fileRoom
        }
    }

    /**
     * Keeps the open sheet's local flag in step when the file it shows gains or loses its offline
     * copy.
     */
    override fun onOfflineAvailabilityChanged(fileID: Long, isOfflineAvailable: Boolean) {
        super.onOfflineAvailabilityChanged(fileID, isOfflineAvailable)
        itemActionSheet?.let { sheet ->
            if (sheet.item.getId() == fileID) {
                sheet.item.existsLocal = isOfflineAvailable
            }
        }
    }

    /**
     * Handles only the first selection. Once items are selected, taps are toggled in
     * shouldInterceptClick instead. Blocked items never toggle.
     */
    override fun onItemSelectionChanged(model: FileUIListModel, position: Int) {
        if (fileListAdapter?.hasSelection().isTrue()) return
        if (model.isSelectionBlocked()) return
        fileListAdapter?.toggleItem(model)
    }

    /**
     * Lookup only. Pages whose actions were never created give null.
     */
    override fun findActionsAt(pos: Int) = fileActionsByPage[pos]

    override fun isSelectionAllowed() = true

    override fun onViewCreated(
        view: View,
        context: Context
    ) {
        super.onViewCreated(view, context)

        // Each page's adapter gets its multi-select mode and long-press handler up front. The mode
        // is built with the current page's actions.
        fileListAdapters.forEachIndexed { index, adapter ->
            getOrCreateMultiSelectMode(index, adapter)
            // A long press opens a sheet listing only the current page's actions for which
            // canBeShownFor accepts the pressed item.
            adapter.setLongClickHandler { caller, model ->
                currentFileActionsForPager?.let { actions ->
                    itemActionSheet = SingleActionsItemBottomSheet(
                        model,
                        context,
                        caller,
                        actions = *actions.actionItems
                            .filter { item -> item.canBeShownFor(model) }
                            .toTypedArray()
                    ).apply {
                        addDismissListener(ResetUploadStateAction(this@CloudOverviewFragment))
                        show()
                    }
                    // After the sheet is shown, permissions are requested for the pressed item,
                    // passing its folder flag and id.
                    filesViewModel?.loadPermissions(model.fileRoom.isFolder, model.getId())
                }
            }
        }
    }

    /**
     * Receives the move-mode flag. On true the pages are refreshed; on false the empty state is
     * shown. In both cases the fragment is attached to the activity again.
     */
    private fun onLoadingChanged(fragment: CloudOverviewFragment, b1: Boolean) {
        if (b1) fragment.refreshPages(false)
        else fragment.showEmptyState()
        (activity as? AppCompatActivity)?.let {
            fragment.attachToActivity(it)
        }
        // In move mode the bottom bar offers the move into the folder shown (once it is another
        // folder than the selection's), or its cancel; the move's end brings the quota back there.
        val bottomBar = activity as? BottomBarInterface ?: return
        if (b1) {
            bottomBar.showBottomBarWithFragment(BottomActionFragment.newInstance(R.string.action_move, R.string.cancel, false).apply {
                setPositiveListener { currentFileActionsForPager?.resumePendingMove() }
                // Cancelling sets move mode to false. That change re-enters this method with
                // false, which puts the quota fragment back in place of the move buttons.
                setNegativeListener { filesViewModel?.moveMode?.value = false }
            }, true)
        } else if (bottomBar.bottomBarFragment is BottomActionFragment) {
            filesViewModel?.showQuotaFragment(bottomBar)
        }
    }

    /** The action bar's sort entry (feature CLOUD_SORT_OPTIONS): a picked sorting is stored and the pages' lists sorted anew. */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // With the feature off, only the base class's menu entries appear.
        if (!FeatureUtils.isFeatureEnabled("CLOUD_SORT_OPTIONS")) return
        menu.add(R.string.sort_by).setOnMenuItemClickListener {
            CloudSortOptionsMenu(requireContext(), view) { fileListAdapters.forEach { it.refreshData() } }.show()
            // Returning true marks the click as consumed.
            true
        }
    }

    override fun isSearchVisible(): Boolean {
        // In move mode search is always shown, whatever the base class would decide.
        return if (filesViewModel?.isMoveModeActive == true) true else super.isSearchVisible()
    }

    /**
     * Opens the sheet for creating a folder or uploading into the current storage. It stops
     * silently when there is no activity, storage type or root type.
     */
    override fun attachView(v: View) {
        val activity = activity ?: return
        val storageType = currentStorageType() ?: return
        val type = storageType.getType() ?: return
        hideKeyboard(activity)

        val dialog = BottomSheetDialog(v.context, ThemeUtils.getTertiaryStyle())
        val binding = layoutInflater.inflateBindingFromInflater<BottomSheetFileStorageUploadBinding>(
            R.layout.bottom_sheet_file_storage_upload
        )
        // The handler receives the dialog so that each of its buttons can close it.
        binding.setActionHandler(
            NewBottomSheetActionHandler(activity, type, storageType.storageID, dialog))
        dialog.setContentView(binding.root)
        dialog.show()
    }

    /**
     * Returns true when the tap has been handled here. Folders return false, leaving the opening
     * to the caller.
     */
    override fun shouldInterceptClick(model: FileUIListModel, position: Int): Boolean {
        val adapter = fileListAdapter
        adapter?.apply {
            // While a selection exists, a tap toggles the item instead of opening it. A blocked
            // item swallows the tap without toggling.
            if (hasSelection().isTrue()) {
                if (model.isSelectionBlocked()) return true
                fileListAdapter?.toggleItem(model)
                return true
            } else if (isPositionChecked(position).isTrue()) return true
        }
        val file = FileSource(model.fileRoom)
        // A folder opens; a file's local copy is looked up (Room) and a missing one fetched off the main thread.
        if (!file.properties.isFolder) {
            // The row shows progress until the file lookup reports an error or a ready stream.
            adapter?.setItemInProgress(position, true)
            FileUtils.getFileAsync(
                activity,
                file,
                object : FileUtils.GetFileInputStreamListener {
                    override fun onError(error: Error?) {
                        GUIUtils.runOnUiThread(activity) { adapter?.setItemInProgress(position, false) }
                    }

                    override fun onInputStreamReady(inputStream: FileInputStream) {
                        // The stream is not read here. It is closed at once, and only the row's
                        // progress flag is reset on the UI thread.
                        inputStream.close()
                        GUIUtils.runOnUiThread(activity) { adapter?.setItemInProgress(position, false) }
                    }
                },
                true)
            return true
        }
        return false
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The activity-wide result flag is set before any early return below.
        App.setActivityResultReceived(true)

        // Without a current folder, storage type or root type, the result is not handled.
        val folderId: Long = filesViewModel?.currentFolderId ?: return
        val type = currentStorageType() ?: return
        val rootType = type.getType() ?: return
        // An encryption key is fetched only for CHANNEL and CONVERSATION folders, using the root
        // type and storage ID. Every other storage uploads with a null key.
        val key =
            if (type.folderType.isOneOf(StorageType.FolderType.CHANNEL, StorageType.FolderType.CONVERSATION)) ChatDataManager.getEncryptionKey(
                rootType,
                type.storageID
            ) else null
        // Built but not shown yet; transactionStart shows it. Its cancel targets the pending
        // upload tag, and does nothing while that tag is null.
        uploadSnackbar = parentView.makeFormattedSnackbar(R.string.progress_uploading)
            .setAction(R.string.cancel) {
                FileTransferManager.getInstance().cancelTransfer(pendingUploadTag ?: return@setAction)
                uploadSnackbar = null
            }
        // The result is passed on with empty callbacks, so progress reaches this fragment only
        // through the transfer events.
        ComponentUtils.handleActivityResult(
            this,
            requestCode,
            resultCode,
            data,
            folderId,
            key,
            ComponentUtils.ComponentListener({ _, _, _ -> }, { _, _, _, _ -> }, { _, _ -> }, null),
            rootType,
            type.storageID,
            ComponentUtils.FileTarget.findBy(rootType)
        )
    }

    /**
     * Serves as the download snackbar's Hide action. A Material snackbar dismisses itself when its
     * action is clicked, so no code is needed here.
     */
    private fun onHideClicked(view: View) {
    }

    override fun onPause() {
        super.onPause()
        // Both snackbars are dismissed on pause, so neither stays on screen once the fragment is
        // paused.
        downloadSnackbar?.dismiss()
        uploadSnackbar?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // A move left pending on the current page is picked up again on return.
        currentFileActionsForPager?.resumePendingMove()
    }

    @Subscribe
    @Synchronized
    fun transactionCanceled(
        event: ProgressManagerEvents.ProgressCanceledEvent
    ) {
        // Only the pending upload ends here. Other uploads fall through but stop at
        // getFileSourceFromEvent, which returns null for them.
        if (event.progress.transferType == TransferType.UPLOAD && event.`object` == pendingUploadTag) {
            pendingUploadTag = null
            uploadSnackbar?.dismiss()
            return
        }
        // Without a message, the download snackbar closes once no downloads remain, or shows the
        // latest remaining one.
        removeTagAndShowMessage(event.`object`)
        val adapter = fileListAdapter ?: return
        val cloudFile = event.getFileSourceFromEvent() ?: return
        GUIUtils.runOnUiThread(activity) {
            val model: FileUIListModel = adapter.findItem(cloudFile.fileID) ?: return@runOnUiThread
            val createdNanos = event.progress.createdNanos
            // Stale events are dropped. Example: a row whose progress was created at 2000 ignores
            // a cancel created at 1500. A row without progress compares against 0.
            if (event.progress.createdNanos < (model.progress?.createdNanos ?: 0L)) return@runOnUiThread
            model.progress = event.progress
            model.progress?.update(0L, model.progress?.transferred ?: 0L, true)
            // A cancelled row is no longer marked selected.
            model.setSelected(false)
            model.logDebug(
                "transactionProgress ${model.getId()}, ${model.fileRoom.name}: $createdNanos progress CANCELED"
            )
        }
    }

    @Subscribe
    @Synchronized
    fun transactionFinished(
        event: ProgressManagerEvents.ProgressFinishedEvent
    ) {
        // A finished upload only clears the pending tag and the upload snackbar; the download
        // snackbar and list rows are left untouched.
        if (event.progress.transferType == TransferType.UPLOAD && event.`object` == pendingUploadTag) {
            pendingUploadTag = null
            uploadSnackbar?.dismiss()
            return
        }
        // Shows download_complete when this was the last active download; otherwise the snackbar
        // names the latest remaining one.
        removeTagAndShowMessage(event.`object`, R.string.download_complete)
        val adapter = fileListAdapter ?: return
        val cloudFile = event.getFileSourceFromEvent() ?: return
        GUIUtils.runOnUiThread(activity) {
            val model: FileUIListModel = adapter.findItem(cloudFile.fileID) ?: return@runOnUiThread
            if (event.progress.createdNanos < (model.progress?.createdNanos ?: 0L)) return@runOnUiThread
            // Clearing the progress removes the row's transfer state. The same stale-event check
            // as for cancels applies first.
            model.progress = null
            model.setSelected(false)
            model.logDebug(
                "transactionProgress ${model.getId()}, ${model.fileRoom.name}: ${event.progress.createdNanos} progress FINISHED"
            )
        }
    }

    @Subscribe
    @Synchronized
    fun transactionProgress(
        event: ProgressManagerEvents.ProgressChangedEvent
    ) {
        // Progress updates only touch the row; the tag list and snackbars are left alone.
        val adapter = fileListAdapter ?: return
        val cloudFile = event.getFileSourceFromEvent() ?: return
        GUIUtils.runOnUiThread(activity) {
            val model: FileUIListModel = adapter.findItem(cloudFile.fileID) ?: return@runOnUiThread
            if (event.progress.createdNanos < (model.progress?.createdNanos ?: 0L)) return@runOnUiThread
            // The row stays selected only while its transfer is not cancelled.
            model.setSelected(!event.progress.isCanceled)
            model.progress = event.progress
        }
    }

    @Subscribe
    @Synchronized
    fun transactionStart(
        event: ProgressManagerEvents.ProgressStartedEvent
    ) {
        val adapter = fileListAdapter ?: return
        // Uploads are not added to activeTransferTags; remembering the tag lets the upload
        // snackbar, shown now, target this transfer with its cancel action.
        if (event.progress.transferType == TransferType.UPLOAD) {
            pendingUploadTag = event.`object`
            uploadSnackbar?.show()
            return
        }
        // Only cloud downloads pass this point; see getFileSourceFromEvent.
        val cloudFile = event.getFileSourceFromEvent() ?: return
        // The tag is added before the delayed check, so an end event within the delay removes it
        // again.
        activeTransferTags.add(event.`object`)
        GUIUtils.runOnUiThread(activity) {
            val transferManager = FileTransferManager.getInstance()
            // show the download snackbar only if the transfer is still running after a short delay
            parentView.postDelayed({
                // Both checks must hold. A download that finished or was cancelled within the 500
                // ms gets no snackbar.
                if (activeTransferTags.contains(event.`object`)
                    && transferManager.isDownloading(cloudFile)
                ) {
                    showTransferSnackbar(event.`object`, cloudFile.properties.name).show()
                }
            }, 500)
            // Same stale-event check as in the other handlers, then the row takes the new
            // progress.
            val model: FileUIListModel = adapter.findItem(cloudFile.fileID) ?: return@runOnUiThread
            if (event.progress.createdNanos < (model.progress?.createdNanos ?: 0L)) return@runOnUiThread
            model.setSelected(!event.progress.isCanceled)
            model.progress = event.progress
        }
    }

    /**
     * The default -1 means no message: the snackbar is dismissed when nothing remains.
     */
    private fun removeTagAndShowMessage(toRemoveTag: Any, @StringRes message: Int = -1) {
        activeTransferTags.remove(toRemoveTag)
        GUIUtils.runOnUiThread(activity) {
            updateDownloadSnackbar(this, message)
        }
    }

    /**
     * When no downloads remain, a callback clears the field on dismissal. The snackbar is then
     * either dismissed (-1) or shows the message with a Hide action. Otherwise it is retitled for
     * the last remaining tag.
     */
    private fun updateDownloadSnackbar(fragment: CloudOverviewFragment, i: Int) {
        if (fragment.activeTransferTags.isEmpty()) {
            fragment.downloadSnackbar?.addCallback(object :
                BaseTransientBottomBar.BaseCallback<Snackbar>() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    fragment.downloadSnackbar = null
                }
            })
            fragment.downloadSnackbar.let { snackbar ->
                if (i == -1) snackbar?.dismiss()
                else snackbar?.setAction(R.string.hide, ::onHideClicked)?.showSnackbarWithAction(i)
            }
        } else {
            // lastOrNull reads the size and then an element, so it runs under the list's lock.
            val transferTag = synchronized(fragment.activeTransferTags) { fragment.activeTransferTags.lastOrNull() } ?: return
            // The tag may wrap the payload in a TransferTag; it is unwrapped once before the cast,
            // and a payload that is not a FileSource gives a null name and the unnamed text.
            val fName = (((transferTag as? FileTransferManager.TransferTag)?.tag ?: transferTag) as? FileSource)?.properties?.name?.let { FileTypeUtils.getFileNameWithoutExtension(it) }
            // The name is passed without its extension.
            showTransferSnackbar(transferTag, fName).show()
        }
    }

    /**
     * Unwraps a TransferTag once. Only a FileSource from a cloud download is returned; uploads and
     * other file types give null, so the handlers stop before touching any row.
     */
    private fun ProgressManagerEvents.ProgressEvent.getFileSourceFromEvent(): FileSource? {
        val fileTransferTag =
            (tag as? FileTransferManager.TransferTag)?.tag ?: tag
        return (fileTransferTag as? FileSource)?.takeIf {
            progress.transferType == TransferType.DOWNLOAD && it.fileType == FileType.CLOUD
        }
    }

    /**
     * A new mode needs the toolbar, the current page's actions and an adapter. Called without an
     * adapter, it can only return an existing mode.
     */
    private fun getOrCreateMultiSelectMode(position: Int, adapter: FileListAdapterRoom? = null) : MultiSelectActionMode<FileUIListModel>? {
        if (!actionModesByPosition.containsKey(position)) {
            val toolbar =  (activity as? ActionBarInterface)?.toolbar
            val actions = currentFileActionsForPager
            val mode = if (toolbar != null && actions != null && adapter != null) {
                MultiSelectActionMode(
                    toolbar,
                    adapter,
                    actions.actionItems
                ).apply {
                    // Starting multi-select hides row details and refreshes the pages. Permissions
                    // are then loaded in at most two calls. Example: 2 folders and 3 files
                    // selected give one folder call with 2 ids and one file call with 3; an empty
                    // group is skipped.
                    addStartListener {
                        fileListAdapter?.setDetailsHidden(true)
                        refreshPages(false)
                        adapter.selectedItems?.let { items ->
                            val folders = ArrayList<Long>()
                            val files = ArrayList<Long>()
                            for (item in items) {
                                if (item.fileRoom.isFolder) folders.add(item.getId())
                                else files.add(item.getId())
                            }

                            if (folders.isNotEmpty()) {
                                filesViewModel?.loadPermissions(true, *folders.toLongArray())
                            }
                            if (files.isNotEmpty()) {
                                filesViewModel?.loadPermissions(false, *files.toLongArray())
                            }
                        }
                    }
                    // The empty state is restored only outside move mode; in move mode
                    // onLoadingChanged handles the page state.
                    addDestroyListener {
                        fileListAdapter?.setDetailsHidden(false)
                        if (filesViewModel?.isMoveModeActive != true) {
                            showEmptyState()
                        }
                    }
                }
            } else null
            // A mode that could not be built is not stored, and null is returned.
            actionModesByPosition[position] = mode ?: return null
        }
        return actionModesByPosition[position]
    }

    /**
     * Retitles the existing snackbar, or creates, stores and shows a new one. A retitled snackbar
     * is not shown here; callers show the result.
     */
    private fun getOrCreateDownloadSnackbar(@StringRes resID: Int, vararg formatArgs: Any): Snackbar {
        var snackbar = downloadSnackbar?.setFormattedText(resID, *formatArgs)
        if (snackbar == null) {
            snackbar = parentView.makeFormattedSnackbar(resID, *formatArgs)
            downloadSnackbar = snackbar
            snackbar.show()
        }
        return snackbar
    }

    /**
     * Names longer than 15 characters are shortened in the middle. Example:
     * holiday_photo_album.jpg (23 characters) becomes holiday…bum.jpg.
     */
    private fun showTransferSnackbar(fileTag: Any, fileName: String?): Snackbar {
        return if (fileName == null) {
            getOrCreateDownloadSnackbar(R.string.progress_downloading)
        } else {
            getOrCreateDownloadSnackbar(
                R.string.progress_named_downloading,
                StringUtils.abbreviateMiddle(fileName, "\u2026", 15))
        }.setAction(R.string.cancel) {
            // Removing the tag here and again on the later cancel event does no harm, because
            // removing a missing tag changes nothing.
            FileTransferManager.getInstance().cancelTransfer(fileTag)
            activeTransferTags.remove(fileTag)
        }
    }

    /**
     * Needs a storage type for the position, a BaseActivity and the files view model. If any is
     * missing, null is returned and nothing is cached, so the next call tries again.
     */
    private fun getOrCreateFileActions(pagerPos: Int): CloudFileActions? {
        if (!fileActionsByPage.containsKey(pagerPos)) {
            val storageType = storageTypeAt(pagerPos) ?: return null
            (activity as? BaseActivity)?.let { baseActivity ->
                fileActionsByPage[pagerPos] = CloudFileActions(
                    parentView,
                    baseActivity,
                    ViewModelProvider(this@CloudOverviewFragment).get(CloudFileViewModel::class.java),
                    filesViewModel ?: return null,
                    storageType,
                    fileListAdapter?.itemCount ?: 1,
                    pagerPos
                )
            } ?: return null
        }
        return fileActionsByPage[pagerPos]
    }

    /**
     * Works only in move mode with at least one file to move. The move is allowed when no folder
     * id is known or it differs from the first moved item's parent. Example: items from folder 42
     * with 42 shown disable the move; with 7 shown it is enabled.
     */
    private fun updateActionsForSelection(
        viewModel: CloudFilesViewModel,
        fragment: CloudOverviewFragment,
        l: Long?
    ) {
        viewModel.filesToMove.value?.firstOrNull()?.let { fuimi ->
            if (viewModel.isMoveModeActive) {
                fragment.currentFileActionsForPager?.let {
                    it.setMoveModeEnabled(l == null || fuimi.fileRoom.parentID != l)
                    ((activity as? BottomBarInterface)?.bottomBarFragment as? BottomActionFragment)?.apply {
                        // The bottom bar's move button follows the same rule as the file actions.
                        if (l == null || fuimi.fileRoom.parentID != l) enablePositive() else disablePositive()
                    }
                }
            }
        }
    }

    private fun updateRoomSelection(
        fragment: CloudOverviewFragment,
        viewModel: CloudFilesViewModel,
        i: Int,
        list: List<FileUIModelInterface>?
    ) {
        val adapter = fragment.fileListAdapter ?: return

        val isInMoveMode = viewModel.isMoveModeActive
        if (isInMoveMode) {
            // A null list leaves the adapter unchanged even in move mode.
            adapter.enterMoveMode(list?.map { it.getId() } ?: return)
        } else {
            adapter.exitMoveMode()
        }
        // Multi-select is switched off during a move. No adapter is passed, so only an existing
        // mode is affected.
        fragment.getOrCreateMultiSelectMode(i)?.isEnabled = !isInMoveMode
    }

    /**
     * Inner class, so its listeners read the fragment's current files view model when clicked.
     */
    inner class NewBottomSheetActionHandler(
        private val activity: FragmentActivity,
        private val folderType: Type,
        private val storageID: Long,
        private val dialog: Dialog
    ) {

        val createFolderClickListener: View.OnClickListener = View.OnClickListener {
            // Without a view model, no name dialog opens and the sheet stays open.
            val filesViewModel = filesViewModel ?: return@OnClickListener
            FileNameDialogFragment(
                null,
                filesViewModel,
                folderType,
                storageID
            ).show(
                activity.supportFragmentManager, "FileNameDialogFragment"
            )
            dialog.dismiss()
        }
        val uploadClickListener: View.OnClickListener = View.OnClickListener {
            // The upload target is derived from the storage's root type.
            ComponentUtils.pickFileForUpload(activity, ComponentUtils.FileTarget.findBy(folderType))
            dialog.dismiss()
        }
        val otherSourceClickListener: View.OnClickListener = View.OnClickListener {
            ComponentUtils.pickFileForUpload(activity, ComponentUtils.FileTarget.findBy(folderType))
            dialog.dismiss()
        }

        // The sheet's buttons, top to bottom
        val firstButtonListener: View.OnClickListener get() = createFolderClickListener
        val secondButtonListener: View.OnClickListener get() = uploadClickListener
        val thirdButtonListener: View.OnClickListener get() = otherSourceClickListener
    }
}
