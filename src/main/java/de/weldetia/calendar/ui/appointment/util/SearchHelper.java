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

        List<CloseableItemData> found = new ArrayList<>();
        if (query.equals("_EMPTY_SEARCH")) {
            found.addAll(items);
        } else {
            for (CloseableItemData item : items) {
                String name = item.getName();
                // An item with a null name throws here, which ends the search before the callback
                // runs.
                if (name.toLowerCase().contains(query.toLowerCase())) {
                    found.add(item);
                }
            }
        }
        // The matches are emitted to the subscriber, which copies them into the shared results list
        // and hands that list to the callback.
        emitter.onNext(found);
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
        Observable<List<CloseableItemData>> observable = Observable.create(
                emitter -> performSearch(query, onSearchCallback, emitter)
        );
        this.searchObservable = observable;
        // The search body runs on the given scheduler. The results are delivered to the callback
        // on the observe scheduler.
        this.searchDisposable = observable.observeOn(observeScheduler).subscribeOn(onWhichThread).subscribe(found -> {
            results.clear();
            results.addAll(found);
            onSearchCallback.onSearchResults(results);
        });
    }

    /**
     * Callbacks for the start and the results of a search.
     */
    public interface OnSearchCallback {
        void onSearchStarted();

        void onSearchResults(List<CloseableItemData> items);
    }
}
