/*
 * Lets a user-info flow builder collect a login response flow. Each item goes through
 * LoginTransformCollector with the given username and password, so the results reach this
 * collector.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.auth.APILoginResponse
import de.weldetia.zennolin_api.model.user.IUserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Resource<out IUserInfo?>>.loginTransform(
	source: Flow<Resource<APILoginResponse>>,
	username: String,
	password: String
) {
	return source.collect(LoginTransformCollector(this, username, password))
}
