/*
 * Fetches full data for file rows whose loading state is LAZY_LITE, in batches set up with 50 in
 * the base loader. Folders are kept in their own list rather than the base queue, and
 * clearPendingIds and getPendingCount cover both queues. When a load runs, loadModels first
 * requests the plain ids with flag false, then a limited set of folder ids with flag true.
 */
package de.weldetia.zennolin.repository.loading.lazy

import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.jalvirio.zennolin.stashlog.log

class FileLazyLoader : BaseRoomLazyLoader<File_Room, Long>(50) {

    private val folderIds: MutableList<Long> = mutableListOf()

    override fun needsLoad(model: File_Room): Boolean = model.loadingState == File_Room.LoadingState.LAZY_LITE

    override fun addLiteModel(model: File_Room) {
        if (model.isFolder) {
            val id = getModelId(model)
            // Index 0 puts the most recently added folder first; an id of 0 is never queued.
            if (id != 0L) folderIds.add(0, id)
        } else super.addLiteModel(model)
    }

    override fun clearPendingIds() {
        super.clearPendingIds()
        folderIds.clear()
    }

    /**
     * Counts files in the base queue plus queued folders.
     */
    override fun getPendingCount(): Int = super.getPendingCount() + folderIds.size

    override fun loadModels(ids: Set<Long>) {
        CloudRepository.loadByIds(ids, false)

        if (folderIds.isNotEmpty()) {
            log("Folders available")
            CloudRepository.loadByIds(toLimitedSet(folderIds), true)
        } else {
            log("No folders available")
        }
    }

}
