/*
 * Shared base for the search result screens. It inflates a recycler layout and wires a
 * SearchListAdapter whose callbacks forward to hooks that subclasses can override. It also holds
 * the SearchParameters that drive a search. startSearch fills those parameters and passes them to
 * the SearchDataHolder singleton; results do not come back here, and subclasses receive them on
 * their own. The toolbar Filter item sends the current parameters to the filter screen with
 * request code 35951, and onActivityResult swaps in the edited copy when that screen returns
 * RESULT_OK.
 */
package de.weldetia.zennolin.fragments.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.SearchListAdapter;
import de.weldetia.zennolin.dataholder.SearchDataHolder;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.model.SearchParameters;
import de.weldetia.zennolin.other.DividerItemDecoration;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.jalvirio.zennolin.stashlog.LogUtils;

import javax.annotation.Nonnull;

/**
 * T is the item type held in the list; getListAdapter casts to SearchListAdapter<T>, so a subclass
 * picks T to match the items it reads with getItem.
 */
public abstract class SearchBaseFragment<T> extends BaseFragment {

    protected RecyclerView recyclerView;
    protected ProgressBar progressBar;
    protected SearchDataHolder dataHolder;

    /**
     * onActivityResult replaces this object as a whole, so later startSearch calls write into
     * whichever copy the filter screen returned last.
     */
    private SearchParameters parameters;

    public SearchBaseFragment() {
        // Every instance shares the one SearchDataHolder, so searches from any subclass go to the
        // same holder.
        dataHolder = SearchDataHolder.INSTANCE;
        parameters = new SearchParameters();
    }

    /**
     * Looks for all ui componentens and registers listener, etc.pp.
     */
    private void setupViews(@Nonnull View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), true));
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // Load-more requests go to onParametersSelected, and a tap goes to onItemClicked with the
        // tapped position and the adapter's parameters.
        SearchListAdapter adapter = new SearchListAdapter(recyclerView.getContext(), new SearchListAdapter.ViewHolderClicks() {
            @Override
            public void onLoadMore(SearchParameters params) {
                onParametersSelected(params);
            }

            @Override
            public void onItemClick(View caller, int fragmentType, int clickType, SearchParameters parameters) {
                onItemClicked(caller, clickType, parameters);
            }

            @Override
            public void onItemLongClick(View caller, int fragmentType, int clickType) {
                onItemMenuClicked(caller, clickType);
            }

            @Override
            public void onItemMenuClick(View caller, int fragmentType, int clickType) {
                onItemLongClicked(caller, clickType);
            }

        }, true);
        recyclerView.setAdapter(adapter);

        progressBar = rootView.findViewById(R.id.progressBar);

        SwipeRefreshLayout swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeColors(ResourceUtils.getThemeColor(rootView.getContext(), R.attr.progressbarTint));
        // Pull-to-refresh is turned off; only the spinner color is themed.
        swipeRefresh.setEnabled(false);

    }

    public boolean isSearchable() {
        return true;
    }

    /**
     * Package-private, so only subclasses in this package can implement it; the adapter calls it
     * through onLoadMore.
     */
    abstract void onParametersSelected(SearchParameters params);

    /**
     * Wird aufgerufen wenn auf einen Eintrag in der :Liste lange getippt wird
     *
     * @param view
     * @param position
     */
    protected void onItemLongClicked(View view, int position) {

    }

    /**
     * Wird aufgerufen wenn auf einen Eintrag in der Liste getippt wird
     *
     * @param v
     * @param position
     */
    protected void onItemClicked(View v, int position, SearchParameters parameters) {

    }

    /**
     * Wenn auf das Menü eines Eintrages gedrückt wird
     */
    protected void onItemMenuClicked(View v, int position) {

    }

    /**
     * @return the list adapter
     */
    @SuppressWarnings("unchecked")
    protected SearchListAdapter<T> getListAdapter() {
        // Valid only after onViewCreated has run setupViews, since recyclerView is null before
        // that. The cast is unchecked because the adapter is built without a type argument.
        return (SearchListAdapter<T>) recyclerView.getAdapter();
    }

    /**
     * Startet die Suche mit den übergebenen Parametern
     */
    public void startSearch(String search, long channelId, ChatType channelType, long userId) {
        // The argument order differs here: userId comes before channelId in setParameters.
        parameters.setParameters(search, userId, channelId, channelType);
        dataHolder.doSearch(parameters);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 35951 is the request code that startFilterActivity uses, so only the filter screen's
        // result is read; a cancelled filter keeps the old parameters.
        if (resultCode == Activity.RESULT_OK && requestCode == 35951) {
            Bundle b = data.getExtras();
            if (b != null) {
                // The returned object is stored as is; if the bundle holds no "params",
                // getParcelable yields null and the field becomes null.
                parameters = b.getParcelable("params");
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first drops any entries already in the menu before this fragment adds its own;
        // id 1 is the value onOptionsItemSelected checks for.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        final VectorDrawableCompat icon_filter = VectorDrawableCompat.create(getResources(), R.drawable.ic_filter_list_white_24px, null);
        menu.add(Menu.NONE, 1, Menu.NONE, "Filter")
                .setIcon(icon_filter)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Without this call the fragment gets no menu callbacks, so the Filter item would never
        // appear.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_recycler, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        LogUtils.info(TAG, "" + item.getItemId());

        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            if (getActivity() != null) {
                // The up arrow acts like the back button; the null check covers a fragment that is
                // no longer attached to an activity.
                getActivity().onBackPressed();
            }
            return true;
        } else if (itemId == 1) {
            SearchFilterPreferenceFragment.openFilter(getActivity(), parameters);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.info(TAG, "Pager - onResume()");
        // progressBar stays null until setupViews has run, hence the guard.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews needs the inflated root view, so it runs here rather than in onCreateView.
        setupViews(view);
    }
}
