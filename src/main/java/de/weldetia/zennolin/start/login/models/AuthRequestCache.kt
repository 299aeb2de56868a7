/*
 * Caches auth requests by their auth secret in an LRU cache and tracks the one current request in
 * a state flow. Setting the current request also saves its device ID and login method to the auth
 * request settings, and clearing it resets them.
 */
package de.weldetia.zennolin.start.login.models

import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.other.extensions.authRequestSettings
import de.weldetia.zennolin.repository_room.cache.LRUCache
import de.weldetia.zennolin_api.model.auth.request.IAuthRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

object AuthRequestCache {

    private val requestsBySecret = LRUCache<String, IAuthRequest>()

    private var currentRequestFlow = MutableStateFlow<IAuthRequest?>(null)

    /**
     * Unlike clearCache, this also drops the current request and resets the saved settings.
     */
    fun clearAll() {
        requestsBySecret.clear()
        updateCurrentRequest(null)
    }

    fun clearCache() {
        requestsBySecret.clear()
    }

    /**
     * A StateFlow's first() returns the present value without waiting, so this gives null when no
     * request is current.
     */
    suspend fun awaitCurrentRequest(): IAuthRequest? {
        return getRequestFlow().first()
    }

    fun getRequest(authSecret: String): IAuthRequest? {
        return requestsBySecret.get(authSecret)
    }

    fun getRequestFlow(): MutableStateFlow<IAuthRequest?> {
        return currentRequestFlow
    }

    fun hasRequests(): Boolean {
        return requestsBySecret.values.isNotEmpty()
    }

    fun removeRequest(request: IAuthRequest) {
        removeBySecret(request.getAuthSecret() ?: return)
    }

    fun removeBySecret(authSecret: String) {
        requestsBySecret.remove(authSecret)
    }

    /**
     * A request whose getAuthSecret() is null is skipped, so it is never cached, and removeRequest
     * skips it the same way.
     */
    fun cacheRequest(request: IAuthRequest) {
        requestsBySecret.put(request.getAuthSecret() ?: return, request)
    }

    fun updateCurrentRequest(request: IAuthRequest?) {
        val settings = authRequestSettings()
        // Null resets the stored settings, clears the current request and returns.
        if(request == null) {
            settings.resetSettings(true)
            currentRequestFlow.value = null
            return
        }

        // A missing device ID is saved as an empty string.
        settings.lastDeviceId = request.getDeviceID() ?: ""
        settings.lastLoginMethod = request.getLoginMethod()

        if (currentRequestFlow.tryEmit(request)) {
            return
        }

        // fall back to a suspending emit when the value could not be set directly
        launchIO {
            currentRequestFlow.emit(request)
        }
    }

}
