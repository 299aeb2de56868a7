package de.weldetia.zennolin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.weldetia.zennolin.database.content_provider.DatabaseContentProvider;
import de.weldetia.zennolin.repository.AppExecutors;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Abstract class representing the database logic for each object provider, that is used for liveData
 */
public abstract class LiveDataDatabaseUtils<T extends ChangeableBaseModel<? super T>> extends BaseDatabaseUtils {
    /**
     * One content observer per observed row key, kept so it can be unregistered when its last
     * LiveData goes away.
     */
    private LongSparseArray<ContentObserver> rowObservers = new LongSparseArray<>();
    /**
     * Row key to the LiveData instances watching it; a key is present exactly while its row
     * observer is registered.
     */
    private LongSparseArray<Set<LiveData<T>>> rowLiveDataSets = new LongSparseArray<>();
    private Set<LiveData<List<T>>> tableLiveData = new HashSet<>();
    /**
     * While true, observer callbacks are ignored and write methods record their URIs in
     * pendingUris instead; flushPendingNotifications ends the batch.
     */
    private boolean batching = false;
    private Set<Uri> pendingUris = new HashSet<>();

    private final ContentObserver tableObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            // Changes during a batch are dropped here; the flush later re-notifies the table URI
            // if a write recorded it.
            if (!batching) {
                onTableChanged();
            }
        }
    };

    LiveDataDatabaseUtils(Context context) {
        super(context);
        // Both the table path and the single-item path must be registered before getTableUri or
        // getRowUri are resolved by the provider.
        DatabaseContentProvider.registerPath(getTableName(), getKeyColumnName());
        DatabaseContentProvider.registerItemPath(getTableName(), getKeyColumnName());
    }

    protected abstract String getKeyColumnName();

    protected abstract T readModel(Cursor c);

    /**
     * Return a ContentValues object containing the relevant data to write to the database
     *
     * @param model the model to write to the database
     * @return a ContentValues object to write to the database
     */
    protected abstract ContentValues toContentValues(T model);

    protected Uri getRowUri(long key) {
        return DatabaseContentProvider.buildItemUri(getTableName(), key);
    }

    protected Uri getTableUri() {
        return DatabaseContentProvider.buildUri(getTableName());
    }

    /**
     * Observe a row in the database for changes and receive LiveData containing the content and
     * future updates if changes occur.
     *
     * @param key the row's key
     * @return LiveData containing the content of the row
     */
    public LiveData<T> observeRow(final long key) {
        final MutableLiveData<T> liveData = new MutableLiveData<>();
        // The initial load runs on the disk executor, so the LiveData starts with a null value
        // until the query completes.
        AppExecutors.getInstance().getDiskIO().execute(() -> postRowValue(liveData, key));
        registerRowObserver(key, liveData);
        return liveData;
    }

    /**
     * Observe the whole table for changes and receive LiveData containing the content and future
     * updates if changes occur.
     *
     * @return LiveData containing the contents of the table
     */
    public LiveData<List<T>> observeTable() {
        final MutableLiveData<List<T>> liveData = new MutableLiveData<>();
        AppExecutors.getInstance().getDiskIO().execute(() -> queueTableLoad(liveData));
        registerTableObserver(liveData);
        return liveData;
    }

    /**
     * Delete all database rows except those with the keys of the given models
     *
     * @param models the objects containing the keys to keep (or null to delete all rows)
     */
    public void deleteModels(@Nullable List<T> models) {
        deleteMatching(models, true, null, null);
    }

    /**
     * Delete database rows with matching keys in the predicate
     *
     * @param models   the objects containing the keys (or null to indicate all models)
     * @param invert   whether rows with keys NOT in the list are deleted
     * @param clause   the selection statement
     * @param clauseId the selection statement's argument list
     */
    private void deleteMatching(@Nullable List<T> models, final boolean invert, @Nullable String clause, @Nullable String[] clauseId) {
        // Null models with invert means "keep nothing": the whole table is deleted with the given
        // clause. Null models without invert deletes nothing.
        if (models == null && invert) {
            AppExecutors.getInstance().getDiskIO().execute(() -> deleteWhere(clause, clauseId));
            if (batching) {
                pendingUris.add(getTableUri());
            }
        } else if (models != null) {
            final String s = clause;
            final String[] cid = clauseId;
            AppExecutors.getInstance().getDiskIO().execute(() -> deleteIds(invert, models, s, cid));
            // The URI is queued on the calling thread, before the background delete has
            // necessarily run.
            if (batching) {
                pendingUris.add(getTableUri());
            }
        }
    }

    private void deleteIds(boolean invert, List<T> models, String clause, String[] clauseId) {
        // With invert the selection becomes "key NOT IN (1,2,3)". An empty or all-null list yields
        // "IN ()", which the SQL engine must accept for the call to succeed.
        context.getContentResolver().delete(getTableUri(), getKeyColumnName() + (invert ? " NOT" : "") + " IN (" + joinIds(models) + ")" + (clause != null ? " AND " + clause : ""), clauseId);
    }

    /**
     * Join the list of object keys to the form of a SQL list for selection statements
     *
     * @param models the list of objects, each containing a key
     * @return the keys separated by commas
     */
    protected String joinIds(List<T> models) {
        StringBuilder sb = new StringBuilder();
        String connector = "";
        for (T model: models) {
            long key;
            // Null entries are skipped so they add neither an id nor a stray comma; for ids 4,
            // null, 9 the result is "4,9".
            if (model == null) {
                continue;
            }
            key = model.getId();
            sb.append(connector).append(Long.toString(key));
            connector = ",";
        }
        return sb.toString();
    }

    private void deleteRow(long key) {
        context.getContentResolver().delete(getTableUri(), getKeyColumnName() + "=" + key, null);
    }

    private void deleteWhere(String clause, String[] clauseId) {
        context.getContentResolver().delete(getTableUri(), clause, clauseId);
    }

    /**
     * Delete a database row by its key
     *
     * @param key the row's key
     */
    public void deleteById(final long key) {
        AppExecutors.getInstance().getDiskIO().execute(() -> deleteRow(key));
        if (batching) {
            pendingUris.add(getRowUri(key));
        }
    }

    /**
     * Save an object to the database
     *
     * @param model the object to save
     */
    public void saveModel(final T model) {
        AppExecutors.getInstance().getDiskIO().execute(() -> insertModel(model));
        if (batching) {
            // A batched save marks only this row's URI, so during a batch the table observers get
            // no notification for it.
            pendingUris.add(getRowUri(model.getId()));
        }
    }

    private void insertModel(T model){
        context.getContentResolver().insert(getTableUri(), toContentValues(model));
    }

    public void insertModels(List<T> models) {
        // ContentValues are built on the caller's thread; later changes to the models do not
        // affect the queued insert.
        final ContentValues[] cvs = new ContentValues[models.size()];
        for (int i = 0; i < models.size(); i++) {
            cvs[i] = toContentValues(models.get(i));
        }
        AppExecutors.getInstance().getDiskIO().execute(() -> bulkInsertValues(cvs));
        if (batching) {
            pendingUris.add(getTableUri());
        }
    }

    private void bulkInsertValues(ContentValues[] cvs) {
        context.getContentResolver().bulkInsert(getTableUri(), cvs);
    }

    /**
     * Check if a list differs from another.
     * <p>
     * Note: This ignores lists with differing order.
     *
     * @param a A List to compare
     * @param b A List to compare
     * @return True if there are differences, false if the lists are the same.
     */
    private boolean listsDiffer(@Nullable List<T> a, @Nullable List<T> b) {
        // Two nulls count as equal; one null or differing sizes count as different.
        if (a == null && b != null || a != null && b == null ||
                a != null && a.size() != b.size()) {
            return true;
        }
        if (a == null) {
            return false;
        }
        for (T item: a) {
            // Matching relies on the model's equals; isChanged then decides whether a matched item
            // counts as modified. Order of items is not compared.
            int index = b.indexOf(item);
            if (index == -1 || b.get(index).isChanged(item)) {
                return true;
            }
        }
        return false;
    }

    public void removeRowObserver(long key, LiveData<T> liveData) {
        Set<LiveData<T>> liveDataSet = rowLiveDataSets.get(key);
        if (liveDataSet == null) {
            return;
        }
        liveDataSet.remove(liveData);
        // The content observer is dropped only when the last LiveData for that key is removed.
        if (liveDataSet.isEmpty()) {
            unregisterRowObserver(key);
        }
    }

    public void removeTableObserver(LiveData<List<T>> liveData) {
        synchronized (tableLiveData) {
            tableLiveData.remove(liveData);
            // The shared table observer stays registered while any table LiveData remains.
            if (tableLiveData.isEmpty()) {
                context.getContentResolver().unregisterContentObserver(tableObserver);
            }
        }
    }

    protected void addPendingUri(Uri uri) {
        pendingUris.add(uri);
    }

    /**
     * Start a batch operation to avoid redundant modification notifications
     */
    public void beginBatch() {
        batching = true;
    }

    protected boolean isBatching() {
        return batching;
    }

    /**
     * Stop a batch operation and send collected modification notifications
     */
    public void flushPendingNotifications() {
        // The flag is cleared before notifying, so observers receive these notifications instead
        // of ignoring them.
        batching = false;
        for (Uri uri: pendingUris) {
            context.getContentResolver().notifyChange(uri, null);
        }
        // Every pending URI is notified once, however many writes added it, since the set removes
        // duplicates.
        pendingUris.clear();
    }

    public void onTableChanged() {
        AppExecutors.getInstance().getDiskIO().execute(() -> notifyTableObservers());
    }

    private void notifyRowObserver(LiveData<T> liveData, long key) {
        Set<LiveData<T>> owners = new HashSet<>();
        owners.add(liveData);
        refreshRowObservers(owners, key);
    }

    private void loadTable(MutableLiveData<List<T>> liveData) {
        AppExecutors.getInstance().getDiskIO().execute(() -> postTableValue(liveData));
    }

    /**
     * Begin the registration for getting notifications about changes to a row.
     * It is necessary to also call unregisterRowObserver().
     *
     * @param key      the row's unique key in the DB
     * @param liveData the LiveData to notify and update
     */
    public void registerRowObserver(long key, MutableLiveData<T> liveData) {
        // The first registration for a key creates and registers its observer; later ones only
        // join the existing set.
        Set<LiveData<T>> observers = rowLiveDataSets.get(key);
        if (observers == null) {
            observers = new HashSet<>();
            ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    if (!batching) {
                        // A missing set means the key was already unregistered, so the stray
                        // observer removes itself.
                        Set<LiveData<T>> liveDataSet = rowLiveDataSets.get(key);
                        if (liveDataSet == null) {
                            unregisterRowObserver(key);
                            return;
                        }
                        refreshRowObservers(new HashSet<>(liveDataSet), key);
                    }
                }
            };
            // notifyForDescendants is false, so only changes to this exact row URI are delivered.
            context.getContentResolver().registerContentObserver(getRowUri(key), false, observer);
            rowObservers.append(key, observer);
        }
        observers.add(liveData);
        // append re-stores the same set object; needed on first registration for the key.
        rowLiveDataSets.append(key, observers);
    }

    private void refreshRowObservers(Set<LiveData<T>> owners, long key) {
        AppExecutors.getInstance().getDiskIO().execute(() -> refreshRowObserversNow(key, owners));
    }

    /**
     * Deregister row observers
     *
     * @param key the row's unique key in the DB
     */
    public void unregisterRowObserver(long key) {
        rowLiveDataSets.remove(key);
        // Expects an observer for the key; called for an unknown key it passes null to
        // unregisterContentObserver.
        context.getContentResolver().unregisterContentObserver(rowObservers.get(key));
        rowObservers.remove(key);
    }

    /**
     * Start the observer for getting notifications about changes to the table of this class.
     *
     * It is necessary to also call removeTableObserver().
     *
     * @param liveData the LiveData to notify and update
     */
    public void registerTableObserver(MutableLiveData<List<T>> liveData) {
        synchronized (tableLiveData) {
            if (tableLiveData.isEmpty()) {
                // Descendant notifications are on, so row URI changes also refresh the table
                // observers.
                context.getContentResolver().registerContentObserver(getTableUri(), true, tableObserver);
            }
            tableLiveData.add(liveData);
        }
    }

    /**
     * Load the current content of the table into the liveData instance.
     */
    private void postTableValue(MutableLiveData<List<T>> liveData) {
        try (Cursor c = context.getContentResolver().query(getTableUri(), null, null, null, null)) {
            if (c != null) {
                liveData.postValue(readModels(c));
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        }
    }

    private void postRowValue(MutableLiveData<T> liveData, long key) {
        notifyRowObserver(liveData, key);
    }

    /**
     * Refresh all table LiveData instances whose values differ from the current table content.
     */
    private void notifyTableObservers() {
        try (Cursor c = context.getContentResolver().query(getTableUri(), null, null, null, null)) {
            if (c != null) {
                List<T> newModels = readModels(c);
                Set<LiveData<List<T>>> observers;
                synchronized (tableLiveData) {
                    observers = new HashSet<>(tableLiveData);
                }
                LogUtils.debug(logTag, "Current table observers: " + observers.size());
                // Iterates over a copy taken under the set's lock because observers may be added
                // or removed on the main thread meanwhile.
                for (LiveData<List<T>> liveData: observers) {
                    // Only lists that actually differ are posted, avoiding redundant updates for
                    // unchanged data.
                    if (listsDiffer(liveData.getValue(), newModels) && liveData instanceof MutableLiveData) {
                        ((MutableLiveData<List<T>>) liveData).postValue(newModels);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * Refresh all row LiveData instances that are empty or whose values differ from the current row.
     */
    private void refreshRowObserversNow(long key, Set<LiveData<T>> owners) {
        try (Cursor rowCursor = context.getContentResolver().query(getRowUri(key), null, null, null, null)) {
            T newModel = null;
            if (rowCursor != null) {
                newModel = readFirstModel(rowCursor);
            }
            LogUtils.debug(logTag, "Current row observers for " + key + ": " + owners.size());
            for (LiveData<T> liveData : new HashSet<>(owners)) {
                // Empty LiveData always receive the value, even null for a missing row; filled
                // ones update only when the row exists and isChanged reports a change.
                if ((liveData.getValue() == null ||
                        (newModel != null && liveData.getValue().isChanged(newModel))) && liveData instanceof MutableLiveData) {
                    ((MutableLiveData<T>) liveData).postValue(newModel);
                }
            }
        } catch (SQLiteCantOpenDatabaseException e) {
            LogUtils.error(logTag, Log.getStackTraceString(e));
        }
    }

    private T readFirstModel(Cursor c) {
        T result = null;
        // Reads every row and keeps the last one; for a row URI this is expected to be a single
        // row.
        if (c.moveToFirst()) {
            do {
                result = readModel(c);
            } while (c.moveToNext());
        }
        // Closing here is repeated by the caller's try-with-resources; closing a closed cursor has
        // no effect.
        c.close();
        return result;
    }

    private List<T> readModels(Cursor c) {
        ArrayList<T> result = new ArrayList<>();
        if (c.moveToFirst()) {
            // Reserves capacity by the column count, not the row count.
            result.ensureCapacity(c.getColumnCount());
            do {
                result.add(readModel(c));
            } while (c.moveToNext());
        }
        c.close();
        return result;
    }

    private void queueTableLoad(MutableLiveData<List<T>> liveData) {
        loadTable(liveData);
    }

}
