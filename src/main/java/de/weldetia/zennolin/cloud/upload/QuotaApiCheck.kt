/*
 * Returns true only for a quota result that has finished loading and came from the API; cached or
 * still-loading results give false.
 */
package de.weldetia.zennolin.cloud.upload

import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.cloud.Quota

internal class QuotaApiCheck : suspend (Resource<Quota>) -> Boolean {
    override suspend fun invoke(quota: Resource<Quota>): Boolean = quota.let {
        return@let !(it.isLoading() || it.dataSource != DataSource.API)
    }
}
