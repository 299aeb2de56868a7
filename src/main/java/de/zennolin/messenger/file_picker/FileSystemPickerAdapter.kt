/*
 * Backs a browser list of files and folders. The adapter keeps a sorted list of UI models and
 * refills it with the children of whatever element is navigated to, starting at the storage
 * categories. Navigation runs through pathAdapter: a row click calls pathAdapter.navigateTo, whose
 * handler calls back into navigateTo here, which replaces the items and informs navigateListener.
 * Models are ordered by priority, with folders before files, and then by folder type or by name
 * ignoring case. Identity and content both come from an id built from folder type, path and name,
 * and FileSystemFileFolderModel can be written to and rebuilt from a Parcel.
 */
package de.zennolin.messenger.file_picker

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.SortedList
import androidx.recyclerview.widget.SortedListAdapterCallback
import de.weldetia.sortedlistbaseadapter.base.BaseViewHolder
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.sortedlistbaseadapter.base.StringIdentifierBaseAdapter
import de.weldetia.zennolin.databinding.FileSelectorRowBinding
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin.utils.FileTypeUtils.FileTypes
import de.weldetia.zennolin_api.APIUtils.ParcelUtils
import de.zennolin.messenger.file_picker.FileSystemPickerPathAdapter.NavigationHandler
import de.zennolin.messenger.file_picker.FileSystemPickerPathAdapter.PathElement
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.utils.LocalFileSystemUtils
import de.zennolin.messenger.utils.LocalFileSystemUtils.FolderType
import de.zennolin.messenger.utils.LocalFileSystemUtils.LocalFileSystemFileFolder
import de.zennolin.messenger.utils.LocalFileSystemUtils.StorageCategory
import de.zennolin.thwapp.R

/**
 * folderSelector is handed to every model and to each child lookup, while filterForType narrows
 * the storage categories loaded at the root.
 */
