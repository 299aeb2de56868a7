/*
 * Handles a successful content load by persisting the users, collecting the messages through the
 * repository flow, passing the flattened batches to MessageDataManager and decrementing the shared
 * loading counter.
 */
package de.zennolin.messenger.messages.repository

import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.IUser
import kotlinx.coroutines.flow.toList

internal class ProcessLoadedMessages : suspend (Resource<Pair<List<Message>, List<IUser>>>) -> Unit {
    override suspend operator fun invoke(resource: Resource<Pair<List<Message>, List<IUser>>>) {
        // Without data it returns early, so nothing is persisted and the loading counter is not
        // decremented.
        val data = resource.data ?: return
        val messages = data.first
        val users = data.second

        UserRepository.persistUsers(users)
        MessageRepository.getMessagesFlow(messages).toList()
            .flatten()
            .let {
                MessageDataManager.INSTANCE.processMessages(it)
            }
        MessageRepository.loadingCount--
    }
}
