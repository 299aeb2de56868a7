package de.weldetia.zennolin.attachments;

import static de.weldetia.zennolin.chat.ChatJobsTest.namedChat;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.chat.maps.MapFragmentMapbox;
import de.weldetia.zennolin.globals.Config;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.messenger.activities.MapActivity;
import de.zennolin.server.Seed;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Attachments: a location message shown on a map with the company's map styles, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MapJobsTest extends AttachmentJobs {

    /**
     * Carla sends Ben a location; Ben taps it in the chat: the map opens with the company's first map style
     * (the style file names the company's tile server) and a marker at Carla's coordinates; the company has two
     * styles, so the style button shows, and Ben picks the other one.
     */
    @Test
    public void showsALocationOnTheCompanysMap() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long chatId = namedChat(carla, "Sammelplatz");
        carla.call("/message/send", Map.of("conversation_id", String.valueOf(chatId), "text", "", "type", "location",
                "latitude", "50.7374", "longitude", "7.0982"));
        MainActivity main = SignedInPhone.signInToCompany(server);
        SignedInPhone.runStartedServices();
        BaseChatFragment chat = openChat(main, "Sammelplatz");
        Activity screen = chat.getActivity();
        while (shadowOf(screen).getNextStartedActivity() != null) ; // the screens opened so far

        idleUntil(() -> locationRow(chat.getView()) != null);

        // the mistake: Ben leaves the map at once, before it is set up: the app leaves the closed map alone
        locationRow(chat.getView()).performClick();
        org.robolectric.android.controller.ActivityController<MapActivity> left =
                Robolectric.buildActivity(MapActivity.class, opened(screen)).setup();
        MapFragmentMapbox leftMap = (MapFragmentMapbox) fragmentOf(left.get(), MapFragmentMapbox.class);
        left.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull("the closed map is not set up", ReflectionHelpers.getField(leftMap, "mapboxMap"));

        locationRow(chat.getView()).performClick();
        MapActivity mapScreen = Robolectric.buildActivity(MapActivity.class, opened(screen)).setup().get();
        MapboxMap[] map = new MapboxMap[1];
        SignedInPhone.find(mapScreen.getWindow().getDecorView(), MapView.class).getMapAsync(m -> map[0] = m);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> map[0] != null && map[0].getStyle() != null && map[0].getStyle().getSource("GEOJSON_SOURCE_ID") != null);
        Point marker = (Point) ((GeoJsonSource) map[0].getStyle().getSource("GEOJSON_SOURCE_ID")).features().get(0).geometry();
        assertEquals("the marker is at Carla's location", 50.7374, marker.latitude(), 1e-6);
        assertEquals(7.0982, marker.longitude(), 1e-6);
        File styleFile = new File(Config.getTmpDir(), "map-source.json");
        String host = server.getHost() + "/karten/";
        assertTrue("the company's first style", Files.readString(styleFile.toPath()).contains(host + "topo/"));

        View styles = mapScreen.findViewById(R.id.fab);
        assertTrue("two styles: the style button shows", styles.isShown());
        styles.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView names = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int luftbild = -1;
        for (int i = 0; i < names.getCount(); i++) if ("Luftbild".equals(String.valueOf(names.getItemAtPosition(i)))) luftbild = i;
        assertEquals("the company's styles", 2, names.getCount());
        names.performItemClick(null, luftbild, luftbild);
        idleUntil(() -> false);
        assertTrue("the other style is shown", Files.readString(styleFile.toPath()).contains(host + "luftbild/"));
    }

    /** The screen the chat started next, as the system would start it. */
    private static Intent opened(Activity screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(MapActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The location's row in the chat: the click target of the bubble's file list. */
    static View locationRow(View view) {
        if (view.getId() == R.id.container && view.hasOnClickListeners() && view.isShown()) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = locationRow(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
