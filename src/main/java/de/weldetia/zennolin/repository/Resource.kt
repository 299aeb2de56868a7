/*
 * Wraps a loaded value together with its state (success, error or loading), where it came from,
 * and an optional server error and message. The companion factories build each state. When no
 * source is given, they choose UNKNOWN for non-null data and NONE for null, and an error's message
 * defaults to the error's title. fromResponse turns a server answer into a state tagged as API.
 * The instance members check the state, swap the payload while keeping everything else, and turn
 * the message or error into text for a toast or a dialog.
 */
package de.weldetia.zennolin.repository

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.annotation.StringRes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.dialogs.ErrorDialogBuilder
import de.weldetia.zennolin.extensions.showLongToast
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.response.ApiEmptyResponse
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse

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
         * Default source rule shared by most factories: success("x") gets UNKNOWN, while
         * success(null) gets NONE.
         */
        private fun sourceOf(data: Any?) = if (data != null) DataSource.UNKNOWN else DataSource.NONE

        /**
         * No error is passed, so the constructor defaults leave both apiError and message null.
         */
        @JvmStatic
        @JvmOverloads
        fun <T> success(data: T? = null, dataSource: DataSource = sourceOf(data)): Resource<T> =
            Resource(Status.SUCCESS, data, dataSource)

        /** A loading state; a null source is taken as the default for the data. */
        @JvmStatic
        @JvmOverloads
        fun <T> loading(data: T? = null, dataSource: DataSource? = null): Resource<T> =
            Resource(Status.LOADING, data, dataSource ?: sourceOf(data))

        /**
         * The most general error factory. error(error = e) gets message e.title, while an explicit
         * message replaces the title.
         */
        @JvmStatic
        @JvmOverloads
        fun <T> error(
            data: T? = null,
            error: Error? = null,
            dataSource: DataSource = sourceOf(data),
            message: String? = error?.title
        ): Resource<T> = Resource(Status.ERROR, data, dataSource, error, message)

        /**
         * Has no data, so the source becomes NONE and the message comes from the error's title.
         */
        @JvmStatic
        fun <T> error(error: Error): Resource<T> = error(null, error)

        /**
         * Passes a null error, so the state carries only the message text; the source still
         * follows the data.
         */
        @JvmStatic
        fun <T> error(data: T?, message: String?): Resource<T> = error(data, null, sourceOf(data), message)

        /** An error when [error] is given, otherwise a success with [data]. */
        @JvmStatic
        @JvmOverloads
        fun <T> of(data: T?, error: Error? = null): Resource<T> =
            if (error != null) error(data, error) else success(data)

        /**
         * Static form of the instance withData, so it can be called as a plain function from Java.
         */
        @JvmStatic
        fun <T, U> withData(resource: Resource<T>, data: U?): Resource<U> = resource.withData(data)

        /** Maps a server answer: success with its data, an empty answer as success without data. */
        @JvmStatic
        fun <T> fromResponse(response: ApiResponse<T>): Resource<T> = when (response) {
            is ApiSuccessResponse -> success(response.data, DataSource.API)
            is ApiErrorResponse -> error(null, response.error, DataSource.API)
            is ApiEmptyResponse -> success(null, DataSource.API)
            else -> error(null, Error(0, Resource::class.java.simpleName), DataSource.API)
        }

        /**
         * Each of these extensions treats its receiver as the data and applies the same null rule
         * for the source. Each one forwards to the matching create function below.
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

        /**
         * The source is fixed to NONE, and the given message replaces the error's title.
         */
        @JvmStatic
        fun <T> createMessageError(error: Error, message: String): Resource<T> {
            return Resource(Status.ERROR, null, DataSource.NONE, error, message)
        }

        @JvmStatic
        @JvmOverloads
        fun <T> createApiErrorWithData(
            data: T?,
            apiError: Error,
            dataSource: DataSource = if (data != null) DataSource.UNKNOWN else DataSource.NONE
        ): Resource<T> {
            // The message is not passed, so the constructor default sets it to apiError.title.
            return Resource(Status.ERROR, data, dataSource, apiError)
        }

        @JvmStatic
        fun <T> createErrorWithMessage(data: T?, message: String?): Resource<T> {
            return createErrorWithDataMessage(data, message, if (data != null) DataSource.UNKNOWN else DataSource.NONE)
        }

        @JvmStatic
        fun <T> createErrorWithDataMessage(data: T?, message: String?, dataSource: DataSource): Resource<T> {
            return Resource(Status.ERROR, data, dataSource, null, message)
        }

        @JvmStatic
        fun <T> createMessageOnly(message: String?): Resource<T> {
            // Without data, the source is NONE and no API error is set.
            return createErrorWithMessage(null, message)
        }

        @JvmStatic
        @JvmOverloads
        fun <T> createLoadingWithData(
            data: T? = null,
            dataSource: DataSource = if (data != null) DataSource.UNKNOWN else DataSource.NONE
        ): Resource<T> {
            // The message is passed as null explicitly, so a loading state built here never
            // carries text.
            return Resource(Status.LOADING, data, dataSource, null, null)
        }

        @JvmStatic
        @JvmOverloads
        fun <T> createSuccessWithData(
            data: T?,
            dataSource: DataSource = if (data != null) DataSource.UNKNOWN else DataSource.NONE
        ): Resource<T> {
            // Error and message are passed as null, so the success states built here carry no
            // text.
            return Resource(Status.SUCCESS, data, dataSource, null, null)
        }
    }

    /**
     * Like withData, but the new payload type is not nullable; status, source, error and message
     * are copied unchanged.
     */
    fun <U> copyWithData(value: U) = Resource(status, value, dataSource, apiError, message)

    val value: T?
        get() = data

    /** The error of an error state, under the name the callers read. */
    val error: Error?
        get() = apiError

    val isSuccessful: Boolean
        get() = status == Status.SUCCESS

    /** The same state with another payload. */
    fun <U> withData(value: U?): Resource<U> = Resource(status, value, dataSource, apiError, message)

    /**
     * Prefers the translated message and falls back to the translated API error. It returns an
     * empty string when neither gives text.
     */
    fun getDisplayMessage(context: Context): String {

        var msg = if (!message.isNullOrEmpty()) {
            ServerErrorUtils.getTranslatedMessage(message, context)
        } else {
            ""
        }

        // This also covers a message whose translation came back empty, not only a missing
        // message.
        if (msg.isEmpty())
            apiError?.let { msg = ServerErrorUtils.getTranslatedError(it, context) }

        return msg
    }

    fun isError() = status == Status.ERROR

    fun isLoading() = status == Status.LOADING

    fun isSuccess() = status == Status.SUCCESS

    /**
     * True for success without payload, such as what fromResponse returns for an ApiEmptyResponse.
     */
    fun isEmptySuccess() = status == Status.SUCCESS && data == null

    fun showMessage(context: Context, @StringRes fallbackMessage: Int = R.string.server_short_unknown_error) {
        // With nothing to translate, the fallback string resource is shown directly.
        if (message == null && apiError == null) {
            context.showLongToast(fallbackMessage)
            return
        }

        val msg = getDisplayMessage(context)

        // isBlank also catches text that is only whitespace, which would make an empty-looking
        // toast.
        if (msg.isBlank()) {
            context.showLongToast(fallbackMessage)
            return
        }

        // Shows the translated text from getDisplayMessage.
        context.showLongToast(msg)
    }

    /** Shows the message in the fragment's context; nothing once the fragment is detached. */
    fun showFragmentError(fragment: Fragment) {
        fragment.context?.let { showMessage(it) }
    }

    /** Shows the error in the app's error dialog; a message without an API error is shown as its title. */
    fun showErrorDialog(context: Context) {
        // When both apiError and message are null, null is handed to the builder.
        ErrorDialogBuilder(context, apiError ?: message?.let { Error(ErrorCode.ERROR, it) }).show()
    }

    /**
     * LOADING and ERROR may still hold data, because the factories accept a payload for every
     * state.
     */
    enum class Status {
        SUCCESS, ERROR, LOADING
    }
}

/** Whether the error carries the given code. */
fun Error.hasErrorCode(errorCode: ErrorCode): Boolean = code == errorCode.value
