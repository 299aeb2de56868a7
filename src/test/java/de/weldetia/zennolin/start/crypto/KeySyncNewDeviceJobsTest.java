package de.weldetia.zennolin.start.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;

import android.widget.EditText;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.CryptoActivity;
import de.weldetia.zennolin.databinding.ActivityDecisionResultBinding;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.zennolin.server.Seed;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Key sync, the receiving side; its own class: the push socket of a signed-in phone in the same JVM
 * stays up.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class KeySyncNewDeviceJobsTest extends StandInJobs {

    /**
     * The receiving side: on the key screen of a new login, "another device": the phone asks over its socket; the
     * other device sends the key under its code; a wrong code is refused, the right one unlocks the key.
     */
    @Test
    public void receivesTheKeyFromTheOtherDevice() throws Exception {
        String code = "482913";
        StandInMember other = StandInMember.login(server, Seed.USER_EMAIL);
        io.socket.client.Socket socket = KeySyncJobsTest.socketOf(server, other);
        socket.on("key_sync_request", args -> {
            // the other device's app: its key, under the code it shows
            try (InputStream in = SignedInPhone.class.getResourceAsStream("key-pair.pem")) {
                String pems = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                Key key = CryptoUtils.importKeyWithPassword(pems.substring(pems.indexOf("-----BEGIN", 1)),
                        CryptoUtils.keyTypes.privateKey, SignedInPhone.KEY_PASSWORD);
                socket.emit("key_sync_payload", "", "", new JSONObject().put("encrypted_private_key",
                        CryptoUtils.exportKeyToPemWithPassword(key, CryptoUtils.keyTypes.privateKey, code)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        socket.connect();
        try {
            CryptoActivity keyScreen = SignedInPhone.logIn(server);
            SignedInPhone.runStartedServices();
            idleUntil(() -> KeySyncJobsTest.socketsConnected(other) == 2);
            assertEquals("both devices' sockets are registered", 2, KeySyncJobsTest.socketsConnected(other));
            idleUntil(() -> keyScreen.findViewById(R.id.button_device) != null);
            keyScreen.findViewById(R.id.button_device).performClick(); // another device
            idleUntil(() -> keyScreen.findViewById(R.id.tv_code_input) != null);
            EditText input = keyScreen.findViewById(R.id.tv_code_input);
            assertNotNull("the code input opens (an other device is connected)", input);
            idleUntil(() -> false); // the key arrives over the socket

            input.setText("111111");
            idleUntil(() -> input.getError() != null);
            assertEquals(keyScreen.getString(R.string.wrong_crypto_code), String.valueOf(input.getError()));
            idleUntil(() -> !keyScreen.isLoading());
            ActivityDecisionResultBinding buttons = ReflectionHelpers.getField(keyScreen, "binding");
            assertTrue("activate is on for a complete code", buttons.secondButton.isEnabled());
            input.setText(code);
            idleUntil(keyScreen::isFinishing);
            assertTrue("the key is taken", keyScreen.isFinishing());
            assertNotNull(Settings.getInstance().getUserInformation().getLoadedPrivateKey());
        } finally {
            socket.close();
        }
    }
}
