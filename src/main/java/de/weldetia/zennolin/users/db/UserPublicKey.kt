package de.weldetia.zennolin.users.db

import androidx.room.Entity
import de.weldetia.zennolin.dataholder.SecurityManager
import de.weldetia.zennolin.room.encrypted.entities.RoomEntity
import de.weldetia.zennolin_api.model.encrypt.IPublicKeyInfo
import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.enums.KeyPairType

/**
 * Keyed by user and key type together, so one user can hold one key of each type.
 */
@Entity(primaryKeys = arrayOf("userID", "type"))
data class UserPublicKey(
    private var userID: Long,
    private var type: KeyPairType,
    private var publicKey: String,
    private var keyFormat: KeyFormat = KeyFormat.JWK,
    private var signature: String? = null,
    private var serverSignature: String? = null
) : RoomEntity<Pair<Long, KeyPairType>>, IPublicKeyInfo {


    companion object {

        fun IPublicKeyInfo.fromPublicKeyInfo(): UserPublicKey? {
            // An existing UserPublicKey is returned as is, not copied, so later setter calls also
            // change the caller's object.
            if (this is UserPublicKey) return this
            // PEM keys are converted to JWK, other formats are not supported
            val key = when (getKeyFormat()) {
                KeyFormat.JWK -> getPublicKey()
                KeyFormat.PEM -> SecurityManager.KeyUtils.convertPemToJwk(getPublicKey())
                else -> null
            }
            // Null when the format is neither JWK nor PEM; the stored copy is always marked JWK
            // because PEM keys were converted above.
            return key?.let {
                UserPublicKey(getUserID(), getType(), it, KeyFormat.JWK, getSignature(), getServerSignature())
            }
        }
    }

    override fun getUserID(): Long {
        return userID
    }

    override fun getPublicKey(): String {
        return publicKey
    }

    override fun getType(): KeyPairType {
        return type
    }

    override fun setUserID(newValue: Long) {
        userID = newValue
    }

    override fun setPublicKey(newValue: String) {
        publicKey = newValue
    }

    override fun setType(newValue: KeyPairType) {
        type = newValue
    }

    override fun getPrimaryKey(): Pair<Long, KeyPairType> {
        // Must stay in step with the Room primary keys userID and type declared on the entity.
        return getUserID() to type
    }

    override fun getSignature(): String? {
        return signature
    }

    override fun setSignature(newValue: String?) {
        signature = newValue
    }

    override fun getServerSignature(): String? {
        return serverSignature
    }

    override fun setServerSignature(newValue: String?) {
        serverSignature = newValue
    }

    override fun getKeyFormat(): KeyFormat {
        return keyFormat
    }

    override fun setKeyFormat(format: KeyFormat) {
        keyFormat = format
    }
}
