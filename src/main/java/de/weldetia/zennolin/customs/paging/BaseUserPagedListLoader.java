/*
 * Shared base for loaders that page users from the server. It stores the target id, search text,
 * sorting texts and group filter, and subclasses turn these into a request (createRequestData) and
 * send it (requestData). A setter marks a refresh only when its value really changes, so the next
 * load clears the adapter and restarts at offset 0. If a load is already running, the change is
 * held back and becomes a reload that postProcessData starts once the current page has been
 * handled. Errors reach the API error handler first, and then, on the UI thread, the status
 * listener.
 */
package de.weldetia.zennolin.customs.paging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.model.enums.SortBy;
import de.weldetia.zennolin.model.enums.SortOrder;
import de.weldetia.zennolin.model.ui_models.UIUser;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.SortUtils;
import de.weldetia.zennolin_api.connection.UserConn;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.model.user.UserSorting;
import de.weldetia.zennolin_api.params.paged.PagedConnectionData;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public abstract class BaseUserPagedListLoader<CD extends PagedConnectionData<?>> extends PagedListLoader<User> {
    public static final String TAG4 = BaseUserPagedListLoader.class.getSimpleName();

    /**
     * Stays 0 unless the builder or setTargetId provides a target.
     */
    private long targetId = 0;
    private String searchQuery;
    @Nullable
    private List<String> sortTexts;
    @Nullable
    private Collection<Long> filterIds;
    /**
     * Set by any real criteria change; onAlreadyLoading turns it into reloadPending.
     */
    private boolean filterPending = false;
    /**
     * Consumed in postProcessData, which starts the queued reload.
     */
    private boolean reloadPending = false;

    protected BaseUserPagedListLoader(Builder<?, ?> builder) {
        super(builder);
        targetId = builder.targetId;
        searchQuery = builder.searchQuery;
        sortTexts = builder.sortTexts;
        filterIds = builder.filterIds;
    }

    private void notifyError(de.weldetia.zennolin_api.model.connection.Error error) {
        if (statusListener != null) {
            statusListener.onLoadError(error);
        }
        // Ends the load with null, so isLoading is reset and the page counts as empty.
        onResult(null);
    }

    private void handleError(final de.weldetia.zennolin_api.model.connection.Error error) {
        ComponentUtils.handleApiError(error);
        // The listener and onResult are called on the UI thread, whatever thread the error
        // callback runs on.
        GUIUtils.runOnUiThread(() -> notifyError(error));
    }

    @Nullable
    public Collection<String> getSortTexts() {
        return sortTexts;
    }

    public void setFilterIds(@Nullable Collection<Long> filterIds) {
        // The comparison handles null, so setting an equal value or null twice triggers no
        // refresh.
        if (Objects.equals(filterIds, this.filterIds)) {
            return;
        }
        this.filterIds = filterIds;
        filterPending = true;
        setNeedsRefresh(true);
    }

    public void setTargetId(long targetId) {
        if (this.targetId == targetId) {
            return;
        }
        this.targetId = targetId;
        filterPending = true;
        setNeedsRefresh(true);
    }

    public void setSearchQuery(@Nullable String searchQuery) {
        if (Objects.equals(searchQuery, this.searchQuery)) {
            return;
        }
        this.searchQuery = searchQuery;
        filterPending = true;
        setNeedsRefresh(true);
    }

    public void setSorting(@NonNull SortBy sortBy, @NonNull SortOrder sortOrder) {
        // Builds the primary sorting text plus an optional secondary one, the same way the builder
        // does. An equal list is ignored, so re-selecting the current sort does not reload.
        UserSorting order = SortUtils.getUserSorting(sortBy, sortOrder);
        UserSorting second = SortUtils.getSecondaryUserSorting(order);

        List<String> orders = new ArrayList<>();
        orders.add(order.getText());
        if (second != null) {
            orders.add(second.getText());
        }

        if (orders.equals(sortTexts)) {
            return;
        }
        sortTexts = orders;
        filterPending = true;
        setNeedsRefresh(true);
    }

    @Override
    public void loadPage(int limit, long offset) {
        // The log shows the stored page size and offset; load passes these same values as limit
        // and offset.
        LogUtils.d(TAG4, "Loading %d items starting at index %d", getPageSize(), getItemOffset());
        CD data = createRequestData(limit, offset);
        // Success flows into onResult and then postProcessData; a failure goes to handleError.
        requestData(data, this::onResult, e -> handleError(e));
    }

    /**
     * A search, filter, target or sorting change during a running load is turned into a reload that
     * starts after that load's data is processed.
     */
    @Override
    protected void onAlreadyLoading() {
        super.onAlreadyLoading();
        if (filterPending) {
            filterPending = false;
            reloadPending = true;
        }
    }

    @Override
    void postProcessData(Collection<User> data) {
        // Empty or null results leave the adapter untouched.
        if (data == null || data.isEmpty()) {
            LogUtils.warn(TAG4, "No data received, return.");
        } else if (getAdapter() != null) {
            try {
                getAdapter().updateItems(toAdapterModels(data));
            } catch (Exception e) {
                LogUtils.i(TAG4, "adapter update items error", e);
            }
        } else {
            LogUtils.warn(TAG4, "Adapter is null, abort postProcessData.");
            return;
        }
        // The reload runs when the adapter exists, also when no data arrived.
        if (reloadPending) {
            reloadPending = false;
            // The setter that queued this reload left needsRefresh set, so in the usual case this
            // load clears the adapter and starts again from offset 0.
            load();
        }
    }

    abstract void requestData(CD data, UserConn.ListingListener listener, OnErrorListener errorListener);

    /**
     * Default conversion to UI user models; subclasses replace it.
     */
    protected Collection<?> toAdapterModels(Collection<User> users) {
        return UIUser.fromUsers(users);
    }

    abstract CD createRequestData(int limit, long offset);

    @Nullable
    public Collection<Long> getFilterIds() {
        return filterIds;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    /**
     * B is the concrete builder type, so chained setters return the subclass builder.
     */
    public static abstract class Builder<T extends BaseUserPagedListLoader<?>, B extends Builder<?, ?>> extends PagedListLoader.Builder<T, B, User> {
        @Nullable
        private Collection<Long> filterIds;
        private long targetId;
        @Nullable
        private List<String> sortTexts;
        private String searchQuery;

        public Builder() {

        }

        public Builder(long targetId) {
            this.targetId = targetId;
        }

        public abstract T build();

        public B setFilterIds(@Nullable Collection<Long> filterIds) {
            this.filterIds = filterIds;
            // The unchecked cast holds as long as B is the builder's own type.
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public final B setSearchQuery(String searchQuery) {
            this.searchQuery = searchQuery;
            return (B) this;
        }

        /**
         * Stores the primary sorting text and, when one exists, a secondary text.
         */
        public B setSorting(@NonNull SortBy sortBy, @NonNull SortOrder sortOrder) {
            UserSorting order = SortUtils.getUserSorting(sortBy, sortOrder);
            UserSorting second = SortUtils.getSecondaryUserSorting(order);

            sortTexts = new ArrayList<>();
            sortTexts.add(order.getText());
            if (second != null) {
                sortTexts.add(second.getText());
            }

            return (B) this;
        }
    }
}
