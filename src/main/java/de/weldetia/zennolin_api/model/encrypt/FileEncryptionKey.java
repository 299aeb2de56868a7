/*
 * A per-file AES key with up to three byte forms: key, decryptedKey (the plain file key), and iv,
 * which here holds the encrypted key. It also records the entry it belongs to (sourceId plus Type)
 * and may carry a chat key. It can come from server JSON, from a parcel, or be freshly generated
 * and sealed with a chat key. toServerJsonObject writes type_id and type, so the JSON constructor
 * reads its output back through its first branch.
 */
package de.weldetia.zennolin_api.model.encrypt;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.AESEncryptedKey;
import de.weldetia.zennolin_api.model.base.AESKeyDecryptor;
import de.weldetia.zennolin_api.model.base.EncryptionKeyBase;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.Type;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Arrays;

import javax.annotation.Nullable;
import javax.crypto.SecretKey;

import org.bouncycastle.util.encoders.Hex;
import org.json.JSONException;

/**
 * a file key
 */
public final class FileEncryptionKey extends AESEncryptionKey implements AESEncryptedKey, Parcelable {
    /**
     * aes iv
     */
    @Nullable
    private byte[] iv;
    /**
     * id to the entry where the key is valid
     */
    private long sourceId;
    /**
     * sourceId type
     */
    private Type type = Type.NONE;
    /**
     * a possible chat key if the file belongs to a chat
     */
    @Nullable
    private EncryptionKeyBase chatKey;

    protected FileEncryptionKey(Parcel in) {
        super(in);
        // The parcel must be read in the same order writeToParcel writes it: the parent's fields,
        // then sourceId, type and iv. The chat key is not parcelled and comes back null.
        this.sourceId = in.readLong();
        this.type = ParcelUtils.readEnum(Type.values(), in);
        this.iv = ParcelUtils.readByteArray(in);
    }

    @Keep
    public FileEncryptionKey(@NonNull ServerJsonObject jsonObject) throws JSONException {
        this(jsonObject, (Object[]) null);
    }

    @Keep
    public FileEncryptionKey(@NonNull ServerJsonObject jsonObject, Object... extras) throws JSONException {
        String idName;

        // The id field is chosen in a fixed priority: type_id with type, then user_id (always
        // Personal), then chat_id. Any other object is rejected with IllegalArgumentException.
        if (jsonObject.has("type_id") && jsonObject.has("type")) {
            idName = "type_id";
            type = Type.findByKey(jsonObject.getString("type"));
        } else if (jsonObject.has("user_id")) {
            idName = "user_id";
            type = Type.Personal;
        } else if (jsonObject.has("chat_id")) {
            idName = "chat_id";
            if (jsonObject.has("type")) {
                type = Type.findByKey(jsonObject.getString("type"));
            } else if (extras != null && extras.length == 1) {
                type = (Type)  extras[0];
            }
        } else {
            throw new IllegalArgumentException("unknown key source");
        }

        sourceId = jsonObject.optLong(idName);

        // An invalid chat_key is logged and skipped, leaving chatKey null, so a file key still
        // loads without its chat key.
        if (jsonObject.has("chat_key")) {
            try {
                chatKey = new ChatEncryptionKey(jsonObject, "chat_key");
                ((ChatEncryptionKey)chatKey).setSourceId(sourceId);

                if (type != null) {
                    ((ChatEncryptionKey) chatKey).setChatType(ChatType.findByKey(type.getText()));
                }
            } catch (IllegalArgumentException ex) {
                LogUtils.e(FileEncryptionKey.class.getSimpleName(), "object has chat_key, but contains an invalid value", ex);
            }
        }
        if (jsonObject.has("key")) {
            this.key = Hex.decode(jsonObject.getString("key"));
        }
        if (jsonObject.has("decrypted_key")) {
            this.decryptedKey = Hex.decode(jsonObject.getString("decrypted_key"));
        }

        // Unlike key and decrypted_key, iv is required: getString throws JSONException when it is
        // absent.
        this.iv = Hex.decode(jsonObject.getString("iv"));
    }

