/*
 * Provides the shared base for list screens built on a RecyclerView with pull-to-refresh, a search
 * field and a drag scroll bar, leaving the content to subclasses through no-op hooks. After
 * inflation, onViewInflated binds the no-results views, initViews wires the list, its layout
 * manager, divider, refresh listener and scroll bar, and only then calls onContentViewReady. The
 * options menu adds a search view whose text changes go to onQueryChanged. Taps from the adapter
 * pass through viewHolderClicks to the overridable onItemClick, onItemLongClick and
 * onItemSecondaryClick. Observers and loading are tied to the view lifecycle through
 * observeOnlineStatus and cancelLoading.
 */
package de.weldetia.zennolin.fragments.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.turingtechnologies.materialscrollbar.DragScrollBar;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.customs.CustomLinearLayoutManager;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.other.DividerItemDecoration;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;

public abstract class MainBaseFragment extends TopBarBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, ResourceActionBarInterface
{
    /**
     * Assigned in initViews; stays null until then, which isRecyclerReady relies on.
     */
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected CustomLinearLayoutManager layoutManager;
    /**
     * Null until onCreateOptionsMenu runs, and stays null if the search menu item has no action
     * view.
     */
    @Nullable
    protected SearchView searchView;
    protected DragScrollBar scrollBar;

    protected ImageView noResultsImage;
    protected TextView noResultsText;

    /**
     * Set only while onItemClick runs synchronously, so a click that arrives during that call is
     * dropped.
     */
    private boolean clickInProgress = false;
    private boolean pending = false;


