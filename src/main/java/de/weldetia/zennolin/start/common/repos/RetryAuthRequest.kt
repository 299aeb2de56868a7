package de.weldetia.zennolin.start.common.repos

import android.content.Context
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin_api.model.auth.request.IAuthRequest

/**
 * Declines the shown request of another device (the fingerprints did not match), so that device
 * may ask again.
 */
internal class RetryAuthRequest(
    private val request: IAuthRequest,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        launchIO { request.rejectAuthRequestCoroutine(context) }
    }
}
