package de.weldetia.zennolin.chats.common.service

import de.weldetia.zennolin.repository.BaseService
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.BaseConn
import de.weldetia.zennolin_api.connection.ChannelConn
import de.weldetia.zennolin_api.interfaces.chat_wrapper.ChatMembersListener
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.channel.ChannelMembershipRequestData
import de.weldetia.zennolin_api.params.channel.ChatImageUploadData
import de.weldetia.zennolin_api.params.channel.ConfirmChannelMembershipData
import de.weldetia.zennolin_api.params.channel.CreateChannelData
import de.weldetia.zennolin_api.params.channel.CreateChannelInviteData
import de.weldetia.zennolin_api.params.channel.EditData
import de.weldetia.zennolin_api.params.channel.InfoData
import de.weldetia.zennolin_api.params.channel.InfosData
import de.weldetia.zennolin_api.params.channel.LeaveData
import de.weldetia.zennolin_api.params.channel.SubscriptData
import de.weldetia.zennolin_api.params.channel.UserManageData
import de.weldetia.zennolin_api.params.channel.VisibleData
import de.weldetia.zennolin_api.params.chat.ChatMembersData
import de.weldetia.zennolin_api.params.notification.InviteDecisionData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Implementation of a Channel service following the zennolin_api
 */
object ChannelService : BaseService<ChannelConn>(ConnectionUtils.getConnection().channelConn) {

    internal fun <U> createErrorListener(continuation: Continuation<ApiResponse<U>>): OnErrorListener =
        continuation.getErrorListener()

    @JvmName("resumeContinuationWithResult")
    internal fun <U : Any> Continuation<ApiResponse<U>>.resumeWithResult(result: U) = resume(ApiResponse.of(result))

    @Suppress("UNCHECKED_CAST")
    internal fun resumeWithResult(continuation: Continuation<*>, result: Any?) =
        (continuation as Continuation<ApiResponse<Any>>).resumeWithResult(requireNotNull(result))

    /**
     * Edit the given channel
     *
     * @param editData the data of the channel that should be edited, also including permissions
     * @return The changed channel
     */
    suspend fun editChannel(editData: EditData): ApiResponse<Channel> =
        suspendCoroutine {
            // Each method bridges a callback-based connection call into a suspend function: the
            // coroutine stays suspended until exactly one of the result or error listeners resumes
            // it, and resuming it a second time would throw.
            connection.editChannel(
                editData,
                ChannelConn.ChannelRequestResultListener { channel ->
                    it.resumeWithResult(channel)
                },
                createErrorListener(it)
            )
        }

    /**
     * Get information of a given channel
     *
     * @param infoData data containing which channel and if more information should be included
     * @return The channel if the call was successful
     */
    @Deprecated("Use infos endpoint")
    suspend fun getChannelInfo(infoData: InfoData): ApiResponse<Channel> =
        suspendCoroutine {
            // Only the channel is passed on; the second callback argument is dropped, so any extra
            // data the listener delivers never reaches the caller.
            connection.getChannelInfo(
                infoData,
                ChannelConn.InfoListener { channel, _ ->
                    it.resumeWithResult(channel)
                },
                createErrorListener(it)
            )
        }

    /**
     * Get more information of given channels
     *
     * @param infosData data containing which channels and if more information should be included
     * @return a list of all channels with the requested information if the call was successful
     */
    suspend fun getChannelInfos(infosData: InfosData): ApiResponse<List<Channel>> =
        suspendCoroutine {
            // One request returns all requested channels together; the list is passed on as
            // delivered by the listener.
            connection.getChannelInfos(
                infosData,
                ChannelConn.ChannelsResult { channels ->
                    it.resumeWithResult(channels)
                },
                createErrorListener(it)
            )
        }

    /**
     * Leave the given Channel
     *
     * @param leaveData data for leaving the channel
     * @return ``true`` if the call was successful, ``false`` otherwise
     */
    suspend fun leaveChannel(leaveData: LeaveData): ApiResponse<Boolean> =
        suspendCoroutine {
            // The boolean from the success listener is forwarded unchanged, so a completed call
            // can still carry false.
            connection.leaveChannel(
                leaveData,
                BaseConn.SuccessListener { success ->
                    it.resumeWithResult(success)
                },
                createErrorListener(it)
            )
        }

    /**
     * Request a list of all members of the given channel according to the given options.
     *
     * @param getChannelMemberListData all relevant information or filters to get the requested list
     * @return
     * A list of users, according to the given filters
     */
    suspend fun getChannelMembers(getChannelMemberListData: ChatMembersData): ApiResponse<List<IUser>> =
        suspendCoroutine {
            connection.getChannelMembers(
                getChannelMemberListData,
                ChatMembersListener { list ->
                    it.resumeWithResult(list)
                },
                createErrorListener(it)
            )
        }

    /**
     * Manage users in the given channel (add or remove)
     *
     * @param manageData  data indicating what action to perform on which user
     * @return the changed channel contains the users to add/remove if the call was successful
     */
    suspend fun manageChannelUsers(manageData: UserManageData): ApiResponse<Channel> =
        suspendCoroutine {
            // The result goes through ChannelResultResumer instead of an inline listener, so the
            // resumer decides how the returned channel becomes the ApiResponse.
            connection.removeChannelUser(
                manageData,
                ChannelResultResumer(it),
                createErrorListener(it)
            )
        }

