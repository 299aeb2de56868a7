/*
 * Base for the items of a chat list, each of which is either a button or a chat entry, tagged with
 * an ItemType and identified by the Long id held in CompatSortedLongBaseModel. Equality, hashing
 * and sort order all come from that id alone, while change detection is passed on to isChanged.
 */
package de.weldetia.zennolin.chats.common.model

import android.os.Parcel

import de.weldetia.zennolin.compat.CompatSortedLongBaseModel

abstract class ChatBaseUIModel : CompatSortedLongBaseModel<ChatBaseUIModel> {

    enum class ItemType(val typeID: Int) {
        BUTTON(0),
        CHAT_ITEM(1),
        ;

        companion object {
            private val map = ItemType.values().associateBy(ItemType::typeID)
            // Unknown type IDs fall back to CHAT_ITEM
            infix fun fromTypeId(type: Int) = map[type] ?: CHAT_ITEM
        }
    }

    val itemType: ItemType

    /**
     * Reads the type ID after the base fields, the same order in which writeToParcel writes it.
     */
    constructor(parcel: Parcel) : super(parcel) {
        itemType = ItemType fromTypeId parcel.readInt()
    }

    constructor(itemType: ItemType, id: Long) : super(id) {
        this.itemType = itemType
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Objects of different runtime classes are never equal, even when their ids match.
        if (javaClass != other?.javaClass) return false

        other as ChatBaseUIModel

        return id == other.id
    }

    /**
     * Truncates the Long id to Int, so equal ids always give equal hashes.
     */
    override fun hashCode(): Int = id.toInt()

    override fun compareTo(other: ChatBaseUIModel): Int = id.compareTo(other.id)

    /**
     * The result depends entirely on isChanged, which MainListButton overrides.
     */
    override fun hasChangedFrom(old: ChatBaseUIModel): Boolean = isChanged(old)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(itemType.typeID)
    }

}
