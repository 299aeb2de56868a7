/*
 * Turns an Error into a JSON string and wraps a string into a synthetic OkHttp Response. The Moshi
 * instance and the Error adapter are built lazily, once, and shared. The string from toErrorJson
 * can serve as the receiver of buildErrorResponse.
 */
package de.weldetia.zennolin_api.APIUtils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import de.weldetia.zennolin_api.model.connection.Error
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import java.io.IOException

object ConnectionExtensions {

    private val moshi: Moshi by lazy { Moshi.Builder().build() }

    private val errorAdapter: JsonAdapter<Error> by lazy { moshi.adapter(Error::class.java) }

    @Throws(IOException::class)
    fun Error.toErrorJson(): String {
        Buffer().let { buffer ->
            JsonWriter.of(buffer).apply {
                beginObject()
                name("error")
                // The adapter's output is nested under the "error" key, giving {"error": {...}}.
                errorAdapter.toJson(this, this@toErrorJson)
                endObject()
                // The writer is closed before the buffer is read, so all written output reaches
                // the buffer.
                close()
            }
            return buffer.readUtf8()
        }
    }

    /**
     * The receiver string becomes the body with a null media type, so the content type comes only
     * from the header.
     */
    fun String.buildErrorResponse(
        message: String,
        code: Int,
        protocol: Protocol,
        request: Request
    ) =
        Response.Builder()
            .header("content-type", "application/json;")
            .protocol(protocol)
            .request(request)
            .code(code)
            .body(this.toResponseBody(null))
            .message(message)
            .build()
}
