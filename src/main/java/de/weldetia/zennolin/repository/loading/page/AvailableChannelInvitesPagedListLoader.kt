/*
 * Pages through users who can be invited to a channel and turns them into selection rows. The base
 * class builds each request from createRequestData, adds paging, sorting and search, and passes it
 * to fetchPage. fetchPage sends it to the channel connection, and toAdapterModels wraps each
 * returned user as a user selection.
 */
package de.weldetia.zennolin.repository.loading.page

import de.weldetia.zennolin.picker.model.SelectionUIModel
import de.weldetia.zennolin.repository.loading.page.builder.AvailableChannelInvitesLoaderBuilder
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.UserConn
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.channel.AvailableInvitesData
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener

class AvailableChannelInvitesPagedListLoader(builder: AvailableChannelInvitesLoaderBuilder) :
    BaseUserPagedListLoader<AvailableInvitesData, SelectionUIModel>(builder) {

    override fun fetchPage(
        data: AvailableInvitesData,
        listingListener: UserConn.ListingListener,
        errorListener: OnErrorListener
    ) {
        ConnectionUtils.getConnectionManager().getChannelConn().getAvailableInvites(
            data,
            listingListener,
            errorListener
        )
    }

    override fun toAdapterModels(data: Collection<IUser>): List<SelectionUIModel.UserSelection> {
        // The collection is spread into the vararg call, one selection per user, in the same
        // order.
        return SelectionUIModel.createUserSelectionsWithConfig(*data.toTypedArray())
    }

    override fun createRequestData(): AvailableInvitesData =
        AvailableInvitesData(filterId).setGroupIDs(selectedIds)
}
