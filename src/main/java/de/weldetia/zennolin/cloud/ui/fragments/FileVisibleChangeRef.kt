package de.weldetia.zennolin.cloud.ui.fragments

import de.weldetia.zennolin.cloud.model.FileUIListModel
import de.weldetia.zennolin.room.encrypted.entities.File_Room

/**
 * Function object that compares two File_Room rows through isChanged on the supplied
 * companion.
 */
internal class FileVisibleChangeRef constructor(
    val companion: FileUIListModel.Companion
) : (File_Room, File_Room) -> Boolean {
    override fun invoke(p1: File_Room, p2: File_Room): Boolean {
        return companion.isChanged(p1, p2)
    }
}
