/*
 * Adapts login response resources into user-info resources for a downstream collector. Any result
 * not marked successful is re-emitted with its user info as data. Successful results go to
 * handleLoginResult with the username, password, user info and client key, and that call is handed
 * the collector to emit on.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.auth.APILoginResponse
import de.weldetia.zennolin_api.model.user.IUserInfo
import kotlinx.coroutines.flow.FlowCollector

internal class LoginTransformCollector(
	private val collector: FlowCollector<Resource<out IUserInfo?>>,
	private val username: String,
	private val password: String
) : FlowCollector<Resource<APILoginResponse>> {

	override suspend fun emit(value: Resource<APILoginResponse>) {
		val oldRes = value
		val userInfo = oldRes.data?.userInfo
		if (!oldRes.isSuccessful) {
			val newRes = oldRes.withData(userInfo)
			collector.emit(newRes)
		} else {
			val clientKey = value.data?.clientKey

			AuthRepository.handleLoginResult(
				collector,
				oldRes,
				username,
				password,
				userInfo,
				clientKey
			)
		}
	}
}
