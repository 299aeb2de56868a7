/*
 * Passes every item of the given flow to a TransformCollector built from this collector and the
 * email, host and site, and suspends until that flow completes.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.user.IUserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Resource<out IUserInfo>>.onLoginSuccessTransform(
    variable: Flow<Any>,
    userEmail: String?,
    host: String,
    site: String?
) {
    variable.collect(TransformCollector(this, userEmail, host, site))
}
