/*
 * Models one file in the multi-select list as an observable, parcelable element of a sorted
 * selectable list. Name, file type, duration and mime type are read from the FileProvider with a
 * Context on first use and cached in fields that are not parcelled, so an unparcelled object works
 * them out again. The Context constructor resolves the type and, for video or audio, the duration
 * up front. Identity in the list (getId, equals, hashCode) uses the provider given at
 * construction, while ordering, change detection and media loading use the current fileProvider,
 * which can be reassigned.
 */
package de.zennolin.messenger.media_handling.multi_select.model

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.sortedlistbaseadapter.SortedListSelectableBaseElement
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.FileTypeUtils
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.media_handling.metadata.CloseableMediaMetadataRetriever
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
class MultiSelectFile(
        var fileProvider: FileProvider<*>,
        var index: Int = 0
) : BaseObservable(), SortedListSelectableBaseElement<MultiSelectFile, String> {

    /**
     * Taken once from the constructor argument, so reassigning fileProvider later does not change
     * the element's id or equality.
     */
    private val originalProvider: FileProvider<*> = fileProvider

    /**
     * Provider of the edited file, used in [loadPreview] when requested
     */
    @IgnoredOnParcel
    var editProvider: FileProvider<*>? = null

    @IgnoredOnParcel
    var fileName: String? = null

    @IgnoredOnParcel
    private var mimeType: String? = null

    @IgnoredOnParcel
    private var fileType: FileTypeUtils.FileTypes? = null

    @IgnoredOnParcel
    var cachedName: String? = null

    @IgnoredOnParcel
    var extraInfo: String? = null

    /**
     * Contains the duration, if the [fileProvider] contains an audio or video
     */
    @IgnoredOnParcel
    private var duration: Long? = null

    @IgnoredOnParcel
    private var formattedDuration: String? = null

    @IgnoredOnParcel
    private var selected: Boolean = false

    constructor(
            originalProvider: FileProvider<*>,
            index: Int = 0,
            context: Context
    ) : this(originalProvider, index) {
        // Resolving the type here caches it before lazyIconResource can be read.
        getFileType(context)
        if (isVideoOrAudio(context)) loadDuration(context)
    }

    @IgnoredOnParcel
    private val lazyIconResource: Int by lazy { FileTypeUtils.getFileTypeIcon(fileType ?: FileTypeUtils.FileTypes.FILE) }

    override fun getId(): String = originalProvider.getIdentifier()

    @Bindable
    fun isSelected(): Boolean = selected

    /** The file rows show their selection overlay while the file is selected. */
    fun shouldShowOverlay(): Boolean = selected

    fun isOverlayVisible(): Boolean = selected

    fun setSelected(isSelected: Boolean) {
        selected = isSelected
        // data binding id of the selection state
        notifyPropertyChanged(689)
    }

    /**
     * A metadata retriever is opened only for video or audio and only while no duration is cached,
     * and use closes it even when reading throws. A null result is not cached, so the next call
     * tries again.
     */
    fun loadDuration(context: Context): Long? {
        if (!isVideoOrAudio(context)) return null
        if (duration == null) {
            duration = CloseableMediaMetadataRetriever().use { retriever ->
                retriever.setDataSource(fileProvider, context)
                retriever.getDuration()
            }
        }
        return duration
    }

    fun getName(context: Context): String {
        return cachedName ?: fileProvider.getName(context).also { cachedName = it }
    }

    fun getFormattedDuration(context: Context): String {
        // Empty when the file is neither video nor audio, or when no duration could be read.
        return formattedDuration ?: loadDuration(context)?.let { DateUtils.formatDuration(it) } ?: ""
    }

    /**
     * Returns the mime type of the [fileProvider] on the first call and caches the mime type
     * derived from the file name for later calls
     */
    fun getMimeType(context: Context): String? {
        var type = mimeType
        if (type == null) {
            type = fileProvider.getMimeType(context)
            mimeType = FileTypeUtils.getMimeType(getName(context))
        }
        return type
    }

    fun getIconResource(): Int {
        return lazyIconResource
    }

    /**
     * Returns true, if [FileTypeUtils] treats the [fileType] as an image
     */
    fun isImage(context: Context): Boolean {
        val type = getFileType(context)
        return type == FileTypeUtils.FileTypes.IMAGE || type == FileTypeUtils.FileTypes.GIF
    }

    /**
     * Returns true, if [fileType] is a [FileTypeUtils.FileTypes.VIDEO] or [FileTypeUtils.FileTypes.AUDIO]
     */
    /** Images and GIFs show their content as thumbnail; other files show their type's icon. */
    fun hasThumbnail(context: Context): Boolean = isImage(context)

    fun isVideoOrAudio(context: Context): Boolean {
        val fileType = getFileType(context)
        return fileType == FileTypeUtils.FileTypes.VIDEO || fileType == FileTypeUtils.FileTypes.AUDIO
    }

    fun getFileType(context: Context): FileTypeUtils.FileTypes {
        if (fileType == null) {
            // Derived from the cached file name rather than the file content, and kept for later
            // calls.
            fileType =  FileTypeUtils.getFileTypeFromName(getName(context))
        }
        return fileType!!
    }

    /**
     * Sorted by index
     */
    override fun compareTo(other: MultiSelectFile?): Int {
        // Items with the same identifier compare as equal whatever their index; otherwise the
        // order follows index, e.g. index 2 against index 5 gives -3, so the first item sorts
        // earlier.
        if (other == null) return -1
        if (this === other) return 0
        if (fileProvider.getIdentifier() == other.fileProvider.getIdentifier()) return 0
        return this.index - other.index
    }

    fun copy(): MultiSelectFile {
        return MultiSelectFile(
                fileProvider,
        )
    }

    override fun hasChangedFrom(model: MultiSelectFile?): Boolean {
        // Only fileProvider identifiers are compared, so changes to selection, index or the cached
        // fields do not count as a change.
        return model?.fileProvider?.getIdentifier() != fileProvider.getIdentifier()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MultiSelectFile

        // Two files are equal when their original providers share an identifier, even if
        // fileProvider was replaced later.
        if (originalProvider.getIdentifier() != other.originalProvider.getIdentifier()) return false

        return true
    }

    override fun hashCode(): Int {
        return originalProvider.hashCode()
    }
}
