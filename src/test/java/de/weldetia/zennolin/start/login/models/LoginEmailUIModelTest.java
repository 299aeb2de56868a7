/*
 * Checks the send rule of LoginEmailUIModel against the shared SpamTimerCache. Sending needs an
 * address, no load in progress and no running timer of the model's own type. The timers run on the
 * Robolectric main looper, so the tests move time forward by idling that looper instead of
 * sleeping.
 */
package de.weldetia.zennolin.start.login.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import de.weldetia.zennolin.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The spam timer of the e-mail login and the password reset: no second mail until it has run out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginEmailUIModelTest {

    @After
    public void tearDown() {
        // SpamTimerCache.INSTANCE is one object for every test in the JVM. Without clearing it,
        // the 30 s password reset timer started below would still block a later test that uses
        // that type.
        SpamTimerCache.INSTANCE.clear();
    }

    @Test
    public void sendingWaitsUntilTheSpamTimerHasRunOut() {
        LoginEmailUIModel model = new LoginEmailUIModel(SpamTimerCache.TimerType.LOGIN_EMAIL);
        assertFalse(model.isSendEnabled());

        model.setEmailAddress("someone@example.org");
        assertTrue(model.isSendEnabled());
        model.setLoading(true);
        assertFalse(model.isSendEnabled());
        model.setLoading(false);

        model.startTimer();
        assertTrue(model.isWaiting());
        assertFalse(model.isSendEnabled());
        assertEquals(R.string.login_request_email_again, model.getButtonTextRes());

        // The looper is idled for the timer's length plus one extra second, so the countdown
        // passes its end whatever its tick step. By then the model must have stopped waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LoginEmailUIModel.SPAM_TIMER_MILLIS + 1000));
        assertFalse(model.isWaiting());
        assertTrue(model.isSendEnabled());
    }

    @Test
    public void aTimerStartedOnAnEarlierScreenStillBlocksSending() {
        // The cache already holds a timer before any model exists, as leaving an earlier screen
        // would.
        SpamTimerCache.INSTANCE.start(SpamTimerCache.TimerType.PASSWORD_RESET, 30_000);

        LoginEmailUIModel model = new LoginEmailUIModel(SpamTimerCache.TimerType.PASSWORD_RESET);
        model.setEmailAddress("someone@example.org");
        // refreshTimer makes the new model read the running timer from the cache. The model still
        // has an address here, so only the timer keeps sending off.
        model.refreshTimer();

        assertTrue(model.getTimeLeft() > 0);
        assertFalse(model.isSendEnabled());
        // the e-mail login has a timer of its own
        LoginEmailUIModel other = new LoginEmailUIModel(SpamTimerCache.TimerType.LOGIN_EMAIL);
        other.setEmailAddress("someone@example.org");
        other.refreshTimer();
        assertTrue(other.isSendEnabled());
    }
}
