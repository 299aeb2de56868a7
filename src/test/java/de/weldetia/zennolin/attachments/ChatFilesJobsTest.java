/*
 * Verifies what a chat's info screen lists. A member first seeds, through the server API, one
 * encrypted chat holding an uploaded file and a location message, plus a second encrypted chat
 * with no messages. The app then opens each chat's info from the chat title and opens the files
 * screen. For the full chat it also opens the map and reads the pin from the map style's GeoJSON
 * source. openInfo must run before openFiles, and the binding that openInfo returns is reused for
 * the locations button.
 */
package de.weldetia.zennolin.attachments;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.TopBarFABActivity;
import de.weldetia.zennolin.chat.chat_info.EventBusChatInfoFragment;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.chat.maps.MapFragmentMapbox;
import de.weldetia.zennolin.cloud.ui.fragments.CloudOverviewFragment;
import de.weldetia.zennolin.databinding.FragmentChatInfoBinding;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.zennolin.messenger.activities.MapActivity;
import de.zennolin.server.Seed;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The files and locations shared in a chat, listed from its info screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatFilesJobsTest extends AttachmentJobs {

    /** The chat with the name opened from the chat list, then its title tapped: the info screen's views. */
    static FragmentChatInfoBinding openInfo(MainActivity main, String name) throws Exception {
        BaseChatFragment chat = openChat(main, name);
        ActionBar bar = ((AppCompatActivity) chat.getActivity()).getSupportActionBar();
        // The title's custom view and its click listener appear only after the chat has loaded, so
        // both are waited for before the tap.
        idleUntil(() -> bar.getCustomView() != null && bar.getCustomView().findViewById(R.id.clickArea).hasOnClickListeners());
        bar.getCustomView().findViewById(R.id.clickArea).performClick();
        // The info fragment is looked up in the chat's own activity rather than in a new screen.
        idleUntil(() -> fragmentOf(chat.getActivity(), EventBusChatInfoFragment.class) != null);
        View info = fragmentOf(chat.getActivity(), EventBusChatInfoFragment.class).getView();
        // The binding is attached to the view only after inflation, so the test waits until it
        // exists.
        idleUntil(() -> DataBindingUtil.getBinding(info) != null);
        return DataBindingUtil.getBinding(info);
    }

    /** The info's files button tapped: the chat's files screen. */
    static View openFiles(FragmentChatInfoBinding info) throws Exception {
        // The files button is tapped once it is shown. The tap opens a TopBarFABActivity, and the
        // view of its CloudOverviewFragment is returned.
        idleUntil(() -> info.iconButtonI.isShown());
        info.iconButtonI.performClick();
        TopBarFABActivity screen = (TopBarFABActivity) SignedInPhone.openNext(TopBarFABActivity.class);
        idleUntil(() -> fragmentOf(screen, CloudOverviewFragment.class) != null);
        return fragmentOf(screen, CloudOverviewFragment.class).getView();
    }

    /**
     * Carla sends Ben a file and her location in their encrypted chat. Ben opens the chat's info: its files
     * button lists the file (/folder/get of the chat), its locations button shows Carla's pin on the map
     * (/message/users_locations). A mistake: a chat with no files shows the empty list's text.
     */
    @Test
    public void listsTheFilesAndLocationsOfAChat() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        byte[] chatKey = CryptoUtils.generateDefaultAesKey().getEncoded();
        long chatId = encryptedChat(carla, chatKey, "Einsatzakte");
        // uploadEncrypted with keyShared true registers the file key under the chat key, and the
        // message then references the returned file id.
        sendWithFiles(carla, chatId, chatKey, "Bericht anbei", uploadEncrypted(carla, chatId, chatKey, "Bericht.txt",
                "Lage ruhig\n".getBytes(StandardCharsets.UTF_8), true));
        // The location message is sent unencrypted with empty text, with its coordinates as
        // strings.
        carla.call("/message/send", Map.of("conversation_id", String.valueOf(chatId), "text", "", "type", "location",
                "latitude", "52.5163", "longitude", "13.3777"));
        // The second chat gets its own fresh key and no messages, which gives the empty case.
        encryptedChat(carla, CryptoUtils.generateDefaultAesKey().getEncoded(), "Leer");

        MainActivity main = SignedInPhone.signInToCompany(server);
        SignedInPhone.runStartedServices();
        // The empty chat is checked first, and it must show the no_files text.
        View empty = openFiles(openInfo(main, "Leer"));
        idleUntil(() -> withText(empty, main.getString(R.string.no_files)) != null);
        assertNotNull("the empty list's text", withText(empty, main.getString(R.string.no_files)));

        FragmentChatInfoBinding info = openInfo(main, "Einsatzakte");
        View files = openFiles(info);
        idleUntil(() -> withText(files, "Bericht.txt") != null);
        assertNotNull("the chat's file listed", withText(files, "Bericht.txt"));

        // The button bound as iconButtonQ opens MapActivity, where the chat's locations are shown.
        idleUntil(() -> info.iconButtonQ.isShown());
        info.iconButtonQ.performClick();
        MapActivity map = (MapActivity) SignedInPhone.openNext(MapActivity.class);
        idleUntil(() -> fragmentOf(map, MapFragmentMapbox.class) != null);
        // Gives the map fragment a second of looper time before its map view is asked for the map.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        MapboxMap[] shown = new MapboxMap[1];
        // The callback stores the map in a one-element array because a lambda cannot assign a
        // local variable. The wait below also needs the style, since the pins are read from it.
        SignedInPhone.find(fragmentOf(map, MapFragmentMapbox.class).getView(), MapView.class).getMapAsync(m -> shown[0] = m);
        idleUntil(() -> shown[0] != null && shown[0].getStyle() != null);
        // The pins are the features of the source with id GEOJSON_SOURCE_ID. Exactly one is
        // expected, at the sent coordinates within 1e-9 degrees, and carrying the sender's full
        // name.
        List<Feature> pins = ((GeoJsonSource) shown[0].getStyle().getSource("GEOJSON_SOURCE_ID")).features();
        assertEquals("one pin", 1, pins.size());
        Point carlasPin = (Point) pins.get(0).geometry();
        assertEquals(52.5163, carlasPin.latitude(), 1e-9);
        assertEquals(13.3777, carlasPin.longitude(), 1e-9);
        assertEquals("Carla Conrad", pins.get(0).getStringProperty("name"));
    }
}
