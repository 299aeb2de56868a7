/*
 * Models the outcome of an API call as one of three subclasses: success with data, error with an
 * Error, or empty. The static factories choose the subclass from the data they are given. map
 * carries a response over to another payload type and applies the function only to success data.
 */
package de.weldetia.zennolin_api.response;

import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.model.Error.ErrorCode;

import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class ApiResponse<T> {

    /**
     * The same response with the success data transformed; errors and empty responses stay as
     * they are.
     */
    public <R> ApiResponse<R> map(@Nonnull java.util.function.Function<T, R> transform) {
        if (this instanceof ApiSuccessResponse) {
            return new ApiSuccessResponse<>(transform.apply(((ApiSuccessResponse<T>) this).getData()));
        }
        if (this instanceof ApiErrorResponse) {
            // A new error response is built because the type parameter changes; the same Error
            // object is passed on.
            return new ApiErrorResponse<>(((ApiErrorResponse<T>) this).getError());
        }
        return new ApiEmptyResponse<>();
    }

    public static <T> ApiErrorResponse<T> error(de.weldetia.zennolin_api.model.connection.Error error) {
        return new ApiErrorResponse<>(error);
    }

    public static <T> ApiResponse<T> of(@Nonnull T data) {
        // Only empty collections count as empty: of(new ArrayList<>()) gives an ApiEmptyResponse,
        // while a list with one item or any non-collection value gives a success response.
        if ((data instanceof Collection) && ((Collection) data).isEmpty()) {
            return new ApiEmptyResponse<>();
        }

        return new ApiSuccessResponse<>(data);
    }

    public static <T> ApiResponse<T> fromNullable(String params, @Nullable T data) {
        if (data == null) {
            // Null data is reported as a JSON error whose last argument joins the configured base
            // URL with params.
            return ApiResponse.error(createJsonError(params));
        }

        if ((data instanceof Collection) && ((Collection) data).isEmpty()) {
            return new ApiEmptyResponse<>();
        }

        return new ApiSuccessResponse<>(data);
    }

    private static de.weldetia.zennolin_api.model.connection.Error createJsonError(String params) {
        return new de.weldetia.zennolin_api.model.connection.Error(ErrorCode.JSON_ERROR,
                "JSON-Fehler",
                "Beim Verarbeiten der Daten ist ein unerwarteter Fehler aufgetreten.",
                APIConfig.getBaseUrl() + params);
    }

}
