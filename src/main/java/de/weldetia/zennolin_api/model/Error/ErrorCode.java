package de.weldetia.zennolin_api.model.Error;

/**
 * Numeric error codes. Values 0 to 5 and 255 are local. The higher hex values form a separate
 * block.
 */
public enum ErrorCode {

    /** Some error happened */
    ERROR(0),
    /** Connection error */
    CONNECTION_ERROR(1),
    /** File read/write error */
    IO_ERROR(2),
    /** JSON error */
    JSON_ERROR(3),
    /** Connection was timed out */
    TIMEOUT(4),
    /** Error during a multipart action */
    MULTIPART_ERROR(5),

    /** The action was canceled */
    ACTION_CANCELED(255),

    QUOTA(0x63CE),
    INTERNAL_NULL_POINTER(0x63D9),
    INTERNAL_ERROR(0x63DA),
    /** Signature was invalid */
    INVALID_SIGNATURE_ERROR(0x63DB),
    /** No login  */
    LOGIN_NEEDED_ERROR(0x63DC),
    /** Unknown error */
    UNKNOWN_ERROR(0x63DD),
    /** There was no network while something needed connection */
    NO_NETWORK_ERROR(0x63DE),
    /** Encryption could not be completed */
    ENCRYPTION_ERROR(0x63DF),
    /** User tried to upload an empty file */
    EMPTY_FILE_UPLOAD(0x63E0),
    /** A key that must be signed cannot be checked: the signing key is missing */
    MISSING_SIGNING_KEY(0x63E1);

    private final int errorCode;

    ErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Does a linear search over all values. Any unmatched number maps to UNKNOWN_ERROR and never
     * to null.
     */
    public static ErrorCode fromInteger(int value) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.getValue() == value) {
                return errorCode;
            }
        }

        return UNKNOWN_ERROR;
    }

    public int getValue() {
        return errorCode;
    }
}
