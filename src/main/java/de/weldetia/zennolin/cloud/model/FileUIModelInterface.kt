package de.weldetia.zennolin.cloud.model

import android.content.Context
import android.view.View
import de.weldetia.zennolin.customs.views.UIModelImageView
import de.weldetia.zennolin.extensions.booleanToVisibleOrGone
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.model.file_transfer.Progress
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin_api.model.cloud.File

interface FileUIModelInterface : UIModelImageView.UIImageModel {
    var file: File_Room

    /** The same entity as [file], under the name the file info screen uses. */
    var fileRoom: File_Room
        get() = file
        set(value) {
            file = value
        }

    var progress: Progress?

    fun isSelected(): Boolean

    fun setSelected(selected: Boolean)

    /**
     * The image model id is the database id of fileRoom, so replacing fileRoom changes the id.
     */
    override fun getId(): Long = fileRoom.id

    override fun isSkipForceDownload(): Boolean = false

    override fun getPlaceholderRes(): Int = iconResource

    override fun getThumbnailSource(): FileSource? = resolveFileSource(null)

    override fun getFileSource(context: Context?): FileSource? = resolveFileSource(context)

    override fun getDataSource(): UIModelImageView.DataSource = UIModelImageView.DataSource.NETWORK

    fun resolveFileSource(context: Context?): FileSource?

    val iconResource: Int

    fun getFile(): File {
        return fileRoom.toApiFile()
    }

    var existsLocal: Boolean

    val isLocal: Boolean
        get() = existsLocal

    var isInProgress: Boolean

    val progressPercent: Int
        get() = progress?.percent ?: 0

    val selectionVisibility: Int
        get() = isSelected().booleanToVisibleOrGone()

    val existsLocalVisibility: Int
        get() {
            // Visible when a local copy exists; INVISIBLE keeps the layout space while a
            // transfer runs; otherwise GONE.
            return if (!fileRoom.isOutdated && isLocal) View.VISIBLE else if (isInProgress) View.INVISIBLE else View.GONE
        }

    /**
     * Shows the real progress bar only once some percent has been reported; a null progress counts
     * as 0.
     */
    val progressVisibility: Int
        get() = (!isLocal && isInProgress && (progress?.percent ?: 0) > 0).booleanToVisibleOrGone()

    /**
     * Complements progressVisibility: while a transfer runs with no percent yet, the empty
     * indicator is shown instead.
     */
    fun getEmptyProgressVisibility(): Int {
        return (!isLocal && isInProgress && (progress?.percent
            ?: 0) <= 0).booleanToVisibleOrGone()
    }
}
