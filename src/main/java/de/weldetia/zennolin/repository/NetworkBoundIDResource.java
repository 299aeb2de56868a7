/*
 * Specialises the network-bound resource for a single database row picked by its id: the database
 * helper observes that row, and change checks are passed on to the model's isChanged. Both
 * constructors store the id and the helper before they call init, because init reads the row
 * through loadFromDb and needs both to be set.
 */
package de.weldetia.zennolin.repository;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.weldetia.zennolin.database.LiveDataDatabaseUtils;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

/**
 * A generic class that can provide a resource backed by the sqlite database and the newtwork.
 *
 * @param <ResultType> Type for the Resource data
 * @param <RequestType> Type for the API call
 */
public abstract class NetworkBoundIDResource<ResultType extends ChangeableBaseModel<? super ResultType>, RequestType> extends NetworkBoundResource<ResultType, RequestType> {
    /**
     * -1 marks that there is no row, and loadFromDb then yields null data instead of observing the
     * database.
     */
    private long resourceId = -1;
    @NonNull
    private LiveDataDatabaseUtils<ResultType> database;

    public NetworkBoundIDResource(long resourceId, @NonNull AppExecutors appExecutors,
                                  @NonNull LiveDataDatabaseUtils<ResultType> database) {
        super(appExecutors);

        this.resourceId = resourceId;
        this.database = database;
        init();
    }

    @MainThread
    public NetworkBoundIDResource(long resourceId, @NonNull AppExecutors appExecutors,
                                  @NonNull LiveDataDatabaseUtils<ResultType> database,
                                  @Nullable DataHolder.CallSource source, long maxAgeSeconds, String prefKey) {
        super(appExecutors, source, maxAgeSeconds, prefKey);

        this.resourceId = resourceId;
        this.database = database;
        init();
    }

    @Override
    protected LiveData<ResultType> loadFromDb() {
        if (getResourceId() == -1) {
            // A fresh holder set to null makes the base class see null data, so shouldFetch
            // returns true and a network call starts.
            MutableLiveData<ResultType> data = new MutableLiveData<>();
            data.setValue(null);
            return data;
        }
        return this.database.observeRow(resourceId);
    }

    @Override
    protected void saveToDb(LiveData<ResultType> dbSource) {
        // Nothing is written here; the row observer tied to dbSource is detached, under the same
        // id it was opened with.
        this.database.removeRowObserver(resourceId, dbSource);
    }

    @Override
    protected boolean hasChanged(ResultType oldData, ResultType newData) {
        return oldData.isChanged(newData);
    }

    public long getResourceId() {
        return resourceId;
    }

    protected void setResourceId(long resourceId) {
        // Changing the id after init does not swap the observed row; loadFromDb picks up the new
        // id only on its next call, such as on a later activation.
        this.resourceId = resourceId;
    }
}
