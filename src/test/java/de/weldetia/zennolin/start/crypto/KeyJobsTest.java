package de.weldetia.zennolin.start.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.CryptoActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.zennolin.server.StandInServer;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The jobs around the user's key pair (issue 28), each from the launcher through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class KeyJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInPhone.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Unlock the key on a new device: a wrong key password is refused, the right one unlocks it. */
    @Test
    public void unlocksTheKeyOnANewDevice() throws Exception {
        long began = System.currentTimeMillis();
        CryptoActivity keyScreen = SignedInPhone.logIn(server);

        EditText input = SignedInPhone.unlock(keyScreen, "Falsch123!");
        for (int i = 0; i < 100 && input.getError() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the error shows after a second
            Thread.sleep(20);
        }
        assertNotNull("a wrong key password is refused", input.getError());
        assertEquals(keyScreen.getString(R.string.error_password_decrypt), input.getError().toString());
        assertFalse(keyScreen.isFinishing());

        SignedInPhone.unlock(keyScreen, SignedInPhone.KEY_PASSWORD);
        idleUntil(keyScreen::isFinishing);
        MainActivity main = SignedInPhone.toMainScreen(keyScreen);
        System.out.println("KEY UNLOCK: main screen after " + (System.currentTimeMillis() - began) + " ms");
        assertTrue(main.getWindow().getDecorView().isShown());
        assertNotNull("the private key is unlocked on this device", Settings.getInstance().getUserInformation().getLoadedPrivateKey());
        assertFalse(Settings.getInstance().getUserInformation().isSetupRequired());
    }
}
