/*
 * Builds MessageSearchModel rows for found messages and returns them at once, then fills in reply
 * details asynchronously. Messages that the rows reply to are fetched through MessageDataManager.
 * applyLoadedMessages updates the matching rows and asks the fragment's userViewModel for the
 * senders' user info, which AnswerUserMapper applies.
 */
package de.zennolin.messenger.search.overview.result

import android.content.Context
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin.other.extensions.isValidId
import de.weldetia.zennolin.other.extensions.observeData
import de.weldetia.zennolin_api.model.messages.Message

class MessageModelCreator(private val fragment: SearchResultFragment) :
    (Collection<Message>) -> Collection<ChatMessageModel> {

    override fun invoke(messages: Collection<Message>): Collection<ChatMessageModel> {
        // Without an attached context no model can be built, so an empty list is returned and no
        // loading starts.
        val context = fragment.context ?: return emptyList()
        // Keyed by the id each model replies to, so loaded messages can be routed back to the row
        // that quotes them.
        val replyIdToOriginal = mutableMapOf<Long, MessageSearchModel>()
        val collection = messages.map { message ->
            val model = MessageSearchModel(
                context, message, fragment.searchViewModel.searchQueryValue, fragment, fragment.audioAdapter
            )
            if (model.replyId.isValidId()) replyIdToOriginal[model.replyId] = model
            model
        }

        // Add answer message content
        if (replyIdToOriginal.isNotEmpty()) {
            MessageDataManager.INSTANCE.getMessages(replyIdToOriginal.keys) { messages ->
                messages?.let { applyLoadedMessages(replyIdToOriginal, context, it) }
            }
        }

        // Returned before the replied-to messages arrive; those rows are updated in place when the
        // callback runs.
        return collection
    }

    private fun applyLoadedMessages(
        replyIdToOriginal: Map<Long, MessageSearchModel>, context: Context, messages: ArrayList<Message>
    ) {
        val answerUserIds = HashSet<Long>()
        messages.forEach { answer ->
            replyIdToOriginal[answer.idPrimitive]?.updateMessage(answer, context)
            answerUserIds.add(answer.senderId)
        }

        // Ensure users are loaded
        launchUi {
            // When the fragment has no view, no owner exists and user info is not requested.
            val owner = fragment.viewLifecycleOwnerLiveData.value ?: return@launchUi
            fragment.userViewModel.getUserInfoByIdsAsMap(answerUserIds).observeData(owner, AnswerUserMapper(fragment, replyIdToOriginal))
        }
    }
}
