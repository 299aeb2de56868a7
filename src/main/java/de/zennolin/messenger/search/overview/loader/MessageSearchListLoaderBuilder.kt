/*
 * Collects the settings for a MessageSearchListLoader: date range, adapter, model mapper, optional
 * chat filter and the paging limit, offset and status listener. build passes the builder itself to
 * the loader, which copies the dates, chat id and chat type into its own fields when it is
 * constructed. Reassigning those builder properties afterwards therefore leaves an already built
 * loader's filters unchanged.
 */
package de.zennolin.messenger.search.overview.loader

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.other.extensions.unsetId
import de.weldetia.zennolin.repository.loading.page.PagedLoadingStatusListener
import de.weldetia.zennolin.repository.loading.page.builder.BasePagedListLoaderBuilder
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import java.util.Date

class MessageSearchListLoaderBuilder(
    var startDate: Date,
    var endDate: Date,
    override var adapter: LongIdentifierBaseAdapter<ChatMessageModel, *>?,
    val getAdapterModels: (Collection<Message>) -> Collection<ChatMessageModel>,
    var chatID: Long = unsetId(),
    var chatType: ChatType = ChatType.NONE,
    override var limit: Int = 100,
    override var offset: Long = 0,
    override var statusListener: PagedLoadingStatusListener<Message>? = null,
) : BasePagedListLoaderBuilder<MessageSearchListLoaderBuilder, MessageSearchListLoader, Message, ChatMessageModel> {

    /**
     * Returns this builder so the base builder interface can type its results as
     * MessageSearchListLoaderBuilder.
     */
    override fun self() = this
    override fun build() = MessageSearchListLoader(this)
}
