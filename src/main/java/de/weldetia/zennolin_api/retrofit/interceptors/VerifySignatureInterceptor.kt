package de.weldetia.zennolin_api.retrofit.interceptors

import de.weldetia.zennolin_api.APIUtils.SignatureUtils
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Checks the server's signature of each JSON answer (see [SignatureUtils]) and fails the call when
 * it is missing or does not match.
 */
class VerifySignatureInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body ?: return response
        val contentType = body.contentType()
        // Only JSON answers carry a signature; files and other data pass unchanged.
        if (contentType != null && contentType.subtype != "json") return response
        val text = body.string()
        val verified = try {
            SignatureUtils.verify(text, JSONObject(text))
        } catch (e: SignatureUtils.MissingSignatureException) {
            false
        } catch (e: JSONException) {
            false
        }
        if (!verified) {
            throw IOException("The signature of the answer to ${chain.request().url.encodedPath} is invalid")
        }
        return response.newBuilder().body(text.toResponseBody(contentType)).build()
    }
}
