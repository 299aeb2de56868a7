package de.weldetia.zennolin_api.model.auth.request;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.InvalidParameterException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Base64;

import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.weldetia.zennolin_api.model.auth.LoginMethod;
import de.weldetia.zennolin_api.model.auth.VerifyAction;
import de.weldetia.zennolin_api.model.encrypt.AuthCommunicationKey;
import de.weldetia.zennolin_api.params.auth.AuthVerifyData;

/**
 * A sign-in request of this device or of another one: its secret, the temporary key pair of the
 * device that signs in and the communication key the two devices share.
 */
public interface IAuthRequest extends Parcelable {

    /** The secret the server gave the request. */
    @Nullable
    String getAuthSecret();

    void setAuthSecret(@Nullable String authSecret);

    /** The device that signs in. */
    @Nullable
    String getDeviceID();

    void setDeviceID(@Nullable String deviceID);

    /** The temporary public key of the device that signs in. */
    @Nullable
    PublicKey getPublicKey();

    /** The temporary private key; only the device that signs in holds it. */
    @Nullable
    PrivateKey getPrivateKey();

    /** The temporary public key as JWK ("" when there is none). */
    @NonNull
    String getPublicKeyJWK();

    /** The communication key the approving device made for this request. */
    @Nullable
    AuthCommunicationKey getCommunicationKey();

    void setCommunicationKey(@Nullable AuthCommunicationKey communicationKey);

    /** How the device signs in. */
    @NonNull
    LoginMethod getLoginMethod();

    /**
     * Decrypts the communication key the approving device sent, with this device's temporary
     * private key, and keeps it.
     *
     * @throws InvalidParameterException without a private key, or when the key can't be decrypted
     */
    default void decryptCommunicationKey(@NonNull String encryptedCommunicationKeyBase64) {
        PrivateKey privateKey = getPrivateKey();
        if (privateKey == null) {
            throw new InvalidParameterException("No private key to decrypt the communication key");
        }
        byte[] decrypted = CryptoUtils.decryptBytesRSA(Base64.getDecoder().decode(encryptedCommunicationKeyBase64), privateKey);
        if (decrypted == null) {
            throw new InvalidParameterException("The communication key could not be decrypted");
        }
        setCommunicationKey(new AuthCommunicationKey(decrypted));
    }

    /**
     * The data that answers this request: accepting sends the communication key, encrypted for the
     * device that signs in, and that device's public key; denying sends only the secret.
     */
    @NonNull
    default AuthVerifyData createVerifyData(@NonNull VerifyAction verifyAction) {
        String authSecret = getAuthSecret();
        if (authSecret == null) {
            throw new InvalidParameterException("The request has no secret");
        }
        boolean qrCode = getLoginMethod() == LoginMethod.QR_CODE;
        AuthCommunicationKey communicationKey = getCommunicationKey();
        if (verifyAction == VerifyAction.ACCEPT && communicationKey != null) {
            return new AuthVerifyData(authSecret, verifyAction, communicationKey.getEncryptedKeyBase64(),
                    getPublicKeyJWK().isEmpty() ? null : getPublicKeyJWK(), qrCode);
        }
        return new AuthVerifyData(authSecret, verifyAction, null, null, qrCode);
    }
}
