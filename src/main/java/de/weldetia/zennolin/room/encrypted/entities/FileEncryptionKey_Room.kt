/*
 * Stores one AES key per file ID in the FileEncryptionKeys table.
 */
package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey

@Entity(
    tableName = "FileEncryptionKeys",
    indices = [Index("fileID", unique = true)]
)
/**
 * An id of 0 lets Room assign the next row ID on insert; the unique fileID index forbids two rows
 * for the same file.
 */
data class FileEncryptionKey_Room(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var key: AESEncryptionKey,
    var fileID: Long
) {
    override fun toString(): String {
        return "FileEncryptionKey_Room(" +
            "id=$id, " +
            "key=$key, " +
            "fileID=$fileID)"
    }
}
