package de.weldetia.calendar.ui.appointment.util;

import de.weldetia.calendar.entity.CloseableItemData;
import de.weldetia.calendar.entity.SectionedCloseableItemData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SectionedSearchHelper {
    private final String className = getClass().getName();
    private Observable searchObservable;
    private Disposable searchDisposable;
    private List<SectionedCloseableItemData> sections;
    private List<SectionedCloseableItemData> filteredSections;
    private Scheduler observeScheduler;

    public SectionedSearchHelper(Scheduler observeScheduler, List<SectionedCloseableItemData> sections) {
        this(observeScheduler, sections, new ArrayList<>());
    }

    SectionedSearchHelper(Scheduler observeScheduler, List<SectionedCloseableItemData> sections, List<SectionedCloseableItemData> filteredSections) {
        this.observeScheduler = observeScheduler;
        this.sections = sections;
        this.filteredSections = filteredSections;
    }

    /**
     * The marker "_EMPTY_SEARCH" returns all sections unchanged. Otherwise each section is rebuilt
     * with only the matching items.
     */
    private synchronized void performSearch(String query, OnSearchCallback onSearchCallback, ObservableEmitter emitter) {
        if (emitter.isDisposed()) {
            return;
        }
        filteredSections.clear();
        if (query.equals("_EMPTY_SEARCH")) {
            filteredSections.addAll(sections);
        } else {
            for (SectionedCloseableItemData section : sections) {
                List<CloseableItemData> sectionItems = new ArrayList<>();
                // The filtered section wraps sectionItems, which is filled afterwards, so the
                // section sees the matches added below.
                SectionedCloseableItemData filteredSection = new SectionedCloseableItemData(section.getId(), section.getName(), sectionItems);
                for (CloseableItemData item : section.getItems()) {
                    String name = item.getName();
                    if (name.toLowerCase().contains(query.toLowerCase())) {
                        sectionItems.add(item);
                    }
                }
                // A section with no matching item is dropped, so an unmatched query yields an
                // empty list, not empty sections.
                if (!sectionItems.isEmpty()) {
                    filteredSections.add(filteredSection);
                }
            }
        }
        // The shared filteredSections list is handed out and is cleared again by the next search.
        if (!emitter.isDisposed()) {
            onSearchCallback.onSearchResults(filteredSections);
        }
        emitter.onComplete();
    }

    /**
     * Searches and filters the given list on a default scheduler.
     *
     * @param query            The search data.
     * @param onSearchCallback Returns the filtered data after search.
     */
    public void search(String query, OnSearchCallback onSearchCallback) {
        searchOn(query, onSearchCallback, Schedulers.computation());
    }

    /**
     * Searches and filters the given list using the given scheduler.
     *
     * @param query            The search data.
     * @param onSearchCallback Returns the filtered data after search.
     * @param onWhichThread    The scheduler to use.
     */
    public void searchOn(String query, OnSearchCallback onSearchCallback, Scheduler onWhichThread) {

        // Disposing the previous subscription keeps an older query from completing after a newer
        // one has started.
        if (null != searchDisposable && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        onSearchCallback.onSearchStarted();
        this.searchObservable = Observable.create(
                emitter -> performSearch(query, onSearchCallback, emitter)
        );
        // Work and callback run on onWhichThread, while observeScheduler only sets where
        // completion is delivered.
        this.searchDisposable = searchObservable.observeOn(observeScheduler).subscribeOn(onWhichThread).subscribe();
    }

    /**
     * Callbacks for the start and the results of a search.
     */
    public interface OnSearchCallback {
        void onSearchStarted();

        void onSearchResults(List<SectionedCloseableItemData> items);
    }
}
