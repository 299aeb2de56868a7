/*
 * Loads chat members page by page for a sorted list adapter, taking all its settings from a
 * ChatMembersPagedLoaderBuilder. createRequestData builds the request parameters from the chat
 * type and filter. fetchPage sends them through ChatWrapper on the current connection.
 * toAdapterModels turns each returned batch of users into adapter items with the builder's
 * converter.
 */
package de.weldetia.zennolin.chat.chat_info.members.loader

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.repository.loading.page.BaseUserPagedListLoader
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.UserConn
import de.weldetia.zennolin_api.connection.Wrapper.ChatWrapper
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.chat.ChatMembersData
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener

class ChatMembersPagedLoader<AdapterModel : SortedListBaseElement<in AdapterModel, Long>>(
    builder: ChatMembersPagedLoaderBuilder<AdapterModel>
) : BaseUserPagedListLoader<ChatMembersData, AdapterModel>(
    builder
) {

    private val builder: ChatMembersPagedLoaderBuilder<AdapterModel> = builder
    /**
     * The filter, chat type and converter are read from the builder once, at construction, so a
     * later withFilter call on the builder does not change this loader.
     */
    private val filter: ChatMembersData.Filter? = builder.filter
    private val chatType: ChatType = builder.chatType
    private val adapterModelConverter: (Collection<IUser>) -> Collection<AdapterModel> =
        builder.adapterModelConverter

    override fun fetchPage(
        data: ChatMembersData,
        listingListener: UserConn.ListingListener,
        errorListener: OnErrorListener
    ) {
        // The connection is looked up again on every fetch. Listings are forwarded to
        // listingListener.onListing, and failures go to errorListener.
        ChatWrapper.requestChatMembers(ConnectionUtils.getConnection(), data, listingListener::onListing, errorListener)
    }

    /**
     * Returns the same builder object passed in, so its filter may differ from this loader's if
     * withFilter was called after construction.
     */
    fun getBuilder(): ChatMembersPagedLoaderBuilder<AdapterModel> {
        return builder
    }

    override fun createRequestData(): ChatMembersData {
        // Each request is built fresh from the filter id and chat type; a null filter is passed
        // through as is; paging, sorting and search are applied per page.
        return ChatMembersData(filterId, this.chatType).setFilter(filter)
    }

    /**
     * Delegates wholly to the builder's converter, so the number and order of the returned items
     * depend on that function.
     */
    override fun toAdapterModels(data: Collection<IUser>): Collection<AdapterModel> {
        return adapterModelConverter(data)
    }
}
