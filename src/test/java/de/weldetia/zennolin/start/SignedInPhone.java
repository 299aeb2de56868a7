package de.weldetia.zennolin.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.CryptoActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.databinding.ActivityDecisionResultBinding;
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding;
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.login.LoginActivity;
import de.weldetia.zennolin.start.login.main_page.LoginMainFragment;
import de.zennolin.messenger.activities.CompanyActivity;
import de.zennolin.server.Seed;
import de.zennolin.server.StandInServer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The signed-in start for job tests: the launcher, the app's own login (e-mail, password) of Seed.USER_EMAIL, whose
 * key pair the stand-in already holds (uploaded by the account's other device, see startServer), the key unlocked
 * with its key password on the crypto screen, then the main screen.
 */
public final class SignedInPhone {

    /** The password the seeded user's private key is protected with. */
    public static final String KEY_PASSWORD = "Schluessel2!";

    /** The start screen that waits for the crypto screen's result. */
    private static Activity startScreen;

    private SignedInPhone() {
    }

    /**
     * Starts and seeds the stand-in and trusts it; the seeded user's other device stores the user's key pair (made
     * with the app's key code, the private key protected with KEY_PASSWORD: key-pair.pem) in its own session.
     */
    public static StandInServer startServer() throws Exception {
        StandInServer server = StandInPhone.startServer();
        String pems;
        try (InputStream in = SignedInPhone.class.getResourceAsStream("key-pair.pem")) {
            pems = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        int split = pems.indexOf("-----BEGIN", 1);
        String privateKey = new JSONObject().put("private", pems.substring(split)).toString();
        StandInMember.login(server, Seed.USER_EMAIL).call("/security/store_key_pair",
                Map.of("public_key", pems.substring(0, split), "private_key", privateKey));
        return server;
    }

    /** From the launcher through login and key unlock to the main screen; returns it. */
    public static MainActivity signIn(StandInServer server) throws Exception {
        CryptoActivity keyScreen = logIn(server);
        unlock(keyScreen, KEY_PASSWORD);
        for (int i = 0; i < 4 && !keyScreen.isFinishing(); i++) idleUntil(keyScreen::isFinishing); // a slow machine
        return toMainScreen(keyScreen);
    }

    /**
     * Signed in; with no company chosen yet, the main screen opens the company screen, which picks the user's only
     * company and opens the main screen again: returns it.
     */
    public static MainActivity signInToCompany(StandInServer server) throws Exception {
        MainActivity main = signIn(server);
        idleUntil(() -> Settings.getInstance().getCompanyProperties().getCompanyId() != -1L
                || shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        if (Settings.getInstance().getCompanyProperties().getCompanyId() == -1L) {
            Intent company = shadowOf(App.getInstance()).getNextStartedActivity();
            Robolectric.buildActivity(CompanyActivity.class, company).setup();
            idleUntil(() -> Settings.getInstance().getCompanyProperties().getCompanyId() != -1L);
            main = (MainActivity) openNext(MainActivity.class);
        }
        return main;
    }

    /** Runs the main looper until the condition holds (background work goes on in its own threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        StandInPhone.idleUntil(condition);
    }

    /** The launcher, the login screens (e-mail, password): returns the crypto screen asking for the key. */
    public static CryptoActivity logIn(StandInServer server) throws Exception {
        // a fresh app: the earlier app's file tasks are stopped (with its pool full, the key unlock's task would be
        // dropped), and both settings singletons of an earlier test in this JVM are dropped
        ThreadPoolManager.shutdown(1000);
        ReflectionHelpers.setStaticField(de.weldetia.zennolin.settings.Settings.class, "instance", null);
        ReflectionHelpers.setStaticField(de.zennolin.messenger.settings.Settings.class, "instance", null);
        // made again in the order of a first start: the messenger settings, finding no key, mark it as to be
        // decrypted, and the app's settings read that mark when made (the other order leaves the key screen out)
        de.zennolin.messenger.settings.Settings.getInstance().getUserInformation();
        de.weldetia.zennolin.settings.Settings.getInstance();
        StandInPhone.pointAppAt(server).setExternalPushServices(false); // as the server settings screen takes it
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity loginScreen = openNext(LoginActivity.class);
        idleUntil(() -> !((FragmentActivity) loginScreen).getSupportFragmentManager().getFragments().isEmpty());
        FragmentLoginStartBinding start = DataBindingUtil.getBinding(topFragment(loginScreen).getView());
        editTextIn(start.passwordInput).setText(Seed.USER_EMAIL);
        start.primaryButton.performClick();
        idleUntil(() -> topFragment(loginScreen) instanceof LoginMainFragment);
        FragmentLoginMainBinding main = DataBindingUtil.getBinding(topFragment(loginScreen).getView());
        editTextIn(main.inputLayout).setText(Seed.PASSWORD);
        main.btnQuaternary.performClick();
        startScreen = openNext(StartActivity.class);
        return (CryptoActivity) openNext(CryptoActivity.class);
    }

    /** On the crypto screen: the key password option, the password typed, Decrypt tapped; returns the input. */
    public static EditText unlock(CryptoActivity keyScreen, String password) throws InterruptedException {
        idleUntil(() -> keyScreen.findViewById(R.id.et_input) != null || keyScreen.findViewById(R.id.button_password) != null);
        if (keyScreen.findViewById(R.id.et_input) == null) {
            keyScreen.findViewById(R.id.button_password).performClick();
            idleUntil(() -> keyScreen.findViewById(R.id.et_input) != null);
        }
        EditText input = keyScreen.findViewById(R.id.et_input);
        input.setError(null);
        input.setText(password);
        ActivityDecisionResultBinding buttons = DataBindingUtil.getBinding(
                ((ViewGroup) keyScreen.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue("Decrypt can be tapped", buttons.secondButton.isEnabled());
        buttons.secondButton.performClick();
        return input;
    }

    /** The crypto screen's result goes back to the start screen, which opens the app: returns the main screen. */
    public static MainActivity toMainScreen(CryptoActivity keyScreen) throws InterruptedException {
        assertTrue("the key is unlocked and the crypto screen closes", keyScreen.isFinishing());
        ShadowActivity.IntentForResult cryptoStart = shadowOf(startScreen).getNextStartedActivityForResult();
        shadowOf(startScreen).receiveResult(cryptoStart.intent, shadowOf(keyScreen).getResultCode(), null);
        openNext(AppInitializeActivity.class);
        MainActivity main = (MainActivity) openNext(MainActivity.class);
        idleUntil(() -> !main.getSupportFragmentManager().getFragments().isEmpty());
        return main;
    }

    /** Waits for the next activity the app starts and creates it as the system would. */
    public static Activity openNext(Class<? extends Activity> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(App.getInstance()).getNextStartedActivity()) != null);
        assertNotNull("an activity is started after " + expected.getSimpleName(), next[0]);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, next[0]).setup().get();
        int[] rounds = {0};
        idleUntil(() -> ++rounds[0] > 10);
        return activity;
    }

    public static Fragment topFragment(Activity activity) {
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    public static EditText editTextIn(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
