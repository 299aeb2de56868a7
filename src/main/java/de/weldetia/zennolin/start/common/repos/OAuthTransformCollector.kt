/*
 * Maps OAuth login responses to user-info resources for a downstream collector. Errors are
 * re-emitted with any user info they carry. Successes with a response go to handleLoginResult with
 * the domain and an empty password. Any other status, and a success without data, emits nothing.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.auth.APILoginResponse
import de.weldetia.zennolin_api.model.user.IUserInfo
import kotlinx.coroutines.flow.FlowCollector

internal class OAuthTransformCollector(
	private val collector: FlowCollector<Resource<out IUserInfo?>>,
	private val domain: String
) : FlowCollector<Resource<APILoginResponse>> {

	override suspend fun emit(value: Resource<APILoginResponse>) {
		val oldRes = value
		val response = oldRes.data
		val userInfo = response?.userInfo
		val newRes: Resource<out IUserInfo?> = when (oldRes.status) {
			Resource.Status.ERROR -> {
				oldRes.withData(userInfo)
			}

			Resource.Status.SUCCESS -> {
				if (response == null) return
				AuthRepository.handleLoginResult(
					collector,
					oldRes,
					domain,
					"",
					response.userInfo,
					response.clientKey
				)
				return
			}

			else -> return
		}
		collector.emit(newRes)
	}
}
