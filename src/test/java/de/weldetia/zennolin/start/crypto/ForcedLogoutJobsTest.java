package de.weldetia.zennolin.start.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** Logout forced by the server; its own class: a login after a logout in one JVM is not reliable. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ForcedLogoutJobsTest extends StandInJobs {

    /**
     * The account's other device ends the phone's session; the phone's next request is refused (app_auth_not_ok),
     * the app says the session expired and signs out to the login screen.
     */
    @Test
    public void signsOutWhenTheServerEndsTheSession() throws Exception {
        MainActivity main = SignedInPhone.signIn(server);
        // Read while still signed in; this id is the device that the other session removes.
        String deviceId = Settings.getInstance().getLoginInformation().getDeviceId();
        StandInMember otherDevice = StandInMember.login(server, Seed.USER_EMAIL);
        otherDevice.call("/account/deactivate_device", Map.of("device_to_remove", deviceId));

        // Opening the settings is the step that makes the phone talk to the server again after its
        // device was removed.
        KeyJobsTest.slider(main.getWindow().getDecorView())
                .setSelection(MainActivity.DrawerIdentifier.SETTINGS.getIdentifier(), true);
        FragmentActivity settings = (FragmentActivity) SignedInPhone.openNext(TopBarActivity.class);
        // The dialog is a DialogFragment found by its tag, and it may show only after the refused
        // request comes back, so the test waits for it.
        idleUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("SessionDialog") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("SessionDialog")).getDialog();
        assertTrue("the app says the session expired", dialog.isShowing());
        // Confirming the dialog starts the sign-out; toLoginScreen then follows the screens
        // started from here to the login screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        KeyJobsTest.toLoginScreen();

        assertFalse("signed out", Settings.getInstance().getLoginInformation().isLoggedIn());
        // -1 is the user id that is stored once the user's data has been wiped.
        assertEquals("the user's data is gone", -1, Settings.getInstance().getUserInformation().getUserId());
    }
}
