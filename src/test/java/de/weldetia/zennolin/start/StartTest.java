package de.weldetia.zennolin.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static de.weldetia.zennolin.start.StandInPhone.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.start.login.LoginActivity;
import de.zennolin.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher activity through the real manifest and App, against the server stand-in, on to the screen a
 * new user is routed to. Saves a screenshot of that screen to target/start-screen.png and prints what is showing.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Static so that the class-level start and stop methods can reach it; each test in the class
     * talks to this one instance.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInPhone.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void startsToTheLoginScreen() throws Exception {
        App app = App.getInstance();
        StandInPhone.pointAppAt(server);

        Robolectric.buildActivity(StartActivity.class).setup();
        // A one-element array, because the lambda below cannot assign to a local variable; the
        // loop stores the intent it took from the queue here.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the application's queue, so it is kept
        // here and not read again.
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull("the splash screen routes on", next[0]);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());

        // Built from the routed intent itself, so the login screen receives whatever extras the
        // launcher put on it.
        Activity screen = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        // The condition never holds, so this returns only once idleUntil's waiting runs out; until
        // then, queued work on the new screen keeps running before the drawing.
        idleUntil(() -> false);
        View root = screen.getWindow().getDecorView();
        // createBitmap rejects a zero width or height; a decor view that was never laid out
        // reports 0 by 0 and gets a 1 by 1 bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder shown = new StringBuilder();
        // Casts to FragmentActivity, so this holds only while the login screen is one; each
        // fragment the manager holds adds " Name" to the line.
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            shown.append(' ').append(fragment.getClass().getSimpleName());
        }
        System.out.println("START: activity " + screen.getClass().getName() + ", screen" + shown
                + ", screenshot " + png.getAbsolutePath());
    }
}
