/*
 * Wraps a changed File and reports its type as FILE.
 */
package de.weldetia.zennolin_api.model.socket.object_changed

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.cloud.File

class FileChanged(
    time: APIDate,
    event: ChangedEvent,
    file: File
) : FileOrFolderChanged(time, event, file) {
    /**
     * This fixed value is the only thing that separates it from FolderChanged, which wraps the
     * same File model.
     */
    override val type: Type = Type.FILE
}
