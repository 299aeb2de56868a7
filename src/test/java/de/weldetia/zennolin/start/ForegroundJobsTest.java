package de.weldetia.zennolin.start;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.socket.Socket;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The app between background and foreground; its own class: the count of started screens is the app's static state. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ForegroundJobsTest extends StandInJobs {

    /**
     * With the setting that stops the socket in the background, the home button stops it; back in the app, its main
     * screen alone starts again, and so does the socket.
     */
    @Test
    public void returnToTheAppStartsTheSocketAgain() throws Exception {
        MainActivity main = SignedInPhone.signIn(server);
        idleUntil(Socket::isStarted);
        App.getInstance().getSharedPreferences("settings_notification", Context.MODE_PRIVATE).edit()
                .putBoolean("setting_notification_kill_socket", true).commit();

        // the home button: every started screen stops
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        List<Activity> started = new ArrayList<>();
        for (Stage stage : new Stage[]{Stage.RESUMED, Stage.PAUSED, Stage.STARTED}) {
            started.addAll(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage));
        }
        for (Activity activity : started) {
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnStop(activity);
        }
        assertFalse("the socket stops in the background", Socket.isStarted());

        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        assertTrue("back in the app, the socket starts again", Socket.isStarted());
    }
}
