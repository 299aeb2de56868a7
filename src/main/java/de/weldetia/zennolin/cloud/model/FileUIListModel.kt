/*
 * Wraps a File_Room as a data-bound row of a sorted, selectable file list. Constructor values back
 * bindable properties delegated through bindField with their BR ids, and derived getters build
 * labels, icons and visibilities from the file and the back-row, shared-files and chat-name state.
 * The plain aliases in the binding region forward to those getters. compareTo, equals/hashCode and
 * hasChangedFrom let the sorted list order rows, match them by id and decide whether a matched row
 * needs redrawing.
 */
package de.weldetia.zennolin.cloud.model

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.sortedlistbaseadapter.SortedListSelectableBaseElement
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.booleanToGoneVisibility
import de.weldetia.zennolin.extensions.booleanToVisibleOrGone
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.ProgressManager
import de.weldetia.zennolin.globals.bindField
import de.weldetia.zennolin.model.file_transfer.Progress
import de.weldetia.zennolin.other.extensions.isNotTrue
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin_api.model.cloud.File
import kotlinx.parcelize.Parcelize
import java.util.Locale

/**
 * A row with isParent set is the back-navigation entry; it is treated apart throughout for
 * sorting, labels, icons, selection and visibilities.
 */
@Parcelize
class FileUIListModel(
    private var _file: File_Room,
    private var _hideMoreButton: Boolean,
    private var _isParent: Boolean = false,
    private var isSelected: Boolean = false,
    private var _isInProgress: Boolean = false,
    private var _isEnabled: Boolean = true,
    private var _existsLocal: Boolean = false,
    private var _chatName: String? = null,
    internal var _isSharedFiles: Boolean = false
) : BaseObservable(), FileUIModelInterface, SortedListSelectableBaseElement<FileUIListModel, Long> {

    @get:Bindable
    var isParent: Boolean by bindField(BR.parent, this::_isParent)

    @get:Bindable
    var isEnabled: Boolean by bindField(BR.enabled, this::_isEnabled)

    @get:Bindable
    val dateText
        get() = DateUtils.formatRelativeDateTime(App.getContext(), file.uploaded?.time ?: 0L)

    /** The [de.weldetia.zennolin.file_management.FileSource] of this file, null if not an
     * `Image`, `Gif` or `Video`. */
    @Bindable
    fun getFileSource(): FileSource? = resolveFileSource(null)

    @get:Bindable
    var isSharedFiles: Boolean by bindField(BR.sharedFiles, this::_isSharedFiles)

    @get:Bindable
    override var existsLocal: Boolean by bindField(BR.existsLocal, this::_existsLocal)

    @get:Bindable
    var chatName: String? by bindField(BR.chatName, this::_chatName)

    @get:Bindable
    val nameVisibility: Int
        get() = (this.isParent || chatName.isNullOrBlank()).booleanToGoneVisibility()

    @get:Bindable
    var hideMoreButton: Boolean by bindField(BR.hideMoreButton, this::_hideMoreButton)

    @get:Bindable
    val moreButtonVisibility: Int
        get() = (!hideMoreButton && isParent.isNotTrue()).booleanToVisibleOrGone()

    @get:Bindable
    override val progressPercent: Int
        get() = progress?.percent ?: 0

    @get:Bindable
    override val selectionVisibility: Int
        get() = super.selectionVisibility

    @get:Bindable
    override val progressVisibility: Int
        get() = super.progressVisibility

    @get:Bindable
    override val existsLocalVisibility: Int
        get() = super.existsLocalVisibility

    @get:Bindable
    override var file: File_Room by bindField(BR.file, this::_file)

    @get:Bindable
    override var progress: Progress? = ProgressManager.getInstance().getProgress(file)
        set(value) {
            field = value
            // Progress is a plain field rather than a bindField delegate, so the change is
            // announced here by hand.
            notifyPropertyChanged(BR.progress)
        }

    @get:Bindable
    val typeLabel: String
        get() = when {
            isParent -> App.getContext().getString(R.string.back)
            file.isFolder -> App.getContext().getString(R.string.folder)
            else -> file.ext.uppercase(Locale.getDefault())
        }

    @Bindable
    override fun isSelected(): Boolean = this.isSelected

    /** The back row and disabled rows (e.g. while moving) cannot be selected. */
    fun isSelectionBlocked(): Boolean = isParent || !isEnabled

    override fun setSelected(isSelected: Boolean) {
        // Notifies only on a real change, so re-applying the same selection does not rebind the
        // row.
        if (this.isSelected != isSelected) {
            this.isSelected = isSelected
            notifyPropertyChanged(BR.selected)
        }
    }

    @get:Bindable
    override val iconResource
        get() = when {
            isParent -> R.drawable.ic_arrow_back_small
            file.isFolder -> R.drawable.ic_folder_small
            else -> FileTypeUtils.getFileTypeIcon(getFileType())
        }

    override fun getFileType(): FileTypeUtils.FileTypes =
        if (file.isFolder) FileTypeUtils.FileTypes.FOLDER else FileTypeUtils.getFileTypeFromExtension(file.ext)

    @get:Bindable
    override var isInProgress: Boolean by bindField(BR.inProgress, this::_isInProgress)

    @get:Bindable
    val sizeVisibility: Int
        get() = (!this.isParent && (file.isFolder || file.fileSize?.isAvailable == true)).booleanToVisibleOrGone()

    @get:Bindable
    val sizeText
        get() = String.format(
            "%s", when {
                // An available size wins over the folder case, so a folder with a size shows that
                // size and one without shows the empty-folder text.
                file.fileSize?.isAvailable == true -> file.fileSize?.formatted()
                file.isFolder -> App.getContext().getString(R.string.empty_folder)
                else -> ""
            }
        )

    @get:Bindable
    val displayName: String?
        get() = when {
            // In the shared-files view the second line shows the upload date instead of the chat
            // name, left empty for the back row.
            isSharedFiles -> if (!this.isParent) dateText else ""
            else -> chatName ?: ""
        }

    @get:Bindable
    val subtitle
        get() = this.file.name

    // region Read by the file row's binding

    /** The file's name heads the row. */
    val titleText: String get() = subtitle

    /**
     * The chat name, or the date in the shared-files view.
     */
    val subtitleText: String? get() = displayName

    /** The type label (back, folder or extension). */
    val detailText: String get() = typeLabel

    /**
     * Uses the size visibility.
     */
    val iconVisibility: Int get() = sizeVisibility

    /**
     * Uses the chat-name visibility.
     */
    val statusVisibility: Int get() = nameVisibility

    val actionIconVisibility: Int get() = existsLocalVisibility

    val menuVisibility: Int get() = moreButtonVisibility

    /** The indeterminate bar, while a transfer runs without a percent yet. */
    val loadingVisibility: Int get() = getEmptyProgressVisibility()

    // endregion

    override fun resolveFileSource(context: Context?): FileSource? {
        // The context argument is not used; the decision rests only on the file type.
        val model = getFileType()

        // Only images, GIFs and videos get a FileSource; any other type, folders included, gives
        // null.
        if (model == FileTypeUtils.FileTypes.IMAGE || model == FileTypeUtils.FileTypes.GIF || model == FileTypeUtils.FileTypes.VIDEO) {
            return FileSource(file)
        }
        return null
    }

    override fun compareTo(other: FileUIListModel): Int {
        if (file.isFolder && other.file.isFolder) {
            // Only when both rows are folders and exactly one is the back row does that one sort
            // first. Two back rows, or any pair involving a non-folder, fall through to the
            // File_Room ordering.
            if (this.isParent && this.isParent != other.isParent) return -1
            if (other.isParent && this.isParent != other.isParent) return 1
        }
        return file.compareTo(other.file)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rows compare equal by id to a File, another row or a File_Room. The class must match
        // exactly, so subclasses of these never count as equal.
        if (File::class.java == other?.javaClass) {
            return (other as File).id == getId()
        } else if (FileUIListModel::class.java == other?.javaClass) {
            return getId() == (other as FileUIListModel).getId()
        }
        if (File_Room::class.java == other?.javaClass) {
            return (other as File_Room).id == getId()
        }
        return false
    }

    /**
     * Hashes by the same id that equality uses.
     */
    override fun hashCode(): Int = getId().hashCode()

    /**
     * Selection, enabled state, chat name, shared-files flag and progress are not compared here,
     * so changing only those does not mark the row as changed.
     */
    override fun hasChangedFrom(model: FileUIListModel): Boolean {
        val room = model.file
        return isChanged(file, room)
                || isInProgress != model.isInProgress
                || isParent != model.isParent
                || existsLocal != model.existsLocal
    }

    override fun toString(): String {
        return "FileUIListModel(_file=$_file, _hideMoreButton=$_hideMoreButton, _isParent=$_isParent, isSelected=$isSelected, _isInProgress=$_isInProgress, _isEnabled=$_isEnabled, _existsLocal=$_existsLocal, _chatName=$_chatName, _isSharedFiles=$_isSharedFiles)"
    }

    companion object {
        /** Whether any of the shown properties differs between the two files. */
        fun isChanged(old: File_Room, new: File_Room): Boolean {
            // Compares the file fields the row can show or depends on; the id is not among them.
            return old.isFolder != new.isFolder
                    || old.dateDeleted != new.dateDeleted
                    || old.ext != new.ext
                    || old.fileSize != new.fileSize
                    || old.permission != new.permission
                    || old.isEncrypted != new.isEncrypted
                    || old.name != new.name
                    || old.encryptionKeys != new.encryptionKeys
                    || old.uploaded != new.uploaded
                    || old.previewBase64 != new.previewBase64
        }
    }
}
