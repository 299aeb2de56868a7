/*
 * Receives a user map keyed by id and sets the user on each search model's answer message. It
 * ignores loading states and shows the resource's message when loading fails or no data came back.
 */
package de.zennolin.messenger.search.overview.result

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.user.IUser

internal class AnswerUserMapper(
    private val fragment: SearchResultFragment,
    private val messageModels: Map<Long, MessageSearchModel>,
) : (Resource<Map<Long, IUser>>) -> Unit {
    override fun invoke(res: Resource<Map<Long, IUser>>) {
        if (res.isLoading()) return
        val users = res.data
        if (res.isError() || users == null) {
            fragment.context?.let { res.showMessage(it) }
            return
        }
        messageModels.values.forEach { model ->
            val answer = model.answerMessage ?: return@forEach
            // An id that is absent from the map passes null to setUser.
            answer.setUser(users[answer.userId])
        }
    }
}
