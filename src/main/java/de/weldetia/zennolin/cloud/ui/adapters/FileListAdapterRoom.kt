/*
 * Lists the files of one cloud folder and keeps a stack of the folders opened from the root down
 * to the current one. Folder taps go to openFolder, which changes the stack and the rows through
 * navigateFolder and then reports the new current folder to the FilesClickListener. Below the
 * root, the parent folder is kept as a row of its own. Move mode selects the files being moved and
 * leaves only unselected folders enabled. updateItems turns File_Room changes into row models, and
 * each model fills in its chat name in the background.
 */
package de.weldetia.zennolin.cloud.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.turingtechnologies.materialscrollbar.INameableAdapter
import de.weldetia.zennolin.R
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.cloud.model.FileUIListModel
import de.weldetia.zennolin.cloud.model.FileUIViewHolder
import de.weldetia.zennolin.databinding.RowFilesBinding
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.extensions.launchInBackground
import de.weldetia.zennolin.extensions.peekOrNull
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.loading.lazy.FileLazyLoader
import de.weldetia.zennolin.model.enums.ChannelType
import de.weldetia.zennolin.other.extensions.logInfo
import de.weldetia.zennolin.repository_room.ChatRepository
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.enums.ChatType
import kotlinx.coroutines.flow.first
import java.util.Stack