    /**
     * An overriding layout must still contain recyclerView, swipeRefresh and dragScrollBar,
     * because initViews uses these views without null checks.
     */
    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.fragment_recycler;
    }

    protected View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    protected void onViewInflated(@NonNull View rootView, @NonNull Context context) {
        // Bound before initViews, so subclass overrides of initViews and onContentViewReady can
        // already use them.
        noResultsImage = rootView.findViewById(R.id.iv_no_results);
        noResultsText = rootView.findViewById(R.id.tv_no_results);

        initViews(rootView);
        // The saved state is always passed as null here, so subclasses cannot restore state
        // through this argument.
        onContentViewReady(rootView, null);
    }

    /**
     * Returns false whenever the list is missing or in a layout pass, even if no search is open;
     * true needs a ready list and a search view that is absent or collapsed.
     */
    protected boolean isSearchClosed() {
        if (isRecyclerReady()) {
            if (searchView == null || searchView.isIconified()) return true;
        }

        return false;
    }

    /**
     * Does not switch threads; callers off the main thread go through setRefreshingOnUi.
     */
    private void setRefreshing(boolean refresh) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refresh);
        }
    }

    private void setupSearchView(@NonNull Menu menu) {
        // Relies on menu_main, inflated just before, containing action_search; findItem would
        // return null otherwise.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();

        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Every edit is forwarded, including clearing the field, which delivers an
                    // empty string; returning false leaves the SearchView's default handling in
                    // place.
                    onQueryChanged(s);
                    return false;
                }
            });
        }
    }

    protected void onQueryChanged(String query) {}

    protected boolean isRecyclerReady() {
        // Changing the adapter while the RecyclerView is computing its layout throws an
        // IllegalStateException, so callers check this first.
        return recyclerView != null && !recyclerView.isComputingLayout();
    }

    protected boolean isAtTop() {
        // Needs initViews to have created layoutManager; with an empty list the first visible
        // position is -1, so this returns false.
        return layoutManager.findFirstVisibleItemPosition() == 0;
    }

    // ----------------------------- START: VIEW HOLDER METHODS ---------------
    protected MainListAdapter.ViewHolderClicks viewHolderClicks = new MainListAdapter.ViewHolderClicks() {
        @Override
        public void onItemClick(View itemView, int position, int rawPosition) {
            if (clickInProgress) return;
            clickInProgress = true;
            // Any exception thrown here leaves clickInProgress true.
            MainBaseFragment.this.onItemClick(itemView, position, rawPosition);
            clickInProgress = false;
        }

        @Override
        public void onItemLongClick(View itemView, int position, int rawPosition) {
            MainBaseFragment.this.onItemLongClick(itemView, position, rawPosition);
        }

        @Override
        public void onItemAction(View itemView, int position, int rawPosition) {
            // The item's action view is routed to onItemSecondaryClick.
            MainBaseFragment.this.onItemSecondaryClick(itemView, position, rawPosition);
        }
    };

    /**
     * The third argument receives the adapter's rawPosition.
     */
    protected void onItemClick(View itemView, int position, int elementIndex) {
    }

    protected void onItemLongClick(View itemView, int position, int elementIndex) {
    }

    protected void onItemSecondaryClick(View itemView, int position, int elementIndex) {
    }

    // ----------------------------- ENDE: VIEW HOLDER METHODS -----------------


    protected void onContentViewReady(View rootView, Bundle savedInstanceState) {
    }

    /**
     * Observes the online status of the listed users; called with the observers of the view.
     */
    protected void observeOnlineStatus(@NonNull LifecycleOwner lifecycleOwner) {
    }

    /**
     * Stops the list's loading; called when the view is destroyed.
     */
    protected void cancelLoading() {
    }

    @Override
    protected void setupObservers(@NonNull LifecycleOwner lifecycleOwner) {
        super.setupObservers(lifecycleOwner);
        // Runs after the parent's observers are registered, on the same lifecycle owner.
        observeOnlineStatus(lifecycleOwner);
    }

    /**
     * A pull to refresh ends the refresh indicator; lists that reload override this.
     */
    @Override
    public void onRefresh() {
        // Default behaviour only hides the indicator, posted through the UI thread.
        setRefreshingOnUi(false);
    }

    @Override
    public void onDestroyView() {
        // Loading is cancelled before super tears the view down, so subclasses still see their
        // views here.
        cancelLoading();
        super.onDestroyView();
    }

    // ----------------------------- START: LIFECYCLE METHODS -----------------


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
        setupSearchView(menu);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu would never run and no search view would be set
        // up.
        setHasOptionsMenu(true);

        return createContentView(inflater, container);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        BaseActivity activity = (BaseActivity) getHostActivity();
        if (activity != null) {
            int id = item.getItemId();

            // The home button is always consumed; in MainActivity it does nothing, in any other
            // host it navigates back.
            if (id == android.R.id.home) {
                if (!(getHostActivity() instanceof MainActivity)) { // go back
                    navigateBack();
                }

                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    // ----------------------------- END: LIFECYCLE METHODS -----------------

    protected void setRefreshingOnUi(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            // The null check runs on the calling thread; the state change itself is posted to the
            // host activity's UI thread.
            GUIUtils.runOnUiThread(getHostActivity(), () -> setRefreshing(refreshing));
        }
    }

    //InitViews

    protected void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        progressBar = rootView.findViewById(R.id.progressBar);
        // Not null-checked; setColorSchemeColors below needs this view in the layout.
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new CustomLinearLayoutManager(getHostActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.findFirstVisibleItemPosition();

        // set divider item decoration for RecycleView
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getHostActivity(), true);
        recyclerView.addItemDecoration(itemDecoration);

        // setup Swipe to Refresh-Listener
        swipeRefreshLayout.setColorSchemeColors(ResourceUtils.getThemeColor(rootView.getContext(), R.attr.progressbarTint));
        swipeRefreshLayout.setOnRefreshListener(this);

        // setup drag scroll bar
        scrollBar = rootView.findViewById(R.id.dragScrollBar);
        // Links the scroll bar to the list so dragging it scrolls the RecyclerView.
        scrollBar.setRecyclerView(recyclerView);
        scrollBar.setVisibility(View.VISIBLE);
    }

}
