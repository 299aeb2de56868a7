/*
 * Turns an OAuth redirect URI into a flow of user-info resources, choosing one of three paths from
 * its query parameters. A non-empty client_key goes straight to handleLoginResult. A non-empty
 * code with any non-null state is exchanged through oAuthLogin. Anything else emits a single
 * error.
 */
package de.weldetia.zennolin.start.common.repos

import android.net.Uri
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.auth.APILoginResponse
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.jalvirio.zennolin.stashlog.logObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal fun oAuthRedirectFlow(uri: Uri, domain: String): Flow<Resource<out IUserInfo?>> =
	flow {
		val clientKey = uri.getQueryParameter("client_key")
		val code = uri.getQueryParameter("code")
		val state = uri.getQueryParameter("state")
		// code and client key are secrets, only their presence is logged
		this.logObject(
			"""
			code: ${code?.let { "***" }}
			state: $state
			deviceID: ${uri.getQueryParameter("device_id")}
			clientKey: ${clientKey?.let { "***" }}
			""".trimIndent()
		)
		if (!clientKey.isNullOrEmpty()) {
			// Passes a success resource with null data, the domain in the username slot, an empty
			// password and null user info.
			val res = Resource.success<APILoginResponse>(null)
			AuthRepository.handleLoginResult(
				this,
				res as Resource<APILoginResponse>,
				domain,
				"",
				null,
				clientKey
			)
		} else if (!code.isNullOrEmpty() && state != null) {
			emitAll(AuthRepository.oAuthLogin(code, state, domain))
		} else {
			// provide an error
			emit(Resource.error())
		}
	}
