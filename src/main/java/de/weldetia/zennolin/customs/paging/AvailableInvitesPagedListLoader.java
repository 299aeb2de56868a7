/*
 * Loads, page by page, the users that can be invited for a target through the channel connection's
 * getAvailableInvites call. Each request carries the base loader's target id, group filter, search
 * text and sorting, plus the page limit and offset. Received users become selection models instead
 * of the base UI user models.
 */
package de.weldetia.zennolin.customs.paging;

import de.weldetia.zennolin.selection.model.SelectionUIModel;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin_api.connection.UserConn;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.channel.AvailableInvitesData;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import java.util.Collection;

public class AvailableInvitesPagedListLoader extends BaseUserPagedListLoader<AvailableInvitesData> {
    private AvailableInvitesPagedListLoader(Builder builder) {
        super(builder);
    }

    /**
     * The base loadPage supplies both callbacks: results go to onResult and errors to the shared
     * error handling.
     */
    @Override
    void requestData(AvailableInvitesData data, UserConn.ListingListener listener, OnErrorListener errorListener) {
        ConnectionUtils.getConnection().getChannelConn().getAvailableInvites(data, listener, errorListener);
    }

    @Override
    AvailableInvitesData createRequestData(int limit, long offset) {
        // The target id is passed in the constructor; the other criteria may be null when they
        // were never set.
        AvailableInvitesData listingData = new AvailableInvitesData(getTargetId());
        listingData.setGroupIDs(getFilterIds());
        listingData.setLimit(limit).setOffset(offset);
        listingData.setSearch(getSearchQuery());
        listingData.setSorting(getSortTexts());
        return listingData;
    }

    @Override
    protected Collection toAdapterModels(Collection<User> users) {
        // The users are copied into an array for the selection factory; the false flag is passed
        // through unchanged.
        return SelectionUIModel.createUserSelections(false, users.toArray(new User[0]));
    }

    public static class Builder extends BaseUserPagedListLoader.Builder<AvailableInvitesPagedListLoader, AvailableInvitesPagedListLoader.Builder> {
        /**
         * The given client id becomes the base loader's target id.
         */
        public Builder(long clientId) {
            super(clientId);
        }

        @Override
        public AvailableInvitesPagedListLoader build() {
            return new AvailableInvitesPagedListLoader(this);
        }
    }
}
