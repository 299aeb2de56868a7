package de.zennolin.messenger.chat.info.flagged_messages.view.fragment

import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.chat.info.flagged_messages.view.adapter.model.FlaggedMessageModel

/**
 * Fills in the sender of every flagged message once a batch of users has loaded.
 */
internal class SendersCallback(private val senders: List<FlaggedMessageModel>) :
    Function1<Resource<out List<IUser>>, Unit> {
    override fun invoke(sendersRes: Resource<out List<IUser>>) =
        onSendersLoaded(sendersRes)

    private fun onSendersLoaded(sendersRes: Resource<out List<IUser>>) {
        // Loading states carry no final data, so nothing is touched until success or error
        // arrives.
        if (sendersRes.isLoading()) return

        val senders = sendersRes.data
        if (!sendersRes.isError() && senders != null) {
            senders.let { users ->
                this.senders.forEach {
                    val sender = it.getSenderId()
                    // A sender id absent from the list sets the sender to null rather than keeping
                    // the old one.
                    it.updateSender(users.firstOrNull { user -> user.userId == sender })
                }
            }
        } else {
            // On error or missing data the models stay as they were; only the error is logged.
            sendersRes.error?.logApiError()
        }
    }
}
