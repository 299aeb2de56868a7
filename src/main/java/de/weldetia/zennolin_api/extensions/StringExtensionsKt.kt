@file:JvmName("StringExtensionsKt")

package de.weldetia.zennolin_api.extensions

import android.os.Build
import java.util.Base64
import android.util.Base64 as AndroidUtilBase64
import org.bouncycastle.util.Strings
import org.bouncycastle.util.encoders.Base64.decode as base64Decode
import org.bouncycastle.util.encoders.Base64.toBase64String as base64ToString

/**
 * Decodes a Base64 encoded string into a byte array.
 *
 * This extension function decodes a Base64 encoded string into a byte array. The decoding process can be customized
 * by specifying whether the input string is URL-safe and whether padding should be omitted.
 *
 * @param urlSafe Whether the input string is URL-safe.
 * @param noPadding Whether padding should be omitted. Default is `true`.
 * @return The decoded byte array.
 */
fun String.decodeBase64(urlSafe: Boolean, noPadding: Boolean = true): ByteArray {
    // java.util.Base64 needs API 26. Older devices fall back to android.util.Base64 with matching
    // flags.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val decoder = if (urlSafe) {
            // The JDK decoders ignore noPadding. Their documented behaviour accepts input with or
            // without trailing padding, so results match on both paths.
            Base64.getUrlDecoder()
        } else {
            Base64.getDecoder()
        }
        decoder.decode(this)
    } else {
        // Android's decoder accepts either alphabet's padding, so NO_PADDING here only needs to
        // mirror the encoder side.
        AndroidUtilBase64.decode(this, base64Flags(urlSafe, noPadding))
    }
}

/**
 * Decodes a Base64 encoded byte array into a byte array.
 *
 * This extension function decodes a Base64 encoded byte array into a byte array. The decoding process can be customized
 * by specifying whether the input byte array is URL-safe and whether padding should be omitted.
 *
 * @param urlSafe Whether the input byte array is URL-safe.
 * @param noPadding Whether padding should be omitted. Default is `true`.
 * @return The decoded byte array.
 */
fun ByteArray.decodeBase64(urlSafe: Boolean, noPadding: Boolean = true): ByteArray {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val decoder = if (urlSafe) {
            Base64.getUrlDecoder()
        } else {
            Base64.getDecoder()
        }
        // Decoding a byte array treats each byte as an ASCII Base64 character. Invalid characters
        // throw IllegalArgumentException.
        decoder.decode(this)
    } else {
        AndroidUtilBase64.decode(this, base64Flags(urlSafe, noPadding))
    }
}

/**
 * Encodes a byte array into a Base64 encoded string.
 *
 * This extension function encodes a byte array into a Base64 encoded string. The encoding process can be customized
 * by specifying whether the output should be URL-safe and whether padding should be omitted.
 *
 * @param urlSafe Whether the output should be URL-safe.
 * @param noPadding Whether padding should be omitted. Default is `true`.
 * @return The encoded Base64 string.
 */
fun ByteArray.encodeBase64String(urlSafe: Boolean, noPadding: Boolean = true): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // The JDK basic and URL encoders never insert line breaks, matching NO_WRAP on the older
        // path.
        var encoder: Base64.Encoder = if (urlSafe) {
            Base64.getUrlEncoder()
        } else {
            Base64.getEncoder()
        }
        // With padding removed, 1 input byte encodes to 2 characters instead of "xx==", and 2
        // bytes to 3 characters instead of "xxx=".
        if (noPadding) {
            encoder = encoder.withoutPadding()
        }
        encoder.encodeToString(this)
    } else {
        AndroidUtilBase64.encodeToString(this, base64Flags(urlSafe, noPadding))
    }
}

/**
 * Decodes a Base64 encoded string into a byte array using the Bouncy Castle library.
 *
 * This extension function decodes a Base64 encoded string into a byte array using the Bouncy Castle library.
 *
 * @return The decoded byte array.
 */
fun String.decodeBouncyBase64(): ByteArray {
    // Bouncy Castle always uses the standard alphabet, so URL-safe input with '-' or '_' will fail
    // here.
    return base64Decode(this)
}

/**
 * Decodes a Base64 encoded byte array into a byte array using the Bouncy Castle library.
 *
 * This extension function decodes a Base64 encoded byte array into a byte array using the Bouncy Castle library.
 *
 * @return The decoded byte array.
 */
fun ByteArray.decodeBouncyBase64(): ByteArray {
    return base64Decode(this)
}

/**
 * Decodes a Base64 encoded string into a string using the Bouncy Castle library.
 *
 * This extension function decodes a Base64 encoded string into a string using the Bouncy Castle library.
 *
 * @return The decoded string.
 */
fun String.decodeBase64ToString() = Strings.fromByteArray(base64Decode(this))

/**
 * Returns the flags for the Android Base64 decoding and encoding.
 *
 * @param urlSafe Whether the input/output is URL-safe.
 * @param noPadding Whether padding should be omitted. Default is `true`.
 * @return The flags for the Base64 decoding and encoding.
 */
private fun base64Flags(urlSafe: Boolean, noPadding: Boolean = true): Int {
    // NO_WRAP is always set, so output has no line breaks and matches the JDK encoders. URL_SAFE
    // swaps '+' and '/' for '-' and '_'.
    return (if (urlSafe) AndroidUtilBase64.URL_SAFE or AndroidUtilBase64.NO_WRAP else AndroidUtilBase64.NO_WRAP) or
            (if (noPadding) AndroidUtilBase64.NO_PADDING else 0)
}

/**
 * Encodes a string into a Base64 encoded string using the Bouncy Castle library.
 *
 * This extension function encodes a string into a Base64 encoded string using the Bouncy Castle library.
 *
 * @return The encoded Base64 string.
 */
fun String.encodeStringBase64(): String = base64ToString(this.toByteArray())

/**
 * Encodes a byte array into a Base64 encoded string using the Bouncy Castle library.
 *
 * This extension function encodes a byte array into a Base64 encoded string using the Bouncy Castle library.
 *
 * @return The encoded Base64 string.
 */
fun ByteArray.encodeBytesBase64(): String = base64ToString(this)
