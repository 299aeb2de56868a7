/*
 * Loads the blocked users page by page for a paged list. loadPage requests one page from
 * UserRepository in an IO coroutine and passes each finished result's data and error to
 * onPostLoadData. Any error is then sent to the status listener. toAdapterModels applies the
 * mapping function taken from the builder.
 */
package de.weldetia.zennolin.settings.ui.privacy.user_blocking

import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.repository.loading.page.PagedListLoader
import de.weldetia.zennolin.users.adapter.UserAdapterModel
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.user.ListBlockedUsersData

class BlockedUsersPagedListLoader(builder: BlockedUsersPagedLoaderBuilder) :
    PagedListLoader<IUser, UserAdapterModel>(builder) {
    /**
     * Taken from the builder when the loader is constructed, so a later change to the builder does
     * not affect this loader.
     */
    private val adapterModelMapper: (users: Collection<IUser>) -> Collection<UserAdapterModel> =
        builder.getAdapterModels

    /**
     * The limit and offset are passed unchanged into the request built by ListBlockedUsersData.
     */
    override fun loadPage(limit: Int, offset: Long) {
        launchIO {
            UserRepository.getBlockedUsers(
                ListBlockedUsersData()
                    .setLimit(limit)
                    .setOffset(offset)
            ).collect {
                // Loading emissions carry no final page, so only finished results reach
                // onPostLoadData.
                if (it.isLoading()) return@collect

                if (it.isSuccess()) {
                    onPostLoadData(it.data, error = it.error)
                    // the status listener is notified on the UI thread
                    launchUi { it.error?.let { error -> statusListener?.onError(error) } }
                } else {
                    // A failed result ends the load and reports its error the same way.
                    onPostLoadData(it.data, error = it.error)
                    launchUi { it.error?.let { error -> statusListener?.onError(error) } }
                }
            }
        }
    }

    override fun toAdapterModels(data: Collection<IUser>): Collection<UserAdapterModel> {
        return adapterModelMapper(data)
    }
}
