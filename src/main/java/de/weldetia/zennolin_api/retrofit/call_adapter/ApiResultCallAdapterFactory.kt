/*
 * Lets calls typed ApiResponse deliver every outcome as a successful Retrofit response that
 * carries an ApiResponse. get checks the return type and tells the converters to read only the
 * inner body type. ApiResponseCall wraps the real call and maps bodies, HTTP errors and thrown
 * exceptions through its two toApiResponse overloads. It forwards cancelling, cloning and request
 * access to the wrapped call.
 */
package de.weldetia.zennolin_api.retrofit.call_adapter

import de.weldetia.zennolin_api.model.Error.UnknownError
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.retrofit.exception.ServerErrorException
import de.weldetia.zennolin_api.APIUtils.ApiConnectionUtils
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets service methods return [ApiResponse]: the body the converters read becomes a success (an
 * empty list an empty response, a body read as a whole response stays one), a server error or a
 * failed connection an error response. The call never throws.
 */
class ApiResultCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its other factories for any type that is not
        // Call<ApiResponse<X>>. Retrofit presents suspend methods that return ApiResponse<X> in
        // this Call form.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) != ApiResponse::class.java || responseType !is ParameterizedType) return null
        val bodyType = getParameterUpperBound(0, responseType)
        return object : CallAdapter<Any, Call<ApiResponse<Any>>> {
            // The converters read X, not ApiResponse<X>; for example, Call<ApiResponse<Boolean>>
            // gives Boolean here.
            override fun responseType(): Type = bodyType
            override fun adapt(call: Call<Any>): Call<ApiResponse<Any>> = ApiResponseCall(call)
        }
    }

    private class ApiResponseCall<T : Any>(private val delegate: Call<T>) : Call<ApiResponse<T>> {

        override fun enqueue(callback: Callback<ApiResponse<T>>) {
            delegate.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // Failures are also delivered through onResponse, so a suspending caller
                    // receives an error ApiResponse instead of an exception.
                    callback.onResponse(this@ApiResponseCall, Response.success(toApiResponse(response)))
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    callback.onResponse(this@ApiResponseCall, Response.success(toApiResponse(t)))
                }
            })
        }

        private fun toApiResponse(response: Response<T>): ApiResponse<T> {
            val body = response.body()
            val path = delegate.request().url.encodedPath
            return when {
                // This check comes first, so a 404 becomes an UnknownError reading "<path>: HTTP
                // 404" before the body is looked at.
                !response.isSuccessful -> ApiResponse.error(UnknownError("$path: HTTP ${response.code()}"))
                body == null -> ApiResponse.fromNullable(path, null)
                // calls marked AsApiResponse are read by the Moshi converter as a whole response already
                body is ApiResponse<*> -> @Suppress("UNCHECKED_CAST") (body as ApiResponse<T>)
                else -> ApiResponse.of(body)
            }
        }

        /**
         * ServerErrorException keeps the server's own error. Any IOException becomes the
         * no-network error, including the one ConnectivityInterceptor throws and the one
         * VerifySignatureInterceptor throws on a bad signature. Anything else uses its message, or
         * the path when it has none.
         */
        private fun toApiResponse(t: Throwable): ApiResponse<T> = when (t) {
            is ServerErrorException -> ApiResponse.error(t.error)
            is IOException -> ApiResponse.error(ApiConnectionUtils.noNetworkError(delegate.request().url.encodedPath))
            else -> ApiResponse.error(UnknownError(t.message ?: delegate.request().url.encodedPath))
        }

        /**
         * Exceptions from the blocking call go through the same mapping as onFailure.
         */
        override fun execute(): Response<ApiResponse<T>> = try {
            Response.success(toApiResponse(delegate.execute()))
        } catch (t: Throwable) {
            Response.success(toApiResponse(t))
        }

        /**
         * The clone is wrapped again so a retried call keeps the ApiResponse mapping.
         */
        override fun clone(): Call<ApiResponse<T>> = ApiResponseCall(delegate.clone())
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
