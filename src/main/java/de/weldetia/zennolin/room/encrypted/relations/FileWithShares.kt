package de.weldetia.zennolin.room.encrypted.relations

import androidx.room.Embedded
import androidx.room.Relation

import de.weldetia.zennolin.room.encrypted.entities.FileShare_Room
import de.weldetia.zennolin.room.encrypted.entities.File_Room

/**
 * data class for relationship between [File_Room] <-> [FileShare_Room]
 */
data class FileWithShares(
    @Embedded val file: File_Room,
    @Relation(
        parentColumn = File_Room.COL_ID,
        entityColumn = FileShare_Room.COL_RESOURCE_ID
    )
    val shares: List<FileShare_Room>
)
