/*
 * Builds the file actions as ActionModeAction objects, each with a title, the work to run and a
 * test deciding when it is offered, and groups them into the lists that the file list and the info
 * screen show. The tests rest on the model's folder, local-copy and transfer flags, on ownership
 * and on the storage type. The work is handed to FileUtils, FileTransferManager, CloudRepository
 * and the two view models. Moving takes two steps: startMove records the files, and
 * resumePendingMove later moves them into the folder shown at that time.
 */
package de.weldetia.zennolin.cloud.actions

import android.view.View
import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus
import de.weldetia.zennolin.R
import de.weldetia.zennolin.actionmode.ActionModeAction
import de.weldetia.zennolin.actionmode.ActionModeAction.MultipleItemAction
import de.weldetia.zennolin.actionmode.ActionModeAction.SingleItemAction
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.api_manager.FileTransferManager
import de.weldetia.zennolin.cloud.model.FileUIModelInterface
import de.weldetia.zennolin.cloud.model.StorageType
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.cloud.ui.dialogs.FileNameDialogFragment
import de.weldetia.zennolin.cloud.ui.fragments.CloudFileInfoFragment
import de.weldetia.zennolin.cloud.ui.fragments.GenerateLinkFragment
import de.weldetia.zennolin.cloud.viewmodel.CloudFileViewModel
import de.weldetia.zennolin.cloud.viewmodel.CloudFilesViewModel
import de.weldetia.zennolin.extensions.newAsyncEventBus
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.interfaces.DownloadListener
import de.weldetia.zennolin.other.extensions.getCurrentUserId
import de.weldetia.zennolin.other.extensions.observeResourceForever
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin_api.model.connection.Error
import java.io.File

/**
 * The actions on cloud files and folders, for the file list (single item sheet and multi select)
 * and the file info screen: open, download, keep offline, link, rename, move, delete, details.
 */
