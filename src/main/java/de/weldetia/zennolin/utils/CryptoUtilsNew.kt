package de.weldetia.zennolin.utils

import java.security.MessageDigest

/**
 * Derives the app's local secrets (database key parts, the private key's local password, file entity ids) from
 * values known on the device. The same input always gives the same output.
 */
object CryptoUtilsNew {

    @Volatile
    private var lastResult: String? = null

    /** The password last derived by [encryptCached] or [generateAndSetKey]; null before the first. */
    @JvmStatic
    fun getLastResult(): String? = lastResult

    /** The password of the user's stored private key, from the user's original names and id. */
    @JvmStatic
    fun hashNameAndId(firstName: String?, lastName: String?, userId: Long): String =
        sha256Hex("${firstName.orEmpty()}|${lastName.orEmpty()}|$userId")

    /** As [hashNameAndId], and kept as the last result. */
    @JvmStatic
    fun encryptCached(firstName: String?, lastName: String?, userId: Long): String =
        hashNameAndId(firstName, lastName, userId).also { lastResult = it }

    @JvmStatic
    fun generateAndSetKey(firstName: String?, lastName: String?, userId: Long): String =
        encryptCached(firstName, lastName, userId)

    /**
     * Mixes [value] with [key] and a [seed]: each byte of the value is xored with the key's byte at its position
     * (the key repeats) and with the seed's bytes, then the whole is hashed; the result is hex.
     */
    @JvmStatic
    fun encryptDoubleXor(value: String?, key: String?, seed: Long): String {
        val valueBytes = value.orEmpty().toByteArray()
        val keyBytes = key.orEmpty().toByteArray().takeIf { it.isNotEmpty() } ?: byteArrayOf(0)
        val mixed = ByteArray(valueBytes.size) { i ->
            val seedByte = (seed ushr ((i % 8) * 8)).toByte()
            (valueBytes[i].toInt() xor keyBytes[i % keyBytes.size].toInt() xor seedByte.toInt()).toByte()
        }
        return sha256Hex(mixed + seed.toString().toByteArray())
    }

    /** [value] hashed [rounds] times (at least once) together with [salt]; hex. */
    @JvmStatic
    fun hashWithSalt(value: String?, salt: String?, rounds: Int): String {
        var result = (salt.orEmpty() + value.orEmpty()).toByteArray()
        repeat(rounds.coerceAtLeast(1)) {
            result = MessageDigest.getInstance("SHA-256").digest(salt.orEmpty().toByteArray() + result)
        }
        return result.toHex()
    }

    /** The id under which an encrypted file's key is kept: from its name, size and id. */
    @JvmStatic
    fun createEntityId(fileName: String?, sizeInBytes: Long, fileId: Long): String =
        sha256Hex("$fileId:${fileName.orEmpty()}:$sizeInBytes")

    private fun sha256Hex(text: String): String = sha256Hex(text.toByteArray())

    private fun sha256Hex(bytes: ByteArray): String = MessageDigest.getInstance("SHA-256").digest(bytes).toHex()

    private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }
}