class FileSystemPickerAdapter(
    private val folderSelector: Boolean,
    val filterForType: FileTypes = FileTypes.NONE
) : StringIdentifierBaseAdapter<FileSystemPickerAdapter.FileSystemPickerBaseUiModel, FileSystemPickerAdapter.FileSystemElementViewHolder>() {
    /**
     * Within this class it is only ever assigned null, each time the root categories load.
     */
    var selectedModel: FileSystemPickerBaseUiModel? = null
    var navigateListener: OnNavigateListener? = null
    /**
     * Holds the navigation path; its handler turns a path element that is not a
     * FileSystemPickerBaseUiModel into null, which makes navigateTo reload the root.
     */
    var pathAdapter: FileSystemPickerPathAdapter = FileSystemPickerPathAdapter(object : NavigationHandler {
        override fun onNavigate(clickedModel: PathElement?) {
            navigateTo(clickedModel as? FileSystemPickerBaseUiModel)
        }
    })

    /**
     * Shows the root: each storage category matching filterForType is wrapped in a model, the list
     * is replaced, and the listener gets null so it knows the root is displayed.
     */
    private fun loadStorageCategories() {
        selectedModel = null
        val categories = LocalFileSystemUtils.getStorageCategories(filterForType).mapTo(ArrayList<FileSystemPickerBaseUiModel>()) {
            FileSystemFileFolderModel(it, folderSelector)
        }
        replaceItems(categories)
        navigateListener?.onNavigate(null)
    }

    init {
        // Item and content checks both go through equals, which compares ids only, so two models
        // with the same folder type, path and name count as the same, unchanged row.
        initSortedList(FileSystemPickerBaseUiModel::class.java, SortedList.BatchedCallback(object : SortedListAdapterCallback<FileSystemPickerBaseUiModel>(this) {
            override fun areContentsTheSame(oldItem: FileSystemPickerBaseUiModel?, newItem: FileSystemPickerBaseUiModel?): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(item1: FileSystemPickerBaseUiModel?, item2: FileSystemPickerBaseUiModel?): Boolean {
                return item1 == item2
            }

            override fun compare(o1: FileSystemPickerBaseUiModel, o2: FileSystemPickerBaseUiModel): Int {
                return o1.compareTo(o2)
            }

        }))
        // The sorted list has to be initialised first, because loading the root replaces its
        // items.
        loadStorageCategories()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileSystemElementViewHolder {
        val context = parent.context

        // Rows are inflated with the theme chosen in settings rather than the parent's theme, so
        // row styling follows the current app theme.
        val themeWrapper = ContextThemeWrapper(context, Settings.getInstance().themeSettings.currentTheme.themeObject.themeResId)

        return FileSystemElementViewHolder(
            FileSelectorRowBinding.inflate(LayoutInflater.from(themeWrapper), parent, false),
            actionHandler)
    }

    /**
     * Re-reads the children of the current path element; with no current element, or one of
     * another type, it falls back to the root.
     */
    fun reloadCurrentPath() {
        navigateTo(pathAdapter.currentElement as? FileSystemPickerBaseUiModel)
    }

    fun navigateTo(clickedModel: FileSystemPickerBaseUiModel?) {
        if (clickedModel != null) {
            if (clickedModel is FileSystemFileFolderModel) {
                val storageCategory = clickedModel.element
                // Only a storage category that reports a permission requirement is checked here;
                // folders and files go straight to their children.
                if (storageCategory is StorageCategory && storageCategory.isPermissionRequired()) {
                    // Without all-files access the system settings screen is opened and the path steps back
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                        val uri = Uri.parse("package:de.zennolin.thwapp")
                        App.getCurrentActivity()?.startActivity(Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri))
                        pathAdapter.navigateUp()
                        // Returning before replaceItems leaves the current items on screen.
                        return
                    }
                }
            }
            // When the element yields no children, getChildren gives an empty list, so the view
            // shows no rows.
            replaceItems(clickedModel.getChildren(App.getContext()))

            navigateListener?.let {
                it.onNavigate(clickedModel)
                // With a listener, its onNavigate(clickedModel) call ends the navigation. Without
                // one, the navigation ends once the list is replaced.
                return
            }
            return
        }
        // Reached for a null target or for a path element that is not a FileSystemPickerBaseUiModel.
        // It clears selectedModel and shows the root.
        loadStorageCategories()
    }

    /**
     * All models share one row type, and onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    fun getCurrentPathElement(): PathElement? {
        return pathAdapter.currentElement
    }

    /**
     * Delegates to pathAdapter.navigateUp and returns its result, so calling it asks the path to
     * step up rather than only checking whether it could.
     */
    fun canNavigateUp(): Boolean {
        return pathAdapter.navigateUp()
    }


    interface OnNavigateListener {
        fun onNavigate(target: FileSystemPickerBaseUiModel?)
    }

    /**
     * A row click does not change the list directly; it pushes the model onto pathAdapter, whose
     * handler then calls navigateTo. A null click is ignored.
     */
    val actionHandler: FileSystemElementViewHolder.ActionHandler = object : FileSystemElementViewHolder.ActionHandler {
        override fun onActionClicked(clickedModel: FileSystemPickerBaseUiModel?) {
            clickedModel?.let { pathAdapter.navigateTo(it) }
        }
    }

    /**
     * Search matches the displayed name, so an element without a name is found by its localized
     * label.
     */
    override fun getSearchText(model: FileSystemPickerBaseUiModel): String {
        return model.getName(App.getContext())
    }

    /**
     * The binding holds both the model and the click handler; bind ignores the selected flag, and
     * unbind has nothing to release.
     */
    class FileSystemElementViewHolder(private val binding: FileSelectorRowBinding, actionHandler: ActionHandler)
        : BaseViewHolder<FileSystemPickerBaseUiModel>(binding.root) {

        init {
            binding.actionHandler = actionHandler
        }

        override fun bind(model: FileSystemPickerBaseUiModel?, selected: Boolean) {
            binding.uiModel = model
        }

        override fun unbind() {
        }

        interface ActionHandler {
            fun onActionClicked(clickedModel: FileSystemPickerBaseUiModel?)
        }
    }

    /**
     * Models also serve as path elements, so the same object can sit both in the list and in
     * pathAdapter's path.
     */
    interface FileSystemPickerBaseUiModel : SortedListBaseElement<FileSystemPickerBaseUiModel, String>, PathElement {
        override fun getName(context: Context): String
        val priority: Int
        val type: FolderType
        @get:DrawableRes
        val iconRes: Int
        fun getInfoText(context: Context): String
        fun getChildren(context: Context): List<FileSystemPickerBaseUiModel>

        /**
         * Always reports no change, so only id equality decides how rows are updated.
         */
        override fun hasChangedFrom(old: FileSystemPickerBaseUiModel): Boolean {
            return false
        }

        /**
         * Identity is the id string alone; FileSystemFileFolderModel routes equals and hashCode
         * here, which keeps the two consistent.
         */
        fun equalsById(other: Any?): Boolean {
            return getId() == (other as FileSystemPickerBaseUiModel).getId()
        }

        fun idHashCode(): Int {
            return getId().hashCode()
        }
    }

    /**
     * fileType is fixed at construction: FOLDER for directories, and otherwise whatever
     * FileTypeUtils derives from the element's name.
     */
    class FileSystemFileFolderModel(val element: LocalFileSystemFileFolder, val folderSelector: Boolean, val fileType: FileTypes = if (element.isDirectory) FileTypes.FOLDER else FileTypeUtils.getFileTypeFromName(element.name))
        : FileSystemPickerBaseUiModel {
        override fun getName(context: Context): String {
            // An element with an empty name takes a localized label chosen by folder type; both
            // external filesystem types share the internal-storage label.
            return if (element.name.isNotEmpty()) element.name
            else
                context.getString(when(element.folderType){
                    FolderType.MEDIA_STORAGE_AUDIO -> R.string.audio
                    FolderType.MEDIA_STORAGE_DOWNLOAD -> R.string.downloads
                    FolderType.MEDIA_STORAGE_IMAGE -> R.string.images
                    FolderType.MEDIA_STORAGE_VIDEO -> R.string.videos
                    FolderType.FILESYSTEM_EXTERNAL, FolderType.FILESYSTEM_EXTERNAL_PERMISSION_REQUIRED -> R.string.internal_storage
                    FolderType.FILESYSTEM_EXTERNAL_DEVICE -> R.string.external_medium
                    FolderType.FILESYSTEM_INTERNAL -> R.string.app_container
                })
        }

        override fun getInfoText(context: Context): String {
            // A category shows whether it is a media category or a storage device; any other
            // element shows the name of its file type.
            return if(element is StorageCategory)
                context.getString(when(element.folderType){
                    FolderType.MEDIA_STORAGE_AUDIO, FolderType.MEDIA_STORAGE_DOWNLOAD, FolderType.MEDIA_STORAGE_IMAGE, FolderType.MEDIA_STORAGE_VIDEO -> R.string.category
                    else -> R.string.storage_device
                }) else FileTypeUtils.getFileTypeName(context, fileType)
        }


        override fun getChildren(context: Context): List<FileSystemPickerBaseUiModel> {
            return element.getChildren(context, folderSelector)?.map { FileSystemFileFolderModel(it, folderSelector) } ?: return listOf()
        }

        /**
         * Folder type, path and name are joined without separators, so the id changes whenever any
         * of the three changes.
         */
        override fun getId(): String = element.folderType.toString() + element.path + element.name
        override val priority: Int
            get() = if (element.isDirectory) 1000 else 1001

        override val type: FolderType
            get() = element.folderType

        override val iconRes: Int
            @DrawableRes
            get() = if (element is StorageCategory) {
                when (element.folderType) {
                    FolderType.MEDIA_STORAGE_IMAGE -> R.drawable.outline_image_24
                    FolderType.MEDIA_STORAGE_VIDEO -> R.drawable.outline_movie_24
                    FolderType.FILESYSTEM_EXTERNAL_DEVICE -> R.drawable.outline_save_24
                    FolderType.FILESYSTEM_EXTERNAL, FolderType.FILESYSTEM_EXTERNAL_PERMISSION_REQUIRED -> R.drawable.outline_smartphone_24
                    FolderType.MEDIA_STORAGE_AUDIO -> R.drawable.outline_headphones_24
                    FolderType.MEDIA_STORAGE_DOWNLOAD -> R.drawable.outline_download_24
                    else -> R.drawable.ic_folder_white_24px
                }
            } else if (fileType != FileTypes.FOLDER) FileTypeUtils.getFileTypeIcon(fileType)
            else
                R.drawable.ic_folder_white_24px

        /**
         * Example: folder "b" against file "A" compares priorities 1000 and 1001, so the folder
         * comes first. Files "a.txt" and "B.txt" compare ignoring case, so "a.txt" comes first.
         * Categories of equal priority follow the declaration order of FolderType.
         */
        override fun compareTo(other: FileSystemPickerBaseUiModel?): Int {
            // A null other counts as smaller, so this model sorts after it.
            if (other == null) return 1
            if (other is FileSystemFileFolderModel) {
                return if (priority == other.priority)
                    if (element is StorageCategory) {
                        compareValues(
                            element.folderType.ordinal,
                            other.element.folderType.ordinal
                        )
                    } else {
                        element.name.compareTo(other.element.name, ignoreCase = true)
                    }
                else
                    priority.compareTo(other.priority)
            }
            // Models of other kinds are ordered by priority only, and equal priorities give 0.
            return priority.compareTo(other.priority)
        }

        override fun equals(other: Any?): Boolean {
            return equalsById(other)
        }

        override fun hashCode(): Int {
            return idHashCode()
        }

        override fun describeContents(): Int = 0

        /**
         * Only element and folderSelector are written, and fileType is recomputed when the parcel
         * constructor calls the primary one. The read order below must match this write order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            ParcelUtils.writeParcelable(element, flags, dest)
            ParcelUtils.writeBoolean(folderSelector, dest)
        }

        constructor(parcel: Parcel) :
            this(
                ParcelUtils.readParcelableWithClass<LocalFileSystemFileFolder>(
                    parcel
                ),
                ParcelUtils.readBoolean(parcel)
            )



        /**
         * Builds a new model over the same element and flag; fileType is recomputed rather than
         * carried over.
         */
        fun copy(): FileSystemPickerBaseUiModel {
            return FileSystemFileFolderModel(element, folderSelector)
        }

        /**
         * Rebuilds models from a Parcel through the parcel constructor.
         */
        companion object CREATOR : Parcelable.Creator<FileSystemFileFolderModel> {
            override fun createFromParcel(parcel: Parcel): FileSystemFileFolderModel {
                return FileSystemFileFolderModel(parcel)
            }

            override fun newArray(size: Int): Array<FileSystemFileFolderModel?> {
                return arrayOfNulls(size)
            }
        }
    }



}
