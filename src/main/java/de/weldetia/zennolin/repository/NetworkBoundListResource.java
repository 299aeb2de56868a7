/*
 * Specialises the network-bound resource for a whole table, which is exposed as a list of models
 * observed through the database helper. Change detection finds each old item in the new list by
 * equals and then asks each pair for isChanged. An empty cached table always forces a fetch.
 */
package de.weldetia.zennolin.repository;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import de.weldetia.zennolin.database.LiveDataDatabaseUtils;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

import java.util.List;

/**
 * A generic class that can provide a resource backed by the sqlite database and the newtwork.
 *
 * @param <ResultType> Type for the Resource data
 * @param <RequestType> Type for the API call
 */
public abstract class NetworkBoundListResource<ResultType extends ChangeableBaseModel<? super ResultType>, RequestType> extends NetworkBoundResource<List<ResultType>, List<RequestType>> {

    @NonNull
    private LiveDataDatabaseUtils<ResultType> database;

    @MainThread
    protected NetworkBoundListResource(
            @NonNull AppExecutors appExecutors,
            @NonNull LiveDataDatabaseUtils<ResultType> database,
            @Nullable DataHolder.CallSource source, long maxAgeSeconds, String prefKey) {
        super(appExecutors, source, maxAgeSeconds, prefKey);

        this.database = database;
        init();
    }

    @Override
    @MainThread
    protected LiveData<List<ResultType>> loadFromDb() {
        return this.database.observeTable();
    }

    @Override
    protected void saveToDb(LiveData<List<ResultType>> dbSource) {
        this.database.removeTableObserver(dbSource);
    }

    @Override
    protected boolean hasChanged(List<ResultType> oldDataModels, List<ResultType> newDataModels) {
        // A different size counts as a change at once, so the loop below only has to check that
        // each old item still has a match.
        if (newDataModels.size() != oldDataModels.size()) {
            return true;
        }
        for (ResultType oldDataModel : oldDataModels) {
            // indexOf uses equals and returns the first equal item; for old [a, b] and new [b, a2]
            // with a equal to a2, a maps to index 1 and is then compared with a2 by isChanged.
            int index = newDataModels.indexOf(oldDataModel);
            if (index == -1) {
                return true;
            }
            if (oldDataModel.isChanged(newDataModels.get(index))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Boolean shouldFetch(@Nullable List<ResultType> data) {
        // Even a recent fetch is repeated when the cached table is empty, on top of the base
        // rules.
        return super.shouldFetch(data) || data == null || data.isEmpty();
    }
}
