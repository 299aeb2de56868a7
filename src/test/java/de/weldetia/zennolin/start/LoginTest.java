/*
 * Signs in a seeded account from the launcher against a server started once for the class, then
 * has the user create a first encryption key on the crypto screen and follows the result to the
 * main screen. SignedInPhone.logIn drives the e-mail and password screens and returns the crypto
 * screen. The test then taps generate, fills both key password fields, and confirms the dialog. It
 * checks that setup is no longer required before toMainScreen hands the crypto result to the start
 * screen.
 */
package de.weldetia.zennolin.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static de.weldetia.zennolin.start.StandInPhone.idleUntil;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.CryptoActivity;
import de.weldetia.zennolin.databinding.ActivityDecisionResultBinding;
import de.weldetia.zennolin.databinding.FragmentCryptoGenerateBinding;
import de.weldetia.zennolin.settings.Settings;
import de.zennolin.server.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the launcher to the login screen, and with an account the server stand-in holds, through the login (e-mail,
 * password, the first encryption key) to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginTest {

    /**
     * A single server instance serves every test in the class, started before the first and
     * stopped after the last.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Unlike SignedInPhone.startServer, this stores no key pair for the user, so the test
        // makes the first key instead of unlocking an existing one.
        server = StandInPhone.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void logsInToTheMainScreen() throws Exception {
        // the login screen: the e-mail address, then the password; logged in, the start screen asks for the
        // encryption key: the user makes one
        CryptoActivity crypto = SignedInPhone.logIn(server);
        idleUntil(() -> crypto.findViewById(R.id.button_generate) != null);
        crypto.findViewById(R.id.button_generate).performClick();
        // Waits until the top fragment has a view and that view is bound to the generate layout,
        // not merely until some fragment is shown.
        idleUntil(() -> SignedInPhone.topFragment(crypto).getView() != null
                && DataBindingUtil.getBinding(SignedInPhone.topFragment(crypto).getView()) instanceof FragmentCryptoGenerateBinding);
        FragmentCryptoGenerateBinding generate = DataBindingUtil.getBinding(SignedInPhone.topFragment(crypto).getView());
        generate.passwordEditText.setText("Schluessel2!");
        generate.confirmEditText.setText("Schluessel2!");
        // The decision buttons belong to the binding of the content view's first child, the
        // activity's own layout, not to the generate fragment.
        ActivityDecisionResultBinding buttons = DataBindingUtil.getBinding(
                ((ViewGroup) crypto.findViewById(android.R.id.content)).getChildAt(0));
        buttons.secondButton.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The crypto screen finishes only after the confirmed key has been processed, so the
        // assertions that follow depend on this wait.
        idleUntil(crypto::isFinishing);
        assertTrue("the key is made and the crypto screen closes", crypto.isFinishing());
        // A cleared setup flag in the settings shows that the new key was accepted.
        assertFalse(Settings.getInstance().getUserInformation().isSetupRequired());
        // toMainScreen asserts that the crypto screen is finishing and passes its result code to
        // the start screen that logIn recorded.
        Activity mainScreen = SignedInPhone.toMainScreen(crypto);
        assertTrue(mainScreen.getWindow().getDecorView().isShown());
        System.out.println("LOGIN: activity " + mainScreen.getClass().getName() + ", screen "
                + SignedInPhone.topFragment(mainScreen).getClass().getSimpleName());
    }
}
