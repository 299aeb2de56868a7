/*
 * Applies one socket change event for a file or folder to the local cache through CloudRepository,
 * then reloads folder sizes. Created entries are inserted, renamed ones are refreshed and deleted
 * ones are removed. A move also reloads sizes for the folder stored before the refresh. UNKNOWN
 * returns at once and reloads nothing.
 */
package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin_api.model.socket.object_changed.FileOrFolderChanged
import de.weldetia.zennolin_api.model.socket.object_changed.FileOrFolderChanged.Event.CREATED
import de.weldetia.zennolin_api.model.socket.object_changed.FileOrFolderChanged.Event.DELETED
import de.weldetia.zennolin_api.model.socket.object_changed.FileOrFolderChanged.Event.MOVED
import de.weldetia.zennolin_api.model.socket.object_changed.FileOrFolderChanged.Event.RENAMED
import de.weldetia.zennolin_api.model.socket.object_changed.FileOrFolderChanged.Event.UNKNOWN

suspend fun CloudRepository.fileChangeJob(
    changed: FileOrFolderChanged,
    roomFile: File_Room,
) {
    when (changed.event) {
        CREATED -> insertFilesSuspendFor(roomFile)
        MOVED -> {
            // The folder id is read from the database before refreshFilesSuspendFor below runs, so
            // it is the folder stored before this event. An id of 0 skips the lookup.
            if (roomFile.id != 0L) {
                BaseRepository.getEncryptedDatabase().fileDao().getFolderIdOf(roomFile.id)?.let {
                    loadSizes(true, it)
                }
            }
            refreshFilesSuspendFor(roomFile)
        }

        RENAMED -> refreshFilesSuspendFor(roomFile)
        DELETED -> removeFilesSuspendFor(roomFile)
        UNKNOWN -> return
    }
    // Renames skip the size reload, and so does a parent id of 0.
    if (changed.event != RENAMED && roomFile.parentID != 0L) {
        loadSizes(true, roomFile.parentID)
    }
}
