package de.weldetia.zennolin_api.params.channel

import de.weldetia.zennolin_api.params.ParamsMapBuilder

/**
 * Data class for managing membership of a user in a channel.
 *
 * @param channelID [Channel]'s id
 * @param userID id of [User] to manage.
 */
open class ChannelMembershipRequestData(private val channelID: Long, private val userID: Long) :
	ChannelData(channelID) {

	/**
	 * Adds user_id to the channel params built by ChannelData, so both ids are sent.
	 */
	override fun getPostParamsMapBuilder(): ParamsMapBuilder {
		return super.getPostParamsMapBuilder().put("user_id", userID)
	}
}
