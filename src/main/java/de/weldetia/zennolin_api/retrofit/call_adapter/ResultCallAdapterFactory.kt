/*
 * Lets calls typed with Kotlin's Result deliver success and failure alike as a successful Retrofit
 * response holding a Result. get accepts only Call<Result<X>> and has the converters read X.
 * ResultCall wraps the real call, maps each response through toResult, and forwards cancelling,
 * cloning and request access to it.
 */
package de.weldetia.zennolin_api.retrofit.call_adapter

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets service methods return [Result]: the body on success, the exception (server error, HTTP
 * error, failed connection) as failure. The call never throws.
 */
class ResultCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        // Returning null tells Retrofit this factory does not handle the type, so other factories
        // get a chance.
        if (getRawType(resultType) != Result::class.java || resultType !is ParameterizedType) return null
        val bodyType = getParameterUpperBound(0, resultType)
        return object : CallAdapter<Any, Call<Result<Any>>> {
            override fun responseType(): Type = bodyType
            override fun adapt(call: Call<Any>): Call<Result<Any>> = ResultCall(call)
        }
    }

    private class ResultCall<T : Any>(private val delegate: Call<T>) : Call<Result<T>> {

        private fun toResult(response: Response<T>): Result<T> {
            val body = response.body()
            return when {
                // A non-2xx status keeps the whole response inside HttpException, so callers can
                // still read its code. An empty success body, such as a 204, becomes a
                // NullPointerException that names the URL.
                !response.isSuccessful -> Result.failure(HttpException(response))
                body == null -> Result.failure(NullPointerException("Empty body from ${delegate.request().url}"))
                else -> Result.success(body)
            }
        }

        override fun enqueue(callback: Callback<Result<T>>) {
            delegate.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    callback.onResponse(this@ResultCall, Response.success(toResult(response)))
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    // Thrown exceptions, such as a ServerErrorException or an IOException from an
                    // interceptor, are passed on unchanged.
                    callback.onResponse(this@ResultCall, Response.success(Result.failure(t)))
                }
            })
        }

        override fun execute(): Response<Result<T>> = try {
            Response.success(toResult(delegate.execute()))
        } catch (t: Throwable) {
            Response.success(Result.failure(t))
        }

        /**
         * Wrapping the clone keeps the Result mapping on retries.
         */
        override fun clone(): Call<Result<T>> = ResultCall(delegate.clone())
        override fun isExecuted(): Boolean = delegate.isExecuted
        override fun cancel() = delegate.cancel()
        override fun isCanceled(): Boolean = delegate.isCanceled
        override fun request(): Request = delegate.request()
        override fun timeout(): Timeout = delegate.timeout()
    }
}
