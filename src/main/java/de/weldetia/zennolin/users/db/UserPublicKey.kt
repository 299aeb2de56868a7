package de.weldetia.zennolin.users.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import de.weldetia.zennolin.room.encrypted.entities.RoomEntity
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.encrypt.IPublicKeyInfo
import de.weldetia.zennolin_api.model.encrypt.jwk.toJWK
import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.enums.KeyPairType
import java.security.interfaces.RSAPublicKey

/**
 * Keyed by user and key type together, so one user can hold one key of each type.
 */
@Entity(primaryKeys = ["userID", "type"])
data class UserPublicKey(
    @ColumnInfo(name = "userID")
    @JvmField var userId: Long,
    @JvmField var type: KeyPairType,
    @JvmField var publicKey: String,
    @JvmField var keyFormat: KeyFormat = KeyFormat.JWK,
    @JvmField var signature: String? = null,
    @JvmField var serverSignature: String? = null
) : RoomEntity<Pair<Long, KeyPairType>>, IPublicKeyInfo {

    @Ignore
    var publicKeyAlias: String? = null

    @Ignore
    val createdTimestamp: Long = 0L

    override fun getUserID(): Long = userId
    override fun setUserID(userID: Long) { userId = userID }
    override fun getPublicKey(): String = publicKey
    override fun setPublicKey(publicKey: String) { this.publicKey = publicKey }
    override fun getType(): KeyPairType = type
    override fun setType(type: KeyPairType) { this.type = type }
    override fun getKeyFormat(): KeyFormat = keyFormat
    override fun setKeyFormat(keyFormat: KeyFormat) { this.keyFormat = keyFormat }
    override fun getSignature(): String? = signature
    override fun setSignature(signature: String?) { this.signature = signature }
    override fun getServerSignature(): String? = serverSignature
    override fun setServerSignature(serverSignature: String?) { this.serverSignature = serverSignature }

    /** The signature text, empty as null. */
    val signatureText: String? get() = signature

    // Must stay in step with the Room primary keys userID and type declared on the entity.
    override fun getPrimaryKey(): Pair<Long, KeyPairType> = userId to type

    companion object {

        /**
         * The stored form of a server key of user [userId]; PEM keys are converted to JWK, other
         * formats are not supported and give null.
         */
        @JvmStatic
        fun IPublicKeyInfo.fromPublicKeyInfo(userId: Long = (this as? UserPublicKey)?.userId ?: -1L): UserPublicKey? {
            // An existing UserPublicKey is returned as is, not copied, so later changes also
            // change the caller's object.
            if (this is UserPublicKey) return this
            val key = when (keyFormat) {
                KeyFormat.JWK -> publicKey
                KeyFormat.PEM -> (CryptoUtils.stringToKey(publicKey, CryptoUtils.KeyType.PUBLIC_KEY, KeyFormat.PEM) as? RSAPublicKey)?.toJWK()
                else -> null
            }
            // The stored copy is always marked JWK because PEM keys were converted above.
            return key?.let { UserPublicKey(userId, type, it, KeyFormat.JWK, signature, serverSignature) }
        }
    }
}
