/*
 * Carries a connection Error as a failed response; getErrorMessage returns the error's title, or
 * the fixed text "Unknown error" when that title is empty.
 */
package de.weldetia.zennolin_api.response;

import javax.annotation.Nonnull;

public class ApiErrorResponse<T> extends ApiResponse<T> {

    @Nonnull
    private final de.weldetia.zennolin_api.model.connection.Error error;

    public ApiErrorResponse(@Nonnull de.weldetia.zennolin_api.model.connection.Error e) {
        super();
        error = e;
    }

    @Nonnull
    public de.weldetia.zennolin_api.model.connection.Error getError() {
        return error;
    }

    @Nonnull
    public String getErrorMessage() {
        String message = "Unknown error";
        if (!error.getTitle().isEmpty()) {
            message = error.getTitle();
        }

        return message;
    }
}
