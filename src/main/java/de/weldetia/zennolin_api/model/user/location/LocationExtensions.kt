package de.weldetia.zennolin_api.model.user.location

import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey

/**
 * Entschlüsselt diesen Standort mit einem [AESEncryptionKey].
 * Dazu muss hier ein passendes [AESEncryptionKey] übergeben werden.
 * Wenn die Entschlüsselung erfolgreich war, dann wird [wasEncrypted] auf [true] gesetzt.
 *
 * @return [Boolean]: War die Entschlüsselung erfolgreich.
 *
 * @param encryptionKey --> Entschlüsselungsinformation für diesen Standort.
 *
 * Rückgabewert:
 * - true: Die Entschlüsselung war erfolgreich.
 * - false: Die Entschlüsselung hat **nicht** stattgefunden. Dafür kann es mehrere Gründe geben. Zum Beispiel,
 *            dass die Daten nicht richtig angegeben wurden, der [Location.isEncrypted] auf false war oder
 *            es zu einem Fehler mit den kryptografischen Methoden gekommen ist.
 *
 * @see AESEncryptionKey
 */
fun Location.decryptLocation(encryptionKey: AESEncryptionKey): Boolean {
    // Already-decrypted locations return false without touching any field.
    return if (!isEncrypted) false
    else if (encryptionKey.secret != null &&
            !latitudeString.isNullOrEmpty() &&
            !longitudeString.isNullOrEmpty() &&
            !iv.isNullOrEmpty()
    ) {

        // The elvis returns cannot fire after the isNullOrEmpty checks above; they only satisfy
        // the compiler.
        val decryptedLatitude = CryptoUtils.decryptHexStringWithKey(latitudeString ?: return false, encryptionKey.secret, iv ?: return false)
        val decryptedLongitude = CryptoUtils.decryptHexStringWithKey(longitudeString ?: return false, encryptionKey.secret, iv ?: return false)

        val parsedLatitude = decryptedLatitude?.toDoubleOrNull()
        val parsedLongitude = decryptedLongitude?.toDoubleOrNull()

        if (parsedLatitude != null && parsedLongitude != null) {
            latitude = parsedLatitude
            longitude = parsedLongitude

            // Afterwards isEncrypted is false and wasEncrypted true, so a second call returns
            // false.
            wasEncrypted = true
            isEncrypted = false
            true
        } else {
            false
        }
    } else {
        false
    }
}

/**
 * Verschlüsselt diesen Standort mit einem [AESEncryptionKey].
 * Dazu muss hier ein passendes [AESEncryptionKey] übergeben werden.
 * Wenn die Verschlüsselung erfolgreich war, dann wird [isEncrypted] auf [true] gesetzt.
 *
 * @return [Boolean]: War die Verschlüsselung erfolgreich.
 *
 * @param encryptionKey --> Verschlüsselungsinformation für diesen Standort.
 * @param iv --> Initialisiungsvektor für diesen Standort.
 *
 * Rückgabewert:
 * - true: Die Verschlüsselung war erfolgreich.
 * - false: Die Verschlüsselung hat **nicht** stattgefunden. Dafür kann es mehrere Gründe geben. Zum Beispiel,
 *            dass die Daten nicht richtig angegeben wurden, der [Location.isEncrypted] auf true war oder
 *            es zu einem Fehler mit den kryptografischen Methoden gekommen ist.
 *
 * @see AESEncryptionKey
 */
fun Location.encryptLocation(encryptionKey: AESEncryptionKey, iv: String): Boolean {
    // Encryption is refused when the location is already encrypted, so ciphertext is never
    // encrypted twice.
    return if (!isEncrypted && encryptionKey.secret != null) {
        val encryptedLatitude = encryptionKey.secret?.let { CryptoUtils.encryptStringWithHexIv(latitude.toString(), it, iv) }
        val encryptedLongitude = encryptionKey.secret?.let { CryptoUtils.encryptStringWithHexIv(longitude.toString(), it, iv) }

        if (!encryptedLatitude.isNullOrEmpty() && !encryptedLongitude.isNullOrEmpty()) {
            // Only the strings are replaced; latitude and longitude keep their clear values in
            // memory.
            latitudeString = encryptedLatitude
            longitudeString = encryptedLongitude
            this.iv = iv

            // Both flags become true, so decryptLocation accepts this object afterwards.
            wasEncrypted = true
            isEncrypted = true
            true
        } else {
            false
        }
    } else {
        false
    }
}

/**
 * Ist dieser Standort ein "LiveLocation" Objekt und noch "gültig"?
 *
 * "Gültig" bedeutet, dass das Enddatum noch nicht erreicht wurde.
 */
fun Location.isLiveLocationActive(): Boolean {
    // end null means no end date, which counts as inactive; the comparison uses device time in
    // milliseconds.
    return this is LiveLocation && end.let { it != null && it.time > System.currentTimeMillis() }
}

val Location.hasValidCoordinates: Boolean
    get() {
        // 0.0/0.0 is treated like a missing position, e.g. latitude 0.0 with longitude 13.4 still
        // counts as valid.
        return !(latitude.isNaN() || longitude.isNaN() || (latitude == 0.0 && longitude == 0.0))
    }

/**
 * Ist dieser Standort ein "LiveLocation" Objekt?
 */
val Location.isLiveLocation: Boolean
    get() {
        return this is LiveLocation
    }

fun Location.toAndroidLocation(): android.location.Location {
    // The provider name is left empty; only latitude and longitude are copied, no time or
    // accuracy.
    val androidLocation = android.location.Location("")
    androidLocation.latitude = this.latitude
    androidLocation.longitude = this.longitude
    return androidLocation
}
