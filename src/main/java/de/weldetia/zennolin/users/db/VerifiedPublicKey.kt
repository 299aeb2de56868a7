/*
 * Stores, one row per user, the fingerprint and signature of a verified public key, with an
 * optional time. fromInterface turns any IVerifiedPublicKey into this entity. The match methods
 * build a PublicKeyFingerprint from JWK text or from an RSA key, then compare its formatted form
 * with the stored fingerprint. Both the Room key and getId resolve to userID.
 */
package de.weldetia.zennolin.users.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import de.weldetia.zennolin.room.encrypted.entities.RoomEntity
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.weldetia.zennolin_api.interfaces.Identifiable
import de.weldetia.zennolin_api.model.user.public_key.IVerifiedPublicKey
import java.security.interfaces.RSAPublicKey

@Entity
data class VerifiedPublicKey(
    @PrimaryKey
    private var userID: Long,
    private var keyFingerprint: String,
    private var keySignature: String,
    private var time: APIDate? = null
) : IVerifiedPublicKey, RoomEntity<Long>, Identifiable{

    companion object {

        fun IVerifiedPublicKey.fromInterface(): VerifiedPublicKey {
            // An object that is already a VerifiedPublicKey is returned itself, not copied, so
            // later setter calls also change the caller's object.
            return if (this is VerifiedPublicKey) {
                this
            } else {
                VerifiedPublicKey(
                    getUserID(),
                    getKeyFingerprint(),
                    getKeySignature(),
                    getTime()
                )
            }
        }
    }

    fun matchesPublicKeyJWK(publicKeyJWK: String): Boolean {
        val fingerprint = PublicKeyFingerprint.Builder().setPublicKeyJwk(publicKeyJWK).build()
        return matchesFingerprint(fingerprint)
    }

    /**
     * A null key never matches; otherwise the fingerprint is built from the key object instead of
     * from JWK text.
     */
    fun matchesRsaPublicKey(publicKey: RSAPublicKey?): Boolean {
        return if (publicKey == null) {
            false
        } else {
            val fingerprint = PublicKeyFingerprint.Builder().setPublicKey(publicKey).build()
            matchesFingerprint(fingerprint)
        }
    }

    fun matchesFingerprint(fingerprint: PublicKeyFingerprint): Boolean {
        // Exact string comparison, so the stored fingerprint must use the same format as
        // formatFingerprint().
        return fingerprint.formatFingerprint() == getKeyFingerprint()
    }

    override fun getId(): Long {
        return getPrimaryKey()
    }

    override fun getPrimaryKey(): Long {
        return getUserID()
    }

    override fun getUserID(): Long {
        return userID
    }

    override fun getKeyFingerprint(): String {
        return keyFingerprint
    }

    override fun getKeySignature(): String {
        return keySignature
    }

    override fun getTime(): APIDate? {
        return time
    }

    override fun setKeyFingerprint(newValue: String) {
        keyFingerprint = newValue
    }

    override fun setKeySignature(newValue: String) {
        keySignature = newValue
    }

    override fun setTime(newValue: APIDate?) {
        time = newValue
    }

    override fun setUserID(newValue: Long) {
        userID = newValue
    }
}
