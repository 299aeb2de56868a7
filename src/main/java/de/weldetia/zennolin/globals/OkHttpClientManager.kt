/*
 * Builds and installs the app's shared OkHttp clients: a request client with 15-second timeouts, a
 * client for the Retrofit layer that exists only when signature verification is enabled, and a
 * data client with 30-second timeouts that reports download progress. Each fresh builder starts
 * from a common base with hostname verification, Brotli handling, a User-Agent header and a TLS
 * socket factory. createClients applies one proxy setup and optional proxy authenticator to every
 * builder, pins trusted domain certificates, attaches connectivity and signature interceptors,
 * builds the clients and hands them to APIConfig and RetrofitClient through setClients.
 * updateClients runs the same steps but starts from the installed clients instead of fresh
 * builders.
 */
package de.weldetia.zennolin.globals

import android.content.ContentResolver
import android.os.Build
import android.provider.Settings

import de.weldetia.zennolin.R
import de.weldetia.zennolin.api_manager.FileTransferManager
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.model.enums.TransferType
import de.weldetia.zennolin.other.BrotliInterceptor
import de.weldetia.zennolin.other.Connectivity
import de.weldetia.zennolin.other.extensions.authSettings
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin.utils.ResourceUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.CertificateUtils
import de.weldetia.zennolin_api.TLSSocketFactory
import de.weldetia.zennolin_api.customs.ProgressResponseBody
import de.weldetia.zennolin_api.customs.ServerJsonArray
import de.weldetia.zennolin_api.model.auth.TrustedDomain
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.weldetia.zennolin_api.retrofit.interceptors.ConnectivityInterceptor
import de.weldetia.zennolin_api.retrofit.interceptors.VerifySignatureInterceptor
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logDebugWithTag
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logWarning
import de.jalvirio.zennolin.stashlog.logInfo
import de.zennolin.messenger.settings.LoginInformation

import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.X509TrustManager

import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.Route

import org.json.JSONException

object OkHttpClientManager {
    /**
     * Shared by every ConnectivityInterceptor built here; it checks connectivity through the app
     * context each time it is asked, so it never caches a stale state.
     */
    private val networkInfoObject = object : ConnectivityInterceptor.NetworkConnectionInfo {
        override fun isConnected(): Boolean {
            return Connectivity.isConnected(App.getContext())
        }
    }

    /**
     * Pins trusted domain certificates on all non-null builders, picking the first usable source
     * in order: the domains already held in memory, then the cached "trustedCerts" file, then the
     * bundled raw resource. A store version below 4 forces a reset, which deletes the cached file
     * and skips both the in-memory and file sources. For example, at version 3 the file is
     * deleted, addedTrustedCerts stays false and the bundled list is used.
     */
    private fun addTrustedCertificates(builders: Set<OkHttpClient.Builder?>) {
        val certs = CertificateUtils.getTrustedDomains()
        val loginInfos = authSettings()
        val shouldUpdate = loginInfos.defaultCerstoreVersion < 4
        // certificates are already parsed and the keystore is up to date
        if (!shouldUpdate && certs != null && !certs.isEmpty()) {
            // apply, return
            applyCertificates(certs, builders)
            return
        }
        val file = File(App.getContext().filesDir, "trustedCerts")
        var addedTrustedCerts = false
        if (shouldUpdate) {
            // The version is raised to 4 only when deletion succeeds, so a failed delete leaves
            // the version low and the reset is tried again on the next client build.
            val updated = FileUtils.deleteFile(file)
            logDebug(
                    "tried to reset/update keystore: %b",
                    updated
            )
            if (updated) {
                loginInfos.defaultCerstoreVersion = 4L
            }
        } else if (file.exists()) {
            // Read and JSON errors are logged and leave addedTrustedCerts false, so a damaged
            // cache falls through to the bundled list instead of failing the client build.
            try {
                // read from file
                val data: ByteArray? = file.readBytes()
                if (data != null) {
                    val json = String(data, StandardCharsets.UTF_8)
                    val arr = ServerJsonArray(json)
                    addedTrustedCerts = applyFromJson(arr, builders)
                }
            } catch (e: IOException) {
                logError("cert reading:", e)
            } catch (e: JSONException) {
                logError("json creation:", e)
            }
        }
        // Returns only if pinning succeeded on every builder; a partial success still goes on to
        // the bundled list.
        if (addedTrustedCerts) {
            return
        }
        try {
            logInfo("using fallback certs")
            //Fallback: Use the bundled certs
            val webserverKeyString: String = ResourceUtils.readRawResource(App.getContext(), R.raw.trusted_domains)
            val json = ServerJsonArray(webserverKeyString)
            applyFromJson(json, builders)
        } catch (e: JSONException) {
            logError("json creation:", e)
        }
    }