class CloudFileActions @JvmOverloads constructor(
    private val parentView: View,
    private val activity: BaseActivity,
    private val fileViewModel: CloudFileViewModel,
    private val filesViewModel: CloudFilesViewModel,
    private val storageType: StorageType? = null,
    /** The most items a selection may hold, the page's item count. */
    var maxSelectable: Int = 1,
    private val pagerPosition: Int = 0
) {
    /** The screens that hold actions per page. */
    interface CloudFileActionsInterface {
        /**
         * Returns the actions of the page at pos, or null when it has none.
         */
        fun findActionsAt(pos: Int): CloudFileActions?
    }

    /** The files (ids) were shared into chats. */
    class FilesSharedToChatsEvent(val files: List<Long>)

    /** Chat storage lists uploads, which cannot be moved or renamed. */
    val isNotChatStorage: Boolean
        get() = storageType?.folderType != StorageType.FolderType.CHATS

    /**
     * Cleared by setMoveModeEnabled while a move must not finish; resumePendingMove then does
     * nothing.
     */
    private var moveModeEnabled = true

    /**
     * Link, rename, move and delete are offered only for items the current user owns.
     */
    private fun isOwn(model: FileUIModelInterface) = model.fileRoom.owner == getCurrentUserId()

    val previewAction = SingleItemAction<FileUIModelInterface>(
        R.string.action_preview,
        action = { openFile(it, false) },
        canBeShown = { !it.fileRoom.isFolder }
    )

    val openWithAction = SingleItemAction<FileUIModelInterface>(
        R.string.action_open_with,
        action = { openFile(it, true) },
        canBeShown = { !it.fileRoom.isFolder }
    )

    /**
     * Hidden during a running transfer, unlike offlineDownloadAction, which runs the same download
     * but stays offered until the copy is local.
     */
    val downloadAction = SingleItemAction<FileUIModelInterface>(
        R.string.action_download,
        action = { download(it) },
        canBeShown = { !it.fileRoom.isFolder && !it.isLocal && !it.isInProgress }
    )

    val offlineDownloadAction = SingleItemAction<FileUIModelInterface>(
        R.string.action_make_offline,
        action = { download(it) },
        canBeShown = { !it.fileRoom.isFolder && !it.isLocal }
    )

    val removeOfflineAction = SingleItemAction<FileUIModelInterface>(
        R.string.action_remove_offline,
        action = { removeOffline(it) },
        canBeShown = { !it.fileRoom.isFolder && it.isLocal }
    )

    val linkAction = SingleItemAction<FileUIModelInterface>(
        R.string.action_share_link,
        action = { activity.startWithBundle(GenerateLinkFragment.createBundle(it.fileRoom.id, it.fileRoom.isFolder)) },
        canBeShown = { isOwn(it) }
    )

    val renameAction = SingleItemAction<FileUIModelInterface>(
        R.string.rename,
        action = { FileNameDialogFragment(it.fileRoom, filesViewModel, it.fileRoom.fileType, it.fileRoom.typeID, fileViewModel).show(activity.supportFragmentManager, "FileNameDialogFragment") },
        canBeShown = { isNotChatStorage && isOwn(it) }
    )

    val detailsAction = SingleItemAction<FileUIModelInterface>(
        R.string.details,
        action = { activity.startWithBundle(CloudFileInfoFragment.createBundle(it.fileRoom)) }
    )

    /**
     * Only records the selection in the view model; the files move when resumePendingMove runs in
     * the chosen folder.
     */
    val moveAction = MultipleItemAction<FileUIModelInterface>(
        R.string.action_move,
        multiAction = { filesViewModel.startMove(it.toList()) },
        canBeShownFilter = { items -> isNotChatStorage && items.all { isOwn(it) } }
    )

    /**
     * The bound is at least 1. With maxSelectable 0 one item may be deleted, with 20 up to 20, and
     * an empty or larger selection hides the action.
     */
    val deleteAction = MultipleItemAction<FileUIModelInterface>(
        R.string.delete,
        multiAction = { delete(it) },
        canBeShownFilter = { items -> items.isNotEmpty() && items.size <= maxOf(maxSelectable, 1) && items.all { isOwn(it) } }
    )

    /** Every action, for the item sheet and the multi select mode. */
    val actionItems: List<ActionModeAction<FileUIModelInterface>> by lazy {
        // Built on first use from the actions above.
        listOf(previewAction, openWithAction, downloadAction, offlineDownloadAction, removeOfflineAction,
            linkAction, renameAction, moveAction, deleteAction, detailsAction)
    }

    /** The actions of the file info screen, in the order of its buttons. */
    val actionItemsSorted: List<ActionModeAction<FileUIModelInterface>> by lazy {
        // Leaves out open with, move and details.
        listOf(previewAction, downloadAction, offlineDownloadAction, removeOfflineAction, linkAction, renameAction, deleteAction)
    }

    /** While moving, the move can be finished only into another folder. */
    fun setMoveModeEnabled(enabled: Boolean) {
        moveModeEnabled = enabled
        // Keeps the move action's enabled state in line with the flag.
        moveAction.isEnabled = enabled
    }

    /** Finishes a move started before the screen was left: the files go into the folder shown. */
    fun resumePendingMove() {
        // Nothing happens unless move mode is active and allowed, files are recorded and a folder
        // is shown.
        if (!filesViewModel.isMoveModeActive || !moveModeEnabled) return
        val files = filesViewModel.filesToMove.value ?: return
        val target = filesViewModel.currentFolderId ?: return
        // If any chosen file already lies in the shown folder, the whole move is skipped. For
        // example, files taken from folder 7 while folder 7 is shown stay where they are.
        if (files.any { it.fileRoom.parentID == target }) return
        // Move mode ends once the request is no longer loading, after showing an error or on
        // success.
        CloudRepository.moveFiles(files.map { it.fileRoom }, target).observeResourceForever {
            if (it.isLoading()) return@observeResourceForever
            if (it.isError()) it.showMessage(activity)
            filesViewModel.moveMode.value = false
        }
    }

    private fun openFile(model: FileUIModelInterface, chooseApp: Boolean) {
        // Both open actions stay disabled until the file is ready or failed, so a second tap
        // cannot start another open.
        previewAction.isEnabled = false
        openWithAction.isEnabled = false
        FileUtils.openFileAsync(activity, FileSource(model.fileRoom), true, object : FileUtils.GetFileListener {
            override fun onError(error: Error?) {
                // The callbacks may arrive off the main thread, so the actions are re-enabled
                // through runOnUiThread.
                activity.runOnUiThread {
                    previewAction.isEnabled = true
                    openWithAction.isEnabled = true
                }
            }

            override fun onFileReady(file: File?) {
                activity.runOnUiThread {
                    previewAction.isEnabled = true
                    openWithAction.isEnabled = true
                }
                // Only open with hands the ready file to another app with its mime type; preview
                // does nothing more here.
                if (chooseApp && file != null) ComponentUtils.sendFile(activity, file, model.fileRoom.mime)
            }
        })
    }

    private fun download(model: FileUIModelInterface) {
        FileTransferManager.getInstance().download(FileSource(model.fileRoom), object : DownloadListener {
            override fun onFinished(file: File) {
                // Marks the copy as present, on the UI thread.
                activity.runOnUiThread { model.existsLocal = true }
            }

            override fun onError(error: Error) {
                // Errors go to the shared API error handling, and the model is left unchanged.
                ComponentUtils.handleApiError(error)
            }
        }, true, false)
    }

    private fun removeOffline(model: FileUIModelInterface) {
        // Deletes the local copy and clears the flag. Posting FilesDeletedLocalEvent lets other
        // observers of the repository bus see the removal.
        FileUtils.deleteLocalFile(FileSource(model.fileRoom))
        model.existsLocal = false
        CloudRepository.eventBus.post(CloudRepository.FilesDeletedLocalEvent(listOf(model.fileRoom)))
    }

    private fun delete(models: Collection<FileUIModelInterface>) {
        // Files and folders are deleted together; only failures are reported here, with their
        // message.
        fileViewModel.combineFileAndFolderResults(models.map { it.fileRoom }).observeResourceForever {
            if (it.isError()) it.showMessage(activity)
        }
    }

    companion object {
        /** Posts [FilesSharedToChatsEvent]. */
        @JvmStatic
        val eventBus: AsyncLifecycleEventBus by lazy { newAsyncEventBus(CloudFileActions::class.java) }
    }
}
