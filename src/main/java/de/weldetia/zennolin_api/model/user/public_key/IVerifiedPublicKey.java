package de.weldetia.zennolin_api.model.user.public_key;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import de.weldetia.zennolin_api.customs.APIDate;

/**
 * A public key of another user that the own user has verified: the key's fingerprint, the own
 * signature over it and when it was verified.
 */
public interface IVerifiedPublicKey {

    long getUserID();

    void setUserID(long userID);

    @NonNull
    String getKeyFingerprint();

    void setKeyFingerprint(@NonNull String keyFingerprint);

    @NonNull
    String getKeySignature();

    void setKeySignature(@NonNull String keySignature);

    @Nullable
    APIDate getTime();

    void setTime(@Nullable APIDate time);

    /** True if any field differs from the other verified key. */
    default boolean isKeyChanged(@NonNull IVerifiedPublicKey other) {
        return getUserID() != other.getUserID() || !getKeyFingerprint().equals(other.getKeyFingerprint())
                || !getKeySignature().equals(other.getKeySignature()) || !Objects.equals(getTime(), other.getTime());
    }

    /** Fills the time this key did not receive from an older copy of the same key. */
    default void mergeKeyMissingFromOld(@NonNull IVerifiedPublicKey old) {
        if (getTime() == null && getKeyFingerprint().equals(old.getKeyFingerprint())) {
            setTime(old.getTime());
        }
    }
}
