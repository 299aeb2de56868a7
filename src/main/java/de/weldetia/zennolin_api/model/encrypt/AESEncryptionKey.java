package de.weldetia.zennolin_api.model.encrypt;

import android.os.Parcel;
import android.os.Parcelable;

import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.model.base.EncryptionKeyBase;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.bouncycastle.util.encoders.Hex;

/**
 * representation of an aes key. It can hold the encrypted or decrypted key
 */
public class AESEncryptionKey implements EncryptionKeyBase, Parcelable {
    /**
     * key secret
     */
    byte[] key;
    /**
     * decrypted key
     */
    byte[] decryptedKey;

    protected AESEncryptionKey() {
    }

    protected AESEncryptionKey(@Nonnull String keyHex) {
        this.key = CryptoUtils.hexToBytes(keyHex);
    }

    /**
     * A key made on this device: its secret is the plain key, so it is usable at once.
     */
    @Nonnull
    public static AESEncryptionKey fromPlainKey(@Nonnull byte[] plainKey) {
        AESEncryptionKey result = new AESEncryptionKey();
        result.key = plainKey;
        result.decryptedKey = plainKey;
        return result;
    }

    protected AESEncryptionKey(Parcel in) {
        // The parcel layout is the length, then the key bytes, then the decrypted key through
        // ParcelUtils. It must match writeToParcel exactly.
        this.key = new byte[in.readInt()];
        in.readByteArray(this.key);
        this.decryptedKey = ParcelUtils.readByteArray(in);
    }

    @Override
    public byte[] getSecret() {
        return key;
    }

    @Override
    public void setSecret(byte[] secret) {
        this.key = secret;
    }

    /**
     * Through the EncryptionKeyBase interface, the iv slot is the decryptedKey field.
     */
    @Override
    public byte[] getIv() {
        return decryptedKey;
    }

    @Override
    public void setIv(byte[] iv) {
        this.decryptedKey = iv;
    }

    /**
     * @return the decrypted key hex string in lower case
     */
    @Nullable
    public String getDecryptedKeyHex() {
        return decryptedKey == null ? null : Hex.toHexString(decryptedKey);
    }

    /**
     * @return the key hex string in lower case
     */
    public String getKeyHex() {
        return Hex.toHexString(this.key);
    }

    /**
     * The usable (decrypted) key, null while the key is locked.
     */
    public byte[] getKey() {
        return decryptedKey;
    }

    public boolean isDecrypted() {
        // An empty decrypted array counts as not decrypted, the same as null.
        return decryptedKey != null && decryptedKey.length > 0;
    }

    /**
     * A key is locked until its decrypted form is known.
     */
    @Override
    public boolean isLocked() {
        return !isDecrypted();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The key must be non-null here, because its length is written first.
        dest.writeInt(this.key.length);
        dest.writeByteArray(this.key);
        ParcelUtils.writeByteArray(this.decryptedKey, dest);
    }

    public static final Creator<AESEncryptionKey> CREATOR = new Creator<AESEncryptionKey>() {
        @Override
        public AESEncryptionKey createFromParcel(Parcel in) {
            return new AESEncryptionKey(in);
        }

        @Override
        public AESEncryptionKey[] newArray(int size) {
            return new AESEncryptionKey[size];
        }
    };
}
