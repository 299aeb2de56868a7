package de.weldetia.zennolin.start;

import static de.weldetia.zennolin.start.StandInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding;
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding;
import de.weldetia.zennolin.globals.App;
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

/** The start, the sign-in ways and the registration, each from the launcher through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartJobsTest {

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
        assertNotNull("an activity is started: " + expected.getSimpleName(), next[0]);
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

    /** From the launcher to the login screen's password page for the given address. */
    private static Activity toPasswordPage(String email) throws InterruptedException {
        StandInPhone.pointAppAt(server).setExternalPushServices(false);
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity loginScreen = openNext(LoginActivity.class);
        FragmentLoginStartBinding start = DataBindingUtil.getBinding(topFragment(loginScreen).getView());
        editTextIn(start.passwordInput).setText(email);
        start.primaryButton.performClick();
        idleUntil(() -> topFragment(loginScreen) instanceof LoginMainFragment);
        return loginScreen;
    }

    /** Job 2: the e-mail and password login; a wrong password shows the app's own error line. */
    @Test
    public void wrongPasswordShowsTheAppsError() throws Exception {
        Activity loginScreen = toPasswordPage(Seed.USER_EMAIL);
        FragmentLoginMainBinding main = DataBindingUtil.getBinding(topFragment(loginScreen).getView());
        editTextIn(main.inputLayout).setText("Falsch123");
        main.btnQuaternary.performClick();
        idleUntil(() -> {
            main.executePendingBindings();
            return main.inputLayout.getErrorText() != null;
        });
        System.out.println("JOB2: error line " + main.inputLayout.getErrorText());
        assertEquals(loginScreen.getString(R.string.server_message_login_wrong_credentials),
                String.valueOf(main.inputLayout.getErrorText()));
    }
}
