/*
 * A join row linking a message to one attached file; toFileRefs turns a message's file list into
 * these rows.
 */
package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.Entity
import de.weldetia.zennolin_api.model.messages.Message

/**
 * The key is the pair of ids, so each message-file pair can be stored only once.
 */
@Entity(primaryKeys = ["messageID", "fileID"])
class MessageFileRef(
    val messageID: Long,
    val fileID: Long
) {
    companion object {
        /**
         * Builds one ref per entry in files, in list order, converting both ids to Long. A message
         * with no files gives an empty list, and a repeated file id gives repeated refs.
         */
        fun Message.toFileRefs(): List<MessageFileRef> {
            val refs = mutableListOf<MessageFileRef>()
            for (file in files) {
                refs.add(
                    MessageFileRef(messageID = this.id.toLong(), fileID = file.id.toLong())
                )
            }
            return refs
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageFileRef) return false

        if (messageID != other.messageID) return false
        if (fileID != other.fileID) return false

        return true
    }

    override fun hashCode(): Int {
        var result = messageID.hashCode()
        result = 31 * result + fileID.hashCode()
        return result
    }

    override fun toString(): String {
        return "MessageFileRef(messageID=$messageID, fileID=$fileID)"
    }
}
