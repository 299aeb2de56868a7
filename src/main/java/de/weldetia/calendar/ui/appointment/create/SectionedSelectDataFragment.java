/*
 * Shows a list of closeable items grouped into sections, with a search bar that filters it.
 * onCreateView wires up the views and builds the list adapter from the sections field. It also
 * hands a copy of those sections to a SectionedSearchHelper. Each change to the query text starts
 * a search. Its callbacks show the progress bar, then swap the adapter's sections on the UI
 * thread. The list adapter's callback passes the chosen item to the optional selection listener,
 * and onResume feeds any preselected items into a separate selection adapter.
 */
package de.weldetia.calendar.ui.appointment.create;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.calendar.R;
import de.weldetia.calendar.SCCalendarActivity;
import de.weldetia.calendar.entity.CloseableItemData;
import de.weldetia.calendar.entity.SectionedCloseableItemData;
import de.weldetia.calendar.ui.appointment.adapter.CloseableItemDataRvAdapter;
import de.weldetia.calendar.ui.appointment.adapter.SectionedCloseableItemDataListRvAdapter;
import de.weldetia.calendar.ui.appointment.util.SectionedSearchHelper;
import de.weldetia.calendar.ui.base.BaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class SectionedSelectDataFragment extends BaseFragment implements SectionedSearchHelper.OnSearchCallback {

    private final String                            logTag        = getClass().getName();
    private       RecyclerView                      listView;
    private       ProgressBar                       progressBar;
    private       SearchView                        searchView;
    /**
     * Sections shown in the list; when null, no list adapter is created and the search helper
     * starts from an empty list.
     */
    private       List<SectionedCloseableItemData>  sections;
    /**
     * Items added to the selection adapter on every onResume; null skips that step.
     */
    private       List<CloseableItemData>           preselectedItems;
    private       SectionedSearchHelper             searchHelper;
    /**
     * Optional; notifySelected does nothing while it is null.
     */
    private OnCloseableItemDataSelectedListener        selectionListener;
    private SectionedCloseableItemDataListRvAdapter   listAdapter;
    private CloseableItemDataRvAdapter                selectionAdapter;
    private TextView emptyText;

    /**
     * Updates the visibility of the empty {@link TextView}.
     */
    private void updateEmptyView() {
        // With zero sections, both the search bar and the list are hidden so only the empty text
        // shows; with sections, only the text is hidden and the other views keep their current
        // visibility.
        if (sections.size() == 0) {
            searchView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);

        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getNavigationIconResId() {
        return R.drawable.sc_back_arrow;
    }

    private void removeSelectedItem(CloseableItemData data) {
        selectionAdapter.removeItem(data);
    }

    private void notifySelected(CloseableItemData item) {
        if (selectionListener != null) {
            selectionListener.onItemSelected(item);
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.scCal_inviteChannel;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public int getMenuResId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.sectioned_data_list_fragment, container, false);
        listView = view.findViewById(R.id.scCal_rvSelectedListItems);
        progressBar = view.findViewById(R.id.scCal_progressBar);
        searchView = view.findViewById(R.id.scCal_searchBar);
        emptyText = view.findViewById(R.id.scCal_invite_list_empty_text);

        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A cache size of zero keeps no off-screen rows, so each row scrolled back into view is
        // bound again by the adapter.
        listView.setItemViewCacheSize(0);
        // The selection adapter starts empty; its close callback removes an item from it again,
        // and onResume fills it from preselectedItems.
        selectionAdapter = new CloseableItemDataRvAdapter(new ArrayList<>(), this::removeSelectedItem,
                ((SCCalendarActivity)getActivity()).getBitmapHolder());

        // getSections returns the same field, so this check keeps the adapter from being built on
        // a null sections list.
        if (getSections() != null) {
            listAdapter = new SectionedCloseableItemDataListRvAdapter(sections, this::notifySelected, ((SCCalendarActivity)getActivity()).getBitmapHolder());
            listView.setAdapter(listAdapter);
            //show emptyText if there are no sections
            updateEmptyView();
        }

        // The helper gets its own shallow copy of the list, so later additions to or removals from
        // the sections list do not change what it searches.
        List<SectionedCloseableItemData> items = sections != null ? new ArrayList<>(sections) : new ArrayList<>();
        searchHelper = new SectionedSearchHelper(AndroidSchedulers.from(Looper.getMainLooper()), items);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens as the text changes instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // An empty query is sent as the fixed token "_EMPTY_SEARCH" rather than as an
                // empty string, so clearing the field still calls search.
                if (s.isEmpty()) {
                    searchHelper.search("_EMPTY_SEARCH", SectionedSelectDataFragment.this);
                } else {
                    searchHelper.search(s, SectionedSelectDataFragment.this);
                }
                // True marks the text change as handled here.
                return true;
            }
        });
        // Ends setup with the progress bar hidden and the list visible.
        showLoading(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (preselectedItems != null) {
            // Items are added one at a time, and because this runs on every resume, the same items
            // are passed to the adapter again each time the fragment returns to the foreground.
            for (CloseableItemData item : preselectedItems) {
                selectionAdapter.addItems(item);
            }
        }
        ((SCCalendarActivity) getActivity()).setCurrentFragmentId(15);
    }

    /**
     * Display or hide loading.
     *
     * @param display True displays loading.
     */
    private void showLoading(boolean display) {
        // The progress bar and the list are always set to opposite visibilities.
        progressBar.setVisibility(display ? View.VISIBLE : View.GONE);
        listView.setVisibility(display ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSearchStarted() {
        // The list stays hidden until showResults runs.
        showLoading(true);
    }

    @Override
    public void onSearchResults(List<SectionedCloseableItemData> results) {
        // Results can arrive after the fragment has left its activity; with no activity they are
        // dropped, otherwise they are posted to the UI thread, where the views may be changed.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showResults(results));
        }
    }

    /**
     * Show search results.
     *
     * @param results Sections found by the search.
     */
    private void showResults(List<SectionedCloseableItemData> results) {
        showLoading(false);
        // Replaces the sections the adapter displays with the search results.
        listAdapter.setSections(results);
    }

    public List<SectionedCloseableItemData> getSections() {
        return sections;
    }

    /**
     * Listener that is called when a {@link CloseableItemData} was selected.
     */
    public interface OnCloseableItemDataSelectedListener {
        /**
         * Receives each item that the list adapter passes to notifySelected.
         */
        void onItemSelected(CloseableItemData item);
    }
}
