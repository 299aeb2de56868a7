package de.weldetia.zennolin.start;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static de.weldetia.zennolin.start.SignedInPhone.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import de.jalvirio.zennolin.stashcatloginstorer.RemoteService;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.other.extensions.SettingsExtensionsKt;
import de.weldetia.zennolin.start.login.LoginActivity;
import de.weldetia.zennolin.start.login.login_storer.ui.CredentialsServiceLoginDialog;
import de.zennolin.server.Seed;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** The sign-in ways through another app or another device, from the launcher through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartDeviceJobsTest extends StandInJobs {

    private static final String STORER = "de.jalvirio.zennolin.stashcatloginstorer";

    /** The companion's sign-in dialog, opened from the login screen's menu, and the login row at the given place. */
    private static View storedLogin(FragmentActivity login, int row) throws InterruptedException {
        idleUntil(() -> shadowOf(login).getOptionsMenu().findItem(R.id.action_login_storer).isVisible());
        shadowOf(login).getOptionsMenu().performIdentifierAction(R.id.action_login_storer, 0);
        String tag = CredentialsServiceLoginDialog.class.getSimpleName();
        idleUntil(() -> login.getSupportFragmentManager().findFragmentByTag(tag) != null);
        RecyclerView list = ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag(tag)).requireDialog()
                .findViewById(R.id.recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /**
     * Job 4: the companion app (installed, its service bound as the system does) holds two logins its user stored for
     * this app; the login screen's menu opens its dialog. The one stored without a password shows the app's error; the
     * other logs Ben in on the server it names.
     */
    @Test
    public void logsInWithALoginTheCompanionStored() throws Exception {
        App app = App.getInstance();
        PackageInfo companion = new PackageInfo();
        companion.packageName = STORER;
        companion.applicationInfo = new ApplicationInfo();
        companion.applicationInfo.packageName = STORER;
        companion.applicationInfo.nonLocalizedLabel = "Login Storer";
        shadowOf(app.getPackageManager()).installPackage(companion);
        RemoteService service = Robolectric.setupService(RemoteService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(STORER, STORER + ".RemoteService"),
                service.onBind(null));
        JSONArray stored = new JSONArray()
                .put(new JSONObject().put("name", "Ben").put("apiUrl", server.getHost()).put("pushUrl", server.getPushHost())
                        .put("username", Seed.USER_EMAIL).put("password", "Passwort1!"))
                .put(new JSONObject().put("name", "Ben alt").put("apiUrl", server.getHost()).put("username", "ben@example.org"));
        service.getSharedPreferences(RemoteService.PROFILES, Context.MODE_PRIVATE).edit().putString("thwApp", stored.toString()).commit();

        StandInPhone.pointAppAt(server).setExternalPushServices(false);
        Robolectric.buildActivity(StartActivity.class).setup();
        FragmentActivity login = (FragmentActivity) openNext(LoginActivity.class);
        storedLogin(login, 2).performClick(); // the list: the server's header, then "Ben", "Ben alt"
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("JOB4: stored login without password: " + ShadowToast.getTextOfLatestToast());
        assertEquals(login.getString(R.string.error_account_password_empty), ShadowToast.getTextOfLatestToast());

        storedLogin(login, 1).performClick();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        System.out.println("JOB4: logged in, on to " + next[0].getComponent().getShortClassName());
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(SettingsExtensionsKt.isLoggedIn());
    }
}
