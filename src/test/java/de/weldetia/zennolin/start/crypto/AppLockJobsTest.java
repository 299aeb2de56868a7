/*
 * Walks the app lock end to end on one signed-in phone. It sets a PIN and a 30-second auto-lock
 * timeout through the settings screens. It sends the app to the background by pausing and stopping
 * every started activity, then moves the main looper clock forward to check the lock on both sides
 * of the timeout. Last, it unlocks with a wrong PIN and then the right one. A lifecycle listener
 * keeps the set of started activities, and two helpers run the flow: one types on the PIN pad, the
 * other takes the next started screen of a given class. The app's static lock flag, the Settings
 * singleton and the application's queue of started intents are shared across the steps.
 */
package de.weldetia.zennolin.start.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.databinding.FragmentAutoLockPreferenceBinding;
import de.weldetia.zennolin.databinding.FragmentLockScreenBinding;
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBinding;
import de.weldetia.zennolin.databinding.FragmentPreferencesSecurityBinding;
import de.weldetia.zennolin.fragments.settings.security.AutoLockPreferenceFragmentNew;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.ui.security.SecurityPreferenceFragment;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.zennolin.messenger.preferences.security.pin_code.PinActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The app lock; its own class: the lock's state is the app's static state. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppLockJobsTest extends StandInJobs {

    /**
     * App lock: settings, security (the auto-lock switch offered, the biometric one hidden without biometrics), the
     * PIN row: a PIN typed twice; the auto-lock timer at 30 seconds. The app goes
     * to the background: not locked after 20 s, locked after its timeout; a wrong PIN is refused, the right one unlocks
     * and the screen the user was on (the timeouts) is shown again, no main screen opened anew.
     */
    @Test
    public void locksTheAppAfterItsTimeout() throws Exception {
        // Holds the activities that are between onStart and onStop; the home-button step below
        // stops exactly these.
        List<Activity> started = new ArrayList<>();
        // Registered before sign-in, so every screen the signed-in app opens is tracked.
        App.getInstance().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                started.add(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, android.os.Bundle state) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        MainActivity main = SignedInPhone.signIn(server);
        KeyJobsTest.slider(main.getWindow().getDecorView()).setSelection(MainActivity.DrawerIdentifier.SETTINGS.getIdentifier(), true);
        // Screens that the signed-in app starts on its own come first in the queue, so they are
        // skipped until the settings screen appears.
        FragmentActivity settings = (FragmentActivity) openNextSkipping(TopBarActivity.class);
        FragmentMainPreferenceBinding rows = DataBindingUtil.getBinding(SignedInPhone.topFragment(settings).getView());
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(App.getInstance()
                .getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(false); // no biometrics
        // Biometrics are switched off just above, before the security screen exists, so the screen
        // sees no biometrics when it decides its switches.
        rows.deleteAccountRow.performClick(); // the security row
        idleUntil(() -> SignedInPhone.topFragment(settings) instanceof SecurityPreferenceFragment);
        FragmentPreferencesSecurityBinding security = DataBindingUtil.getBinding(SignedInPhone.topFragment(settings).getView());
        // the auto-lock switch is offered, the biometric one is not
        security.executePendingBindings();
        assertEquals("the auto-lock switch shows", View.VISIBLE, security.secondSwitch.getVisibility());
        assertEquals("the biometric switch is hidden", View.GONE, security.thirdSwitch.getVisibility());

        security.secondButton.performClick(); // the PIN row
        Activity pinScreen = openNextSkipping(PinActivity.class);
        FragmentLockScreenBinding pad = DataBindingUtil.getBinding(SignedInPhone.topFragment(pinScreen).getView());
        // The first entry of 135790 sets the PIN and the second confirms it; each entry is sent
        // with the check button.
        type(pad, "135790");
        pad.checkContainer.performClick();
        type(pad, "135790");
        pad.checkContainer.performClick();
        // The PIN screen finishing is the sign that the PIN was accepted; only then is the privacy
        // setting read.
        idleUntil(pinScreen::isFinishing);
        assertTrue(Settings.getInstance().getPrivacySettings().isPinEnabled());

        security.firstButton.performClick(); // the auto-lock timeouts
        // The timeouts can appear as a fragment inside the settings activity or as a newly started
        // activity, so the wait ends on either.
        idleUntil(() -> SignedInPhone.topFragment(settings) instanceof AutoLockPreferenceFragmentNew
                || shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        // If no timeouts fragment sits on top, the timeouts must be in the activity just started,
        // and that one is opened.
        FragmentActivity timeouts = SignedInPhone.topFragment(settings) instanceof AutoLockPreferenceFragmentNew
                ? settings : (FragmentActivity) openNextSkipping(TopBarActivity.class);
        RecyclerView list = ((FragmentAutoLockPreferenceBinding) DataBindingUtil.getBinding(
                SignedInPhone.topFragment(timeouts).getView())).recyclerView;
        // RecyclerView binds its rows during layout passes on the looper, so row 1 may not exist
        // right after the screen opens.
        idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_timer).performClick(); // 30 seconds
        // Position 1 of the list stands for 30 seconds; the stored value is read back through
        // getMaxUploadCount.
        assertEquals(30, Settings.getInstance().getMaxUploadCount());

        // the home button: every started screen stops
        shadowOf(App.getInstance()).clearNextStartedActivities();
        // Iterates over a copy, because each stop calls the listener, which removes the activity
        // from started while the loop runs.
        for (Activity activity : new ArrayList<>(started)) {
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
        }
        // The app now counts as in the background: no screen is started.
        assertTrue(started.isEmpty());
        // idleFor moves the main looper clock forward and runs every task that falls due; at 20 s
        // the 30 s timeout has not passed, so nothing may be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNull("not locked before the timeout", shadowOf(App.getInstance()).peekNextStartedActivity());
        assertFalse(App.isAppLocked());
        // 20 + 11 = 31 s, past the 30 s timeout, so the lock may now fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        idleUntil(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        idleUntil(App::isAppLocked); // set on a worker thread
        assertTrue("locked after the timeout", App.isAppLocked());
        // The unlock screen may not be the first intent in the queue; openNextSkipping drops any
        // others ahead of it.
        Activity unlock = openNextSkipping(de.weldetia.zennolin.activities.UnLockActivity.class);
        FragmentLockScreenBinding unlockPad = DataBindingUtil.getBinding(SignedInPhone.topFragment(unlock).getView());

        // Differs from the PIN only in its last digit.
        type(unlockPad, "135791");
        assertFalse("a wrong PIN is refused", unlock.isFinishing());
        assertTrue(App.isAppLocked());
        // One second of looper time lets the refused entry clear before the next attempt is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the wrong entry is cleared
        type(unlockPad, "135790");
        assertTrue("the right PIN unlocks", unlock.isFinishing());
        assertFalse(App.isAppLocked());
        assertFalse("the screen beneath stays", timeouts.isFinishing());
        // Takes every intent still in the queue; none of them may be the main screen, because
        // unlocking must return to the screen beneath.
        for (Intent next; (next = shadowOf(App.getInstance()).getNextStartedActivity()) != null; )
            assertNotEquals("no new main screen", MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Each character's offset from '0' picks its key; for example, '7' - '0' = 7 picks
     * digit7Container. Only the characters 0 to 9 are valid. The looper is idled after the clicks
     * so the pad's posted work has run before the caller checks the result.
     */
    private static void type(FragmentLockScreenBinding pad, String pin) {
        View[] digits = {pad.digit0Container, pad.digit1Container, pad.digit2Container, pad.digit3Container,
                pad.digit4Container, pad.digit5Container, pad.digit6Container, pad.digit7Container,
                pad.digit8Container, pad.digit9Container};
        for (char digit : pin.toCharArray()) digits[digit - '0'].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started screen of the expected class; those the signed-in screens start on their own are left. */
    private static Activity openNextSkipping(Class<? extends Activity> expected) throws InterruptedException {
        // Loops until an intent of the expected class is at the head of the queue. Each other
        // intent is removed and dropped, and the wait starts again.
        for (Intent next; ; ) {
            idleUntil(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
            next = shadowOf(App.getInstance()).peekNextStartedActivity();
            assertNotNull("an activity is started: " + expected.getSimpleName(), next);
            // Only peeked so far; the matching intent is handed to SignedInPhone.openNext to open.
            if (next.getComponent().getClassName().equals(expected.getName())) return SignedInPhone.openNext(expected);
            shadowOf(App.getInstance()).getNextStartedActivity();
        }
    }
}
