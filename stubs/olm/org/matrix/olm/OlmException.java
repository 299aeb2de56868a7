package org.matrix.olm;

/** Stand-in for olm's OlmException (olm is native code): a failed olm operation, with its code. */
public class OlmException extends Exception {

    public static final int EXCEPTION_CODE_UNPICKLE_ERROR = 101;
    public static final int EXCEPTION_CODE_SIGN_MESSAGE = 103;
    public static final int EXCEPTION_CODE_INIT_OUTBOUND_SESSION = 201;
    public static final int EXCEPTION_CODE_INIT_INBOUND_SESSION = 202;
    public static final int EXCEPTION_CODE_SESSION_ENCRYPT_MESSAGE = 205;
    public static final int EXCEPTION_CODE_SESSION_DECRYPT_MESSAGE = 206;
    public static final int EXCEPTION_CODE_INIT_INBOUND_GROUP_SESSION = 200;
    public static final int EXCEPTION_CODE_GROUP_SESSION_DECRYPT_MESSAGE = 208;
    public static final int EXCEPTION_CODE_GROUP_SESSION_ENCRYPT_MESSAGE = 207;
    public static final int EXCEPTION_CODE_UTILITY_VERIFY_SIGNATURE = 501;

    /**
     * The code is stored but cannot be read back, unlike olm's OlmException, which returns it from
     * getExceptionCode.
     */
    private final int code;

    public OlmException(int code, String reason) {
        super(reason);
        this.code = code;
    }
}
