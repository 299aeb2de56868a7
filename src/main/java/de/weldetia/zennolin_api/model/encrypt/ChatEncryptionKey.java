/*
 * An AES chat key whose secret arrives Base64-encoded from the server, encrypted with the user's
 * public key. The private key unlocks it through the shared PublicKeyDecryptor. Equality and
 * hashing look only at the secret bytes, so keys for different chats with the same secret compare
 * equal.
 */
package de.weldetia.zennolin_api.model.encrypt;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.PublicKeyDecryptor;
import de.weldetia.zennolin_api.model.base.PublicKeyEncryptedKey;
import de.weldetia.zennolin_api.model.enums.ChatType;

import java.security.PrivateKey;
import java.util.Arrays;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * a chat key
 */
public final class ChatEncryptionKey extends AESEncryptionKey implements PublicKeyEncryptedKey, Parcelable {

    long sourceId;

    ChatType chatType;

    @Keep
    public ChatEncryptionKey(@Nonnull ServerJsonObject keyObject) {
        this(keyObject, "key");
    }

    @Keep
    public ChatEncryptionKey(@Nonnull ServerJsonObject keyObject, String name) {
        // The field name is a parameter so the same parsing serves a nested field such as
        // "chat_key". A missing or empty value throws IllegalArgumentException, which
        // FileEncryptionKey catches.
        String base64Key = keyObject.optString(name, null);
        if (base64Key == null || base64Key.isEmpty()) {
            throw new IllegalArgumentException("Invalid base64Key");
        }
        this.key = Base64.decode(base64Key, Base64.DEFAULT);
    }

    public ChatEncryptionKey(@Nonnull String keyHex, ChatType chatType, long chatId) {
        super(keyHex);
        this.chatType = chatType;
        this.sourceId = chatId;
    }

    /**
     * Only the parent's key and decrypted key are read from the parcel. The chat type and source
     * id are not written or read, so after unparcelling they are null and 0.
     */
    protected ChatEncryptionKey(Parcel in) {
        super(in);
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
        if (!ChatEncryptionKey.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        // The check allows subclasses as well, but the comparison stays on key bytes alone,
        // matching hashCode so the two agree for use in hash-based collections.
        final AESEncryptionKey other = (ChatEncryptionKey) obj;
        return Arrays.equals(this.key, other.key);
    }

    /**
     * Whether the key holds a secret at all; a key without one can never decrypt a message.
     */
    public boolean isValid() {
        return key != null && key.length > 0;
    }

    /**
     * The key as the server holds it, encrypted with the user's public key; null if there is none.
     */
    @Nullable
    public byte[] getEncryptedKey() {
        // Returns the stored secret array itself, not a copy, so changes to the result change this
        // key.
        return isValid() ? key : null;
    }

    /**
     * The encrypted key in Base64, the form the server sends and takes it in; null if there is none.
     */
    @Nullable
    public String getEncryptedKeyBase64() {
        byte[] encrypted = getEncryptedKey();
        return encrypted == null ? null : Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    @Override
    public void decryptWithPrivateKey(PrivateKey privateKey) {
        PublicKeyDecryptor.decryptKey(this, privateKey);
    }


    @Override
    public int hashCode() {
        int hash = 11;
        hash = 83 * hash + Arrays.hashCode(this.key);
        return hash;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public static final Creator<ChatEncryptionKey> CREATOR = new Creator<ChatEncryptionKey>() {
        @Override
        public ChatEncryptionKey createFromParcel(Parcel in) {
            return new ChatEncryptionKey(in);
        }

        @Override
        public ChatEncryptionKey[] newArray(int size) {
            return new ChatEncryptionKey[size];
        }
    };
}