    /**
     * creates a file key from the given decrypted key and encrypts it with the chat key
     *
     * @param decryptedKey decrypted key for the file
     * @param chatKey      key for a chat
     */
    private FileEncryptionKey(byte[] decryptedKey, AESEncryptionKey chatKey, long sourceId, Type type) {
        // setIv is the inherited one, which stores into decryptedKey, so the plain bytes become
        // the decrypted key. decryptWith then asks AESKeyDecryptor to fill key and iv from it. If
        // either is still null, construction fails.
        this.setIv(decryptedKey);
        decryptWith(chatKey);
        this.sourceId = sourceId;
        this.type = type;
        if (key == null || iv == null) {
            throw new IllegalStateException("unable to encrypt the key");
        }
    }

    /**
     * generates a new file key and encrypts it with the chat key
     *
     * @param chatKey Chat AES key to encrypt with
     * @return file key object
     */
    public static FileEncryptionKey generate(AESEncryptionKey chatKey, long sourceId, Type type) {
        SecretKey secretKey = CryptoUtils.generateDefaultAesKey();
        if (secretKey == null) {
            throw new InternalError("unabled to generate the key");
        }
        return new FileEncryptionKey(secretKey.getEncoded(), chatKey, sourceId, type);
    }

    /**
     * the encrypted key
     *
     * @return iv
     */
    @Override
    public byte[] getEncryptedKey() {
        return iv;
    }

    @Override
    public void setEncryptedKey(@Nullable byte[] encryptedKey) {
        this.iv = encryptedKey;
    }

    /**
     * encrypt with a given cipher by using the decrypt method
     *
     * @param otherCipher other cipher to encrypt the file key
     */
    @Override
    public void encryptWith(EncryptionKeyBase otherCipher) {
        // Encrypting goes through AESKeyDecryptor.decryptKey, and decryptWith goes through
        // decryptKeyPair. Both act on this object's fields in place.
        AESKeyDecryptor.decryptKey(this, otherCipher);
    }

    /**
     * decrypt with a given cipher by using the encrypt method
     *
     * @param otherCipher other cipher to decrypt the file key
     */
    @Override
    public void decryptWith(EncryptionKeyBase otherCipher) {
        AESKeyDecryptor.decryptKeyPair(this, otherCipher);
    }

    @Nullable
    public ServerJsonObject toServerJsonObject() {
        ServerJsonObject json = new ServerJsonObject();
        try {
            // All keys are written as lower-case hex, unlike the Base64 used by ChatEncryptionKey.
            // Key and decrypted_key are left out when null. A JSONException gives null instead of
            // a partial object.
            json.put("type_id", sourceId);
            json.put("type", type.getText());
            if (this.key != null) {
                json.put("key", getKeyHex());
            }
            if (this.decryptedKey != null) {
                json.put("decrypted_key", getDecryptedKeyHex());
            }
            json.put("iv", getIvHex());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    public FileEncryptionKey reencrypt(AESEncryptionKey newKey, long newSourceId, Type newType) {
        // Builds a new key object from this key's plain bytes, so this key must already be
        // decrypted.
        return new FileEncryptionKey(decryptedKey, newKey, newSourceId, newType);
    }

    @Nullable
    public String getIvHex() {
        return iv == null ? null : Hex.toHexString(iv);
    }

    public long getSourceId() {
        return sourceId;
    }

    public Type getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!FileEncryptionKey.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        final FileEncryptionKey other = (FileEncryptionKey) obj;
        if (this.sourceId != other.sourceId) {
            return false;
        }
        if (!this.type.equals(other.type)) {
            return false;
        }

        return Arrays.equals(this.key, other.key);
    }

    @Override
    public int hashCode() {
        int hash = 13;
        // The cast keeps only the low 32 bits of sourceId. That is enough for a hash, and it stays
        // consistent with equals, which compares the full values.
        hash = 89 * hash + (int) this.sourceId;
        hash = 89 * hash + this.type.ordinal();
        hash = 89 * hash + Arrays.hashCode(this.key);
        return hash;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.sourceId);
        ParcelUtils.writeEnum(this.type, dest);
        ParcelUtils.writeByteArray(this.iv, dest);
    }

    public static final Creator<FileEncryptionKey> CREATOR = new Creator<FileEncryptionKey>() {
        @Override
        public FileEncryptionKey createFromParcel(Parcel in) {
            return new FileEncryptionKey(in);
        }

        @Override
        public FileEncryptionKey[] newArray(int size) {
            return new FileEncryptionKey[size];
        }
    };
}
