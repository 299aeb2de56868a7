package de.weldetia.zennolin.repository

import android.content.Context
import androidx.annotation.StringRes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.showLongToast
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin_api.model.connection.Error

/**
 * A generic class that contains data and status about loading this data.
 */
data class Resource<T> @JvmOverloads constructor(
    val status: Status,
    val data: T? = null,
    val dataSource: DataSource = DataSource.UNKNOWN,
    val apiError: Error? = null,
    val message: String? = apiError?.title
) {

    companion object {
        /**
         * The default source is NONE when the receiver is null and UNKNOWN otherwise, so a null
         * payload is never reported as coming from a source; the other builders follow the same
         * rule.
         */
        fun <T> T?.createError(
            error: Error,
            dataSource: DataSource = if (this != null) DataSource.UNKNOWN else DataSource.NONE
        ): Resource<T> {
            return createApiErrorWithData(this, error, dataSource)
        }

        fun <T> T?.createErrorWithData(
            message: String? = null,
            dataSource: DataSource = if (this != null) DataSource.UNKNOWN else DataSource.NONE
        ): Resource<T> {
            return createErrorWithDataMessage(this, message, dataSource)
        }

        fun <T> T?.createLoadingWithSource(
            dataSource: DataSource = if (this != null) DataSource.UNKNOWN else DataSource.NONE
        ): Resource<T> {
            return createLoadingWithData(this, dataSource)
        }

        fun <T> T?.createSuccessWithSource(
            dataSource: DataSource = if (this != null) DataSource.UNKNOWN else DataSource.NONE
        ): Resource<T> {
            return createSuccessWithData(this, dataSource)
        }

        @JvmStatic
        fun <T> createApiError(apiError: Error): Resource<T> = createApiErrorWithData(null, apiError)

        @JvmStatic
        fun <T> createMessageError(error: Error, message: String): Resource<T> {
            // Unlike createApiError, the message is set explicitly instead of defaulting to the
            // error title.
            return Resource(Status.ERROR, null, DataSource.NONE, error, message)
        }

        @JvmStatic
        @JvmOverloads
        fun <T> createApiErrorWithData(
            data: T?,
            apiError: Error,
            dataSource: DataSource = if (data != null) DataSource.UNKNOWN else DataSource.NONE
        ): Resource<T> {
            return Resource(Status.ERROR, data, dataSource, apiError)
        }

        @JvmStatic
        fun <T> createDataWithMessage(data: T?, message: String?): Resource<T> {
            // Despite its name, this builds an ERROR resource.
            return createErrorWithDataMessage(data, message, if (data != null) DataSource.UNKNOWN else DataSource.NONE)
        }

        @JvmStatic
        fun <T> createErrorWithDataMessage(data: T?, message: String?, dataSource: DataSource): Resource<T> {
            return Resource(Status.ERROR, data, dataSource, null, message)
        }

        @JvmStatic
        fun <T> createMessageOnly(message: String?): Resource<T> {
            return createDataWithMessage(null, message)
        }

        @JvmStatic
        @JvmOverloads
        fun <T> createLoadingWithData(
            data: T? = null,
            dataSource: DataSource = if (data != null) DataSource.UNKNOWN else DataSource.NONE
        ): Resource<T> {
            // Loading carries no error and no message, so showMessage would show only the
            // fallback.
            return Resource(Status.LOADING, data, dataSource, null, null)
        }

        @JvmStatic
        @JvmOverloads
        fun <T> createSuccessWithData(
            data: T?,
            dataSource: DataSource = if (data != null) DataSource.UNKNOWN else DataSource.NONE
        ): Resource<T> {
            return Resource(Status.SUCCESS, data, dataSource, null, null)
        }
    }

    /**
     * Keeps status, source, error and message and swaps only the payload, which may change its
     * type.
     */
    fun <U> copyWithData(value: U) = Resource(status, value, dataSource, apiError, message)

    val value: T?
        get() = data

    /**
     * Returns the server message translated when one is set, otherwise the translated API error;
     * yields an empty string when neither gives text.
     */
    fun getDisplayMessage(context: Context): String {

        var msg = if (!message.isNullOrEmpty()) {
            ServerErrorUtils.getTranslatedMessage(message, context)
        } else {
            ""
        }

        // Falls back to the API error when the message is null, empty or translates to an empty
        // string.
        if (msg.isEmpty())
            apiError?.let { msg = ServerErrorUtils.getTranslatedError(it, context) }

        return msg
    }

    fun isError() = status == Status.ERROR

    fun isLoading() = status == Status.LOADING

    fun isSuccess() = status == Status.SUCCESS

    /**
     * True for a success carrying no data, such as a call that returns nothing.
     */
    fun isEmptySuccess() = status == Status.SUCCESS && data == null

    fun showMessage(context: Context, @StringRes fallbackMessage: Int = R.string.server_short_unknown_error) {
        // Only when both are null can no text exist, so the fallback toast is shown without
        // translating anything.
        if (message == null && apiError == null) {
            context.showLongToast(fallbackMessage)
            return
        }

        val msg = getDisplayMessage(context)

        // A message or error may still translate to blank text; the fallback keeps the toast from
        // being empty.
        if (msg.isBlank()) {
            context.showLongToast(fallbackMessage)
            return
        }

        context.showLongToast(msg)
    }

    enum class Status {
        SUCCESS, ERROR, LOADING
    }
}
