/*
 * Shows a set of list pages in a ViewPager, where each page is an inflated layout holding a
 * RecyclerView bound to that page's own list adapter, plus a swipe-refresh layout, a progress bar
 * and an optional empty-state placeholder. instantiateItem builds a page from its PagerAdapterItem
 * and stores a ViewHolder under the page position in holders, and destroyItem detaches the list
 * adapter and drops that entry. The public per-position methods look the page up in holders and do
 * nothing when it is not instantiated, except getRecyclerView. The layout, the layout manager,
 * RecyclerView preparation and refresh handling all come from the ViewPagerActionInterface passed
 * in.
 */
package de.weldetia.zennolin.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.interfaces.fragment.PlaceholderInterface;
import de.weldetia.zennolin.interfaces.fragment.PlaceholderHelper;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;

import java.util.List;

public class RecyclerViewPagerAdapter extends PagerAdapter {

    /**
     * Index i describes page i; its size is the page count and its titles are the tab titles.
     */
    private final List<PagerAdapterItem> items;
    /**
     * Applied to every page's SwipeRefreshLayout; when false, no refresh listener is attached, so
     * onRefresh is never dispatched.
     */
    private final boolean swipeEnabled;
    /**
     * Keyed by page position; entries are put on instantiate and removed in destroyItem.
     */
    private final SparseArray<ViewHolder> holders;
    /**
     * Supplies the page layout, layout managers and RecyclerView preparation, and receives refresh
     * requests.
     */
    private final ViewPagerActionInterface actions;
    /**
     * One shared instance, added to every page's RecyclerView as it is built; null adds none.
     */
    @Nullable
    private final RecyclerView.ItemDecoration itemDecoration;
    // padding mode of the most recently instantiated page
    private boolean paddingEnabled = false;

    public RecyclerViewPagerAdapter(List<PagerAdapterItem> items, @Nullable RecyclerView.ItemDecoration itemDecoration, boolean swipeEnable, ViewPagerActionInterface actions) {
        holders = new SparseArray<>();
        this.items = items;
        this.itemDecoration = itemDecoration;
        this.swipeEnabled = swipeEnable;
        this.actions = actions;
    }

    public RecyclerViewPagerAdapter(List<PagerAdapterItem> items, boolean swipeEnable, ViewPagerActionInterface actions) {
        this(items, null, swipeEnable, actions);
    }

    /**
     * Passes on the position and list adapter captured when the page was instantiated.
     */
    private void dispatchRefresh(int position, LongIdentifierBaseAdapter adapter) {
        actions.onRefresh(position, adapter);
    }

