package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin_api.model.channel.Channel

/**
 * Wraps a single [Channel] into a list.
 */
internal object ChannelToList : (Channel) -> List<Channel>? {
    /**
     * Never returns null despite the nullable type.
     */
    override fun invoke(channel: Channel): List<Channel>? = listOf(channel)
}
