/*
 * Sets the sender of one flagged message when a user lookup finishes, and skips loading states.
 */
package de.zennolin.messenger.chat.info.flagged_messages.view.fragment

import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.chat.info.flagged_messages.view.adapter.model.FlaggedMessageModel

internal class UserCallback(private val model: FlaggedMessageModel) : Function1<Resource<out IUser>, Unit> {
    override fun invoke(userRes: Resource<out IUser>) =
        onUserLoaded(userRes)

    private fun onUserLoaded(userRes: Resource<out IUser>) {

        if (userRes.isLoading()) return

        // An error is only logged. Execution then goes on, so the data carried with the result,
        // possibly null, is still passed to updateSender.
        if (userRes.isError()) {
            userRes.error?.logApiError()
        }

        val user = userRes.data
        model.updateSender(user)
    }
}
