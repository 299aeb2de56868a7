/*
 * Drives an upload into an encrypted chat's file storage through the app's screens under
 * Robolectric, then checks the result through the server's API. The other member
 * (Seed.OTHER_EMAIL) first sets up the encrypted chat with a fresh AES key and stores one file in
 * it. The phone user then signs in, opens chat info and then files, taps the upload button, picks
 * a file and confirms its preview. chatFile polls the chat's folder until the file appears, and
 * the last steps check that it is flagged encrypted and that it decrypts with the chat key.
 */
package de.weldetia.zennolin.attachments;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.TopBarFABActivity;
import de.weldetia.zennolin.databinding.FilePreviewGeneralBinding;
import de.weldetia.zennolin.dialogs.file_preview.ui.GeneralFilePreviewDialog;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.zennolin.server.Seed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** A file uploaded into an encrypted chat's storage from the chat's files screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatStorageUploadJobsTest extends AttachmentJobs {

    /**
     * Looks a file up by name in the chat's folder, as listed by /folder/get for type
     * "conversation". The scan is linear and the first exact name match wins, so with duplicate
     * names the earliest listed entry is returned. It returns null when nothing matches, which
     * lets the test use it as a polling condition.
     */
    private static JSONObject chatFile(StandInMember carla, long chatId, String name) throws Exception {
        JSONArray files = carla.call("/folder/get", Map.of("type", "conversation", "type_id", String.valueOf(chatId)))
                .getJSONObject("content").getJSONArray("files");
        for (int i = 0; i < files.length(); i++) if (name.equals(files.getJSONObject(i).getString("name"))) return files.getJSONObject(i);
        return null;
    }

    /**
     * The encrypted upload: Ben opens the files of his encrypted chat with Carla (chat info -> files; one file of Carla's
     * listed), taps the upload button, picks a file and goes on in its preview; the stand-in holds it encrypted, and Carla's download decrypted
     * with the chat key gives the same bytes.
     */
    @Test
    public void uploadsIntoTheEncryptedChatStorage() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        // The raw key bytes are kept so the test can decrypt the stored upload itself at the end.
        byte[] chatKey = CryptoUtils.generateDefaultAesKey().getEncoded();
        long chatId = encryptedChat(carla, chatKey, "Ablage");
        // The last argument is true here, as for Lageplan.txt in the received-file test, whose key
        // the chat holds. Alt.txt there is uploaded with false and cannot be decrypted.
        uploadEncrypted(carla, chatId, chatKey, "Dienstplan.txt", "Mo-Fr".getBytes(StandardCharsets.UTF_8), true);
        MainActivity main = SignedInPhone.signInToCompany(server);
        SignedInPhone.runStartedServices();
        TopBarFABActivity files = (TopBarFABActivity) FragmentManager.findFragment(
                ChatFilesJobsTest.openFiles(ChatFilesJobsTest.openInfo(main, "Ablage"))).requireActivity();
        // Storage read and write permissions are granted on the application shadow before the
        // upload button is tapped.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        idleUntil(() -> files.getFab().isShown());
        assertTrue("the upload button shows", files.getFab().isShown());
        // The current latest dialog is saved so the wait below notices the menu the tap opens,
        // even if an older dialog already exists. A plain null check would pass at once in that
        // case.
        Dialog before = ShadowDialog.getLatestDialog();
        files.getFab().performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.nav_item_upload)).performClick();
        // The picker intent is taken off the shadow's queue here. receiveResult needs this same
        // intent to route the result back to the request that started it.
        Intent picker = shadowOf(files).getNextStartedActivityForResult().intent;
        File picked = new File(App.getInstance().getCacheDir(), "protokoll.txt");
        Files.writeString(picked.toPath(), "Protokoll vom 3. Juni");
        shadowOf(files).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        GeneralFilePreviewDialog preview = openForResult(files, GeneralFilePreviewDialog.class);
        // The preview's content view has the data-bound layout as its first child, and the test
        // reads the binding from it to reach the buttons.
        FilePreviewGeneralBinding form = DataBindingUtil.getBinding(((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0));
        form.secondActionButton.performClick();
        // The preview's result is handed back to the files screen, which is what starts the
        // upload.
        returnResult(files, preview);
        // chatFile throws checked exceptions, which the condition lambda cannot pass on. They are
        // rethrown as AssertionError so that a failing API call fails the test instead of being
        // polled past.
        idleUntil(() -> {
            try {
                return chatFile(carla, chatId, "protokoll.txt") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The lookup is repeated because the polling lambda only reports whether the file exists,
        // not the entry itself.
        JSONObject uploaded = chatFile(carla, chatId, "protokoll.txt");
        assertNotNull("the chat's storage lists the file", uploaded);
        assertTrue("held encrypted", uploaded.getBoolean("encrypted"));
        // The bytes downloaded from the server, decrypted with the chat key, must equal the text
        // written to protokoll.txt before it was picked.
        assertArrayEquals("Protokoll vom 3. Juni".getBytes(StandardCharsets.UTF_8), decryptedDownload(carla, uploaded, chatKey));
    }
}
