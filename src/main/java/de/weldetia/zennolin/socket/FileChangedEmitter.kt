/*
 * Posts a file change for a user, with its status and time, on Socket.eventBus as one FileChanged
 * event.
 */
package de.weldetia.zennolin.socket

import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.enums.FileStatus

internal object FileChangedEmitter : (Long, File, FileStatus, Long) -> Unit {
    override fun invoke(userID: Long, file: File, status: FileStatus, time: Long) {
        Socket.eventBus.post(SocketEvents.FileChanged(userID, file, status, time))
    }
}
