package de.weldetia.zennolin_api.retrofit

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.customs.LazyInv
import de.weldetia.zennolin_api.customs.Serializers
import de.weldetia.zennolin_api.customs.lazyInv
import de.weldetia.zennolin_api.model.account.APIStatus
import de.weldetia.zennolin_api.model.account.IStatus
import de.weldetia.zennolin_api.model.auth.APIUserInfo
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.enums.BoolSettingsValue
import de.weldetia.zennolin_api.model.enums.SettingValues
import de.weldetia.zennolin_api.model.user.APIRole
import de.weldetia.zennolin_api.model.user.EmailValidation
import de.weldetia.zennolin_api.model.user.IRole
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.model.user.Language
import de.weldetia.zennolin_api.response.AsApiResponse
import de.weldetia.zennolin_api.retrofit.adapters.APIDateAdapter
import de.weldetia.zennolin_api.retrofit.adapters.BooleanToByteAdapter
import de.weldetia.zennolin_api.retrofit.adapters.InterfaceToClassAdapter
import de.weldetia.zennolin_api.retrofit.adapters.MxUserIdentifierAdapter
import de.weldetia.zennolin_api.retrofit.adapters.NullToUnsetIntAdapter
import de.weldetia.zennolin_api.retrofit.adapters.NullToUnsetLongAdapter
import de.weldetia.zennolin_api.retrofit.adapters.StringToByteAdapter
import de.weldetia.zennolin_api.retrofit.adapters.UnsetUserStatusAdapter
import de.weldetia.zennolin_api.retrofit.call_adapter.ApiResultCallAdapterFactory
import de.weldetia.zennolin_api.retrofit.call_adapter.ResultCallAdapterFactory
import de.weldetia.zennolin_api.retrofit.converter.ScConverterFactory
import de.weldetia.zennolin_api.retrofit.request.ConnectionDataConverter
import de.weldetia.zennolin_api.retrofit.services.AuthService
import de.weldetia.zennolin_api.retrofit.services.ForcedZennolinServerService
import de.weldetia.zennolin_api.retrofit.services.SecurityService
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.lang.reflect.Type

/**
 * Simple Singleton Object to retrieve APIService for making HTTP(S) calls to the server API.
 * Based on [Retrofit] and [Moshi].
 */
object RetrofitClient {
    /**
     * An optional [OkHttpClient] Object to override the in [APIConfig] configured one.
     */
    private var okHttpClientOverride: OkHttpClient? = null

    /**
     * Lazily created, resettable delegate for the [Moshi] instance.
     */
    private val moshiLazy: LazyInv<Moshi> = lazyInv {
        // Build Moshi-Converter Object
        Moshi.Builder()
            .add(AsApiResponse.AdapterFactory())
            .add(IRole::class.java, InterfaceToClassAdapter(APIRole::class.java))
            .add(IStatus::class.java, InterfaceToClassAdapter(APIStatus::class.java))
            .add(IUserInfo::class.java, InterfaceToClassAdapter(APIUserInfo::class.java))
            .add(APIDateAdapter())
            .add(BooleanToByteAdapter())
            .add(StringToByteAdapter())
            .add(NullToUnsetIntAdapter())
            .add(NullToUnsetLongAdapter())
            .add(UnsetUserStatusAdapter())
            .add(MxUserIdentifierAdapter())
            .addEnumAdapter(SettingValues.UNKNOWN)
            .addEnumAdapter(Language.UNKNOWN)
            .addEnumAdapter(BoolSettingsValue.UNKNOWN)
            .addEnumAdapter(LoginMethod.UNKNOWN)
            .addEnumAdapter(EmailValidation.OPTIONAL)
            .addLast(KotlinJsonAdapterFactory())
            .build()
    }

    /**
     * Internal delegate to store of the [Retrofit] object to reuse it.
     */
    private var defaultRetrofit: LazyInv<Retrofit> = lazyInv { RetrofitClient.defaultRetrofitBuilder
        .addConverterFactory(ScConverterFactory(Serializers.ignoreUnknownJson))
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .addConverterFactory(Serializers.ignoreUnknownJson.asConverterFactory("application/json".toMediaType()))
        .build() }

    /**
     * Internal delegate for a [Retrofit] object bound to a fixed server url.
     */
    private var apiRetrofit: LazyInv<Retrofit> = lazyInv { RetrofitClient.getRetrofitBuilder("https://api.chat-server.example")
        .addConverterFactory(ScConverterFactory(Serializers.ignoreUnknownJson))
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .addConverterFactory(Json.Default.asConverterFactory("application/json".toMediaType()))
        .build()}

    /**
     * Lazily created service bound to apiRtf. resetServices never clears it, so it always targets
     * the fixed url and keeps the client chosen on first access.
     */
    private var forcedServerService: LazyInv<ForcedZennolinServerService> = lazyInv {
        // apiRtf ignores APIConfig.baseUrl. Its JSON fallback converter uses Json.Default rather
        // than the ignore-unknown Json.
        apiRtf.create(ForcedZennolinServerService::class.java)
    }

