package de.weldetia.zennolin.attachments;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.io.File;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import okhttp3.internal.tls.OkHostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import java.util.HexFormat;
import java.net.URL;
import java.io.OutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** Attachments: a received file opened from the chat, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ReceivedFileJobsTest extends AttachmentJobs {

    /**
     * Carla's upload of the bytes as a file of the chat, encrypted under a new file key as her app does, the file key
     * stored under the chat key if keyShared; returns its id.
     */
    static long uploadEncrypted(StandInMember carla, long chatId, byte[] chatKey, String name, byte[] bytes, boolean keyShared) throws Exception {
        byte[] fileKey = CryptoUtils.generateDefaultAesKey().getEncoded();
        byte[][] encrypted = CryptoUtils.encryptBytesWithIv(bytes, fileKey, 256);
        HexFormat hex = HexFormat.of();
        String boundary = "----" + System.nanoTime();
        StringBuilder fields = new StringBuilder();
        Map<String, String> form = Map.of("client_key", carla.clientKey(), "device_id", carla.deviceId(), "type", "conversation",
                "type_id", String.valueOf(chatId), "encrypted", "true", "iv", hex.formatHex(encrypted[1]), "resumableFilename", name);
        form.forEach((k, v) -> fields.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                .append(k).append("\"\r\n\r\n").append(v).append("\r\n"));
        fields.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                .append(name).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        HttpsURLConnection connection = (HttpsURLConnection) new URL(server.getUrl() + "/file/upload").openConnection();
        connection.setSSLSocketFactory(server.getClientSslContext().getSocketFactory());
        connection.setHostnameVerifier(OkHostnameVerifier.INSTANCE);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(fields.toString().getBytes(StandardCharsets.UTF_8));
            out.write(encrypted[0]);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer;
        try (InputStream in = connection.getInputStream()) {
            answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        long fileId = answer.getJSONObject("payload").getJSONObject("file").getLong("id");
        if (!keyShared) return fileId;
        byte[][] key = CryptoUtils.encryptBytesWithIv(fileKey, chatKey, 256);
        carla.call("/security/set_file_access_key", Map.of("file_id", String.valueOf(fileId), "target", "conversation",
                "target_id", String.valueOf(chatId), "key", hex.formatHex(key[0]), "iv", hex.formatHex(key[1])));
        return fileId;
    }

    /** Carla's encrypted message with the text and the files in the chat. */
    static void sendWithFiles(StandInMember carla, long chatId, byte[] chatKey, String text, long... fileIds) throws Exception {
        String[] encrypted = CryptoUtils.encryptStringToHexAndIv(text, chatKey);
        carla.call("/message/send", Map.of("conversation_id", String.valueOf(chatId), "text", encrypted[0], "iv", encrypted[1],
                "encrypted", "true", "files", java.util.Arrays.toString(fileIds)));
    }

    /** Taps the file row with the name in the chat and answers the app's download question (asked on mobile data) with yes. */
    static void tapFile(BaseChatFragment chat, String name) throws InterruptedException {
        idleUntil(() -> withText(chat.getView(), name) != null);
        View row = withText(chat.getView(), name);
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
        Dialog before = ShadowDialog.getLatestDialog();
        row.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The file the content address of the app's file provider names, or null. */
    static File behind(Activity app, Uri address) throws Exception {
        try (Stream<Path> files = Files.walk(app.getDataDir().toPath())) {
            return files.map(Path::toFile).filter(f -> f.isFile() && address.equals(addressOf(app, address.getAuthority(), f)))
                    .findFirst().orElse(null);
        }
    }

    private static Uri addressOf(Activity app, String authority, File file) {
        try {
            return FileProvider.getUriForFile(app, authority, file);
        } catch (IllegalArgumentException notShared) {
            return null;
        }
    }

    /**
     * Job 6: Carla sends Ben a text file, encrypted, in their encrypted chat; Ben opens the chat and taps the file in the
     * message: the app downloads it, takes its key from the chat key, decrypts it and hands it to the viewer (the
     * company allows export, so the device's viewer gets it through the app's file provider). A mistake: a file whose
     * key Carla never stored for the chat: the app says it can't decrypt it and starts no viewer.
     */
    @Test
    public void opensAReceivedFile() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        byte[] chatKey = CryptoUtils.generateDefaultAesKey().getEncoded();
        long chatId = encryptedChat(carla, chatKey, "Lageplan");
        byte[] bytes = "Halle 2: Zelte\nHalle 3: Feldbetten\n".getBytes(StandardCharsets.UTF_8);
        sendWithFiles(carla, chatId, chatKey, "Lageplan anbei", uploadEncrypted(carla, chatId, chatKey, "Alt.txt", bytes, false),
                uploadEncrypted(carla, chatId, chatKey, "Lageplan.txt", bytes, true));

        MainActivity main = SignedInPhone.signInToCompany(server);
        SignedInPhone.runStartedServices();
        BaseChatFragment chat = openChat(main, "Lageplan");
        Activity screen = chat.getActivity();
        tapFile(chat, "Alt.txt");
        idleUntil(() -> SignedInPhone.textsIn(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(screen.getString(R.string.file_decryption_error_title)));
        assertTrue("the app says the file can't be decrypted", SignedInPhone.textsIn(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains(screen.getString(R.string.file_decryption_error_title)));
        assertEquals("no viewer is started", null, shadowOf(screen).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        tapFile(chat, "Lageplan.txt");
        Intent[] viewer = new Intent[1];
        idleUntil(() -> (viewer[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertNotNull("a viewer is started", viewer[0]);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        File shown = behind(screen, viewer[0].getData());
        assertNotNull("the viewer's address names a file of the app", shown);
        assertArrayEquals("the viewer gets the decrypted bytes", bytes, Files.readAllBytes(shown.toPath()));
    }
}
