package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin.room.encrypted.entities.File_Room

/**
 * This deletes the local files of every entry in the array.
 */
suspend fun Array<File_Room>.deleteLocalFilesSuspend() {
    CloudRepository.instance.deleteLocalFilesFor(*this)
}
