package de.weldetia.zennolin.repository_room.service

import de.weldetia.zennolin.repository.BaseService
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.ChannelConn
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.params.channel.ChatImageUploadData
import de.weldetia.zennolin_api.params.channel.CreateData
import de.weldetia.zennolin_api.params.channel.EditData
import de.weldetia.zennolin_api.params.channel.InfoData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.tasks.network_listeners.OnStatusListener
import kotlin.coroutines.suspendCoroutine

/**
 * The connection is fetched once when the object is first initialised and reused for every call.
 */
object ChannelService : BaseService<ChannelConn>(ConnectionUtils.getConnection().channelConn) {

	/**
	 * Creates a channel with the given [data].
	 *
	 * @param data the required data to create a channel
	 */
	suspend fun createChannel(data: CreateData) = suspendCoroutine<ApiResponse<Channel>> { continuation ->
		connection.createChannel(data, ChannelConn.ChannelRequestResultListener { continuation.resumeWithData(it) }, continuation.getErrorListener())
	}

	/**
	 * Edits a channel with the given [data].
	 *
	 * @param data the required data to edit a channel
	 */
	suspend fun editChannel(data: EditData) = suspendCoroutine<ApiResponse<Channel>> { continuation ->
		connection.editChannel(data, ChannelConn.ChannelRequestResultListener { continuation.resumeWithData(it) }, continuation.getErrorListener())
	}

	/**
	 * Gets information about a channel with the given [data].
	 *
	 * @param data the required data to get information about a channel
	 */
	suspend fun getChannelInfo(data: InfoData) = suspendCoroutine<ApiResponse<Channel>> { continuation ->
		connection.getChannelInfo(data, ChannelConn.InfoListener { channel, _ -> continuation.resumeWithData(channel) }, continuation.getErrorListener())
	}

	/**
	 * Uploads a chat image with the given [data].
	 *
	 * @param data the required data to upload a chat image
	 * @param statusListener notified about the upload status.
	 */
	suspend fun uploadChatImage(data: ChatImageUploadData, statusListener: ((Int) -> Unit)?) = suspendCoroutine<ApiResponse<Channel>> { continuation ->
		connection.setChannelImage(data, ChannelConn.ChannelRequestResultListener { continuation.resumeWithData(it) }, continuation.getErrorListener(), statusListener?.let { listener -> OnStatusListener { listener(it ?: 0) } })
	}
}
