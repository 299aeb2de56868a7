package de.weldetia.zennolin.cloud.model

import android.view.View
import de.weldetia.zennolin.customs.views.UIModelImageView
import de.weldetia.zennolin.extensions.booleanToVisibleOrGone
import de.weldetia.zennolin.model.file_transfer.Progress
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin_api.model.cloud.File

interface FileUIModelInterface : UIModelImageView.UIImageModel {
    var fileRoom: File_Room
    val progress: Progress?

    fun setSelected(selected: Boolean)


    /**
     * The image model id is the database id of fileRoom, so replacing fileRoom changes the id.
     */
    override val id: Long
        get() = fileRoom.id

    fun getFile(): File {
        return fileRoom.toFile()
    }

    val isLocal: Boolean
    var isInProgress: Boolean

    override val visibility: Int
        get() {
            // Visible when a current local copy exists; INVISIBLE keeps the layout space while a
            // transfer runs; otherwise GONE.
            return if (!fileRoom.isOutdated && isLocal) View.VISIBLE else if (isInProgress) View.INVISIBLE else View.GONE
        }

    /**
     * Shows the real progress bar only once some percent has been reported; a null progress counts
     * as 0.
     */
    fun getProgressVisibility(): Int {
        return (!isLocal && isInProgress && (progress?.percent
            ?: 0) > 0).booleanToVisibleOrGone()
    }

    /**
     * Complements getProgressVisibility: while a transfer runs with no percent yet, the empty
     * indicator is shown instead.
     */
    fun getEmptyProgressVisibility(): Int {
        return (!isLocal && isInProgress && (progress?.percent
            ?: 0) <= 0).booleanToVisibleOrGone()
    }
}
