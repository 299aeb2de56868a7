/*
 * Holds the settings for a blocked-users loader: page size, start offset, adapter, status listener
 * and the user-to-adapter-model mapping. build hands the builder itself to the loader, which
 * copies the mapping from it.
 */
package de.weldetia.zennolin.settings.ui.privacy.user_blocking

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.repository.loading.page.PagedLoadingStatusListener
import de.weldetia.zennolin.repository.loading.page.builder.BasePagedListLoaderBuilder
import de.weldetia.zennolin.users.adapter.UserAdapterModel
import de.weldetia.zennolin_api.model.user.IUser

class BlockedUsersPagedLoaderBuilder(
    val getAdapterModels: (users: Collection<IUser>) -> Collection<UserAdapterModel>
) : BasePagedListLoaderBuilder<BlockedUsersPagedLoaderBuilder, BlockedUsersPagedListLoader, IUser, UserAdapterModel> {
    /**
     * By default a page holds 50 users and loading starts at offset 0. Adapter and listener stay
     * null until they are set.
     */
    override var limit: Int = 50
    override var offset: Long = 0
    override var adapter: LongIdentifierBaseAdapter<UserAdapterModel, *>? = null
    override var statusListener: PagedLoadingStatusListener<IUser>? = null

    /**
     * Returns this, typed as the concrete builder, as the self-typed base interface requires.
     */
    override fun self(): BlockedUsersPagedLoaderBuilder {
        return this
    }

    override fun build(): BlockedUsersPagedListLoader {
        return BlockedUsersPagedListLoader(this)
    }
}
