/*
 * Checks the QR sign-in exchange with plain JUnit and freshly generated RSA key pairs. The
 * scanning side wraps an AuthCommunicationKey for the new device's public key in an AuthRequestQR,
 * and its ACCEPT verify data carries that key encrypted. The waiting side, holding the matching
 * private key, decrypts it. It can then read a KeySyncMessage the scanning side built with the
 * original key. decryptKeyObject returns null for a message made with a different key or with a
 * changed payload. DENY verify data carries no key.
 */
package de.weldetia.zennolin_api.model.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Map;

import org.junit.Test;

import de.weldetia.zennolin_api.model.auth.VerifyAction;
import de.weldetia.zennolin_api.model.auth.request.AuthRequestQR;
import de.weldetia.zennolin_api.params.auth.AuthVerifyData;

/**
 * Signing in by QR code: the scanning device answers with a communication key for the new device,
 * which decrypts it and then reads the account's keys the scanning device sends with it.
 */
public class AuthCommunicationKeyTest {

    private static KeyPair newDeviceKeys() throws Exception {
        // Each call returns a new 2048-bit pair, so two calls never share keys.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    @Test
    public void newDeviceReadsTheKeysTheScanningDeviceSends() throws Exception {
        KeyPair device = newDeviceKeys();
        // the scanning device: a communication key for the new device's public key
        AuthCommunicationKey sent = new AuthCommunicationKey(device.getPublic());
        // The scanning side knows only the new device's public key. It passes null for the private
        // key and supplies the communication key it made.
        AuthRequestQR scanned = new AuthRequestQR("secret-1", "new-device", device.getPublic(), null, sent);

        AuthVerifyData accept = scanned.createVerifyData(VerifyAction.ACCEPT);
        Map<String, String> fields = accept.toParamsMap();
        assertEquals("secret-1", fields.get("auth_secret"));
        assertEquals("accept", fields.get("action"));
        assertNotNull(fields.get("encCommunicationKey"));

        // the new device: decrypts the key it got with its temporary private key
        AuthRequestQR waiting = new AuthRequestQR("secret-1", "new-device", device.getPublic(), device.getPrivate(), null);
        // The communication key arrives only as the encCommunicationKey form field, so this
        // decryption is the only way to obtain it.
        waiting.decryptCommunicationKey(fields.get("encCommunicationKey"));
        AuthCommunicationKey received = waiting.getCommunicationKey();
        assertNotNull(received);

        KeyObject keys = new KeyObject.UserPrivateKeyObject("{\"kty\":\"RSA\",\"n\":\"e1\"}", "{\"kty\":\"RSA\",\"n\":\"s1\"}");
        KeySyncMessage message = new KeySyncMessage("new-device", "scanner", sent.getCipher(), sent.encrypt(keys),
                sent.getDecryptedKeySignature());

        assertEquals(keys, received.decryptKeyObject(message));
    }

    @Test
    public void messagesForAnotherKeyAreNotRead() throws Exception {
        AuthCommunicationKey mine = new AuthCommunicationKey(newDeviceKeys().getPublic());
        AuthCommunicationKey other = new AuthCommunicationKey(newDeviceKeys().getPublic());
        KeyObject keys = new KeyObject.UserPrivateKeyObject("enc", "sign");

        // signed with the other key
        KeySyncMessage foreign = new KeySyncMessage("d", "s", other.getCipher(), other.encrypt(keys), other.getDecryptedKeySignature());
        // A message made with a different key yields null rather than an exception.
        assertNull(mine.decryptKeyObject(foreign));

        // right signature, but a payload someone changed
        String payload = mine.encrypt(keys);
        // Picks a character that is sure to differ at index 20: 'B' if the original is 'A',
        // otherwise 'A'. This requires the encrypted payload to be longer than 20 characters.
        String changed = (payload.charAt(20) == 'A' ? "B" : "A");
        KeySyncMessage tampered = new KeySyncMessage("d", "s", mine.getCipher(),
                payload.substring(0, 20) + changed + payload.substring(21), mine.getDecryptedKeySignature());
        // Only the payload changes, and the cipher and signature are the valid ones, yet the
        // result is still null.
        assertNull(mine.decryptKeyObject(tampered));
    }

    @Test
    public void denyingSendsNoKey() throws Exception {
        KeyPair device = newDeviceKeys();
        AuthRequestQR scanned = new AuthRequestQR("secret-2", "new-device", device.getPublic(), null,
                new AuthCommunicationKey(device.getPublic()));

        // The request holds a communication key, yet DENY leaves encCommunicationKey out of the
        // fields.
        Map<String, String> fields = scanned.createVerifyData(VerifyAction.DENY).toParamsMap();

        assertEquals("deny", fields.get("action"));
        assertNull(fields.get("encCommunicationKey"));
    }
}
