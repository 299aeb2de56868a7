/*
 * Tests what happens on the phone when the other member sends files into an encrypted chat.
 * tapFile clicks a file row, waits for the dialog it brings up and confirms it. behind maps a
 * content Uri handed to a viewer back to a file by walking the app's data directory and asking
 * FileProvider for each file's Uri under the same authority. The first test sends two uploads of
 * the same bytes in one message: one cannot be decrypted and must open no viewer, the other must
 * reach an ACTION_VIEW whose file holds the plaintext. The second test sets the data-usage rules
 * through the settings screens, fakes a Wi-Fi connection and reads the server's download counters.
 */
package de.weldetia.zennolin.attachments;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static de.weldetia.zennolin.start.SignedInPhone.topFragment;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.databinding.FragmentDataUsageSettingsBinding;
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBinding;
import de.weldetia.zennolin.settings.MediaSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.ui.data_usage.DataUsageSettingsFragment;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.io.File;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Attachments: a received file opened from the chat, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ReceivedFileJobsTest extends AttachmentJobs {

    /** Taps the file row with the name in the chat and answers the app's download question (asked on mobile data) with yes. */
    static void tapFile(BaseChatFragment chat, String name) throws InterruptedException {
        // The row text can appear some time after the chat opens, so the test waits for it before
        // the lookup.
        idleUntil(() -> withText(chat.getView(), name) != null);
        // The text view itself may have no click listener. The loop climbs through parents until
        // one has a listener, or until the parent is not a View, in which case the topmost view
        // reached is clicked.
        View row = withText(chat.getView(), name);
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
        // The click must bring up a new dialog, which is cast to AlertDialog and confirmed with
        // its positive button. Comparing against the saved dialog ignores any older one.
        Dialog before = ShadowDialog.getLatestDialog();
        row.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The file the content address of the app's file provider names, or null. */
    static File behind(Activity app, Uri address) throws Exception {
        // Every file under the app's data directory is a candidate. try-with-resources closes the
        // stream, which Files.walk keeps open on directories.
        try (Stream<Path> files = Files.walk(app.getDataDir().toPath())) {
            // Each regular file's Uri is built under the address's own authority and compared with
            // the address. The first match wins, and null means no file of the app produces that
            // Uri.
            return files.map(Path::toFile).filter(f -> f.isFile() && address.equals(addressOf(app, address.getAuthority(), f)))
                    .findFirst().orElse(null);
        }
    }

    private static Uri addressOf(Activity app, String authority, File file) {
        try {
            // FileProvider throws IllegalArgumentException for files outside its configured paths.
            // Such files are treated as non-matches rather than errors.
            return FileProvider.getUriForFile(app, authority, file);
        } catch (IllegalArgumentException notShared) {
            return null;
        }
    }

    /**
     * Carla sends Ben a text file, encrypted, in their encrypted chat; Ben opens the chat and taps the file in the
     * message: the app downloads it, takes its key from the chat key, decrypts it and hands it to the viewer (the
     * company allows export, so the device's viewer gets it through the app's file provider). A mistake: a file whose
     * key Carla never stored for the chat: the app says it can't decrypt it and starts no viewer.
     */
    @Test
    public void opensAReceivedFile() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        // The chat key is generated in the test, so both uploads and the chat share one key the
        // test knows.
        byte[] chatKey = CryptoUtils.generateDefaultAesKey().getEncoded();
        long chatId = encryptedChat(carla, chatKey, "Lageplan");
        byte[] bytes = "Halle 2: Zelte\nHalle 3: Feldbetten\n".getBytes(StandardCharsets.UTF_8);
        // Both uploads carry identical bytes and go out in one message. Alt.txt is uploaded with
        // false and Lageplan.txt with true, so only the file name decides which outcome the tap
        // shows.
        sendWithFiles(carla, chatId, chatKey, "Lageplan anbei", uploadEncrypted(carla, chatId, chatKey, "Alt.txt", bytes, false),
                uploadEncrypted(carla, chatId, chatKey, "Lageplan.txt", bytes, true));

        MainActivity main = SignedInPhone.signInToCompany(server);
        SignedInPhone.runStartedServices();
        BaseChatFragment chat = openChat(main, "Lageplan");
        Activity screen = chat.getActivity();
        // The undecryptable file is tapped first, so the queue of started activities stays empty
        // for the check below.
        tapFile(chat, "Alt.txt");
        idleUntil(() -> SignedInPhone.textsIn(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(screen.getString(R.string.file_decryption_error_title)));
        assertTrue("the app says the file can't be decrypted", SignedInPhone.textsIn(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains(screen.getString(R.string.file_decryption_error_title)));
        // getNextStartedActivity returns null only if no activity has been started since the chat
        // opened.
        assertEquals("no viewer is started", null, shadowOf(screen).getNextStartedActivity());
        // The error dialog is dismissed before the second tap.
        ShadowDialog.getLatestDialog().dismiss();

        tapFile(chat, "Lageplan.txt");
        Intent[] viewer = new Intent[1];
        // The intent is stored in an array because the lambda cannot assign a local variable.
        // getNextStartedActivity consumes the entry, so the intent must be kept from the same call
        // that saw it.
        idleUntil(() -> (viewer[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertNotNull("a viewer is started", viewer[0]);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        // The viewer's content Uri is resolved back to a file on disk. Its bytes must equal the
        // plaintext, which shows that the app stored the decrypted copy it shares.
        File shown = behind(screen, viewer[0].getData());
        assertNotNull("the viewer's address names a file of the app", shown);
        assertArrayEquals("the viewer gets the decrypted bytes", bytes, Files.readAllBytes(shown.toPath()));
    }

    /**
     * Reads times_downloaded for one file from /file/infos, taking the first entry of the returned
     * array. The count on the server shows whether the app fetched the file.
     */
    private static int downloads(StandInMember member, long fileId) throws Exception {
        return member.call("/file/infos", Map.of("file_id", String.valueOf(fileId))).getJSONArray("files").getJSONObject(0)
                .getInt("times_downloaded");
    }

    /**
     * The data usage rules in effect on received files: in Settings, Data usage, over Wi-Fi documents are unticked,
     * images stay ticked; on Wi-Fi Carla sends an image and a document into the encrypted chat; with the chat open the
     * image is fetched by itself, the document stays on the stand-in.
     */
    @Test
    public void dataUsageRulesFetchReceivedImages() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        byte[] chatKey = CryptoUtils.generateDefaultAesKey().getEncoded();
        long chatId = encryptedChat(carla, chatKey, "Schichten");
        // The image bytes are given inline as Base64 and uploaded encrypted with the key stored,
        // like the document below.
        long image = uploadEncrypted(carla, chatId, chatKey, "rolltor-west.png", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="), true);
        long document = uploadEncrypted(carla, chatId, chatKey, "schichtplan-juli.txt",
                "Juli: Früh, Spät".getBytes(StandardCharsets.UTF_8), true);

        MainActivity main = SignedInPhone.signInToCompany(server);
        SignedInPhone.runStartedServices();
        // Settings are opened through the navigation drawer, and openNext picks up the activity
        // this starts.
        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.SETTINGS.getIdentifier(), true);
        Activity settings = SignedInPhone.openNext(TopBarActivity.class);
        ((FragmentMainPreferenceBinding) DataBindingUtil.getBinding(topFragment(settings).getView())).securityRow.performClick();
        // The row tap replaces the top fragment asynchronously, so the binding is read only once
        // DataUsageSettingsFragment is on top.
        idleUntil(() -> topFragment(settings) instanceof DataUsageSettingsFragment);
        FragmentDataUsageSettingsBinding usage = DataBindingUtil.getBinding(topFragment(settings).getView());
        Dialog before = ShadowDialog.getLatestDialog();
        usage.secondButton.performClick(); // over Wi-Fi
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking item 1 toggles that entry of the multi-choice list off. The asserts below
        // confirm that images stay on and documents are off for Wi-Fi.
        chooser.getListView().performItemClick(null, 1, 1); // documents
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the confirm button's handling has run before the settings
        // are read back.
        shadowOf(Looper.getMainLooper()).idle();
        MediaSettings media = Settings.getInstance().getMediaSettings();
        assertTrue(media.isImagesAutoDownload(MediaSettings.ConnectionType.WIFI));
        assertFalse(media.isDocumentsAutoDownload(MediaSettings.ConnectionType.WIFI));
        settings.finish();

        // Wi-Fi is reported through both the older NetworkInfo and the active network's
        // NetworkCapabilities, with internet, before the files are sent and the chat is opened.
        ConnectivityManager network = main.getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), wifi);
        sendWithFiles(carla, chatId, chatKey, "Plan und Foto vom Rolltor", image, document);
        BaseChatFragment chat = openChat(main, "Schichten");
        // Waits until the message with both files is shown in the open chat.
        idleUntil(() -> withText(chat.getView(), "schichtplan-juli.txt") != null);
        // Same pattern as in the upload test: checked API exceptions become AssertionError so that
        // failures end the poll.
        idleUntil(() -> {
            try {
                return downloads(carla, image) > 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertTrue("the image is fetched by itself", downloads(carla, image) > 0);
        // The document's counter is read right after the image is seen fetched, and it must still
        // be zero.
        assertEquals("the document stays on the stand-in", 0, downloads(carla, document));
    }
}
