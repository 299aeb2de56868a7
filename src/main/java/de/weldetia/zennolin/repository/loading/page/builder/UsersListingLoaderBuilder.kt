package de.weldetia.zennolin.repository.loading.page.builder

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.repository.loading.page.UsersListingPagedListLoader
import de.weldetia.zennolin_api.model.user.IUser

/**
 * Used to build an [UsersListingPagedListLoader].
 */
class UsersListingLoaderBuilder<AdapterModel : SortedListBaseElement<in AdapterModel, Long>>(
    id: Long,
    getAdapterModels: (Collection<IUser>) -> Collection<AdapterModel>,
) : BaseUserPagedListLoaderBuilder<UsersListingLoaderBuilder<AdapterModel>, UsersListingPagedListLoader<AdapterModel>, AdapterModel>(id) {

    /**
     * Specifies whether key hashes should be returned with the request or not.
     */
    var isKeyHashes = false
        private set

    /**
     * The user IDs to leave out of the listing.
     */
    var userIDs: Collection<Long>? = null
        /**
         * Null means no user is left out of the listing.
         */
        private set

    /**
     * Specifies whether only the most important information about the user should be returned.
     */
    var isLiteOutput = false
        private set
    /**
     * Converts loaded users into adapter elements for the built loader.
     */
    val adapterModelsFunction = getAdapterModels

    override fun self(): UsersListingLoaderBuilder<AdapterModel> {
        return this
    }

    override fun build(): UsersListingPagedListLoader<AdapterModel> {
        return UsersListingPagedListLoader(this)
    }

    fun withUserIDs(userIDs: Collection<Long>): UsersListingLoaderBuilder<AdapterModel> {
        // Returns the concrete type directly because these setters exist only on this builder.
        val builder = self()
        builder.userIDs = userIDs
        return builder
    }

    fun withKeyHashes(keyHashes: Boolean): UsersListingLoaderBuilder<AdapterModel> {
        val builder = self()
        builder.isKeyHashes = keyHashes
        return builder
    }

    fun withLiteOutput(liteOutput: Boolean): UsersListingLoaderBuilder<AdapterModel> {
        val builder = self()
        builder.isLiteOutput = liteOutput
        return builder
    }
}
