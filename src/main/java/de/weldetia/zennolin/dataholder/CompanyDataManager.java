/*
 * Keeps an in-memory cache of the user's companies keyed by id. It fills the cache from the local
 * database at startup and from API responses, and reports each difference to listeners as an
 * added/changed/removed event. Cache rewrites in processCompanies, processCompany and quitCompany
 * run on one single-thread data executor and assign a freshly built map rather than editing the
 * old one. An isUpdating flag makes the update methods skip a request while another is running; it
 * is cleared when processing ends or the request fails. clear swaps in a new executor, and
 * processing tasks from the old one compare the executor they captured and skip the map swap.
 */
package de.weldetia.zennolin.dataholder;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus;
import de.weldetia.zennolin.controller.LogoutResetDataController;
import de.weldetia.zennolin.database.CompanyDatabaseUtils;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.PermissionManager;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.ImageFileUtils;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.params.company.CompanyData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * An enum with one constant gives a single shared instance; its constructor starts the data
 * executor and loads the stored companies.
 */
@SuppressLint("UseSparseArrays")
public enum CompanyDataManager {
    INSTANCE;

    private static final String TAG = CompanyDataManager.class.getSimpleName();
    /**
     * Shared empty list, passed as the unused parts of single-company events.
     */
    public static final ArrayList<Company> emtpyList = new ArrayList<>(0);
    /**
     * Created lazily by getEventBus and used for every event this class posts.
     */
    private static AsyncLifecycleEventBus eventBus;
    /**
     * Volatile because clear replaces it while other threads read it; tasks capture it at submit
     * time to notice a replacement.
     */
    private volatile ExecutorService dataExecutor;
    /**
     * The data-thread tasks build a new map and assign it; removeCompanyLocal removes in place
     * instead.
     */
    Map<Long, Company> companiesMap = new HashMap<>();
    /**
     * Set when a fetch starts; cleared after processing or on a request error.
     */
    private boolean isUpdating = false;

    CompanyDataManager() {
        initDataExecutor();
        // The database read runs on the data thread, and processCompanies queues the diff as a
        // second task on the same thread, so the diff runs after the read.
        dataExecutor.execute(() -> processCompanies(new CompanyDatabaseUtils().getCompanies()));
    }

    public static synchronized AsyncLifecycleEventBus getEventBus() {
        if (eventBus == null) {
            // Created once under the class lock, with its own cached thread pool separate from the
            // data executor.
            eventBus = new AsyncLifecycleEventBus(Executors.newCachedThreadPool(
                                                          new ThreadFactoryBuilder().setNameFormat(TAG + "-event-thread-%d")
                                                                                    .build()));
        }
        return eventBus;
    }

    /**
     * Wenn die aktuelle Firma gelöscht wurde..
     */
    private void handleCurrentCompanyRemoval() {
        // Both callers swap the map before calling this, so the removed company is no longer in
        // this list.
        List<Company> companies = getCompaniesArray();
        if (companies.size() > 0) {
            // Falls back to the first cached company; HashMap iteration order decides which one,
            // not the id.
            Settings.getInstance().updateCompany(companies.get(0));
            DataHolder.INSTANCE.clearCompanyChange();
            DataHolder.INSTANCE.updateCompanyChange();
        } else {
            // With no company left, the user is logged out, through the visible activity when
            // there is one and otherwise directly with the app context.
            Activity activity = App.getCurrentActivity();
            if (activity != null) {
                LogoutResetDataController.startLogoutReset(activity);
            } else {
                new LogoutResetDataController(App.getAppContext()).logOut();
            }
        }
    }

