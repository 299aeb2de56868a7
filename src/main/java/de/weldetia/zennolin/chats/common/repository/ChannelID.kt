package de.weldetia.zennolin.chats.common.repository

/**
 * Id of a channel, as the channel resources of this package take it.
 */
typealias ChannelID = Long
