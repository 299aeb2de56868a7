/*
 * Base for chat job tests: it records every FragmentActivity created while a test runs, and after
 * the test it stops the app's socket and removes all fragments from those screens. The @Before
 * step registers the recorder that fills the list; the @After step reads the list, and emptying
 * the screens is what takes their fragments off the app-wide event buses.
 */
package de.weldetia.zennolin.chat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.start.StandInJobs;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** A chat job test class: the stand-in, and the screens each test opened closed when it ends. */
public abstract class ChatScreenJobs extends StandInJobs {

    /** The screens a test opened: their fragments leave the app-wide event buses when the test ends. */
    private final List<FragmentActivity> screens = new ArrayList<>();

    /**
     * Runs before each test, so activities created at any point in the test are recorded.
     */
    @Before
    public void recordScreens() {
        // Only creation matters here; the other lifecycle callbacks are left empty.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) {
                // Only FragmentActivity screens are kept, because only they have a support
                // fragment manager for the removal below.
                if (activity instanceof FragmentActivity) screens.add((FragmentActivity) activity);
            }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    @After
    public void closeScreens() {
        // The app's socket is stopped before the screens are emptied.
        Socket.stop();
        // Each recorded screen gets a single transaction that removes every fragment it holds.
        for (FragmentActivity screen : screens) {
            FragmentTransaction remove = screen.getSupportFragmentManager().beginTransaction();
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) remove.remove(f);
            // The removal is committed at once and is allowed even after the activity has saved
            // its state, so it has finished before the next test starts.
            remove.commitNowAllowingStateLoss();
        }
    }
}
