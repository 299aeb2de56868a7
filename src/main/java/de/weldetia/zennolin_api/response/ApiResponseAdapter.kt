/*
 * Reads a server response object into an ApiResponse by walking its top-level keys and collecting
 * a status, an error and a payload. The payload may sit directly under the parentName key, or
 * inside a "payload" object under that key. After reading, even after an exception, the reader is
 * drained to the end of the document. A failed status wins over a read error, which wins over the
 * payload. Writing is not supported.
 */
package de.weldetia.zennolin_api.response

import com.google.gson.JsonParseException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import de.weldetia.zennolin_api.model.Error.JSONError
import de.weldetia.zennolin_api.model.connection.Error
import de.jalvirio.zennolin.stashlog.logError

/**
 * delegateStatus and delegateError default to adapters from the given moshi; failOnNotFound
 * decides whether a null payload throws.
 */
internal class ApiResponseAdapter<T : Any>(
    moshi: Moshi,
    private val delegatePayload: JsonAdapter<T>,
    private val parentName: String,
    private val endpoint: String,
    private val failOnNotFound: Boolean = false,
    private val delegateStatus: JsonAdapter<SCResponseStatus> = moshi.adapter(SCResponseStatus::class.java),
    private val delegateError: JsonAdapter<Error> = moshi.adapter(Error::class.java)
) : JsonAdapter<ApiResponse<T>>() {

    /**
     * If the value is JSON null and failOnNotFound is false, the null token is consumed and null
     * is returned; otherwise it throws, naming the reader path.
     */
    private fun readPayloadValue(reader: JsonReader): T? {
        return if (reader.peek() != JsonReader.Token.NULL) {
            delegatePayload.fromJson(reader)
        } else if (failOnNotFound) {
            throw JsonDataException("Expected \'$parentName\' in 'payload' from the Zennolin Json response. " +
                    "Found null at \'${reader.path}\'")
        } else {
            reader.nextNull<Nothing>()
        }
    }

    /**
     * Scans the "payload" object for parentName, skipping other keys, and returns null if the key
     * is absent.
     */
    private fun readPayload(reader: JsonReader): T? {
        reader.beginObject()
        try {
            while (reader.hasNext()) {
                if (reader.nextName() == parentName) {
                    return readPayloadValue(reader)
                } else {
                    reader.skipValue()
                }
            }
            return null
        } catch (e: Exception) {
            logError("Couldn't parse payload", e)
            throw e
        } finally {
            // This runs after the early return as well, skipping the remaining keys and closing
            // the object, so the outer loop continues at the next top-level key.
            while (reader.hasNext()) {
                reader.skipValue()
            }
            reader.endObject()
        }
    }

    override fun fromJson(reader: JsonReader): ApiResponse<T> {
        var error: Error? = null
        var status: SCResponseStatus? = null
        var payload: T? = null
        reader.beginObject()
        try {
            // Reading stops once an error is read, or once both status and payload are non-null;
            // later keys are only skipped by the drain below.
            while (reader.hasNext() && error == null && (status == null || payload == null)) {
                try {
                    when (reader.nextName()) {
                        "status" -> status = delegateStatus.fromJson(reader)
                        "error" -> error = delegateError.fromJson(reader)
                        // Branches are tested in order, so a parentName of "status" or "error"
                        // would be caught by the earlier branches.
                        parentName -> payload = readPayloadValue(reader)
                        "payload" -> payload = readPayload(reader)
                        else -> reader.skipValue()
                    }
                } catch (e: Exception) {
                    logError("Couldn't read that response", e)
                    if (error != null) {
                        break
                    }

                    // Only JsonDataException becomes an error. Any other exception just ends the
                    // loop, and the result then depends on the status and payload read so far.
                    if (e is JsonDataException) {
                        // Uses localizedMessage, then message, then a JSONError carrying only the
                        // endpoint.
                        error = e.localizedMessage?.let { JSONError(endpoint, it) } ?: e.message?.let { JSONError(endpoint, it) }
                                ?: JSONError(endpoint)
                    }
                    break
                }
            }
        } finally {
            // Closes any open objects and arrays and skips leftover values, so an exception thrown
            // deep inside a delegate still leaves the whole document consumed.
            while (reader.peek() != JsonReader.Token.END_DOCUMENT) {
                when (reader.peek()) {
                    JsonReader.Token.END_OBJECT -> reader.endObject()
                    JsonReader.Token.END_ARRAY -> reader.endArray()
                    else -> reader.skipValue()
                }
            }
        }

        return when {
            // A failed status is returned even if a payload was read.
            status?.isFailed() == true -> ApiResponse.error(status.toError(endpoint))
            error != null -> ApiResponse.error(error)
            else -> ApiResponse.fromNullable(endpoint, payload)
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiResponse<T>?) {
        throw JsonParseException("ApiResponse can\'t be converted to json files yet.")
    }
}