    /** Pins the trusted domains' certificates on each of the clients' builders. */
    private fun applyCertificates(certs: ArrayList<TrustedDomain>, builders: Set<OkHttpClient.Builder?>): Boolean =
        builders.filterNotNull().map { CertificateUtils.applyTrustedDomains(certs, APIConfig.getHost(), it, it) }.all { it }

    /** Reads the trusted domains from the server's list, keeps them and pins them on the builders. */
    private fun applyFromJson(json: ServerJsonArray, builders: Set<OkHttpClient.Builder?>): Boolean {
        val certs = CertificateUtils.parseTrustedDomains(json)
        // An empty parse result does not overwrite the stored domains, but it is still passed on
        // to applyCertificates.
        if (certs.isNotEmpty()) CertificateUtils.setTrustedDomains(certs)
        return applyCertificates(certs, builders)
    }

    /**
     * Adds the verifier only when the feature flag is on, the same flag that decides in
     * createClients whether a Retrofit client is built at all.
     */
    private fun addSignatureVerifier(requestBuilder: OkHttpClient.Builder) {
        if (!FeatureUtils.isSignatureVerificationEnabled()) {
            return
        }
        val interceptor: VerifySignatureInterceptor = VerifySignatureInterceptor()
        requestBuilder.addInterceptor(interceptor)
    }

    /**
     * Produces a value such as "messenger/5.16.0 (Android 34; <manufacturer>) clientApp", with the
     * SDK level and manufacturer taken from the running device.
     */
    private fun buildUserAgent(): String {
        val formatString = "messenger/%s (Android %s; %s) %s"
        return String.format(formatString,
                "5.16.0", Build.VERSION.SDK_INT,
                Build.MANUFACTURER, "clientApp")
    }

    /**
     * Each read of this property creates a new builder, so requestBuilder, dataBuilder and each
     * call of them get separate objects that share no interceptor lists.
     */
    private val baseBuilder: OkHttpClient.Builder
        private get() {
            val builder: OkHttpClient.Builder = OkHttpClient.Builder()
                    .hostnameVerifier { host, session -> HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session) }
                    .addNetworkInterceptor(BrotliInterceptor())
            // As a network interceptor it runs for every request that goes over the network, and
            // header() replaces any User-Agent the caller already set.
            builder.addNetworkInterceptor(Interceptor { chain: Interceptor.Chain ->
                addUserAgent(chain)
            })
            try {
                // If the TLS factory cannot be created, the warning is logged and the builder
                // keeps OkHttp's default socket factory, so the client is still usable.
                val sslFactory: TLSSocketFactory = TLSSocketFactory(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                val trustManager: X509TrustManager = sslFactory.trustManager
                builder.sslSocketFactory(sslFactory, trustManager)
            } catch (e: Exception) {
                logWarning("getBaseBuilder - tls: ", e)
            }
            return builder
        }

    private fun addUserAgent(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        // Request customization: add request headers
        val requestBuilder: Request.Builder = original.newBuilder()
                .header("User-Agent", buildUserAgent())
        return chain.proceed(requestBuilder.build())
    }

    /**
     * Adds the progress interceptor on top of a fresh base builder and uses 30-second timeouts,
     * twice the request client's, for file transfers.
     */
    private val dataBuilder: OkHttpClient.Builder
        private get() {
            val builder: OkHttpClient.Builder = baseBuilder
                    .addNetworkInterceptor(Interceptor { chain: Interceptor.Chain ->
                        var response: Response = chain.proceed(chain.request())
                        val tag: Any? = response.request.tag()
                        // a transfer tag carries the transferred object, otherwise the tag itself is used
                        val payload: Any? = (tag as? FileTransferManager.TransferTag)?.getTag() ?: tag
                        // Progress is reported only for tagged requests whose payload is a String,
                        // a cloud File or a FileSource; all other responses pass through
                        // unchanged.
                        if (tag != null && (payload is String
                                        || payload is de.weldetia.zennolin_api.model.cloud.File
                                        || payload is FileSource)) {
                            // The progress entry is keyed by the original tag, which may be the
                            // TransferTag wrapper, not the unwrapped payload, so callers must look
                            // progress up with the same tag object.
                            ProgressManager.getInstance().startTransfer(tag, TransferType.DOWNLOAD)
                            val body: ResponseBody? = response.body
                            val progressBody: ProgressResponseBody = ProgressResponseBody(
                                    body
                            ) { bytesRead, totalBytes, done ->
                                ProgressManager.getInstance().updateProgress(tag, bytesRead, totalBytes, done)
                            }
                            // The body is swapped before the response is returned, so bytes are
                            // counted as the caller reads them, not when the headers arrive.
                            response = response.newBuilder()
                                    .body(progressBody)
                                    .build()
                        }
                        response
                    })
            builder
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
            return builder
        }

