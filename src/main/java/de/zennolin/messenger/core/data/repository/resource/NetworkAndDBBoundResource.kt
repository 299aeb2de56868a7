package de.zennolin.messenger.core.data.repository.resource

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import de.weldetia.zennolin.repository.AppExecutors
import de.weldetia.zennolin.repository.NetworkBoundResource

/**
 * Starts loading as soon as it is constructed, so it must be created on the main thread.
 */
abstract class NetworkAndDBBoundResource<ResultType, RequestType> @MainThread protected constructor(
    appExecutors: AppExecutors
) : NetworkBoundResource<ResultType, RequestType>(appExecutors) {
    init {
        start()
    }

    /**
     * Result hooks are left empty on purpose.
     */
    override fun onResultReceived(resource: LiveData<ResultType>?) = Unit
    override fun onResultChanged(resource: LiveData<ResultType>?) = Unit
}
