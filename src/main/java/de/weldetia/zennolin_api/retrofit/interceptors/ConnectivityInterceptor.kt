package de.weldetia.zennolin_api.retrofit.interceptors

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Fails a call before it goes out when the app reports no network; the call adapters turn the
 * [IOException] into the client's no-network error.
 */
class ConnectivityInterceptor(private val networkInfo: NetworkConnectionInfo) : Interceptor {

    /** Tells whether the device has a network connection, as the app sees it. */
    interface NetworkConnectionInfo {
        fun isConnected(): Boolean
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!networkInfo.isConnected()) {
            throw IOException("No network connection")
        }
        return chain.proceed(chain.request())
    }
}
