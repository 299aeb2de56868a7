package de.weldetia.zennolin.start.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.CryptoActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBinding;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.weldetia.zennolin.start.login.LoginActivity;
import de.weldetia.zennolin.start.logout.LogoutResetActivity;
import de.zennolin.server.Seed;

import java.time.Duration;
import java.util.Map;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The jobs around the user's key pair, each from the launcher through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the logout last: after it a new login may go on without the key password
public class KeyJobsTest extends StandInJobs {

    /** Unlock the key on a new device: a wrong key password is refused, the right one unlocks it. */
    @Test
    public void unlocksTheKeyOnANewDevice() throws Exception {
        // Wall-clock start, used only for the timing that is printed once the main screen shows.
        long began = System.currentTimeMillis();
        // On a new device the login ends on the key screen, because the private key still has to
        // be unlocked.
        CryptoActivity keyScreen = SignedInPhone.logIn(server);

        EditText input = SignedInPhone.unlock(keyScreen, "Falsch123!");
        // Up to 100 rounds; each one runs 100 ms of looper time and sleeps 20 ms of real time so
        // background work can finish. That is at most 10 s of looper time, and the loop stops as
        // soon as an error is set.
        for (int i = 0; i < 100 && input.getError() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the error shows after a second
            Thread.sleep(20);
        }
        assertNotNull("a wrong key password is refused", input.getError());
        assertEquals(keyScreen.getString(R.string.error_password_decrypt), input.getError().toString());
        assertFalse(keyScreen.isFinishing());

        SignedInPhone.unlock(keyScreen, SignedInPhone.KEY_PASSWORD);
        // The key screen finishing is the sign that the right password was accepted.
        idleUntil(keyScreen::isFinishing);
        MainActivity main = SignedInPhone.toMainScreen(keyScreen);
        System.out.println("KEY UNLOCK: main screen after " + (System.currentTimeMillis() - began) + " ms");
        assertTrue(main.getWindow().getDecorView().isShown());
        assertNotNull("the private key is unlocked on this device", Settings.getInstance().getUserInformation().getLoadedPrivateKey());
        assertFalse(Settings.getInstance().getUserInformation().isSetupRequired());
    }

    /** Log out and reset local data: settings, the logout row; the stand-in ends the session, the data is gone. */
    @Test
    public void wipesTheLocalDataAtLogout() throws Exception {
        MainActivity main = SignedInPhone.signIn(server);
        String deviceId = Settings.getInstance().getLoginInformation().getDeviceId();
        StandInMember otherDevice = StandInMember.login(server, Seed.USER_EMAIL);
        // Before the logout, the phone's device must be in the account's active list, so the later
        // check that it is missing means something.
        assertTrue(devices(otherDevice).contains(deviceId));
        assertNotNull(Settings.getInstance().getUserInformation().getLoadedPrivateKey());

        slider(main.getWindow().getDecorView()).setSelection(MainActivity.DrawerIdentifier.SETTINGS.getIdentifier(), true);
        Activity settings = SignedInPhone.openNext(TopBarActivity.class);
        FragmentMainPreferenceBinding rows = DataBindingUtil.getBinding(SignedInPhone.topFragment(settings).getView());
        // Opens the logout screen, which is opened next; toLoginScreen then follows the screens
        // after it.
        rows.aboutRow.performClick(); // the logout row
        SignedInPhone.openNext(LogoutResetActivity.class);
        toLoginScreen();

        assertFalse("the stand-in ended the phone's session", devices(otherDevice).contains(deviceId));
        assertFalse("signed out", Settings.getInstance().getLoginInformation().isLoggedIn());
        assertEquals("the user's data is gone", -1, Settings.getInstance().getUserInformation().getUserId());
        assertNull("the private key is gone", Settings.getInstance().getUserInformation().getLoadedPrivateKey());
    }

    /** The data is wiped (on the logout screen, if one opens) and the start screen opens, which shows the login. */
    static void toLoginScreen() throws InterruptedException {
        // Waits for each started intent. StartActivity ends the loop and stays in the queue.
        // LogoutResetActivity is opened so that its wipe runs, and any other screen is dropped.
        for (Intent next; ; ) {
            idleUntil(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
            next = shadowOf(App.getInstance()).peekNextStartedActivity();
            String started = next.getComponent().getClassName();
            if (started.equals(de.weldetia.zennolin.start.StartActivity.class.getName())) break;
            if (started.equals(LogoutResetActivity.class.getName())) SignedInPhone.openNext(LogoutResetActivity.class);
            else shadowOf(App.getInstance()).getNextStartedActivity(); // the signed-in screens react on their own
        }
        // The start screen is opened after the wipe, and the login screen it routes to is opened
        // next.
        SignedInPhone.openNext(de.weldetia.zennolin.start.StartActivity.class);
        SignedInPhone.openNext(LoginActivity.class);
    }

    private static String devices(StandInMember member) throws Exception {
        // Returns the JSON text of the list, so contains() on it is a substring test on that text.
        return member.call("/account/list_active_devices", Map.of()).getJSONArray("devices").toString();
    }

    /**
     * Depth-first search through the view tree; returns the first MaterialDrawerSliderView found,
     * or null if the tree has none.
     */
    static MaterialDrawerSliderView slider(View view) {
        if (view instanceof MaterialDrawerSliderView) return (MaterialDrawerSliderView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MaterialDrawerSliderView found = slider(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