    /**
     * A page that is not instantiated has no refresh layout, so the call is a no-op.
     */
    public void setRefreshing(int position, boolean refreshing) {
        SwipeRefreshLayout swipeRefreshLayout = getRefreshLayout(position);
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * -1 selects the fallback chain in showPlaceholder instead of a fixed string.
     */
    public void showNoResults(int position) {
        showPlaceholder(position, -1);
    }

    /**
     * A resId of -1 falls back to the page's emptyTextRes, then to R.string.no_results: a page
     * built with emptyTextRes -1 shows no_results, one built with its own string shows that
     * string. Does nothing for pages that are not instantiated or have no placeholder, i.e. pages
     * whose iconRes is -1.
     */
    public void showPlaceholder(int position, @StringRes int resId) {
        ViewHolder holder = holders.get(position);
        if (holder == null) return;
        PlaceholderInterface placeholder = holder.placeholder;
        if (placeholder == null) return;

        if (resId == -1) {
            resId = holder.placeholderTextRes;
            if (resId == -1)
                resId = R.string.no_results;
        }

        placeholder.setMessage(resId);
        // paddingEnabled is the padding mode of this position's page.
        if (holder.paddingEnabled) {
            // Clears the 90dp bottom padding that showLoadingPlaceholder adds on padded pages.
            holder.recyclerView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Same lookup and padding reset as showPlaceholder, but with literal text instead of a string
     * resource.
     */
    public void setPlaceholderMessage(int position, @NonNull String message) {
        ViewHolder holder = holders.get(position);
        if (holder == null) return;
        PlaceholderInterface placeholder = holder.placeholder;
        if (placeholder == null) return;

        placeholder.setMessage(message);
        if (holder.paddingEnabled) {
            holder.recyclerView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Hiding uses GONE, so the bar gives up its layout space.
     */
    public void setProgressVisible(int position, boolean visible) {
        ProgressBar progressBar = getProgressBar(position);
        if (progressBar == null) return;
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Gives every currently instantiated page a fresh layout manager.
     */
    public void refreshLayoutManagers() {
        // Walks the SparseArray by index and keyAt, so only instantiated pages are touched,
        // whatever their positions.
        for (int i = 0; i < holders.size(); i++) {
            RecyclerView rv = holders.get(holders.keyAt(i)).recyclerView;
            rv.setLayoutManager(actions.createLayoutManager(rv.getContext()));
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page's list adapter lives on in items and is set on a new RecyclerView if the page
        // is built again; detaching it here releases it from the discarded view.
        RecyclerView destroyedRecyclerView = ((View) object).findViewById(R.id.recyclerView);
        if (destroyedRecyclerView != null) destroyedRecyclerView.setAdapter(null);
        // After removal, the position-based methods treat this page as absent.
        holders.remove(position);
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).title;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        PagerAdapterItem item = items.get(position);
        // Overwrites the adapter-wide flag; the placeholder methods read the per-page holder flag.
        this.paddingEnabled = item.paddingEnabled;

        // The layout chosen by the padding flag must contain every id looked up below;
        // refreshLayout and recyclerView are used without null checks.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(actions.getItemLayout(this.paddingEnabled), container, false);

        RecyclerView recyclerView = viewGroup.findViewById(R.id.recyclerView);
        ImageView imageView = viewGroup.findViewById(R.id.iv_no_results);
        TextView textView = viewGroup.findViewById(R.id.tv_no_results);
        ProgressBar progressBar = viewGroup.findViewById(R.id.progressBar);
        SwipeRefreshLayout refreshLayout = viewGroup.findViewById(R.id.swipe_refresh);

        LongIdentifierBaseAdapter itemAdapter = item.adapter;
        // Set on every page, so swipe is turned off on pages built while swipeEnabled is false.
        refreshLayout.setEnabled(swipeEnabled);
        if(swipeEnabled) {
            // The lambda captures this page's position and adapter, so a refresh reports the page
            // it happened on.
            refreshLayout.setOnRefreshListener(() -> dispatchRefresh(position, itemAdapter));
            refreshLayout.setColorSchemeColors(ResourceUtils.resolveColorAttr(container.getContext(), R.attr.progressbarTint));
        }

        recyclerView.setAdapter(itemAdapter);

        // Each page gets its own layout manager instance from the actions interface.
        recyclerView.setLayoutManager(actions.createLayoutManager(recyclerView.getContext()));
        if (this.itemDecoration != null) {
            recyclerView.addItemDecoration(this.itemDecoration);
        }

        // iconRes -1 means no placeholder: the holder gets a null placeholder and -1 text, so the
        // placeholder methods return early for this page.
        if (item.iconRes == -1) {
            holders.put(position,
                    new ViewHolder(refreshLayout, actions.prepareRecyclerView(recyclerView, position), progressBar));
        } else {
            // The anonymous placeholder hands this page's image and text views and icon to
            // PlaceholderHelper, and emptyTextRes becomes the holder's default text.
            holders.put(position,
                    new ViewHolder(refreshLayout, actions.prepareRecyclerView(recyclerView, position), progressBar, new PlaceholderInterface() {

                        @Override
                        public void refreshLayout() {
                            PlaceholderHelper.showPlaceholder(this);
                        }

                        @Override
                        public void setMessage(String message) {
                            PlaceholderHelper.setPlaceholderText(this, message);
                        }

                        @Override
                        public void restoreDefaults() {
                            PlaceholderHelper.hidePlaceholder(this);
                        }

                        @Override
                        public void setMessage(int resId) {
                            PlaceholderHelper.setPlaceholderText(this, resId);
                        }

                        @Override
                        public ImageView getImageView() {
                            return imageView;
                        }

                        @Override
                        public TextView getTextView() {
                            return textView;
                        }

                        @Override
                        public int getImageRes() {
                            return item.iconRes;
                        }
                    }, item.emptyTextRes));
        }
        // Set after construction because the ViewHolder constructors take no padding flag; the
        // placeholder methods read it to choose whether to touch padding.
        holders.get(position).paddingEnabled = item.paddingEnabled;

        // The returned ViewGroup is the key object the pager later passes to destroyItem and
        // isViewFromObject.
        container.addView(viewGroup);
        return viewGroup;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A RecyclerView matches when its adapter is the key object; any other view matches only
        // the key object itself, which is how the ViewGroup returned by instantiateItem is
        // matched.
        return view instanceof RecyclerView ? ((RecyclerView) view).getAdapter() == object : view == object;
    }

    @Nullable
    public ProgressBar getProgressBar(int position) {
        ViewHolder holder = holders.get(position);
        if (holder == null) return null;
        return holder.progressBar;
    }

    /**
     * Requires the page to be instantiated: holders.get returns null otherwise and the dereference
     * throws.
     */
    public RecyclerView getRecyclerView(int position) {
        return holders.get(position).recyclerView;
    }

    @Nullable
    public SwipeRefreshLayout getRefreshLayout(int position) {
        ViewHolder holder = holders.get(position);
        if (holder != null) return holder.refreshLayout;
        return null;
    }

    /**
     * Describes one page: its list adapter, tab title, padding mode, placeholder icon and default
     * empty text.
     */
    public static class PagerAdapterItem {

        String title;
        LongIdentifierBaseAdapter<?, ?> adapter;
        boolean paddingEnabled;
        /**
         * -1 means the page has no placeholder.
         */
        @DrawableRes
        int iconRes;
        /**
         * -1 means showNoResults falls back to R.string.no_results.
         */
        @StringRes
        int emptyTextRes;

        /**
         * No padding, no placeholder, default empty text.
         */
        public PagerAdapterItem(LongIdentifierBaseAdapter<?, ?> adapter, String title) {
            this(adapter, title, false);
        }

        public PagerAdapterItem(LongIdentifierBaseAdapter<?, ?> adapter, String title, boolean paddingEnabled) {
            this(adapter, title, paddingEnabled, -1, -1);
        }

        public PagerAdapterItem(LongIdentifierBaseAdapter<?, ?> adapter, String title, boolean paddingEnabled, @DrawableRes int iconRes, @StringRes int emptyTextRes) {
            this.adapter = adapter;
            this.title = title;
            this.paddingEnabled = paddingEnabled;
            this.iconRes = iconRes;
            this.emptyTextRes = emptyTextRes;
        }

    }

    /**
     * Calls restoreDefaults, which for these pages goes to PlaceholderHelper.hidePlaceholder, and
     * on padded pages adds 90dp of bottom padding that showPlaceholder and setPlaceholderMessage
     * clear again. No-op without an instantiated page or a placeholder.
     */
    public void showLoadingPlaceholder(int position) {
        ViewHolder holder = holders.get(position);
        if (holder == null) return;
        PlaceholderInterface placeholder = holder.placeholder;
        if (placeholder == null) return;

        placeholder.restoreDefaults();
        if (holder.paddingEnabled) {
            int padding = GUIUtils.dpToPx(90);
            holder.recyclerView.setPadding(0, 0, 0, padding);
        }
    }

    /**
     * Per-page view references kept in holders for the lifetime of an instantiated page.
     */
    protected static class ViewHolder {
        ProgressBar progressBar;
        /**
         * Holds the RecyclerView returned by prepareRecyclerView, which getRecyclerView and the
         * padding changes use.
         */
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        @Nullable
        PlaceholderInterface placeholder;
        /**
         * -1 when the page has no default empty text.
         */
        @StringRes
        int placeholderTextRes;
        boolean paddingEnabled;

        ViewHolder(SwipeRefreshLayout refreshLayout, RecyclerView recyclerView, ProgressBar progressBar) {
            this(refreshLayout, recyclerView, progressBar, null, -1);
        }

        ViewHolder(SwipeRefreshLayout refreshLayout, RecyclerView recyclerView, ProgressBar progressBar, @Nullable PlaceholderInterface placeholder, @StringRes int text) {
            this.refreshLayout = refreshLayout;
            this.recyclerView = recyclerView;
            this.progressBar = progressBar;
            this.placeholder = placeholder;
            this.placeholderTextRes = text;
        }
    }

    /**
     * Only onRefresh must be implemented; the other members default to ViewPagerHelper.
     */
    public interface ViewPagerActionInterface {

        @LayoutRes
        default int getItemLayout(boolean enablePadding) {
            return ViewPagerHelper.getLayoutResource(this, enablePadding);
        }

        default RecyclerView prepareRecyclerView(RecyclerView recyclerView, int position) {
            return ViewPagerHelper.attachView(this, recyclerView, position);
        }

        void onRefresh(int fragmentPosition, LongIdentifierBaseAdapter<?, ?> adapter);

        default RecyclerView.LayoutManager createLayoutManager(Context context) {
            return ViewPagerHelper.createLayoutManager(this, context);
        }
    }
}
