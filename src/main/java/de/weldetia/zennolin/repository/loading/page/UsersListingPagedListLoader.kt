/*
 * Loads users one page at a time through the user connection and shows them in the adapter.
 * Options are taken from the builder when the loader is constructed. createRequestData turns them,
 * along with the filter and selection held by the base loader, into a ListingData request, and
 * fetchPage sends that request through the connection manager's user connection. Users that arrive
 * are turned into adapter elements by the function the builder supplied.
 */
package de.weldetia.zennolin.repository.loading.page

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.repository.loading.page.builder.UsersListingLoaderBuilder
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.UserConn
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.user.ListingData
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener

/**
 * [PagedListLoader] implementation that loads users.
 */
@Suppress("MemberVisibilityCanBePrivate")
class UsersListingPagedListLoader<AdapterModel : SortedListBaseElement<in AdapterModel, Long>>(builder: UsersListingLoaderBuilder<AdapterModel>) : BaseUserPagedListLoader<ListingData, AdapterModel>(builder) {

    /**
     * These options are read once at construction, so later calls to the builder's with-methods do
     * not change this loader.
     */
    private val keyHashes: Boolean = builder.isKeyHashes
    private val userIDs: Collection<Long>? = builder.userIDs
    private val liteOutput: Boolean = builder.isLiteOutput
    private val adapterModelsFunction: (Collection<IUser>) -> Collection<AdapterModel> = builder.adapterModelsFunction

    override fun fetchPage(data: ListingData, listingListener: UserConn.ListingListener, errorListener: OnErrorListener) {
        ConnectionUtils.getConnectionManager().getUserConn().listUsers(data, listingListener, errorListener)
    }

    override fun createRequestData(): ListingData {
        // userIDs goes to the request as the users to exclude; when it is null, no user is left
        // out.
        return ListingData(filterId).setGroupIDs(selectedIds)
            .setLiteOutput(liteOutput)
            .setOnlyKeyHashes(keyHashes)
            .setExcludeUserIDs(userIDs)
    }

    /**
     * postProcessData calls this only with non-empty data, and it catches and logs any exception
     * thrown here.
     */
    override fun toAdapterModels(data: Collection<IUser>): Collection<AdapterModel> {
        return adapterModelsFunction(data)
    }
}