    private void initDataExecutor() {
        // One thread, so queued tasks run one at a time in submission order.
        dataExecutor = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNameFormat(TAG + "" +
                "-data-thread-%d").build());
    }

    /**
     * Updated die aktuellen Informationen der Firmen.
     *
     * @param companies companies die verarbeitet werden sollen
     */
    public void processCompanies(@NonNull final Collection<Company> companies) {
        // Captured at call time; if clear replaces the executor before the task reaches the map
        // swap, the comparison below fails and the result is dropped.
        final ExecutorService executor = dataExecutor;
        dataExecutor.execute(() -> {
            LogUtils.debug(TAG, companiesMap.toString());
            // Read once, so every check in this pass compares against the same current company.
            long cID = Settings.getInstance().getCompanyProperties().getCompanyId();

            // Splits incoming and cached companies by Company's equality. Example, with companies
            // equal when their ids match: cache {1, 2} and incoming {2, 3} give changed {2}, added
            // {3}, and {1} left in existingCompanies as the removed set.
            Set<Company> addedCompanies = new HashSet<>(companies);
            Set<Company> existingCompanies = new HashSet<>(companiesMap.values());

            Set<Company> changedCompanies = new HashSet<>(addedCompanies);
            changedCompanies.retainAll(existingCompanies);

            addedCompanies.removeAll(changedCompanies);
            existingCompanies.removeAll(changedCompanies);

            // Of the companies present in both sets, only those that isChanged reports as
            // different are written to the database or reported as changed.
            List<Company> reallyChangedCompanies = new ArrayList<>(changedCompanies.size());

            for (Company tmpCompany : changedCompanies) {
                // Null entries and negative ids are not compared or applied here.
                if (tmpCompany == null || tmpCompany.getId() < 0)
                    continue;
                Company oldCompany = companiesMap.get(tmpCompany.getId());

                if (oldCompany == null || oldCompany.isChanged(tmpCompany)) {
                    reallyChangedCompanies.add(tmpCompany);
                    // Settings and permissions follow only the current company, and only when the
                    // update carries settings.
                    if (tmpCompany.getId() == cID && tmpCompany.getSettings() != null) {
                        Settings.getInstance().getCompanySettings().applySettings(tmpCompany.getSettings());
                        PermissionManager.getInstance().updateCompany(tmpCompany);
                    }
                }

                // The stored logo is deleted whenever the URL differs ignoring case, even if
                // isChanged reports no change.
                if (oldCompany != null && !oldCompany.getLogoUrl().equalsIgnoreCase(tmpCompany.getLogoUrl())) {
                    // Firmenbild löschen, wenn sich die URL geändert hat
                    ImageFileUtils.deleteCompanyImage(oldCompany);
                }
            }

            for (Company tmpCompany : addedCompanies) {
                // A newly seen company that is the current one applies its settings and
                // permissions right away.
                if (tmpCompany.getId() == cID) {
                    Settings.getInstance().getCompanySettings().applySettings(tmpCompany.getSettings());
                    PermissionManager.getInstance().updateCompany(tmpCompany);
                }
            }
            LogUtils.info(TAG, "processed companies");

            // With nothing added, changed or removed, the map stays as it is and only the end
            // event goes out.
            if (addedCompanies.size() != 0 || reallyChangedCompanies.size() != 0 || existingCompanies.size() != 0) {
                signaliseCompaniesUpdated(addedCompanies, reallyChangedCompanies, existingCompanies);
                // Built from the added companies plus every matched one, unchanged included, so
                // companies missing from the input drop out of the cache.
                HashMap<Long, Company> newCompaniesMap = new HashMap<>(addedCompanies.size() + changedCompanies.size());
                putItems(addedCompanies, newCompaniesMap);
                putItems(changedCompanies, newCompaniesMap);
                // Task from an executor that clear replaced: return without touching the new cache
                // or the database.
                if (executor != dataExecutor) return;
                companiesMap = newCompaniesMap;

                // entfernte Firmen
                for (Company tmpCompany : existingCompanies) {
                    // Firmenbild löschen
                    ImageFileUtils.deleteCompanyImage(tmpCompany);
                    if (tmpCompany.getId() == cID) {
                        // Runs after the swap, so the replacement pick cannot choose the removed
                        // company.
                        handleCurrentCompanyRemoval();
                    }
                }

                CompanyDatabaseUtils cdb = new CompanyDatabaseUtils();

                // Only added and really changed companies are written; unchanged matches are not
                // rewritten.
                if (addedCompanies.size() != 0 || reallyChangedCompanies.size() != 0) {
                    ArrayList<Company> dbCompanies = new ArrayList<>(addedCompanies.size() + reallyChangedCompanies.size());
                    dbCompanies.addAll(addedCompanies);
                    dbCompanies.addAll(reallyChangedCompanies);
                    cdb.insertOrUpdateCompanies(dbCompanies);
                }
                if (existingCompanies.size() > 0)
                    cdb.removeCompanies(existingCompanies);
            }
            // Posted whether or not anything changed, after the database writes; the flag is
            // cleared afterwards so a new fetch can start.
            signaliseCompanyUpdateEnded();
            isUpdating = false;
        });
    }

    /**
     * Single-company counterpart of processCompanies, fed by updateCompany; it only adds or
     * replaces a company and never removes one.
     */
    public void processCompany(Company company) {
        final ExecutorService executor = dataExecutor;
        dataExecutor.execute(() -> {
            boolean changed = false;

            Company oldCompany = getCompany(company.getId());
            // Since changed starts false, this is true when the company is new or isChanged
            // reports a difference.
            changed = changed || oldCompany == null || oldCompany.isChanged(company);
            if (changed) {
                // Copying and then putting keeps the rule of assigning a new map instead of
                // editing the live one.
                HashMap<Long, Company> newCompaniesMap = new HashMap<>(companiesMap);
                newCompaniesMap.put(company.getId(), company);
                if (executor != dataExecutor) return;
                companiesMap = newCompaniesMap;
            }
            if (oldCompany != null && !oldCompany.getLogoUrl().equalsIgnoreCase(company.getLogoUrl())) {
                // Firmenbild löschen, wenn sich die URL geändert hat
                ImageFileUtils.deleteCompanyImage(oldCompany);
            }

            // Here the flag and the end event come before the change event and the database write.
            isUpdating = false;
            signaliseCompanyUpdateEnded();
            if (!changed) {
                return;
            }
            Set<Company> changes = new HashSet<>();
            changes.add(company);
            // Reported as changed even when the company was not cached before.
            signaliseCompaniesUpdated(emtpyList, changes, emtpyList);
            new CompanyDatabaseUtils().insertOrUpdateCompanies(changes);
            // The current company id is read here, when the task runs.
            if (Settings.getInstance().getCompanyProperties().getCompanyId() == company.getId() && company.getSettings() != null) {
                Settings.getInstance().getCompanySettings().applySettings(company.getSettings());
                PermissionManager.getInstance().updateCompany(company);
            }
        });
    }

    /**
     * Later entries with the same id overwrite earlier ones.
     */
    private void putItems(@NonNull final Collection<Company> companies, @NonNull final Map<Long, Company> map) {
        for (Company company : companies) {
            map.put(company.getId(), company);
        }
    }

    /**
     * Benachrichtigt über den EventBus darüber, dass die Firmen aktualisiert wurden.
     *
     * @param added   die neu hinzugefügten Firmen
     * @param changed die veränderten Firmen
     * @param removed die entfernten Firmen
     */
    private void signaliseCompaniesUpdated(@NonNull final Collection<Company> added,
                                           @NonNull final Collection<Company> changed,
                                           @NonNull final Collection<Company> removed) {
        getEventBus().post(new CompaniesUpdatedEvent(added, changed, removed));
    }

    private void signaliseCompanyUpdateEnded() {
        getEventBus().post(new CompanyUpdateEnded());
    }


    /**
     * The new executor exists before the old one shuts down, so calls made meanwhile go to the new
     * thread. The wait lasts at most delay milliseconds; processing tasks still on the old thread
     * then fail their executor check.
     */
    public void clear(long delay) {
        ExecutorService tmp = dataExecutor;
        initDataExecutor();
        isUpdating = false;
        tmp.shutdown();
        try {
            tmp.awaitTermination(delay, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LogUtils.error(TAG, "interruptException - ChatDataMaanger", e);
        }
        // Emptied last, after old tasks have had time to finish.
        companiesMap = new HashMap<>();
    }

    /**
     * Returns a copy; changing it does not change the cache.
     */
    public ArrayList<Company> getCompaniesArray() {
        return new ArrayList<>(companiesMap.values());
    }

    public Map<Long, Company> getCompaniesMap() {
        return new HashMap<>(companiesMap);
    }

    @Nullable
    public Company getCompany(long companyId) {
        // Reads the live map; null when the id is not cached.
        return companiesMap.get(companyId);
    }

    /**
     * Sucht die Company mit der niedrigsten ID, bei leerem Cache werden die Firmen über die API
     * aktualisiert.
     *
     * @param callback {@link OnCompanyReadyCallback#onCompanyReady(Company)} wird immer aufgerufen.
     */
    public void getCompanyWithSmallestID(@NonNull OnCompanyReadyCallback callback) {
        // With a filled cache, the callback runs on the caller's thread; otherwise it runs after
        // the API reply. Example: cached ids {7, 3, 12} give the company with id 3.
        if (!companiesMap.isEmpty())
            callback.onCompanyReady(companiesMap.get(Collections.min(companiesMap.keySet())));
        else
            updateCompanies(DataHolder.CallSource.BACKGROUND, list -> {
                // Null also arrives when a fetch is already running, because updateCompanies then
                // reports null at once.
                if (list == null || list.isEmpty()) callback.onCompanyReady(null);
                else
                    callback.onCompanyReady(Collections.min(list, (c1, c2) -> Long.compare(c1.getId(), c2.getId())));
            });
    }

    /**
     * Hole Informationen zur aktuellen Firma des Nutzers.
     *
     * @return aktuelle Firma des Nutzers
     */
    @Nullable
    public Company getCurrentCompany() {
        // Null when the current company id is not cached.
        return companiesMap.get(Settings.getInstance().getCompanyProperties().getCompanyId());
    }

    public void quitCompany(long compID, CompanyQuitCallback callback) {
        ConnectionUtils.getConnection()
                       .getCompanyConn()
                       .quit(new CompanyData(compID), () -> {
                           // Read on the reply thread before the task is queued, so the check
                           // compares against the current company at reply time.
                           long currentCompanyID = Settings.getInstance().getCompanyProperties().getCompanyId();
                           dataExecutor.execute(() -> {
                               // The removal runs on the data thread and swaps in a copy of the
                               // map. The removed company can be null if it was not
                               // cached, and the removed list then holds that null.
                               HashMap<Long, Company> newCompaniesMap = new HashMap<>(companiesMap);
                               Company company = newCompaniesMap.remove(compID);
                               companiesMap = newCompaniesMap;
                               if (compID == currentCompanyID) {
                                   handleCurrentCompanyRemoval();
                               }

                               ArrayList<Company> removed = new ArrayList<>(1);
                               removed.add(company);
                               signaliseCompaniesUpdated(emtpyList, emtpyList, removed);
                           });

                           // Called right after the removal is queued, so the cache may still hold
                           // the company when onSuccess runs.
                           callback.onSuccess();
                       }, error -> {
                           ComponentUtils.handleApiError(error);
                           callback.onError(error);
                       });
    }

    /**
     * Drops a company the user has left from the cache and tells the listeners; the caller
     * handles a removed active company.
     */
    public void removeCompanyLocal(long companyId) {
        // Removes from the live map directly, off the data thread, and leaves the database
        // untouched.
        Company company = companiesMap.remove(companyId);
        // Ids that are not cached post no event.
        if (company == null) return;
        ArrayList<Company> removed = new ArrayList<>(1);
        removed.add(company);
        signaliseCompaniesUpdated(emtpyList, emtpyList, removed);
    }

    public interface CompanyQuitCallback {
        void onSuccess();

        void onError(de.weldetia.zennolin_api.model.connection.Error error);
    }

    public void updateCompanies(DataHolder.CallSource callSource) {
        // Ignored while another fetch is running.
        if (isUpdating) {
            return;
        }
        isUpdating = true;

        // On success, processCompanies queues the diff and clears the flag at its end; on error,
        // the flag is cleared at once.
        ConnectionUtils.getConnection()
                       .getCompanyConn()
                       .getMembers(this::processCompanies,
                          error -> isUpdating = false);
    }

    /**
     * Update Firmen über die API und verarbeitet sie anschließend.
     *
     * @param time        Quelle des Aufrufs
     * @param onCompleted Callback für abgeschlossene Aktion
     */
    public void updateCompanies(DataHolder.CallSource time, OnCompaniesUpdatedCallback onCompleted) {
        // A running fetch gives onCompleted null right away, the same as a failed request.
        if (isUpdating) {
            onCompleted.onCompaniesUpdated(null);
            return;
        }
        isUpdating = true;

        ConnectionUtils.getConnection()
                       .getCompanyConn()
                       .getMembers(list -> {
                           // The callback gets the raw list before processing, so the cache does
                           // not reflect it yet.
                           onCompleted.onCompaniesUpdated(list);
                           processCompanies(list);
                       }, error -> {
                           onCompleted.onCompaniesUpdated(null);
                           isUpdating = false;
                       });
    }

    /**
     * Shares the flag with the list fetches, so a single-company request is dropped while a list
     * fetch runs, and the other way round.
     */
    public void updateCompany(long id, DataHolder.CallSource time) {
        if (isUpdating) {
            return;
        }
        isUpdating = true;

        // A successful reply goes through processCompany.
        ConnectionUtils.getConnection()
                       .getCompanyConn()
                       .getDetails(new CompanyData(id), this::processCompany,
                          error -> isUpdating = false);

    }


    /**
     * Posted for cache differences; any of the three collections may be empty.
     */
    public static class CompaniesUpdatedEvent {
        Collection<Company> added;
        Collection<Company> changed;
        Collection<Company> removed;

        private CompaniesUpdatedEvent(Collection<Company> added, Collection<Company> changed, Collection<Company> removed) {
            this.added = added;
            this.changed = changed;
            this.removed = removed;
        }

        public Collection<Company> getAdded() {
            return added;
        }

        public Collection<Company> getRemoved() {
            return removed;
        }

        public Collection<Company> getChanged() {
            return changed;
        }
    }

    /**
     * Callback Interface für {@link CompanyDataManager#updateCompanies(DataHolder.CallSource, OnCompaniesUpdatedCallback)}.
     * Gibt Auskunft darüber, ob die Firmen abgerufen werden konnten oder nicht.
     */
    public interface OnCompaniesUpdatedCallback {
        /**
         * null means the fetch was skipped because one was running, or it failed.
         */
        void onCompaniesUpdated(@Nullable List<Company> list);
    }

    public interface OnCompanyReadyCallback {
        /**
         * The company may be null when none was found.
         */
        void onCompanyReady(Company company);
    }

    /**
     * Marker event without data, posted when a processing task finishes.
     */
    public static class CompanyUpdateEnded {

        private CompanyUpdateEnded() {}

    }
}
