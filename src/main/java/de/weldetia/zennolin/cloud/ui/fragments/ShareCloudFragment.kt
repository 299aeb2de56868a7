/*
 * Lets the user pick cloud files and hands them back to the calling activity as a result.
 * Selecting or long-pressing a non-folder item creates the multi-select action mode on the top bar
 * once and toggles the item in the list adapter. The apply action then collects the selected IDs.
 * Files the adapter can convert are returned directly; when some IDs lack a converted file, those
 * are loaded through a view model and appended before the activity finishes with RESULT_OK under
 * the key file_storage.
 */
package de.weldetia.zennolin.cloud.ui.fragments

import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.cloud.viewmodel.CloudFileViewModel
import de.weldetia.zennolin.dataholder.DataHolder
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import de.weldetia.zennolin.R
import de.weldetia.zennolin.actionmode.MultiSelectActionModeHandler
import de.weldetia.zennolin.activities.TopBarActivity
import de.weldetia.zennolin.cloud.model.FileUIListModel
import de.weldetia.zennolin.cloud.ui.adapters.FileListAdapterRoom
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin_api.model.cloud.File

class ShareCloudFragment() : BaseCloudOverviewFragment() {
    fun getColumnCount(): Int = 8
    fun isSearchEnabled(): Boolean = false
    fun getTitleResId(): Int = R.string.file_storage
    fun isMultiSelectAllowed(): Boolean = true
    fun getMaxSelectionCount(): Int = -1
    fun setupHeaderView(view: View?) {}
    fun onItemClick(model: FileUIListModel, position: Int) {}
    override fun isSelectionAllowed(): Boolean = isMultiSelectAllowed()
    /**
     * Selection changes take the same path as a long press, so folders are ignored here too.
     */
    override fun onItemSelectionChanged(model: FileUIListModel, position: Int) {
        onItemLongClick(model, position)
    }
    /**
     * Returns false for folders or when the adapter is not set, leaving the selection unchanged;
     * otherwise toggles the item and reports the event as handled.
     */
    fun onItemLongClick(model: FileUIListModel, position: Int): Boolean {
        if (model.fileRoom.isFolder) return false
        val adapter = fileListAdapter
        return if (adapter != null) {
            // initializes the action mode handler
            val actionModeHandler = getActionModeHandler()
            adapter.toggleItem(model)
            true
        } else false
    }

    /**
     * Built once, on first access. It is null when the host is not a TopBarActivity or when the
     * adapter is missing at that moment. The handler passes the chosen menu item id on to
     * onActionItemSelected.
     */
    private val actionModeHandlerLazy = lazy {
        (getActivity() as? TopBarActivity?)?.run {
            val adapter = fileListAdapter
            if (adapter != null) {
                MultiSelectActionModeHandler(
                    toolbar,
                    R.menu.menu_create_chan,
                    adapter
                ) { actionId: Int -> onActionItemSelected(this@ShareCloudFragment, adapter, actionId) }
            } else null
        }
    }

    private fun onActionItemSelected(
        fragment: ShareCloudFragment,
        shareCloudFragment: FileListAdapterRoom,
        actionId: Int
    ) {
        // Only the apply item acts; any other id is ignored.
        if (actionId == R.id.action_apply) {
            val files: MutableSet<Long> = shareCloudFragment.selectedIds
            fragment.finishWithFiles(files)
        }

    }

    private fun getActionModeHandler(): MultiSelectActionModeHandler? = actionModeHandlerLazy.value

    private fun finishWithFiles(fileIDs: MutableSet<Long>) {
        val resultActivity = getActivity() ?: return

        val adapter = fileListAdapter ?: return
        // Files whose conversion gives null are dropped, so result can be shorter than the
        // selected ID set.
        val selectedFiles = adapter.selectedItems.mapNotNull { it.file.toApiFile() }

        val result = ArrayList(ArrayList(selectedFiles))

        //Sind bereits alle Dateien des rooms enthalten
        if (fileIDs.size == result.size) {
            //Rückgabe der Daten
            val data = Intent().putParcelableArrayListExtra("file_storage", result)
            resultActivity.setResult(Activity.RESULT_OK, data)
            resultActivity.finish()
            return
        }

        // If the ID set is not a HashSet, the method returns without setting a result. Otherwise
        // the IDs already in result are removed; for example, selected IDs 1, 2 and 3 with files 1
        // and 2 converted leave only 3.
        val remainingIDs = fileIDs as? HashSet<Long> ?: return
        remainingIDs.removeAll(result.map { it.id })

        // fileIDs and remainingIDs are the same set, so after the removal only the missing files
        // are requested. Emissions without data are skipped.
        val remainingFiles = ViewModelProvider(this)[CloudFileViewModel::class.java]
            .getFilesByIds(fileIDs, false, DataHolder.CallSource.USER)
        remainingFiles.observe(viewLifecycleOwner) {
            returnFilesFromRooms(result, resultActivity, it.data ?: return@observe)
        }
    }

    private fun returnFilesFromRooms(
        result: ArrayList<File>,
        resultActivity: FragmentActivity,
        list: List<File_Room>
    ) {
        // Loaded files are appended after the already converted ones, and the returned list keeps
        // that order.
        result.addAll(list.map { it.toApiFile() })

        // Rückgabe der Daten
        val data = Intent().putParcelableArrayListExtra("file_storage", result)
        resultActivity.setResult(Activity.RESULT_OK, data)
        resultActivity.finish()
    }
}
