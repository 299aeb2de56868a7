/*
 * Denies an auth request by sending a DENY verification and taking the first non-cached response.
 * If that response is not a success, an error toast is shown on the UI thread; the request is
 * removed from AuthRequestCache in either case.
 */
package de.weldetia.zennolin.start.common.repos

import android.content.Context
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.firstNonCached
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.other.extensions.isFalse
import de.weldetia.zennolin.start.login.models.AuthRequestCache
import de.weldetia.zennolin_api.model.auth.VerifyAction
import de.weldetia.zennolin_api.model.auth.request.IAuthRequest

internal suspend fun IAuthRequest.rejectAuthRequestCoroutine(context: Context) {
    val response = (AuthRepository.verifyAuthRequest(createVerifyData(VerifyAction.DENY))).firstNonCached()

    if (response.isSuccess().isFalse()) {
        launchUi { context.showToast(R.string.auth_request_reject_error) }
    }
    AuthRequestCache.removeRequest(this)
}
