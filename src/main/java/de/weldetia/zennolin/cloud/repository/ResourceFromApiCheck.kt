/*
 * A suspend predicate that is true only for a successful Quota resource whose data came from the
 * API. Database-sourced or failed resources give false.
 */
package de.weldetia.zennolin.cloud.repository

import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.cloud.Quota

internal class ResourceFromApiCheck : suspend (Resource<Quota>) -> Boolean {
    override suspend fun invoke(resource: Resource<Quota>): Boolean =
        resource.isSuccess() && resource.dataSource == DataSource.API
}
