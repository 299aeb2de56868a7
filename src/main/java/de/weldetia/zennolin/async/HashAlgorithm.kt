/*
 * Pairs each hash algorithm's Java name with its serialized form.
 */
package de.weldetia.zennolin.async

enum class HashAlgorithm(val javaString: String, val serializedString: String) {
    SHA_256("SHA-256", "sha256")
}
