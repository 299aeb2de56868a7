/*
 * Forwards both outcomes of the remove-moderator call to the wrapped promotion callback, so
 * promotions and demotions share the same check of the returned channel and the same feedback.
 */
package de.weldetia.zennolin.chat.chat_info.members.models

import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin.interfaces.api_calls.ChannelsCallbacks

/**
 * Wrapper-Klasse für das ModeratorStatus-Callback
 *
 * @property callback Callback-Instanz
 */
class ChatMembersActionsDoPromoteMemberClosure(private val callback: ChatMembersActionsDoPromoteMemberCallbackClosure) :
    ChannelsCallbacks.RemoveModeratorStatusListener {
    override fun onError() = callback.onError()
    override fun onSuccess(channel: Channel?) = callback.onSuccess(channel)
}
