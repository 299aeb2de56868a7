/*
 * Drives ViewsFadeoutController on the Robolectric main looper. Its listener counts notifyChange
 * calls and reports a flag that a test can switch. Hiding is delayed by FADEOUT_DELAY_MILLIS on
 * that looper, so the tests step time by idling it. They check both isFadedOut and how many
 * changes were reported.
 */
package de.weldetia.zennolin.voip.controller;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.weldetia.zennolin_api.model.voip.CallStatus;

/** The call controls of a video call hide after a pause and come back on a touch, during a running call only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewsFadeoutControllerTest {

    /**
     * Number of notifyChange calls since setUp. Each hide or show that the controller reports adds
     * one.
     */
    private int changes;
    /**
     * The controller reads this through isFadeoutEnabled after it is built, so setting it mid-test
     * takes effect. JUnit builds a new instance for each test, so the flag starts true in every
     * test.
     */
    private boolean fadeoutEnabled = true;
    private ViewsFadeoutController controller;

    @Before
    public void setUp() {
        changes = 0;
        controller = new ViewsFadeoutController(new ViewsFadeoutController.FadeListener() {
            @Override
            public void notifyChange() {
                changes++;
            }

            @Override
            public boolean isFadeoutEnabled() {
                return fadeoutEnabled;
            }
        });
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void controlsHideAfterTheDelayAndATouchShowsThemAgain() {
        controller.startFadeout(false);
        // One millisecond short of the delay nothing has happened. The next millisecond fires the
        // hide, which is its one reported change.
        idleFor(ViewsFadeoutController.FADEOUT_DELAY_MILLIS - 1);
        assertFalse(controller.isFadedOut());
        idleFor(1);
        assertTrue(controller.isFadedOut());
        assertEquals(1, changes);

        // During a running call this update shows the controls again, which is change two. It also
        // starts a fresh delay, and the end of that delay hides them, which is change three.
        controller.updateFadeout(CallStatus.IN_PROGRESS, false, true);
        assertFalse(controller.isFadedOut());
        idleFor(ViewsFadeoutController.FADEOUT_DELAY_MILLIS);
        assertTrue(controller.isFadedOut());
        assertEquals(3, changes);
    }

    @Test
    public void controlsStayOutsideARunningCallOrWhenFadingIsOff() {
        // With true, the controls are hidden at once, with no delay.
        controller.startFadeout(true);
        assertTrue(controller.isFadedOut());
        // For an ended call the controls come back and stay shown, even after twice the delay.
        controller.updateFadeout(CallStatus.ENDED, false, true);
        assertFalse(controller.isFadedOut());
        idleFor(ViewsFadeoutController.FADEOUT_DELAY_MILLIS * 2);
        assertFalse(controller.isFadedOut());

        // With fading reported off, starting the fadeout hides nothing, even after twice the
        // delay.
        fadeoutEnabled = false;
        controller.startFadeout(false);
        idleFor(ViewsFadeoutController.FADEOUT_DELAY_MILLIS * 2);
        assertFalse(controller.isFadedOut());
    }
}
