package de.weldetia.zennolin_api.model.encrypt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import de.weldetia.zennolin_api.model.enums.KeyFormat;
import de.weldetia.zennolin_api.model.enums.KeyPairType;

/**
 * A user's public key of one type (encryption or signing), with its format and signatures.
 */
public interface IPublicKeyInfo {

    long getUserID();

    void setUserID(long userID);

    @NonNull
    String getPublicKey();

    void setPublicKey(@NonNull String publicKey);

    @NonNull
    KeyPairType getType();

    void setType(@NonNull KeyPairType type);

    @NonNull
    KeyFormat getKeyFormat();

    void setKeyFormat(@NonNull KeyFormat keyFormat);

    /** The user's own signature of the key. */
    @Nullable
    String getSignature();

    void setSignature(@Nullable String signature);

    /** The server's (certificate authority's) signature of the key. */
    @Nullable
    String getServerSignature();

    void setServerSignature(@Nullable String serverSignature);

    /** True if any field differs from the other key info. */
    default boolean hasKeyInfoChanged(@NonNull IPublicKeyInfo other) {
        return getUserID() != other.getUserID() || getType() != other.getType()
                || !getPublicKey().equals(other.getPublicKey()) || getKeyFormat() != other.getKeyFormat()
                || !Objects.equals(getSignature(), other.getSignature())
                || !Objects.equals(getServerSignature(), other.getServerSignature());
    }

    /** Fills the signatures this key info did not receive from an older copy of the same key. */
    default void mergeMissingKeyInfo(@NonNull IPublicKeyInfo old) {
        if (!getPublicKey().equals(old.getPublicKey())) {
            return;
        }
        if (getSignature() == null || getSignature().isEmpty()) {
            setSignature(old.getSignature());
        }
        if (getServerSignature() == null || getServerSignature().isEmpty()) {
            setServerSignature(old.getServerSignature());
        }
    }
}
