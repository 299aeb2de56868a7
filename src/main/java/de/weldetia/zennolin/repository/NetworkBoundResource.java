/*
 * Combines a database-backed LiveData with an optional network call into one LiveData of Resource
 * values that move from loading to success or error. init emits loading and observes the database
 * once; it then either keeps serving database data or, when shouldFetch agrees, starts createCall.
 * The response is saved on the disk executor, and the database source is reopened on the main
 * thread. The mediator result, the current dbSource and the prefKey timestamp are the shared
 * state; each step removes the old source before it adds a new one, so only one handler sees each
 * database emission. Subclasses must call init after they set their own fields.
 */
package de.weldetia.zennolin.repository;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.ServerErrorUtils;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.response.ApiEmptyResponse;
import de.weldetia.zennolin_api.response.ApiErrorResponse;
import de.weldetia.zennolin_api.response.ApiResponse;
import de.weldetia.zennolin_api.response.ApiSuccessResponse;

import java.util.Date;

/**
 * A generic class that can provide a resource backed by the sqlite database and the newtwork.
 *
 * @param <ResultType> Type for the Resource data
 * @param <RequestType> Type for the API call
 */
public abstract class NetworkBoundResource<ResultType, RequestType> {

    private final AppExecutors executors;
    @Nullable
    private DataHolder.CallSource callSource;
    /**
     * The defaults are a 60-second freshness window and an empty key; the empty key turns off
     * timestamps, so shouldFetch always returns true.
     */
    protected long maxAgeSeconds = 60;
    protected String prefKey = "";
    private LiveData<ResultType> dbSource = null;
    private MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<Resource<ResultType>>() {
        // The first onActive is skipped because init has already attached the database source.
        private boolean firstActivation = true;

        private void emitSuccess(Object data) {

            // Success is posted only for the first value or when hasChanged reports a difference,
            // so repeated identical rows do not notify observers.
            if (result.getValue() == null || hasChanged(result.getValue().getValue(), (ResultType) data)) {
                postValue(Resource.success((ResultType) data));
            }
        }

        @Override
        protected void onActive() {
            super.onActive();

            if (firstActivation) {
                /* Abort the initial call, as its called when the object gets created already by
                 * init() */
                firstActivation = false;
                return;
            }

            // On later activations a fresh source replaces dbSource, after the old one is
            // detached.
            result.removeSource(dbSource);
            dbSource = loadFromDb();
            // From here on, each database emission goes through emitSuccess, so no fetch decision
            // is made again on reactivation.
            result.addSource(dbSource, this::emitSuccess);
        }

        @Override
        protected void onInactive() {
            super.onInactive();
            // Runs each time the last active observer leaves, and hands the current source to the
            // subclass to release.
            saveToDb(dbSource);
        }
    };

    @MainThread
    public NetworkBoundResource(@NonNull AppExecutors appExecutors) {
        this.executors = appExecutors;
    }

    @MainThread
    public NetworkBoundResource(@NonNull AppExecutors appExecutors, @Nullable DataHolder.CallSource source) {
        this(appExecutors);
        this.callSource = source;
    }

    @MainThread
    public NetworkBoundResource(@NonNull AppExecutors appExecutors, @Nullable DataHolder.CallSource source,
                                long maxAgeSeconds, String prefKey) {
        this(appExecutors, source);

        this.maxAgeSeconds = maxAgeSeconds;
        this.prefKey = prefKey;
    }

    private void onDbSourceChanged(Object data) {
        // The source is detached first, so its next emission is handled by the branch chosen below
        // and not by this method again.
        result.removeSource(dbSource);

        if (shouldFetch((ResultType) data)) {
            fetchFromNetwork();

        } else {
            result.addSource(dbSource, this::setSuccessFromDb);

        }
    }

    @MainThread
    private void setResourceValue(Resource<ResultType> newValue) {
        // This compares references, so it skips only the exact same Resource object; equal but
        // distinct objects are still set.
        if (result.getValue() != newValue) {
            result.setValue(newValue);
        }
    }

    private void fetchFromNetwork() {
        LiveData<ApiResponse<RequestType>> apiResponse = createCall();

        // While the call runs, cached data is sent out again as loading, so the UI can show it
        // next to a progress state.
        result.addSource(dbSource, this::setLoading);
        result.addSource(apiResponse, response -> onNetworkResponse(apiResponse, response));
    }

    private void setLoading(Object data) {
        setResourceValue(Resource.loading((ResultType) data));
    }

