package de.weldetia.zennolin.utils.encryption;

import java.util.Arrays;

/**
 * Helpers for passwords that the web client derived from a mnemonic and handed over as hex.
 */
public class MnemonicJSUtils {

    /** Drops the zero bytes that pad the front of a decoded hex value; an all-zero value becomes empty. */
    public static byte[] trimLeadingZeros(byte[] bytes) {
        int start = 0;
        while (start < bytes.length && bytes[start] == 0) start++;
        return Arrays.copyOfRange(bytes, start, bytes.length);
    }
}
