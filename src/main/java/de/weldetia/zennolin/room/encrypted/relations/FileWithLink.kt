package de.weldetia.zennolin.room.encrypted.relations

import androidx.room.Embedded
import androidx.room.Relation

import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room

/**
 * data class for relationship between [File_Room] <-> [ShareLink_Room]
 */
data class FileWithLink(
    @Embedded var file: File_Room,
    @Relation(parentColumn = File_Room.COL_ID, entityColumn = File_Room.COL_RESOURCE_ID)
    var link: ShareLink_Room
)
