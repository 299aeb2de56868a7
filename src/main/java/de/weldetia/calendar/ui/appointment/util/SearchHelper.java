package de.weldetia.calendar.ui.appointment.util;

import de.weldetia.calendar.entity.CloseableItemData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchHelper {
    private final String className = getClass().getName();
    private Observable searchObservable;
    private Disposable searchDisposable;
    private List<CloseableItemData> items;
    private List<CloseableItemData> results;
    private Scheduler observeScheduler;

    public SearchHelper(Scheduler observeScheduler, List<CloseableItemData> items) {
        this(observeScheduler, items, new ArrayList<>());
    }

    SearchHelper(Scheduler observeScheduler, List<CloseableItemData> items, List<CloseableItemData> results) {
        this.observeScheduler = observeScheduler;
        this.items = items;
        this.results = results;
    }

    /**
     * The marker "_EMPTY_SEARCH" copies every item unfiltered. Any other query keeps the items
     * whose name contains it, ignoring case.
     */
    private void performSearch(String query, OnSearchCallback onSearchCallback, ObservableEmitter emitter) {

        if (query.equals("_EMPTY_SEARCH")) {
            results.addAll(items);
        } else {
            for (CloseableItemData item : items) {
                String name = item.getName();
                // An item with a null name throws here, which ends the search before the callback
                // runs.
                if (name.toLowerCase().contains(query.toLowerCase())) {
                    results.add(item);
                }
            }
        }
        // The callback gets the shared results list itself, so the next search clears the same
        // list the caller is holding.
        onSearchCallback.onSearchResults(results);
        emitter.onComplete();
    }

    /**
     * Searches and filters the given list on a default scheduler.
     *
     * @param query  The search data.
     * @param onSearchCallback Returns the filtered data after search.
     */
    public void search(String query, OnSearchCallback onSearchCallback) {
        searchOn(query, onSearchCallback, Schedulers.computation());
    }

    /**
     * Searches and filters the given list using the given scheduler.
     *
     * @param query           The search data.
     * @param onSearchCallback Returns the filtered data after search.
     * @param onWhichThread   The scheduler to use.
     */
    public void searchOn(String query, OnSearchCallback onSearchCallback, Scheduler onWhichThread) {

        // A search still running is disposed first so its emitter completes no further results
        // into the list.
        if (null != searchDisposable && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        onSearchCallback.onSearchStarted();
        // Results are cleared on the calling thread before the new search is subscribed, so it
        // starts from an empty list.
        results.clear();
        this.searchObservable = Observable.create(
                emitter -> performSearch(query, onSearchCallback, emitter)
        );
        // The search body runs on the given scheduler. The callback is invoked from inside it, so
        // the results arrive on that thread too.
        this.searchDisposable = searchObservable.observeOn(observeScheduler).subscribeOn(onWhichThread).subscribe();
    }

    /**
     * Callbacks for the start and the results of a search.
     */
    public interface OnSearchCallback {
        void onSearchStarted();

        void onSearchResults(List<CloseableItemData> items);
    }
}
