/*
 * Sends the logout to the back end as a confirmation network bound resource, then resets local app
 * data. createCall sends the logout with the current feature list. onSuccessfulResponse resets
 * only when the response data is true. onFetchFailed resets anyway when the error code equals the
 * no-network code, and otherwise passes the error to handleError with the stored context. Both
 * reset paths go through resetAppData.
 */
package de.weldetia.zennolin.start.common.repos

import android.content.Context
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.settings
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.response.ApiResponse
import de.jalvirio.zennolin.stashlog.logObjectPlain

internal class LogoutResetBoundResource(
	private val context: Context,
	private val wipeAll: Boolean
) : ConfirmationNetworkBoundResource<Boolean>() {

	override suspend fun createCall(): ApiResponse<Boolean> {
		return AuthRepository.connection.logout(features = FeatureUtils.getFeatures())
	}

	override suspend fun onSuccessfulResponse(successRes: Resource<Boolean>) {
		// When the data is null or false, nothing is reset.
		if (!successRes.data.isTrue()) return
		this.logObjectPlain("Successfully logged out. Reset app data")
		resetAppData()
	}

	override suspend fun onFetchFailed(errorResponse: Resource<Boolean>) {
		val error = errorResponse.error
		if (error != null && (ErrorCode.NO_NETWORK_ERROR.value == error.code)) {
			// Without network the back end logout fails, the local app data is reset anyway.
			this.logObjectPlain("Logout on back end not successful. Only Reset app data")
			settings().update(settings().current())
			resetAppData()
		} else {
			errorResponse.handleError(context)
		}
	}

	/**
	 * Resets the ConnectionUtils instance first, then wipes app data, passing wipeAll to
	 * ResetRepository unchanged.
	 */
	private fun resetAppData() {
		ConnectionUtils.getInstance().reset()
		ResetRepository.wipeAppData(wipeAll, context)
	}
}
