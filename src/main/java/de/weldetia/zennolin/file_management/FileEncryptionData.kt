/*
 * Holds the IV, algorithm and optional key list used to encrypt a file, and moves them between
 * Android components as a Parcelable and through kotlinx serialization. The secondary constructor
 * reads the fields back in the same order writeToParcel writes them: IV, algorithm, key list.
 * equals and hashCode compare the IV by content rather than by reference.
 */
package de.weldetia.zennolin.file_management

import android.os.Parcel
import android.os.Parcelable
import de.weldetia.zennolin_api.APIUtils.CryptoUtils.SymmetricKeyEncryptionAlgorithm
import de.weldetia.zennolin_api.APIUtils.ParcelUtils
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Class containing everything relevant about file encryption
 *
 * @property encryptionKeys only used when there are multiple keys
 */
@Serializable
class FileEncryptionData(
    var iv: ByteArray? = null,
    val encryptionAlgorithm: SymmetricKeyEncryptionAlgorithm,
    var encryptionKeys: List<@Contextual AESEncryptionKey>? = null
) : Parcelable {

    /**
     * If readEnum yields null, the algorithm falls back to UNKNOWN, so the non-null property is
     * always set.
     */
    constructor(parcel: Parcel) : this(
        ParcelUtils.readByteArray(parcel),
        ParcelUtils.readEnum(SymmetricKeyEncryptionAlgorithm.values(), parcel) ?:
                SymmetricKeyEncryptionAlgorithm.UNKNOWN,
        ParcelUtils.readListInto(ArrayList(), AESEncryptionKey::class.java.classLoader, parcel)
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FileEncryptionData

        // contentEquals accepts null on both sides: two null IVs are equal, while null against a
        // non-null array is not.
        if (!iv.contentEquals(other.iv)) return false
        if (encryptionKeys != other.encryptionKeys) return false
        if (encryptionAlgorithm != other.encryptionAlgorithm) return false

        return true
    }

    override fun hashCode(): Int {
        // Mirrors equals: a null IV or key list contributes 0, and the IV hashes by content.
        var result = iv?.contentHashCode() ?: 0
        result = 31 * result + (encryptionKeys?.hashCode() ?: 0)
        result = 31 * result + encryptionAlgorithm.hashCode()
        return result
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        ParcelUtils.writeByteArray(iv, parcel)
        ParcelUtils.writeEnum(encryptionAlgorithm, parcel)
        ParcelUtils.writeList(encryptionKeys, parcel)
    }

    companion object CREATOR : Parcelable.Creator<FileEncryptionData> {
        override fun createFromParcel(parcel: Parcel): FileEncryptionData {
            return FileEncryptionData(parcel)
        }

        override fun newArray(size: Int): Array<FileEncryptionData?> {
            return arrayOfNulls(size)
        }
    }
}
