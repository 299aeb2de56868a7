/*
 * Adds two empty hooks to NetworkBoundResource and calls the inherited init() while this base
 * class is being constructed.
 */
package de.zennolin.messenger.core.data.repository.resource

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import de.weldetia.zennolin.repository.AppExecutors
import de.weldetia.zennolin.repository.NetworkBoundResource

abstract class NetworkAndDBBoundResource<ResultType, RequestType> @MainThread protected constructor(
    appExecutors: AppExecutors
) : NetworkBoundResource<ResultType, RequestType>(appExecutors) {
    init {
        // This runs before any subclass property initializer, so a subclass override invoked
        // during this call would see its own fields not yet set.
        init()
    }

    open fun onResultReceived(resource: LiveData<ResultType>?) = Unit
    open fun onResultChanged(resource: LiveData<ResultType>?) = Unit
}