    /**
     * Returns Authenticator.NONE when no proxy is configured or either credential is missing, so
     * OkHttp answers a 407 without retrying.
     */
    private fun createProxyAuthenticator(loginInfo: LoginInformation): Authenticator {
        if (!loginInfo.isProxyConfigured) {
            return Authenticator.NONE
        }
        val proxyUsername: String? = loginInfo.proxyUsername
        if (proxyUsername == null) {
            return Authenticator.NONE
        }
        val proxyPassword: String? = loginInfo.proxyPassword
        if (proxyPassword == null) {
            return Authenticator.NONE
        }
        val auth: Authenticator = Authenticator { route: Route?, response: Response ->
            val request: Request = response.request
            val credential: String

            // Returning null ends the attempt; without this check a rejected credential would be
            // sent over and over.
            if (request.header("Proxy-Authorization") != null) {
                return@Authenticator null  // Give up, we've already attempted to authenticate.
            }
            // only 407 asks for proxy credentials, any other code is left to the caller
            if (response.code != 407) {
                return@Authenticator null
            }

            logDebugWithTag("Proxy-Authenticator",
                    "-------------- Proxy Authenticator ------------\n"
                            + "Response code: %d\n"
                            + "Response message: %s\n"
                            + "Response headers: %s",
                    response.code,
                    response.message,
                    response.headers.toString()
            )
            for (i in 0 until response.challenges().size) {
                logDebugWithTag("Proxy-Authenticator",
                        "Challenge [ %d ] : %s",
                        i, response.challenges().get(i).toString()
                )
            }
            // Sends the stored username and password as Basic credentials on a copy of the failed
            // request, which OkHttp then retries through the proxy.
            credential = Credentials.basic(proxyUsername, proxyPassword)
            request.newBuilder()
                    .header(
                            "Proxy-Authorization",
                            credential
                    )
                    .build()
        }
        logDebug("Init proxy with authenticator %s:%s",
                proxyUsername,
                StringUtils.getPasswordHidden(proxyPassword))
        return auth
    }

    /**
     * Builds the short-timeout client used for ordinary API requests; its added network
     * interceptor passes each request on unchanged.
     */
    private val requestBuilder: OkHttpClient.Builder
        private get() {
            val builder: OkHttpClient.Builder = baseBuilder
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .addNetworkInterceptor(Interceptor { chain: Interceptor.Chain ->
                        chain.proceed(
                                chain.request()
                        )
                    })
            return builder
        }

    private fun logMessage(message: String) {
        var logString: String = message

        // Truncate long messages to 4000 characters
        if (logString.length > 4000) {
            // A 5000-character message is logged as its first 4000 characters.
            logString = logString.substring(0, 4000)
        }
        logDebugWithTag("OKHTTPLogging",
                "message: %s", logString)
    }

