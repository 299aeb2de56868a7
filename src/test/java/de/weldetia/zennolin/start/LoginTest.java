package de.weldetia.zennolin.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static de.weldetia.zennolin.start.StandInPhone.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.CryptoActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.databinding.ActivityDecisionResultBinding;
import de.weldetia.zennolin.databinding.FragmentCryptoGenerateBinding;
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding;
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.LoginInformation;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.login.LoginActivity;
import de.weldetia.zennolin.start.login.main_page.LoginMainFragment;
import de.zennolin.server.Seed;
import de.zennolin.server.StandInServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the launcher to the login screen, and with an account the server stand-in holds, through the login (e-mail,
 * password, the first encryption key) to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInPhone.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Waits for the next activity the app starts and creates it as the system would. */
    private static Activity openNext(Class<? extends Activity> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(App.getInstance()).getNextStartedActivity()) != null);
        assertNotNull("an activity is started after " + expected.getSimpleName(), next[0]);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, next[0]).setup().get();
        idleUntil(() -> false);
        return activity;
    }

    private static Fragment topFragment(Activity activity) {
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    private static EditText editTextIn(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void logsInToTheMainScreen() throws Exception {
        LoginInformation login = StandInPhone.pointAppAt(server);
        login.setExternalPushServices(false); // as the server settings screen takes it from this server's config
        Robolectric.buildActivity(StartActivity.class).setup();

        // the login screen: the e-mail address, then the password
        Activity loginScreen = openNext(LoginActivity.class);
        FragmentLoginStartBinding start = DataBindingUtil.getBinding(topFragment(loginScreen).getView());
        editTextIn(start.passwordInput).setText(Seed.USER_EMAIL);
        start.primaryButton.performClick();
        idleUntil(() -> topFragment(loginScreen) instanceof LoginMainFragment);
        FragmentLoginMainBinding main = DataBindingUtil.getBinding(topFragment(loginScreen).getView());
        editTextIn(main.inputLayout).setText(Seed.PASSWORD);
        main.btnQuaternary.performClick();

        // logged in, the start screen asks for the encryption key: the user makes one
        Activity startScreen = openNext(StartActivity.class);
        Activity crypto = openNext(CryptoActivity.class);
        crypto.findViewById(R.id.button_generate).performClick();
        idleUntil(() -> false);
        FragmentCryptoGenerateBinding generate = DataBindingUtil.getBinding(topFragment(crypto).getView());
        generate.passwordEditText.setText("Schluessel2!");
        generate.confirmEditText.setText("Schluessel2!");
        ActivityDecisionResultBinding buttons = DataBindingUtil.getBinding(
                ((ViewGroup) crypto.findViewById(android.R.id.content)).getChildAt(0));
        buttons.secondButton.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(crypto::isFinishing);
        assertTrue("the key is made and the crypto screen closes", crypto.isFinishing());
        assertFalse(Settings.getInstance().getUserInformation().isSetupRequired());
        ShadowActivity.IntentForResult cryptoStart = shadowOf(startScreen).getNextStartedActivityForResult();
        shadowOf(startScreen).receiveResult(cryptoStart.intent, shadowOf(crypto).getResultCode(), null);

        openNext(AppInitializeActivity.class);
        Activity mainScreen = openNext(MainActivity.class);
        assertTrue(mainScreen.getWindow().getDecorView().isShown());
        System.out.println("LOGIN: activity " + mainScreen.getClass().getName() + ", screen "
                + topFragment(mainScreen).getClass().getSimpleName());
    }
}
