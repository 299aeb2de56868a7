/*
 * Lists users page by page through the user connection's listUsers call. Beyond the base loader's
 * target, filter, search and sorting, each request carries the online-only flag, the
 * include-inactive flag and the user ids to exclude. These extra settings are fixed when the
 * loader is built, and only the base criteria can change later. Conversion to adapter models can
 * be replaced through GetAdapterModels; without it, the base UI user conversion is used.
 */
package de.weldetia.zennolin.customs.paging;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin_api.connection.UserConn;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.user.ListingData;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import java.util.Collection;

public class UsersListingPagedListLoader extends BaseUserPagedListLoader<ListingData> {
    private boolean onlineOnly;
    private boolean includeInactive;
    @Nullable
    private Collection<Long> excludeIds;

    /**
     * Null keeps the base conversion to UI user models.
     */
    private GetAdapterModels adapterModels;

    private UsersListingPagedListLoader(Builder builder) {
        super(builder);
        onlineOnly = builder.onlineOnly;
        includeInactive = builder.includeInactive;
        excludeIds = builder.excludeIds;
        adapterModels = builder.adapterModels;
    }

    @Override
    void requestData(ListingData data, UserConn.ListingListener listener, OnErrorListener errorListener) {
        ConnectionUtils.getConnection().getUserConn().listUsers(data, listener, errorListener);
    }

    @Override
    ListingData createRequestData(int limit, long offset) {
        ListingData listingData = new ListingData(getTargetId());
        // Limit and offset come from load: the page size and the current item offset.
        listingData.setLimit(limit).setOffset(offset);

        listingData.setGroupIDs(getFilterIds());
        listingData.setIncludeInactive(includeInactive)
                .setOnlineOnly(onlineOnly);
        listingData.setSearch(getSearchQuery());

        listingData.setSorting(getSortTexts());

        // A null exclusion list is passed through as it is.
        listingData.setExcludeUserIDs(excludeIds);
        return listingData;
    }

    @Override
    protected Collection<?> toAdapterModels(Collection<User> users) {
        // No converter was given, so the base UI user conversion is used.
        if (adapterModels == null) {
            return super.toAdapterModels(users);
        }
        return adapterModels.convert(users);
    }

    /**
     * Hook that turns a page of users into whatever models the adapter holds.
     */
    public interface GetAdapterModels {
        Collection<?> convert(Collection<User> users);
    }

    public static class Builder extends BaseUserPagedListLoader.Builder<UsersListingPagedListLoader, UsersListingPagedListLoader.Builder> {
        @Nullable
        private Collection<Long> excludeIds;
        private boolean onlineOnly;
        private boolean includeInactive;
        private GetAdapterModels adapterModels;

        /**
         * Without an argument, the target id stays 0.
         */
        public Builder() {

        }

        /**
         * The given client id becomes the base loader's target id.
         */
        public Builder(long clientId) {
            super(clientId);
        }

        @Override
        public UsersListingPagedListLoader build() {
            return new UsersListingPagedListLoader(this);
        }

        public Builder setExcludeIds(@Nullable Collection<Long> excludeIds) {
            this.excludeIds = excludeIds;
            return this;
        }

        public Builder setAdapterModels(GetAdapterModels adapterModels) {
            this.adapterModels = adapterModels;
            return this;
        }

        /**
         * Both flags default to false when not set.
         */
        public Builder setOnlineOnly(boolean onlineOnly) {
            this.onlineOnly = onlineOnly;
            return this;
        }

        public Builder setIncludeInactive(boolean includeInactive) {
            this.includeInactive = includeInactive;
            return this;
        }
    }
}