    /**
     * Upload a group chat image
     *
     * @param uploadData  data of the image to upload
     * @param statusLsnr  optional listener receiving the upload status
     * @return the changed channel if the call was successful
     */
    suspend fun uploadChatImage(uploadData: ChatImageUploadData, statusLsnr: ((Int) -> Unit)?): ApiResponse<Channel> =
        suspendCoroutine {
            // The status listener is optional: when statusLsnr is null, null is passed through and
            // no wrapper is built; otherwise each Int status is forwarded to the given function
            // via StatusFunctionListener.
            connection.setChannelImage(
                uploadData,
                ChannelRequestResumer(it),
                createErrorListener(it),
                statusLsnr?.let { f -> StatusFunctionListener { status -> status?.let(f) } }
            )
        }

    /**
     * Subscribe/unsubscribe a user to/from channels
     *
     * @param subData  data indicating what action to perform on which channel
     * @return the list of all subscribed or unsubscribed channels if the call was successful
     */
    suspend fun subscribeChannels(subData: SubscriptData): ApiResponse<List<Channel>> =
        suspendCoroutine {
            // Unlike most calls here, errors go through ChannelsErrorResumer rather than
            // createErrorListener, so a failed subscription resumes the coroutine through that
            // resumer instead of the shared error path.
            connection.getSubscriptedChannels(
                subData,
                ChannelSubscriptionResumer(it),
                ChannelsErrorResumer(it)
            )
        }

    /**
     * Set the visibility of the given channel to visible or invisible
     *
     * @param visibleData data indicating the visibility status and affected channels
     * @return the list of channels returned by the call
     */
    suspend fun setChannelVisibility(visibleData: VisibleData): ApiResponse<List<Channel>> =
        suspendCoroutine {
            // Errors use ChannelVisibilityErrorResumer instead of createErrorListener, so failure
            // handling for visibility changes differs from the other calls in this service.
            connection.getVisibleChannels(
                visibleData,
                ChannelsResultResumer(it),
                ChannelListErrorResumer(it)
            )
        }

    /**
     * React to invite
     *
     * @param channelInviteDecisionData the decision on the invite
     * @return if the call was successful
     */
    suspend fun respondToInvite(channelInviteDecisionData: InviteDecisionData): ApiResponse<Boolean> =
        suspendCoroutine {
            // Both this method and respondToInviteDecision take InviteDecisionData but call
            // different connection methods, accept here and decline there, so the two are not
            // interchangeable.
            connection.acceptChannelInvite(
                channelInviteDecisionData,
                BaseConn.SuccessListener { isSuccess ->
                    it.resumeWithResult(isSuccess)
                },
                createErrorListener(it))
        }

    /**
     * Confirm the membership request
     *
     * @param confirmChannelMembershipData data of the membership to confirm
     * @return if the call was successful
     */
    suspend fun confirmChannelMembership(confirmChannelMembershipData: ConfirmChannelMembershipData): ApiResponse<Boolean> =
        suspendCoroutine {
            connection.confirmMembershipRequest(
                confirmChannelMembershipData,
                BaseConn.SuccessListener { isSuccess ->
                    it.resumeWithResult(isSuccess)
                },
                createErrorListener(it)
            )
        }

    /**
     * Create a channel
     *
     * @param createChannelData data necessary to create a channel
     * @return a channel object if it was successfully created
     */
    suspend fun createChannel(createChannelData: CreateChannelData): ApiResponse<Channel> =
        suspendCoroutine {
            connection.createChannel(
                createChannelData,
                ChannelConn.ChannelRequestResultListener { channel ->
                    it.resumeWithResult(channel)
                },
                createErrorListener(it)
            )
        }

    /**
     * This method has to be called to create an invite for an invitable channel created before.
     */
    suspend fun createChannelInvite(channelInviteData: CreateChannelInviteData): ApiResponse<Boolean> =
        suspendCoroutine {
            // Only meaningful for a channel already created as invitable; the boolean reports
            // success of the call, not that an invite was accepted.
            connection.createChannelInvite(
                channelInviteData,
                ChannelConn.ChannelRequestSuccessListener { isSuccess ->
                    it.resumeWithResult(isSuccess)
                },
                createErrorListener(it))
        }

    /**
     * Send a decision on a channel invite
     */
    suspend fun respondToInviteDecision(channelInviteDecisionData: InviteDecisionData): ApiResponse<Boolean> =
        suspendCoroutine {
            // Same input type as respondToInvite, but this goes through declineChannelInvite; keep callers
            // on the method matching the endpoint they need.
            connection.declineChannelInvite(
                channelInviteDecisionData, BaseConn.SuccessListener { isSuccess ->
                    it.resumeWithResult(isSuccess)
                }, createErrorListener(it))
        }

    /**
     * Decline a user's membership request in the channel
     *
     * @param rData data of the membership request
     * @return if the call was successful
     */
    suspend fun declineChannelMembership(rData: ChannelMembershipRequestData): ApiResponse<Boolean> =
        suspendCoroutine {
            connection.declineMembershipRequest(
                rData,
                BaseConn.SuccessListener { isSuccess ->
                    it.resumeWithResult(isSuccess)
                },
                createErrorListener(it)
            )
        }
}
