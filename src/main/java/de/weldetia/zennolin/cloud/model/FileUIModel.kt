/*
 * Wraps a File_Room for the file info screen as a BaseObservable for data binding. Each shown
 * value has an underscore backing field, filled from the file at construction, and a @Bindable
 * property delegated to bindField with its BR id. Assigning a new file copies its values through
 * these properties and refreshes all bindings. Transfer progress decides isInProgress. The texts,
 * visibilities and click listeners below are worked out on each read from the current values.
 * Instances come only from create, which also takes the four click listeners.
 */
package de.weldetia.zennolin.cloud.model

import android.content.Context
import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.booleanToVisibleOrGone
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.bindField
import de.weldetia.zennolin.model.file_transfer.Progress
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.cloud.FileSize
import java.text.DateFormat

/**
 * The file or folder shown on the file info screen: its fields, its share link and transfer state,
 * and the click listeners of the screen's buttons.
 */
class FileUIModel private constructor(
    internal var _file: File_Room,
    private val primaryClickListener: View.OnClickListener?,
    private val secondaryClickListener: View.OnClickListener?,
    private val tertiaryClickListener: View.OnClickListener?,
    private val toggleClickListener: View.OnClickListener?
) : BaseObservable(), FileUIModelInterface {

    /**
     * Copied from the file given at construction; later values come through the file property.
     */
    internal var _name: String = _file.name
    internal var _ext: String = _file.ext
    internal var _size: FileSize? = _file.fileSize
    internal var _timesDownloaded: Long = _file.timesDownloaded
    internal var _uploaded: APIDate? = _file.uploaded
    internal var _downloadURL: String = _file.downloadURL
    internal var _previewURL: String = _file.previewURL
    internal var _previewBase64: String = _file.previewBase64
    internal var _isEncrypted: Boolean = _file.isEncrypted
    /**
     * These state fields start as false or null and are set by the screen or by actions; for
     * example, CloudFileActions sets existsLocal after a download or an offline removal.
     */
    internal var _existsLocal: Boolean = false
    internal var _hasShares: Boolean = false
    internal var _isInProgress: Boolean = false
    internal var _isLinkActive: Boolean = false
    internal var _shareLink: String? = null

    /**
     * A plain field rather than bindField; setSelected reports it under BR.selected.
     */
    private var selected = false

    /** Replacing the file copies its shown fields, so the screen follows reloads. */
    @get:Bindable
    override var file: File_Room by bindField(BR.file, this::_file) { _, new ->
        name = new.name
        ext = new.ext
        size = new.fileSize
        timesDownloaded = new.timesDownloaded
        uploaded = new.uploaded
        downloadURL = new.downloadURL
        previewURL = new.previewURL
        previewBase64 = new.previewBase64
        isEncrypted = new.isEncrypted
        // After all values are copied, one notifyChange refreshes every binding, including the
        // derived getters that have no BR id.
        notifyChange()
    }

    @get:Bindable
    var name: String by bindField(BR.name, this::_name)

    /**
     * Reported under BR._all rather than an id of its own.
     */
    @get:Bindable
    var ext: String by bindField(BR._all, this::_ext)

    @get:Bindable
    var size: FileSize? by bindField(BR.size, this::_size)

    @get:Bindable
    var timesDownloaded: Long by bindField(BR.timesDownloaded, this::_timesDownloaded)

    @get:Bindable
    var uploaded: APIDate? by bindField(BR.uploaded, this::_uploaded)

    @get:Bindable
    var downloadURL: String by bindField(BR.downloadURL, this::_downloadURL)

    @get:Bindable
    var previewURL: String by bindField(BR.previewURL, this::_previewURL)

    @get:Bindable
    var previewBase64: String by bindField(BR.previewBase64, this::_previewBase64)

    @get:Bindable
    var isEncrypted: Boolean by bindField(BR.encrypted, this::_isEncrypted)

    @get:Bindable
    override var existsLocal: Boolean by bindField(BR.existsLocal, this::_existsLocal) { _, _ -> notifyChange() }

    @get:Bindable
    var hasShares: Boolean by bindField(BR.hasShares, this::_hasShares) { _, _ -> notifyChange() }

    @get:Bindable
    override var isInProgress: Boolean by bindField(BR.inProgress, this::_isInProgress) { _, _ -> notifyChange() }

    @get:Bindable
    var isLinkActive: Boolean by bindField(BR.linkActive, this::_isLinkActive) { _, _ -> notifyChange() }

    @get:Bindable
    var shareLink: String? by bindField(BR.shareLink, this::_shareLink) { _, _ -> notifyChange() }

    /** A running transfer marks the model in progress; a finished or canceled one ends it. */
    @get:Bindable
    override var progress: Progress? = null
        set(value) {
            field = value
            // For example, 40 percent and not canceled gives true; 100 percent, a canceled
            // transfer or null gives false.
            isInProgress = value != null && !value.isCanceled && value.percent < 100
            notifyChange()
        }

    override fun isSelected(): Boolean = selected

    override fun setSelected(selected: Boolean) {
        // Listeners hear only of a change, not of the same value being set again.
        if (this.selected != selected) {
            this.selected = selected
            notifyPropertyChanged(BR.selected)
        }
    }

    /**
     * Folders are recognised by the entity flag; only files look at the extension.
     */
    override fun getFileType(): FileTypeUtils.FileTypes =
        if (file.isFolder) FileTypeUtils.FileTypes.FOLDER else FileTypeUtils.getFileTypeFromExtension(ext)

    override val iconResource: Int
        get() = if (file.isFolder) R.drawable.ic_folder_small else FileTypeUtils.getFileTypeIcon(getFileType())

    /** Only images, GIFs and videos have a source to show. */
    override fun resolveFileSource(context: Context?): FileSource? = when (getFileType()) {
        // Other file types and folders give null.
        FileTypeUtils.FileTypes.IMAGE, FileTypeUtils.FileTypes.GIF, FileTypeUtils.FileTypes.VIDEO -> FileSource(file)
        else -> null
    }

    /**
     * The application context, read anew on each use, serves the string lookups below.
     */
    private val context: Context get() = App.getContext()

    // ---- texts ----

    val descriptionText: String
        get() = if (file.isFolder) context.getString(R.string.folder) else ext.uppercase()

    /**
     * Only the Personal type shows the personal cloud title; any other type shows shared files.
     */
    val locationText: String
        get() = context.getString(if (file.fileType == de.weldetia.zennolin_api.model.enums.Type.Personal) R.string.cloud_personal_title else R.string.shared_files)

    /**
     * Medium date and short time in the default locale; a missing upload date gives an empty text.
     */
    val uploadedText: String
        get() = uploaded?.let { DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(it) } ?: ""

    val uploadedLabelRes: Int
        get() = if (file.isFolder) R.string.file_info_created else R.string.file_info_uploaded

    /**
     * A negative count shows as an empty text rather than a number.
     */
    val timesDownloadedText: String
        get() = if (timesDownloaded < 0) "" else timesDownloaded.toString()

    val downloadStatusText: Int
        get() = if (isLocal) R.string.file_info_available_offline else R.string.file_info_not_available_offline

    val linkStatusText: Int
        get() = if (isLinkActive) R.string.file_info_link_active else R.string.file_info_link_inactive

    val encryptedTextRes: Int
        get() = if (isEncrypted) R.string.encrypted else R.string.file_info_not_encrypted

    /** Encryption can be shown for files only. */
    val encryptEnabled: Boolean
        get() = !file.isFolder

    val isEncryptedImage: Boolean
        get() = isEncrypted && getFileType() == FileTypeUtils.FileTypes.IMAGE

    // ---- visibilities ----

    val encryptedVisibility: Int get() = encryptEnabled.booleanToVisibleOrGone()

    /**
     * Same test as notFolderVisibility: visible for files, gone for folders.
     */
    val folderHiddenVisibility: Int get() = (!file.isFolder).booleanToVisibleOrGone()

    val notFolderVisibility: Int get() = (!file.isFolder).booleanToVisibleOrGone()

    val hasSharesVisibility: Int get() = hasShares.booleanToVisibleOrGone()

    /** The type icon stands in for a missing preview. */
    val iconVisibility: Int get() = (previewURL.isBlank() && previewBase64.isBlank()).booleanToVisibleOrGone()

    /**
     * Visible only when the link is neither null nor blank.
     */
    val shareLinkVisibility: Int get() = (!shareLink.isNullOrBlank()).booleanToVisibleOrGone()

    /** The spinner runs while a transfer has not reported any percent yet. */
    val spinnerVisibility: Int get() = getEmptyProgressVisibility()

    /**
     * The percent as a Double for bindings that need one.
     */
    val progressDouble: Double get() = progressPercent.toDouble()

    // ---- click listeners ----

    val imageClickListener: View.OnClickListener? get() = primaryClickListener
    /**
     * The link text and its info button share the tertiary listener.
     */
    val nameClickListener: View.OnClickListener? get() = secondaryClickListener
    val linkClickListener: View.OnClickListener? get() = tertiaryClickListener
    val linkInfoClickListener: View.OnClickListener? get() = tertiaryClickListener
    val offlineClickListener: View.OnClickListener? get() = toggleClickListener

    companion object {
        @JvmStatic
        fun create(
            file: File_Room,
            primaryClickListener: View.OnClickListener?,
            secondaryClickListener: View.OnClickListener?,
            tertiaryClickListener: View.OnClickListener?,
            toggleClickListener: View.OnClickListener?
        ) = FileUIModel(file, primaryClickListener, secondaryClickListener, tertiaryClickListener, toggleClickListener)
    }
}
