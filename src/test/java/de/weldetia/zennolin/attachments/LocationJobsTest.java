/*
 * Sends a device location into a chat from the attach menu and checks the location message that
 * reaches the server. GPS is switched on with a simulated fix. The first tap must only request the
 * permission; once it is granted and the result delivered by hand, MapActivity is started. The
 * test builds that activity from the started intent, presses apply and returns its result to the
 * chat screen. It then runs jobs until one message exists and compares the coordinates. A second
 * tap with GPS off must show the cannot-get-location dialog and start nothing.
 */
package de.weldetia.zennolin.attachments;

import static de.weldetia.zennolin.chat.ChatJobsTest.namedChat;
import static de.weldetia.zennolin.chat.ChatJobsTest.content;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.messenger.activities.MapActivity;
import de.zennolin.server.Seed;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

/** Attachments: a location sent into a chat, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LocationJobsTest extends AttachmentJobs {

    /**
     * Ben picks "Location" in the attach menu of Carla's chat; the map screen takes the device's fix and Ben
     * applies it: the stand-in holds a location message with the fix's coordinates. A mistake: the device's location
     * is off: the app says it can't get the location and opens no map.
     */
    @Test
    public void sendsALocation() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long chatId = namedChat(carla, "Treffpunkt");
        MainActivity main = SignedInPhone.signInToCompany(server);
        SignedInPhone.runStartedServices();
        BaseChatFragment chat = openChat(main, "Treffpunkt");
        Activity screen = chat.getActivity();
        // The shadow of this LocationManager controls the provider state and the fix for the whole
        // test.
        LocationManager device = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);

        while (shadowOf(screen).getNextStartedActivityForResult() != null) ; // the screens opened so far

        // The provider is enabled and a fix simulated before any tap, so the map screen started
        // later has a fix to show.
        shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5163);
        fix.setLongitude(13.3777);
        fix.setTime(System.currentTimeMillis());
        shadowOf(device).simulateLocation(fix);
        // the permission not yet granted: the app asks for it; granted, the map opens with no second tap
        attach(chat, screen.getString(R.string.nav_item_use_location));
        // The same action first triggers only a permission request, because nothing has been
        // granted yet.
        idleUntil(() -> shadowOf(screen).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals("the app asks for the location", 992, asked.requestCode);
        // The shadow records the system permission screen as a started activity with the same
        // request code. Taking it off the queue leaves the map intent, later, as the next entry.
        assertEquals("the system's permission screen", 992, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        // Peek leaves the queue unchanged. An empty queue here shows the map was not opened before
        // the permission was granted.
        assertNull("no map yet", shadowOf(screen).peekNextStartedActivityForResult());
        // Robolectric does not call back on its own. The grant is applied to the application, and
        // onRequestPermissionsResult is invoked directly. The new int array is all zeros, which
        // equals PackageManager.PERMISSION_GRANTED, so every permission asked reads as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult map = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MapActivity.class.getName(), map.intent.getComponent().getClassName());
        // The map screen is built from the exact intent the chat started, so it receives the same
        // extras. setup runs it through create, start and resume.
        MapActivity mapScreen = Robolectric.buildActivity(MapActivity.class, map.intent).setup().get();
        // The apply item is pressed only once the options menu exists, contains it and has it
        // enabled.
        idleUntil(() -> shadowOf(mapScreen).getOptionsMenu() != null && shadowOf(mapScreen).getOptionsMenu().findItem(R.id.action_apply) != null
                && shadowOf(mapScreen).getOptionsMenu().findItem(R.id.action_apply).isEnabled());
        shadowOf(mapScreen).getOptionsMenu().performIdentifierAction(R.id.action_apply, 0);
        idleUntil(mapScreen::isFinishing);
        assertTrue("the map screen is closed", mapScreen.isFinishing());
        // The map's result code and intent are returned to the chat screen, keyed by the intent
        // that started the map.
        shadowOf(screen).receiveResult(map.intent, shadowOf(mapScreen).getResultCode(), shadowOf(mapScreen).getResultIntent());
        // Jobs run until the server lists exactly one message in the chat.
        runScheduledJobsUntil(() -> content(carla, chatId).length() == 1);
        JSONObject location = content(carla, chatId).getJSONObject(0).getJSONObject("location");
        // Coordinates are compared with a 1e-6 tolerance, since they go through doubles and the
        // server's JSON.
        assertEquals(52.5163, location.getDouble("latitude"), 1e-6);
        assertEquals(13.3777, location.getDouble("longitude"), 1e-6);

        // the mistake: the device's location is off
        shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The same attach entry, now with the GPS provider disabled.
        attach(chat, screen.getString(R.string.nav_item_use_location));
        // The latest dialog is first checked for null, because the wait can run before any dialog
        // has been shown.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && SignedInPhone.textsIn(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(screen.getString(R.string.title_cant_get_location)));
        assertTrue("the app says it can't get the location", SignedInPhone.textsIn(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains(screen.getString(R.string.title_cant_get_location)));
        // The map intent was already taken off the queue after the first tap, so a null here means
        // the second tap started no activity.
        assertNull("no map is opened", shadowOf(screen).getNextStartedActivityForResult());
    }
}