    /**
     * Internal delegate to store of the [AuthService] object to reuse it.
     */
    private var authServiceLazy: LazyInv<AuthService> = lazyInv {
        // Reading defaultRtf here builds the default Retrofit on first use. That build uses
        // APIConfig.baseUrl and the client override as they are at that moment.
        defaultRtf.create(AuthService::class.java)
    }

    /**
     * Internal delegate to store of the [SecurityService] object to reuse it.
     */
    private var securityServiceLazy: LazyInv<SecurityService> = lazyInv {
        // This shares the same default Retrofit instance as the auth service, so both use the same
        // base url and client until reset.
        defaultRtf.create(SecurityService::class.java)
    }

    /**
     * Helper function to create a Enum-Adapter for a Moshi Object which handles the unknown cases via a fallback enum case
     */
    private inline fun <reified T : Enum<T>> Moshi.Builder.addEnumAdapter(fallbackValue: T? = null): Moshi.Builder =
        add(T::class.java, EnumJsonAdapter.create(T::class.java).withUnknownFallback(fallbackValue))

    /**
     * Creates a new [Retrofit.Builder] with the pre-configured base url from [APIConfig]
     */
    private val defaultRetrofitBuilder get() = getRetrofitBuilder(APIConfig.getBaseUrl())

    /**
     * Creates a new [Retrofit.Builder] with the given base url
     */
    // Retrofit takes a base url only with a trailing slash.
    private fun getRetrofitBuilder(url: String) = Retrofit.Builder()
        .baseUrl(if (url.endsWith("/")) url else "$url/")
        .addConverterFactory(object: Converter.Factory() {
            // Retrofit asks converter factories in the order they were added and uses the first
            // non-null result. This factory is added first and always returns a
            // ConnectionDataConverter, so it handles every request body, whatever its type. The
            // Sc, Moshi and kotlinx factories added later only ever convert responses, because
            // this factory's responseBodyConverter keeps the default null.
            override fun requestBodyConverter(
                type: Type,
                parameterAnnotations: Array<out Annotation>,
                methodAnnotations: Array<out Annotation>,
                retrofit: Retrofit
            ): ConnectionDataConverter = ConnectionDataConverter()
        })
        .addCallAdapterFactory(ApiResultCallAdapterFactory())
        .addCallAdapterFactory(ResultCallAdapterFactory())
        .client(okHttpClientOverride ?: APIConfig.getHttpClient())

    /**
     * Instance of [Moshi] used for JSON conversion.
     */
    val moshi: Moshi get() = moshiLazy.value

    /**
     * Instance of [Retrofit] using the configured base url.
     */
    private val defaultRtf: Retrofit
        get() = defaultRetrofit.value

    /**
     * Instance of [Retrofit] using the fixed server url.
     */
    private val apiRtf: Retrofit
        get() = apiRetrofit.value
    
    /**
     * Service Object to make HTTP(S) requests for user authentication
     */
    val authService: AuthService
        get() = authServiceLazy.value
    /**
     * The type is inferred as ForcedZennolinServerService. The first access also builds apiRtf.
     */
    val forcedZennolinServerService get() = forcedServerService.value
    /**
     * Service Object to make HTTP(S) requests for anything security-related
     */
    val securityService: SecurityService
        get() = securityServiceLazy.value

    /**
     * Cancels all currently running and scheduled OkHttp requests.
     *
     * If a request is already running, the request will be canceled if the server
     * has not already begun sending back a response.
     * If a request is canceled, its associated call callback will be called with an `IOException`.
     * Only requests of the [OkHttpClient] set via [setOkHttpClient] are affected.
     */
    fun cancelAllRequests() {
        // This affects only a client set via setOkHttpClient. With no override, the call does
        // nothing, and requests on APIConfig.okHttpClientRetrofit keep running.
        this.okHttpClientOverride?.dispatcher?.cancelAll()
    }

    /**
     * Resets the default [Retrofit], [Moshi] and the auth and security services to use the most recent configurations.
     */
    fun resetServices() {
        // Only the default Retrofit, Moshi and the two services built from them are cleared. The
        // fixed-url Retrofit and the forced-server service stay as first built, including the
        // OkHttpClient they captured then.
        defaultRetrofit.reset()
        // Nothing is rebuilt here, and the order of these resets has no effect. Each delegate is
        // recreated on its next access, which then reads the current APIConfig and client
        // override.
        moshiLazy.reset()
        // This must be cleared along with defaultRetrofit. Otherwise the cached service keeps
        // calling through the Retrofit instance built before the reset.
        authServiceLazy.reset()
        // This is cleared for the same reason as the auth service, since it is also created from
        // defaultRtf.
        securityServiceLazy.reset()
    }

    /**
     * Returns the [OkHttpClient] set via [setOkHttpClient], or null if the default client
     * from [APIConfig] is used.
     */
    fun getOkHttpClient() = okHttpClientOverride

    /**
     * Sets the [OkHttpClient] to use for requests.
     * @param okHttpClient The custom [OkHttpClient] instance to be used. Or null
     * to use the default client from [APIConfig] again.
     */
    fun setOkHttpClient(okHttpClient: OkHttpClient?) {
        // Retrofit instances that are already built keep the client they were built with. Call
        // resetServices afterwards so the default Retrofit and its services pick up the new
        // client.
        this.okHttpClientOverride = okHttpClient
    }
}
