package org.matrix.olm;

/** Stand-in for olm's OlmMessage (olm is native code): an encrypted message of an olm session and its type. */
public class OlmMessage {
    public static final int MESSAGE_TYPE_PRE_KEY = 0;
    public static final int MESSAGE_TYPE_MESSAGE = 1;

    public String mCipherText;
    public long mType;
}
