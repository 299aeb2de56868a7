/*
 * Lets the user pick several users or channels from a searchable list, showing the picks as
 * horizontal chips above it. Three records of the choice are updated together on each select and
 * deselect step. They are the selectedItems list, the chip adapter, and the SelectionContainer
 * shared with the list adapter, which is told each item id and whether it is selected. Preselected
 * items arrive as the "selection" argument and are applied again on each onResume. The "id"
 * argument is written to the activity as the current fragment id, which getTitleResId reads to
 * choose the title. Query changes go to a SearchHelper whose callbacks show loading, then replace
 * the list's items on the UI thread.
 */
package de.weldetia.calendar.ui.appointment.create;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.calendar.R;
import de.weldetia.calendar.SCCalendarActivity;
import de.weldetia.calendar.entity.CloseableItemData;
import de.weldetia.calendar.ui.appointment.adapter.CloseableItemDataListRvAdapter;
import de.weldetia.calendar.ui.appointment.adapter.CloseableItemDataRvAdapter;
import de.weldetia.calendar.ui.appointment.adapter.SelectionContainer;
import de.weldetia.calendar.ui.appointment.util.SearchHelper;
import de.weldetia.calendar.ui.appointment.view.BitmapHolder;
import de.weldetia.calendar.ui.base.BaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that provides a list of users or channels to select from.
 */
public class SelectDataFragment extends BaseFragment implements SearchHelper.OnSearchCallback {

    private final String                  logTag        = getClass().getName();
    private       RecyclerView            listView;
    private       BitmapHolder            bitmapHolder;
    private       ProgressBar             progressBar;
    private       RecyclerView            chipsView;
    private       Group                   selectionGroup;
    private       SearchView              searchView;
    /**
     * Full list to choose from; when null, no list adapter is created and the search helper starts
     * from an empty list.
     */
    private       List<CloseableItemData> allItems;
    /**
     * Comes from the "selection" argument; toggleItem, deselectItem and selectItems use it
     * directly, so it must be non-null before any of them run.
     */
    private       List<CloseableItemData> selectedItems;
    private       SearchHelper            searchHelper;
    /**
     * Created with each view and cleared in onDetach; selectItems skips notifying it while it is
     * null.
     */
    private       SelectionContainer      selectionContainer;
    private       CloseableItemDataListRvAdapter listAdapter;
    private       CloseableItemDataRvAdapter     chipAdapter;

    /* Getters */
    public List<CloseableItemData> getAllItems() {
        return allItems;
    }

    /**
     * Reads the chip adapter, not selectedItems, so it returns what the chips currently show.
     */
    List<CloseableItemData> getSelectedItems() {
        return chipAdapter.getItems();
    }

    /**
     * Select/Deselect an item.
     *
     * @param item {@link CloseableItemData} that has been selected/deselected.
     */
    private void toggleItem(CloseableItemData item) {
        // Relies on CloseableItemData equality: an item equal to one already selected is
        // deselected, anything else is selected.
        if (selectedItems.contains(item)) {
            deselectItem(item);
        } else {
            selectItems(item);
        }
    }

    /**
     * Show search results.
     *
     * @param results Items found by the search.
     */
    private void showResults(List<CloseableItemData> results) {
        showLoading(false);
        listAdapter.setItems(results);
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_edit;
    }

    @Override
    public int getTitleResId() {
        // Before attachment there is no activity to ask, so -1 is returned instead of a resource
        // id.
        if (getActivity() == null) {
            return -1;
        }
        // The id compared here is the one onCreateView and onResume copy from the "id" argument;
        // 15 picks the channels title, and any other value, including the default -1, picks the
        // users title.
        return ((SCCalendarActivity) getActivity()).getCurrentFragmentId() == 15 ? R.string.scCal_inviteChannels : R.string.scCal_inviteUsers;
    }

