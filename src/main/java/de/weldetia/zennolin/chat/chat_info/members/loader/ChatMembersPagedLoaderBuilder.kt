/*
 * Collects the settings for a ChatMembersPagedLoader: the chat id, the chat type, an optional
 * members filter and a converter from users to adapter items. The chat id is handed to the base
 * builder, and the rest is kept here. build and create both return a new loader from the current
 * settings, so withFilter must be called before building to take effect.
 */
package de.weldetia.zennolin.chat.chat_info.members.loader

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.repository.loading.page.BaseUserPagedListLoader
import de.weldetia.zennolin.repository.loading.page.builder.BaseUserPagedListLoaderBuilder
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.chat.ChatMembersData

class ChatMembersPagedLoaderBuilder<AdapterModel : SortedListBaseElement<in AdapterModel, Long>>(
    chatID: Long,
    chatType: ChatType,
    getAdapterModels: (Collection<IUser>) -> Collection<AdapterModel>
) : BaseUserPagedListLoaderBuilder<ChatMembersPagedLoaderBuilder<AdapterModel>, ChatMembersPagedLoader<AdapterModel>, AdapterModel>(chatID) {

    /**
     * Null means no filter is sent. Only withFilter can change it.
     */
    var filter: ChatMembersData.Filter? = null
        private set
    val chatType: ChatType = chatType
    val adapterModelConverter: (Collection<IUser>) -> Collection<AdapterModel> =
        getAdapterModels

    override fun self(): ChatMembersPagedLoaderBuilder<AdapterModel> {
        return this
    }

    /**
     * Like build, returns a new loader on every call.
     */
    override fun create(): BaseUserPagedListLoader<*, AdapterModel> {
        return build()
    }

    override fun build(): ChatMembersPagedLoader<AdapterModel> {
        return ChatMembersPagedLoader(this)
    }

    fun withFilter(filter: ChatMembersData.Filter?): ChatMembersPagedLoaderBuilder<AdapterModel> {
        // self() is this builder, so the filter is set in place, and chaining returns the same
        // object.
        val builder: ChatMembersPagedLoaderBuilder<AdapterModel> = self()
        builder.filter = filter
        return builder
    }
}