    /**
     * Returns null when no proxy is configured or when no usable host and positive port are found,
     * which leaves the connection choice to OkHttp's proxy selector.
     */
    private fun createProxy(loginInformation: LoginInformation): Proxy? {
        if (!loginInformation.isProxyConfigured) {
            return null
        }
        var host: String?
        var port: Int = 0
        if (loginInformation.isProxyAutoDetectEnabled) {
            // proxy is activated and it should be tried to autodetect the proxy

            // retrieve the proxy infos
            val resolver: ContentResolver = App.getContext().getContentResolver()
            host = Settings.Global.getString(resolver, "global_http_proxy_host_secure")
            try {
                // A missing port setting is logged and treated as 0, which makes the proxy null
                // below even when a host was found.
                port = Settings.Global.getInt(resolver, "global_http_proxy_port_secure")
            } catch (e: Settings.SettingNotFoundException) {
                logError("proxy autodetect exception", e)
                port = 0
            }
        } else {
            // proxy is activated and should be used this specific proxy host+port
            host = loginInformation.proxyHost
            port = loginInformation.proxyPort
        }

        // createUnresolved leaves the host name unresolved on the device, so an unreachable proxy
        // name does not fail here but only when a connection is made.
        val proxy: Proxy?
        proxy = if (host != null && port > 0) {
            // create proxy instance
            Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port))
        } else {
            null
        }
        logDebug(
                "Returning proxy %s:%d",
                if (host == null) "" else host,
                port
        )
        return proxy
    }

    /**
     * With update false every builder is new; with update true they are derived from the clients
     * now installed, and the Retrofit builder falls back to a fresh request builder when
     * RetrofitClient holds no client.
     */
    @JvmStatic
    @JvmOverloads
    fun createClients(update: Boolean = false) {
        // make Builder available
        val requestBuilder: OkHttpClient.Builder
        if (update) {
            // On update the builders start from the clients already in APIConfig, so their
            // interceptors are still attached; the connectivity and signature interceptors are
            // removed before they are added again.
            requestBuilder = APIConfig.getHttpClient().newBuilder()
        } else {
            requestBuilder = this.requestBuilder
        }

        // Stays null when signature verification is off, so no Retrofit client is built and
        // setClients leaves RetrofitClient unchanged.
        var wsBuilder: OkHttpClient.Builder? = null
        if (FeatureUtils.isSignatureVerificationEnabled()) {
            if (update) {
                wsBuilder = RetrofitClient.getOkHttpClient()?.newBuilder() ?: this.requestBuilder
            } else {
                wsBuilder = this.requestBuilder
            }
        }

        var downloadBuilder: OkHttpClient.Builder
        if (update) {
            downloadBuilder = APIConfig.getSecondaryHttpClient().newBuilder()
        } else {
            downloadBuilder = this.dataBuilder
        }

        // apply proxy setup
        val builders: Set<OkHttpClient.Builder?> = setOf(requestBuilder, wsBuilder, downloadBuilder)
        // Proxy and authenticator are computed once and set on all three builders, so every client
        // uses the same route.
        val loginInformation: LoginInformation = authSettings()
        val proxy: Proxy? = createProxy(loginInformation)
        var authenticator: Authenticator? = null
        // An authenticator is set only when a proxy exists and authentication is required;
        // otherwise each builder keeps the authenticator it already had.
        if (proxy != null && loginInformation.isProxyAuthenticationRequired) {
            authenticator = createProxyAuthenticator(loginInformation)
        }
        for (builder in builders) {
            if (builder == null) {
                continue
            }
            builder.proxy(proxy)
            if (authenticator != null) {
                builder.proxyAuthenticator(authenticator)
            }
        }

        // Must run after the builders are chosen and before build(), because pinning changes the
        // builders, not the finished clients.
        addTrustedCertificates(builders) // add trusted certs

        // add connectivity check and signature verification to the retrofit client, if it is != null
        if (wsBuilder != null) {
            // Removing first keeps exactly one of each interceptor; on an update the copied
            // builder still holds the ones added last time.
            wsBuilder.interceptors().removeAll { it is ConnectivityInterceptor || it is VerifySignatureInterceptor }
            wsBuilder.addInterceptor(
                    ConnectivityInterceptor(
                            networkInfoObject
                    )
            )
            wsBuilder.addInterceptor(VerifySignatureInterceptor())
        }
        // Only the connectivity check is removed and re-added here; the request client never gets
        // a signature verifier in this method.
        requestBuilder.interceptors().removeAll { it is ConnectivityInterceptor }
        requestBuilder.addInterceptor(
                ConnectivityInterceptor(
                        networkInfoObject
                )
        ) // add interceptor for connectivity check *on* app side


        // convert builder into clients
        val requestClient: OkHttpClient = requestBuilder.build()
        // Built only when wsBuilder exists; null tells setClients to keep RetrofitClient's current
        // client.
        val requestClientRetrofit: OkHttpClient? = wsBuilder?.build()
        val dataClient: OkHttpClient = downloadBuilder.build()

        // apply the new clients to the ApiConfig
        setClients(requestClient, requestClientRetrofit, dataClient)
    }

    /**
     * Installs the three clients; replacing only the Retrofit client also resets its services,
     * which keeps them in step with the new client.
     */
    @JvmStatic
    fun setClients(
            requestClient: OkHttpClient,
            requestClientRetrofit: OkHttpClient?,
            dataClient: OkHttpClient
    ) {
        APIConfig.setHttpClient(requestClient)
        if (requestClientRetrofit != null) {
            RetrofitClient.setOkHttpClient(requestClientRetrofit)
            RetrofitClient.resetServices()
        }
        APIConfig.setSecondaryHttpClient(dataClient)
    }


    /**
     * Call after proxy or certificate settings change, so the installed clients pick up the new
     * setup while keeping their other interceptors.
     */
    @JvmStatic
    fun updateClients() {
        createClients(update = true)
    }
}
