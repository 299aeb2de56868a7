package de.weldetia.zennolin_api.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import de.weldetia.zennolin_api.model.connection.Error
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This class holds the metadata for a response.
 *
 * @property value Current status of the Request
 * @property message Status message
 * @property shortMessage Short status message
 */
@Serializable
@JsonClass(generateAdapter = true)
data class SCResponseStatus(
    val value: Value,

    @SerialName("short_message") @Json(name = "short_message")
    val shortMessage: String,

    val message: String
) {

    /**
     * Represents the status of the response
     *
     * @property OK The Request was successful
     * @property FAILED There was an issue with the Request
     * @property ERROR An error occurred
     */
    @JsonClass(generateAdapter = false)
    enum class Value { OK, FAILED, ERROR }

    /**
     * Check if the Request was not successful.
     */
    fun isFailed(): Boolean {
        // Every value except OK counts as failed, so FAILED and ERROR are treated alike by
        // isFailedWith and toError.
        return value == Value.FAILED || value == Value.ERROR
    }

    /**
     * Check if the Request failed for the given [shortMessage] of this [SCResponseStatus].
     *
     * @param shortMessage Short status message to compare to
     *
     * @return Returns if the [shortMessage] equals the given shortMessage of the [SCResponseStatus]
     *         and the status value is [Value.FAILED] or [Value.ERROR].
     */
    fun isFailedWith(shortMessage: String): Boolean {
        // Both conditions must hold, so a successful response whose shortMessage happens to match
        // still yields false. The comparison is exact and case-sensitive.
        return isFailed() && shortMessage == this.shortMessage
    }

    /**
     * If this [SCResponseStatus] is failed ([isFailed]) it gets transformed to an [Error]
     *
     * @param path The path of the request returning this Response
     * @return Null, if the Request ran successful, an Error otherwise
     * @see de.weldetia.zennolin_api.model.connection.Error
     */
    fun toError(path: String): Error? {
        // A successful status never produces an Error. For a failed status the Error carries the
        // shortMessage as its message, the path as its details and the server's message as its title.
        return if (!isFailed()) {
            null
        } else Error(shortMessage, path, message)
    }
}
