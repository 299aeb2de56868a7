package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin.room.encrypted.entities.File_Room

/**
 * Despite its name, this does not copy anything; it deletes the local files of every entry in the
 * array.
 */
suspend fun Array<File_Room>.copySuspend() {
    CloudRepository.instance.deleteLocalFilesFor(*this)
}
