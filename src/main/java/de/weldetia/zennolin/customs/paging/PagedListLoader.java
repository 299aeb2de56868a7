/*
 * Pages data from an offset into a LongIdentifierBaseAdapter. The loader registers as the
 * adapter's bind listener, and binding the last item starts load. load marks the loader busy,
 * clears the adapter and offset first if a refresh is pending, and hands the page size and offset
 * to the subclass's loadPage. Results come back through onResult, which is posted to the UI
 * thread. There onDataLoaded clears the busy flag, advances the offset, calls postProcessData and
 * then informs the status listener. Only one load runs at a time, and calls made while loading go
 * to onAlreadyLoading.
 */
package de.weldetia.zennolin.customs.paging;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.google.errorprone.annotations.ForOverride;

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter;
import de.weldetia.zennolin.utils.GUIUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Collection;

public abstract class PagedListLoader<Model> implements PagedLoading, AsyncLoading<Model>, SortedListBaseAdapter.OnBindViewHolderListener<Long> {
    public static final String TAG = "PagedListLoader";
    @Nullable
    LongIdentifierBaseAdapter adapter;
    @Nullable
    OnLoadStatusListener<Model> statusListener;
    private boolean isLoading = false;
    private int pageSize;
    private long itemOffset;
    /**
     * Adapter index at which an empty page last arrived; binding that index again starts no new
     * load, which stops repeated requests at the end of the list. -1 means none.
     */
    private long lastLoadPosition = -1;
    private boolean needsRefresh = false;

    PagedListLoader(Builder<?, ?, Model> builder) {
        itemOffset = builder.itemOffset;
        pageSize = builder.pageSize;
        statusListener = builder.statusListener;

        this.adapter = builder.adapter;
        if (adapter != null) {
            // Registering here is what makes onBind fire and request further pages.
            adapter.addBindViewHolderListener(this);
        }
    }

    private void onDataLoaded(Collection<Model> data) {
        isLoading = false;
        if (data != null && !data.isEmpty()) {
            // The offset grows by at most one page: with pageSize 50, a result of 60 items adds
            // 50, and a result of 20 adds 20.
            itemOffset += Math.min(pageSize, data.size());
        } else if (getAdapter() != null) {
            // An empty or null result records the last index, for example 119 when 120 items are
            // shown.
            lastLoadPosition = getAdapter().getItemCount() - 1;
        }

        // The subclass handles the data before the listener's onLoadFinished is called.
        postProcessData(data);

        if (statusListener != null) {
            statusListener.onLoadFinished(data);

        }
    }

    void clearAdapter() {
        SortedListBaseAdapter adapter = getAdapter();
        if (adapter == null) {
            LogUtils.warn(TAG, "Adapter is null, cannot clear items.");
            return;
        }

        adapter.clearAll();
        // Clearing the adapter consumes the pending refresh.
        setNeedsRefresh(false);
    }

    @ForOverride
    protected void onAlreadyLoading() {
    }

    @Nullable
    LongIdentifierBaseAdapter getAdapter() {
        return adapter;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final long getItemOffset() {
        return itemOffset;
    }

    public boolean isNeedsRefresh() {
        return needsRefresh;
    }

    @MainThread
    public void load() {
        if (isLoading) {
            LogUtils.warn(TAG, "Already loading data, return.");
            onAlreadyLoading();
            return;
        }

        // A pending refresh restarts paging from offset 0 with an empty adapter.
        if (isNeedsRefresh()) {
            lastLoadPosition = -1;
            resetOffset();
            clearAdapter();
        }

        notifyLoadStart();
        loadPage(getPageSize(), getItemOffset());
    }

    @Override
    public void onBind(Long item, int position, boolean bindEvent) {
        LogUtils.d(TAG, "Bound item at position: %d", position);
        if (adapter == null) {
            LogUtils.verbose(TAG, "Adapter is null, return.");
            return;
        }

        // Only binding the last item (or beyond) loads more, and not while the adapter is
        // filtering.
        if (position >= adapter.getItemCount() - 1) {
            if (position != lastLoadPosition && !adapter.isFiltering()) {
                load();
            }
        }
    }

    @MainThread
    public void onResult(@Nullable Collection<Model> data) {
        // Posting keeps offset updates and adapter changes on the UI thread, even for network
        // callbacks.
        GUIUtils.runOnUiThread(() -> onDataLoaded(data));
    }

    @MainThread
    public void notifyLoadStart() {
        // Stays true until onDataLoaded runs for this request.
        isLoading = true;
        if (statusListener != null) {
            statusListener.onLoadStart();
        }
    }

    abstract void postProcessData(Collection<Model> data);

    @MainThread
    public void reset() {
        lastLoadPosition = -1;
        resetOffset();
        clearAdapter();
        load();
    }

    public void resetOffset() {
        itemOffset = 0;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    public interface OnLoadStatusListener<Model> {
        void onLoadStart();

        void onLoadFinished(@Nullable Collection<Model> data);

        void onLoadError(de.weldetia.zennolin_api.model.connection.Error error);
    }

    public static abstract class Builder<T extends PagedListLoader<?>, B extends PagedListLoader.Builder<?, ?, Model>, Model> {
        /**
         * Defaults are pages of 50 items starting at offset 0.
         */
        int pageSize = 50;
        @Nullable
        LongIdentifierBaseAdapter<?, ?> adapter;
        long itemOffset = 0;
        @Nullable
        private OnLoadStatusListener<Model> statusListener;

        @SuppressWarnings("unchecked")
        public final B setAdapter(@Nullable LongIdentifierBaseAdapter<?, ?> adapter) {
            this.adapter = adapter;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public final B setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public final B setItemOffset(long itemOffset) {
            this.itemOffset = itemOffset;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public final B setStatusListener(@Nullable OnLoadStatusListener<Model> statusListener) {
            this.statusListener = statusListener;
            return (B) this;
        }

        public abstract T build();
    }
}