    @Override
    public boolean hasMenu() {
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.data_list_fragment, container, false);
        selectionGroup = view.findViewById(R.id.group_selection);
        selectionContainer = new SelectionContainer();
        listView = view.findViewById(R.id.scCal_rvSelectedListItems);
        progressBar = view.findViewById(R.id.scCal_progressBar);
        chipsView = view.findViewById(R.id.scCal_rvSelectedChips);
        searchView = view.findViewById(R.id.scCal_searchBar);

        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A cache size of zero keeps no off-screen rows, so rows scrolled back into view are bound
        // again.
        listView.setItemViewCacheSize(0);
        chipsView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        bitmapHolder = ((SCCalendarActivity)getActivity()).getBitmapHolder();
        // Closing a chip calls deselectItem, which clears the item from all three selection
        // records.
        chipAdapter = new CloseableItemDataRvAdapter(new ArrayList<>(), this::deselectItem, false, bitmapHolder);
        chipsView.setAdapter(chipAdapter);
        if (getArguments() != null) {
            SCCalendarActivity activity = (SCCalendarActivity) getActivity();
            // Without arguments, selectedItems stays null and onResume selects nothing.
            selectedItems = getArguments().getParcelableArrayList("selection");
            activity.setCurrentFragmentId(getArguments().getInt("id", -1));
        }
        if (getAllItems() != null) {
            listAdapter = new CloseableItemDataListRvAdapter(allItems, this::toggleItem, selectionContainer, bitmapHolder);
            listView.setAdapter(listAdapter);
        }
        // The helper searches its own shallow copy of allItems.
        List<CloseableItemData> items = allItems != null ? new ArrayList<>(allItems) : new ArrayList<>();
        searchHelper = new SearchHelper(AndroidSchedulers.from(Looper.getMainLooper()), items);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (s.isEmpty()) {
                    // An empty query is sent as the fixed token "_EMPTY_SEARCH" instead of an
                    // empty string, so clearing the field still calls search.
                    searchHelper.search("_EMPTY_SEARCH", SelectDataFragment.this);
                } else {
                    searchHelper.search(s, SelectDataFragment.this);
                }
                return true;
            }
        });
        showLoading(false);
        // Chips start hidden; selectItems shows them on the first selection.
        chipsView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDetach() {
        // Cleared on detach; selectItems skips notifying it while it is null.
        selectionContainer = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (selectedItems != null) {
            // Every item here is already in selectedItems, so selectItems never adds to the list
            // being iterated and the loop leaves its size unchanged.
            for (CloseableItemData item : selectedItems) {
                selectItems(item);
            }
        }
        SCCalendarActivity activity = (SCCalendarActivity) getActivity();
        if (activity == null) {
            return;
        }
        // Setting the id again on each resume restores it, and with it the title choice, when
        // returning to this fragment.
        if (getArguments() != null) {
            activity.setCurrentFragmentId(getArguments().getInt("id", -1));
        }
    }

    @Override
    public int getNavigationIconResId() {
        return R.drawable.sc_back_arrow;
    }

    /**
     * Deselect an item.
     *
     * @param item Item to deselect.
     */
    private void deselectItem(CloseableItemData item) {
        // Removes the item from the list, the chips and the container's record of selected ids.
        selectedItems.remove(item);
        chipAdapter.removeItem(item);
        selectionContainer.notifySelection(item.getId(), false);
        // Once the last chip is gone, the whole selection group is hidden; selectItems makes it
        // visible again.
        if (chipAdapter.getItems().size() == 0) {
            selectionGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Display or hide loading.
     *
     * @param display True displays loading.
     */
    private void showLoading(boolean display) {
        progressBar.setVisibility(display ? View.VISIBLE : View.GONE);
        listView.setVisibility(display ? View.GONE : View.VISIBLE);
    }

    /**
     * Select items.
     *
     * @param items Items to select.
     */
    private void selectItems(CloseableItemData... items) {
        // isShown is false when the chips view or any ancestor is hidden, so the first selection
        // after setup or after emptying makes both the chips and their group visible.
        if (!chipsView.isShown()) {
            chipsView.setVisibility(View.VISIBLE);
            selectionGroup.setVisibility(View.VISIBLE);
        }
        // All items go to the chip adapter in one call, before the per-item bookkeeping below.
        chipAdapter.addItems(items);
        for (CloseableItemData item : items) {
            if (selectionContainer != null) {
                selectionContainer.notifySelection(item.getId(), true);
            }
            // The contains check keeps selectedItems free of duplicates; selecting an already
            // selected item notifies the container again but leaves the list size unchanged.
            if (!selectedItems.contains(item)) {
                selectedItems.add(item);
            }
        }
    }

    @Override
    public void onSearchStarted() {
        showLoading(true);
    }

    @Override
    public void onSearchResults(List<CloseableItemData> results) {
        // Results are dropped once detached; otherwise they are handed to the UI thread, where the
        // views may be changed.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> showResults(results));
    }
}
