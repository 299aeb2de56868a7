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
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.databinding.FilePreviewGeneralBinding;
import de.weldetia.zennolin.dialogs.file_preview.ui.GeneralFilePreviewDialog;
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
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** Attachments: a file sent from a chat's attach menu, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AttachmentJobsTest extends AttachmentJobs {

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

    static JSONArray content(StandInMember member, long chatId) {
        try {
            return member.call("/message/content", Map.of("conversation_id", String.valueOf(chatId))).getJSONArray("messages");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
}
