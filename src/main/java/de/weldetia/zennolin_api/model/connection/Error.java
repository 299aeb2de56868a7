package de.weldetia.zennolin_api.model.connection;

import de.weldetia.zennolin_api.model.Error.ErrorCode;

import javax.annotation.Nonnull;

/**
 * Class that contains a error code, error message and an extra if needed
 * @see ErrorCode
 */
public class Error {

    /**
     * All four strings are non-null. Callers pass an empty string, not null, when a part is
     * absent.
     */
    @Nonnull
    private final String message;

    @Nonnull
    private final String title;

    @Nonnull
    private final String details;

    @Nonnull
    private final String extra;

    /**
     * The default API Status Code Value
     */
    private static final int defaultCode = ErrorCode.ERROR.getValue();


    /**
     * @param title             The Error-Title, that can be displayed to the user
     * @param message           The Error-Message, that can be displayed to the user
     * @return a Error that carries a {@link ErrorCode#INTERNAL_NULL_POINTER} Error Code
     */
    public static Error fromNullPointer(@Nonnull String title, @Nonnull String message) {
        // The arguments are reordered here. The title goes last, the message goes first, and
        // details stay empty.
        return new Error(ErrorCode.INTERNAL_NULL_POINTER, message, "", title);
    }

    /**
     * An error of unknown cause in the call named by the title.
     */
    public static class UnknownError extends Error {
        public UnknownError(@Nonnull String title) {
            super(ErrorCode.UNKNOWN_ERROR, title);
        }
    }

    private final int code;

    public Error(int code, @Nonnull String title) {
        this(code, "", "", title);
    }

    public Error(int code, @Nonnull String message, @Nonnull String details, @Nonnull String title) {
        this(code, message, details, title, "");
    }

    protected Error(int code, @Nonnull String message, @Nonnull String details, @Nonnull String title, @Nonnull final String extra) {
        this.code = code;
        this.message = message;
        this.details = details;
        this.title = title;
        this.extra = extra;
    }

    public Error(@Nonnull ErrorCode code, @Nonnull String title) {
        this(code, "", "", title);
    }

    public Error(ErrorCode code, @Nonnull String message, @Nonnull String details, @Nonnull String title) {
        this(code.getValue(), message, details, title);
    }

    /**
     * Only details and title are given. The message is empty and the code is the default one.
     */
    public Error(@Nonnull String details, @Nonnull String title) {
        this("", details, title);
    }

    public Error(@Nonnull String message, @Nonnull String details, @Nonnull String title) {
        this(defaultCode, message, details, title);
    }

    /**
     * The extra comes before the title in this signature but is forwarded after it. Mind the order
     * when calling.
     */
    public Error(@Nonnull String message, @Nonnull String details, @Nonnull final String extra, @Nonnull String title) {
        this(defaultCode, message, details, title, extra);
    }

    /**
     * An error for an exception caught on the client side: internal error code, the exception's
     * message as the message and its class name as the title.
     */
    public Error(@Nonnull Exception exception) {
        this(ErrorCode.INTERNAL_ERROR.getValue(), String.valueOf(exception.getMessage()), "",
                exception.getClass().getSimpleName());
    }


    /**
     *
     * @return The Error-Code associated with this Error
     */
    public int getCode() {
        return this.code;
    }

    /**
     * @return The Error-Details
     */
    @Nonnull
    public String getDetails() {
        return this.details;
    }
    /**
     *
     * @return Some Error-Extra
     */
    @Nonnull
    public String getExtra() {
        return this.extra;
    }

    /**
     * @return The Error-Message
     */
    @Nonnull
    public String getMessage() {
        return this.message;
    }

    /**
     * @return The server's short message of a failed answer (e.g. "not_found", "email_invalid"), which the errors built
     * from an answer's status carry as their message; callers tell the errors apart by it
     */
    @Nonnull
    public String getKey() {
        return this.message;
    }

    /**
     * @return The Error-Title
     */
    @Nonnull
    public String getTitle() {
        return this.title;
    }
}
