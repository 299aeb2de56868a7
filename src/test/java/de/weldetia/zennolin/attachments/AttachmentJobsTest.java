package de.weldetia.zennolin.attachments;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.ConversationListAdapter;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.databinding.FilePreviewGeneralBinding;
import de.weldetia.zennolin.dialogs.file_preview.ui.GeneralFilePreviewDialog;
import de.weldetia.zennolin.fragments.main.ChatsFragment;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;
import de.zennolin.stubs.keystore.AndroidKeyStoreStandIn;

import java.io.File;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import okhttp3.internal.tls.OkHostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import java.util.HexFormat;
import java.util.Base64;
import java.security.PublicKey;
import java.net.URL;
import java.io.OutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** Attachments: a file sent from a chat's attach menu, and the received file opened, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AttachmentJobsTest extends StandInJobs {

    /** The stand-in as StandInJobs starts it, the device key store's stand-in installed first (file encryption needs it). */
    @BeforeClass
    public static void startServer() throws Exception {
        AndroidKeyStoreStandIn.install();
        server = SignedInPhone.startServer();
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && String.valueOf(((TextView) view).getText()).contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs the jobs the app schedules (the send service), as the system would, again and again until the condition
     * holds: the send job is scheduled only once the upload is through, which takes its time on a slow machine.
     */
    static void runScheduledJobsUntil(BooleanSupplier done) throws Exception {
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(90);
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            for (JobInfo job : scheduler.getAllPendingJobs()) {
                scheduler.cancel(job.getId());
                @SuppressWarnings("unchecked")
                Class<? extends JobService> type = (Class<? extends JobService>) Class.forName(job.getService().getClassName());
                Robolectric.buildService(type).create().get().onStartJob(null);
            }
            idleUntil(() -> !scheduler.getAllPendingJobs().isEmpty() || done.getAsBoolean());
        }
    }

    static Fragment fragmentOf(Activity activity, Class<?> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    /** Opens the chat with the name from the conversations tab of the chat list. */
    static BaseChatFragment openChat(MainActivity main, String name) throws Exception {
        ChatsFragment chats = (ChatsFragment) fragmentOf(main, ChatsFragment.class);
        ViewPager pager = chats.getView().findViewById(R.id.view_pager);
        ((TabLayout) chats.getView().findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        idleUntil(() -> rowWith(pager, name) != null);
        rowWith(pager, name).performClick();
        ChatActivity chatScreen = (ChatActivity) SignedInPhone.openNext(ChatActivity.class);
        return (BaseChatFragment) fragmentOf(chatScreen, BaseChatFragment.class);
    }

    private static View rowWith(ViewPager pager, String name) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = SignedInPhone.find(pager.getChildAt(i), RecyclerView.class);
            if (list == null || !(list.getAdapter() instanceof ConversationListAdapter)) continue;
            for (int j = 0; j < list.getChildCount(); j++) {
                if (withText(list.getChildAt(j), name) != null) return list.getChildAt(j);
            }
        }
        return null;
    }

    /** Taps the attach button of the chat and the option with the title in the sheet it shows. */
    static void attach(BaseChatFragment chat, String option) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        chat.getView().findViewById(R.id.ib_attach).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        View entry = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option);
        assertNotNull("the sheet offers " + option, entry);
        while (!entry.hasOnClickListeners() && entry.getParent() instanceof View) entry = (View) entry.getParent();
        entry.performClick();
        idleUntil(() -> false);
    }

    /** Waits for the screen the activity starts for a result and creates it as the system would. */
    static <A extends Activity> A openForResult(Activity from, Class<A> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        A activity = Robolectric.buildActivity(expected, next[0]).setup().get();
        idleUntil(() -> false);
        return activity;
    }

    /** Hands the finished screen's result back to the activity that started it. */
    static void returnResult(Activity from, Activity finished) throws InterruptedException {
        idleUntil(finished::isFinishing);
        assertTrue("the screen is finished", finished.isFinishing());
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idleUntil(() -> false);
    }

    static long idOf(StandInMember member, String name) throws Exception {
        return member.call("/users/listing", Map.of("search", name)).getJSONArray("users").getJSONObject(0).getLong("id");
    }

    static JSONArray content(StandInMember member, long chatId) {
        try {
            return member.call("/message/content", Map.of("conversation_id", String.valueOf(chatId))).getJSONArray("messages");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The chat key Carla makes for an encrypted conversation with Ben, RSA-encrypted for Ben as the app does. */
    private static String keyFor(byte[] chatKey) throws Exception {
        String pems;
        try (InputStream in = SignedInPhone.class.getResourceAsStream("key-pair.pem")) {
            pems = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        PublicKey benKey = (PublicKey) CryptoUtils.importKey(pems.substring(0, pems.indexOf("-----BEGIN", 1)),
                CryptoUtils.keyTypes.publicKey);
        return Base64.getEncoder().encodeToString(CryptoUtils.encryptBytesRSA(chatKey, benKey));
    }

    /** Carla's encrypted conversation with Ben under the name; returns its id. */
    static long encryptedChat(StandInMember carla, byte[] chatKey, String name) throws Exception {
        JSONArray members = new JSONArray().put(new JSONObject().put("id", idOf(carla, "Ben")).put("key", keyFor(chatKey)));
        long chatId = carla.call("/message/createEncryptedConversation", Map.of("members", members.toString()))
                .getJSONObject("conversation").getLong("id");
        carla.call("/message/changeConversationName", Map.of("conversation_id", String.valueOf(chatId), "name", name));
        return chatId;
    }

    static boolean chatKeyUnlocked(BaseChatFragment chat) {
        de.weldetia.zennolin_api.model.base.BaseChat model = org.robolectric.util.ReflectionHelpers.getField(chat, "chat");
        return model != null && model.getEncryptionKey() != null && !model.getEncryptionKey().isLocked();
    }

    /** The file's bytes as the member downloads them from the stand-in. */
    static byte[] download(StandInMember member, long fileId) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(server.getUrl() + "/file/download/" + fileId).openConnection();
        connection.setSSLSocketFactory(server.getClientSslContext().getSocketFactory());
        connection.setHostnameVerifier(OkHostnameVerifier.INSTANCE);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("client_key=" + member.clientKey() + "&device_id=" + member.deviceId()).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** The file of the chat's message as Carla's app reads it: downloaded, its key taken from the chat key, decrypted. */
    static byte[] decryptedDownload(StandInMember carla, JSONObject file, byte[] chatKey) throws Exception {
        JSONObject key = carla.call("/file/keys", Map.of("file_id", file.getString("id")))
                .getJSONObject("keys").getJSONArray("conversations").getJSONObject(0);
        HexFormat hex = HexFormat.of();
        byte[] fileKey = CryptoUtils.decryptBytes(hex.parseHex(key.getString("key")), chatKey, hex.parseHex(key.getString("iv")), 256);
        return CryptoUtils.decryptBytes(download(carla, file.getLong("id")), fileKey, hex.parseHex(file.getString("e2e_iv")), 256);
    }

    /**
     * Job 1: Ben picks a file from the attach menu of Carla's encrypted chat (library: the system's document picker
     * answers with the file) and sends it from the preview; the stand-in holds it encrypted with the message, and
     * Carla's download decrypts to the same bytes.
     */
    @Test
    public void sendsAFileFromTheAttachMenu() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        byte[] chatKey = CryptoUtils.generateDefaultAesKey().getEncoded();
        long chatId = encryptedChat(carla, chatKey, "Materiallager");
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Bestandsliste.txt");
        byte[] bytes = "Schaufeln 12\nPumpen 3\nSandsaecke 400\n".getBytes(StandardCharsets.UTF_8);
        Files.write(picked.toPath(), bytes);

        MainActivity main = SignedInPhone.signInToCompany(server);
        SignedInPhone.runStartedServices();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BaseChatFragment chat = openChat(main, "Materiallager");
        Activity screen = chat.getActivity();
        idleUntil(() -> chatKeyUnlocked(chat));
        attach(chat, screen.getString(R.string.nav_item_select_mediathek));
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        GeneralFilePreviewDialog preview = openForResult(screen, GeneralFilePreviewDialog.class);
        FilePreviewGeneralBinding form = DataBindingUtil.getBinding(((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0));
        // a harmless mistake: the file name is cleared; the preview says so and sends nothing
        form.thirdActionButton.performClick();
        form.inputField.setText("");
        idleUntil(() -> form.inputField.getError() != null);
        assertEquals(preview.getString(R.string.name_empty), String.valueOf(form.inputField.getError()));
        form.secondActionButton.performClick();
        idleUntil(() -> false);
        assertFalse("the preview stays open", preview.isFinishing());
        form.inputField.setText("Bestand Lager 3.txt");
        form.secondActionButton.performClick();
        returnResult(screen, preview);
        runScheduledJobsUntil(() -> content(carla, chatId).length() == 1);
        JSONObject sent = content(carla, chatId).getJSONObject(0);
        JSONObject file = sent.getJSONArray("files").getJSONObject(0);
        assertEquals("Bestand Lager 3.txt", file.getString("name"));
        assertTrue("the file is stored encrypted", file.getBoolean("encrypted"));
        byte[] stored = download(carla, file.getLong("id"));
        assertFalse("the stand-in holds no plain text", new String(stored, StandardCharsets.ISO_8859_1).contains("Pumpen"));
        assertArrayEquals("Carla's download decrypts to the same bytes", bytes, decryptedDownload(carla, file, chatKey));
    }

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