    private void onFetchedDbChanged(Object data) {
        if (result.getValue() == null || hasChanged(result.getValue().getValue(), (ResultType) data)) {
            setResourceValue(Resource.success((ResultType) data));
        }
    }

    private void refreshDbSource() {
        // With no active observer nothing is reattached; the next onActive loads a fresh source
        // instead.
        if (result.hasActiveObservers()) {
            dbSource = loadFromDb();
            result.addSource(dbSource, NetworkBoundResource.this::onFetchedDbChanged);
        }
    }

    private void saveNetworkResult(ApiResponse response) {
        // The fetch time is recorded only when a key exists, because isOutdated reads it back by
        // the same key.
        if (!prefKey.isEmpty()) {
            updateLastFetched();
        }

        RequestType requestType = extractBody(((ApiSuccessResponse<RequestType>) response));
        ResultType resultType = convertResponse(requestType);
        // A converted body is posted at once, before saveCallResult writes it, so observers see
        // the network data without waiting for the database.
        if (resultType != null) {
            result.postValue(Resource.success(resultType));
        }
        this.saveCallResult(requestType);

        // This method runs on the disk thread, so reattaching the database source is sent back to
        // the main thread, where addSource must be called.
        this.executors.getMainThread().execute(NetworkBoundResource.this::refreshDbSource);
    }

    private void setSuccess(Object data) {
        setResourceValue(Resource.success((ResultType) data));
    }

    private void onEmptyResponse() {
        result.addSource(dbSource, this::setSuccess);
    }

    private void setError(Error error, Object data) {
        setResourceValue(Resource.createErrorWithMessage((ResultType) data, ServerErrorUtils.localizeError(error)));
    }

    private void onNetworkResponse(LiveData<ApiResponse<RequestType>> apiResponse, ApiResponse<RequestType> response) {
        if (response == null) {
            return;
        }

        // Both sources are dropped so that the branch below decides the next handler for database
        // data.
        result.removeSource(apiResponse);
        result.removeSource(dbSource);

        if (response instanceof ApiSuccessResponse) {
            // The old database source is handed to the subclass to release, since refreshDbSource
            // opens a new one after the write.
            this.saveToDb(dbSource);
            this.executors.getDiskIO().execute(() -> saveNetworkResult(response));

        } else if (response instanceof ApiEmptyResponse) {
            // An empty body keeps the cached data, which is reported as success once the database
            // source emits again.
            this.executors.getMainThread().execute(NetworkBoundResource.this::onEmptyResponse);

        } else if (response instanceof ApiErrorResponse) {
            this.onFetchFailed();
            Error error = ((ApiErrorResponse<RequestType>) response).getError();
            ComponentUtils.handleApiError(error);
            // Cached data is still delivered, now wrapped as an error with the localised server
            // message.
            this.result.addSource(dbSource, ((data) -> setError(error, data)));

        }
    }

    private void setSuccessFromDb(Object data) {
        setResourceValue(Resource.success((ResultType) data));
    }

    @MainThread
    protected abstract LiveData<ResultType> loadFromDb();

    protected void onFetchFailed() {
    }

    @MainThread
    protected abstract LiveData<ApiResponse<RequestType>> createCall();

    protected abstract ResultType convertResponse(RequestType item);

    @WorkerThread
    protected RequestType extractBody(ApiSuccessResponse<RequestType> response) {
        return response.getData();
    }

    protected abstract void saveToDb(LiveData<ResultType> dbSource);

    @WorkerThread
    protected abstract void saveCallResult(RequestType item);

    protected void updateLastFetched() {
        Settings.getInstance().getTimeStorage().setTimeByKey(prefKey, new Date());
    }

    @MainThread
    protected Boolean shouldFetch(@Nullable ResultType data) {
        // Fetches when no key is set, when the user triggered the call, when nothing is cached, or
        // when the stored fetch time is too old.
        return prefKey.isEmpty() || (callSource == DataHolder.CallSource.USER) || data == null || isOutdated(data);
    }

    public LiveData<Resource<ResultType>> getResult() {
        return result;
    }

    protected abstract boolean hasChanged(ResultType oldData, ResultType newData);

    protected void init() {
        result.setValue(Resource.loading(null));
        dbSource = loadFromDb();
        result.addSource(dbSource, this::onDbSourceChanged);
    }

    @MainThread
    protected Boolean isOutdated(@Nullable ResultType data) {
        // Compares the time stored under prefKey with the current time against maxAgeSeconds; the
        // data argument is not used.
        return DateUtils.isBeyondSeconds(Settings.getInstance().getTimeStorage().getTimeByKey(prefKey), new Date(), maxAgeSeconds);
    }
}
