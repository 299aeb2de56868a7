/*
 * Lazily loads lite File_Room entries, with at most 50 IDs in each request, and keeps folder IDs
 * apart from file IDs. Both lists count toward pendingCount, so pending folders alone still
 * trigger a load. Each loadByIds call sends one file request, even with an empty set, and sends a
 * second folder request when folders are pending.
 */
package de.weldetia.zennolin.loading.lazy

import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.other.extensions.logDebug
import de.weldetia.zennolin.room.encrypted.entities.File_Room

class FileLazyLoader :
    BaseRoomLazyLoader<File_Room, Long>(50) {

    override fun isLiteModel(model: File_Room): Boolean = model.loadingState == File_Room.LoadingState.LAZY_LITE

    private val folderIds = mutableListOf<Long>()

    override val pendingCount get() = super.pendingCount + folderIds.size


    override fun loadByIds(ids: Set<Long>) {
        CloudRepository.loadFilesForIds(ids, false)

        if (folderIds.isNotEmpty()) {
            logDebug("Folders available")
            CloudRepository.loadFilesForIds(selectIds(folderIds), true)
        } else {
            logDebug("No folders available")
        }
    }

    override fun prependModelId(model: File_Room) {
        if (model.isFolder) {
            // A folder with ID 0 is never queued.
            if (getModelId(model) != 0L) {
                folderIds.add(0, getModelId(model))
            }
        } else {
            super.prependModelId(model)
        }
    }

    override fun clearIds() {
        super.clearIds()
        folderIds.clear()
    }
}
