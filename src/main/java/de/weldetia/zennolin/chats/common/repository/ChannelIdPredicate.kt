package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin_api.model.channel.Channel

/**
 * Checks whether one of the given channels has a given [ChannelID].
 *
 * @param channels the list of channels.
 */
internal class ChannelIdPredicate(private val channels: List<Channel>) : (ChannelID?) -> Boolean {
    /** Returns true if one of the [channels] has the given [id][ChannelID]. */
    override fun invoke(id: ChannelID?) = channels.any { it.idPrimitive == id }
}
