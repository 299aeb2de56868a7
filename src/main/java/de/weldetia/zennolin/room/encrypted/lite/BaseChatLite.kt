/*
 * Defines a chat list element that sorted lists key by its channel ID, with a display name.
 */
package de.weldetia.zennolin.room.encrypted.lite

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement

interface BaseChatLite : SortedListBaseElement<BaseChatLite, Long> {

    override fun getId(): Long = channelID

    val channelID: Long
    val name: String

    companion object
}