class FileListAdapterRoom(
    private val lifecycleOwner : LifecycleOwner,
    private var detailsHidden : Boolean,
    private val lazyLoader : FileLazyLoader,
    private var moveMode : Boolean = false,
    private var sharedFiles : Boolean = false
) : MainListAdapter<FileUIListModel, FileUIViewHolder>(null, FileUIListModel::class.java), INameableAdapter {
    /**
     * Outside move mode, shouldInterceptClick returning true consumes a row tap. onFolderChanged
     * receives the current folder after each openFolder call.
     */
    interface FilesClickListener {
        fun shouldInterceptClick(model : FileUIListModel, position : Int) : Boolean
        fun onItemSelectionChanged(model : FileUIListModel, position : Int)
        fun onFolderChanged(model : FileUIListModel)
    }

    /**
     * The top of the stack is the current folder and the entry below it is the parent. The bottom
     * entry is a root model with id 0, which isRootFolder tests for.
     */
    private val folderHistory : Stack<FileUIListModel> = Stack<FileUIListModel>().apply {
        push(
            FileUIListModel(
                File_Room(
                    name = App.appContext.getString(R.string.item_root),
                    isFolder = true,
                    id = 0L
                ),
                detailsHidden || isMoveMode()
            )
            )
    }


    val currentFolder : FileUIListModel
        get() = folderHistory.peek()

    val parentFolder : FileUIListModel?
        get() = folderHistory.peekOrNull(1)

    private var longClickHandler : ((View, FileUIListModel) -> Unit)? = null

    /**
     * At the root, this is true whenever the list has items. Below the root, one row is the parent
     * folder added by navigateFolder, so the list needs more than one row.
     */
    fun canGoBack() : Boolean {
        return if (isRootFolder()) !isEmpty() else itemCount > 1
    }

    fun isPositionChecked(position : Int) : Boolean {
        return getItem(position)?.isSelected() ?: false
    }

    private var clickListener : FilesClickListener? = null

    init {
        clicks = object : MainListAdapter.ViewHolderClicks {
            override fun onItemClick(caller : View, index : Int, position : Int) {

                getItem(position)?.let { fileUIListModel ->
                    if (isMoveMode() || clickListener?.shouldInterceptClick(fileUIListModel, position) != true) {
                        if (fileUIListModel.file.isFolder) {
                            openFolder(fileUIListModel, false)
                        }
                    }
                }
            }

            override fun onItemLongClick(caller : View, index : Int, position : Int) {
                // Long presses are ignored in move mode. Otherwise the listener receives them as a
                // selection change.
                if (!isMoveMode()) {
                    clickListener?.let { listener ->
                        val model = getItem(position) ?: return
                        listener.onItemSelectionChanged(model, position)
                    }
                }
            }

            override fun onItemAction(caller : View, index : Int, position : Int) {
                // This passes the tapped view and its model to the handler set by
                // setLongClickHandler, and does nothing while no handler is set.
                longClickHandler?.let { handler ->
                    val model = getItem(position) ?: return
                    handler.invoke(caller, model)
                }
            }
        }
    }

    fun isMoveMode() : Boolean = moveMode

    fun isRootFolder() : Boolean {
        return folderHistory == null || currentFolder.getId() == 0L
    }

    /**
     * Navigates to [parentFolder].
     */
    fun reopenCurrentFolder() {
        parentFolder?.let { this.openFolder(it, false) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileUIViewHolder {
        // The view type is the layout resource id returned by getItemViewType, so it can be
        // inflated directly.
        val binding = DataBindingUtil.inflate<RowFilesBinding>(
            LayoutInflater.from(createThemedContext(parent)),
            viewType,
            parent,
            false
        )
        binding.lifecycleOwner = lifecycleOwner
        return FileUIViewHolder(
            binding,
            lazyLoader,
            clicks
        )
    }

    fun openFolder(folder : FileUIListModel, isJump : Boolean) {
        // A folder whose id is selected, such as one marked by enterMoveMode, is not opened, and
        // the listener is not notified.
        if (isSelected(folder.getId())) {
            return
        }
        navigateFolder(folder, isJump)
        // This also runs when navigateFolder logged and returned early, in which case the listener
        // gets the unchanged current folder.
        clickListener?.onFolderChanged(currentFolder)
    }

    fun setDetailsHidden(hidden : Boolean) {
        // Hiding details disables the parent-folder row, and showing them enables it again.
        setCurrentFolderEnabled(!hidden)
        detailsHidden = hidden
        applyDetailsVisibility(hidden)
    }

    fun getClickListener() : FilesClickListener? {
        return clickListener
    }

    fun setClickListener(clickListener : FilesClickListener?) {
        this.clickListener = clickListener
    }

    fun setItemInProgress(position : Int, isInProgress : Boolean) {
        getItem(position)?.isInProgress = isInProgress
    }

    fun getLongClickHandler() : ((View, FileUIListModel) -> Unit)? {
        return longClickHandler
    }

    fun setLongClickHandler(longClickHandler : ((View, FileUIListModel) -> Unit)?) {
        this.longClickHandler = longClickHandler
    }

    fun updateItems(
        newItems : Collection<File_Room>,
        updatedItems : Collection<File_Room>,
        removedItems : Collection<File_Room>
    ) {
        // A file of the list that comes again (changed, or new to one of the page's two loads) has
        // its row taken out and put in anew: files of one id compare as equal, so an update in place
        // would keep a renamed file's place and a later one would list it twice.
        val listed = (newItems + updatedItems).mapNotNull { findItem(it.id) }
        // New and changed files get fresh models, and each model starts its own chat-name lookup.
        // The rows found for them are removed together with the models built for the removed
        // files.
        super.applyChanges(createListModels(newItems + updatedItems), emptyList(), listed + createListModels(removedItems))
    }

    override fun getCharacterForElement(element : Int) : Char {
        // Gives the scrollbar the first letter of the row's file name. Positions out of range and
        // empty names give a space.
        return if (element in 0 until items.size()) {
            items.get(element).file.name.firstOrNull() ?: ' '
        } else {
            return ' '
        }
    }

    override fun getItemViewType(position : Int) : Int {
        return R.layout.row_files
    }


    override fun compareItems(model1 : FileUIListModel, model2 : FileUIListModel) : Int {
        return model1.compareTo(model2)
    }

    fun exitMoveMode() {
        if (!moveMode) {
            return
        }
        moveMode = false
        // Every row is enabled again, and its more button follows detailsHidden. Clearing the
        // selection then drops the ids marked by enterMoveMode.
        copyItems().forEach {
            it.isEnabled = true
            it.hideMoreButton = detailsHidden
        }
        clearSelection()
    }

    fun enterMoveMode(filesToMove : List<Long>) {
        if (moveMode) {
            return
        }
        moveMode = true
        // The ids must be selected before the loop below, because isItemEnabled reads each row's
        // selection. For example, a selected folder is disabled, an unselected folder stays
        // enabled and every plain file is disabled.
        for (id in filesToMove) {
            selectId(id)
        }
        copyItems().forEach {
            it.hideMoreButton = true
            it.isEnabled = isItemEnabled(it.file, isSelected(it.file.id))
        }
    }

    override fun getSearchText(model : FileUIListModel) : String {
        return model.file.name
    }

    /**
     * Stack.search gives the 1-based distance from the top. With history root, A, B: deleting B
     * gives 1, and one pop leaves A current; deleting A gives 2, and two pops leave the root.
     */
    fun removeDeletedFolders(deletedFolders : Collection<File_Room>) : Boolean {
        val list = createListModels(deletedFolders)
        var didRemove = false
        for (item in list) {
            val i = folderHistory.search(item)
            if (i > 0) {
                for (x in 0 until i) {
                    folderHistory.pop()
                }
                didRemove = true
            }
        }

        if (didRemove) {
            // The folder is already at the top of the history, so this jump keeps the stack and
            // only rebuilds the parent row.
            openFolder(currentFolder, true)
            return true
        }
        return false
    }

    private fun applyDetailsVisibility(hidden : Boolean) {
        copyItems().forEach {
            it.hideMoreButton = hidden
        }
    }

    /**
     * Outside move mode every row is enabled. In move mode only folders that are not selected are
     * enabled.
     */
    private fun isItemEnabled(file : File_Room, selected : Boolean) : Boolean {
        return !moveMode || (!selected && file.isFolder)
    }

    private fun createListModel(file : File_Room) : FileUIListModel {
        // The chat type comes from the file type's text. The row hides its more button in move
        // mode or when details are hidden.
        val type = ChatType.findByKey(file.fileType.text)
        val model = FileUIListModel(
            file,
            detailsHidden || isMoveMode(),
            isSelected = isSelected(file.id),
            _isEnabled = isItemEnabled(file, isSelected(file.id)),
            _isSharedFiles = sharedFiles
        )
        // Resolve the name of the chat the file belongs to
        launchInBackground {
            // The model is returned before this finishes, so chatName is set later. The local chat
            // is tried first, and otherwise the first value of the repository's chat stream is
            // used. A channel's name gets its ChannelType prefix, or no prefix when the key is
            // unknown.
            val chatRoom = ChatDataManager.getChatLocal(file.typeID, type)
            if (chatRoom != null) {
                model.chatName = StringUtils.getChatDisplayName(chatRoom)
            } else {
                ChatRepository.observeChat(file.typeID, type, DataHolder.CallSource.BACKGROUND)?.first()?.data?.let { chatValue ->
                    model.chatName =
                        if (chatValue is Channel_Room) (ChannelType.findByKey(chatValue.channelType)?.prefix ?: "") + chatValue.name
                        else chatValue.name
                }
            }
        }
        return model
    }

    private fun createListModels(files : Collection<File_Room>) : List<FileUIListModel> {
        val list = mutableListOf<FileUIListModel>()
        for (file in files) {
            list += createListModel(file)
        }
        return list
    }

    /**
     * Navigate to a folder. If [isJump] is `true`, a jump will be performed, otherwise only one step up or down the history will be done.
     *
     * @param folder The folder to navigate to.
     */
    private fun navigateFolder(folder : FileUIListModel, isJump : Boolean) {
        // Without isJump the top is popped once, which steps back to the parent. The rows are then
        // cleared, and the new parent row is added unless the root has been reached.
        if (folderHistory.contains(folder)) {
            if (!isJump) {
                folderHistory.pop()
            }
            clearAll()
            if (!isRootFolder()) {
                addItem(parentFolder!!)
            }
        } else {
            if (isJump) {
                logInfo("Can't handle a jump when the folder is not in history.")
                return
            }
            // Going one level down: the folder being left is marked as parent and becomes the only
            // row, and the new folder is pushed. For example, from the root, opening A leaves the
            // root row in the list and the history as root, A.
            currentFolder.isParent = true
            clearAll()
            addItem(currentFolder)
            folderHistory.push(folder)
        }
    }

    private fun setCurrentFolderEnabled(enabled : Boolean) {
        // With fewer than two entries the current folder is the root, and there is no parent row
        // to change.
        if (folderHistory.size < 2) return

        parentFolder?.let {
            it.isEnabled = enabled
        }
    }
}
