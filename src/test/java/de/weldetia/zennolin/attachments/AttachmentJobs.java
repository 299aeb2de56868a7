/*
 * Shared helpers for Robolectric attachment tests that seed encrypted conversations on the test
 * server through a logged-in member's API calls and drive the app's UI: the chat list, the attach
 * sheet and the screens that return a result. They also run the jobs the app schedules, and
 * upload, download and decrypt files with CryptoUtils. startServer must run before any test,
 * because the upload and download helpers read the inherited server field it sets. A typical path
 * is encryptedChat, then openChat and attach, then openForResult and returnResult, then
 * runScheduledJobsUntil, and finally download or decryptedDownload to check what the server
 * stored.
 */
package de.weldetia.zennolin.attachments;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.weldetia.zennolin.chat.ChatJobsTest;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.ConversationListAdapter;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.fragments.main.ChatsFragment;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.stubs.keystore.AndroidKeyStoreStandIn;

import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HexFormat;
import javax.net.ssl.HttpsURLConnection;
import okhttp3.internal.tls.OkHostnameVerifier;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Attachments' job tests: the stand-in with the device key store's stand-in, Carla's encrypted chat with Ben, the chat's screen. */
abstract class AttachmentJobs extends StandInJobs {

    /** The stand-in as StandInJobs starts it, the device key store's stand-in installed first (file encryption needs it). */
    @BeforeClass
    public static void startServer() throws Exception {
        AndroidKeyStoreStandIn.install();
        // Assigns the inherited static server field, whose URL and client SSL context the HTTPS
        // helpers below use.
        server = SignedInPhone.startServer();
    }

    /**
     * Depth-first search of the view tree that returns the first shown TextView whose text
     * contains the given text. The match is a substring, so "Ben" also matches "Benno". Children
     * are visited in index order, views that are not shown are skipped, and null means no match.
     */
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
     * Returns the first fragment of the activity's support fragment manager that is an instance of
     * the type, or null. Only fragments added to that manager are searched, and the cast fails for
     * an activity that is not a FragmentActivity.
     */
    static Fragment fragmentOf(Activity activity, Class<?> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    /** Opens the chat with the name from the conversations tab of the chat list. */
    static BaseChatFragment openChat(MainActivity main, String name) throws Exception {
        ChatsFragment chats = (ChatsFragment) fragmentOf(main, ChatsFragment.class);
        // The pager and the tab layout are looked up inside the chats fragment's own view, and the
        // tab at index 1 is then clicked.
        ViewPager pager = chats.getView().findViewById(R.id.view_pager);
        ((TabLayout) chats.getView().findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        // Rows appear only after the list is bound, so the search repeats until a row with the
        // name exists. The row is looked up again before the click rather than kept from the wait.
        idleUntil(() -> rowWith(pager, name) != null);
        rowWith(pager, name).performClick();
        // The row click starts ChatActivity; openNext hands back that screen, and the chat
        // fragment is taken from it.
        ChatActivity chatScreen = (ChatActivity) SignedInPhone.openNext(ChatActivity.class);
        return (BaseChatFragment) fragmentOf(chatScreen, BaseChatFragment.class);
    }

    /**
     * Scans each pager page for a RecyclerView whose adapter is a ConversationListAdapter,
     * skipping every other page, and returns the first row view holding the name. Only rows
     * currently laid out are children of the list, so a row scrolled out of view is not found.
     */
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

    static long idOf(StandInMember member, String name) throws Exception {
        // Takes the id of the first entry that the user listing returns for the search term. An
        // empty users array makes getJSONObject(0) throw a JSONException.
        return member.call("/users/listing", Map.of("search", name)).getJSONArray("users").getJSONObject(0).getLong("id");
    }

    /** Carla's encrypted conversation with Ben under the name; returns its id. */
    static long encryptedChat(StandInMember carla, byte[] chatKey, String name) throws Exception {
        // The members array holds the user found under "Ben" together with the key that
        // ChatJobsTest.keyFor derives from the chat key. It is sent as a JSON string form field.
        JSONArray members = new JSONArray().put(new JSONObject().put("id", idOf(carla, "Ben")).put("key", ChatJobsTest.keyFor(chatKey)));
        long chatId = carla.call("/message/createEncryptedConversation", Map.of("members", members.toString()))
                .getJSONObject("conversation").getLong("id");
        // The chat is renamed after creation so that openChat can find its row by this name.
        carla.call("/message/changeConversationName", Map.of("conversation_id", String.valueOf(chatId), "name", name));
        return chatId;
    }

    /** Taps the attach button of the chat and the option with the title in the sheet it shows. */
    static void attach(BaseChatFragment chat, String option) throws InterruptedException {
        // The latest dialog is captured before the click, so the wait ends only once a different
        // dialog, the attach sheet, has appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        chat.getView().findViewById(R.id.ib_attach).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        View entry = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option);
        assertNotNull("the sheet offers " + option, entry);
        while (!entry.hasOnClickListeners() && entry.getParent() instanceof View) entry = (View) entry.getParent();
        // The matched view is often a label; the loop above climbs to the nearest ancestor that
        // has a click listener, so the click reaches the option's row rather than its text.
        entry.performClick();
    }

    /** Waits for the screen the activity starts for a result and creates it as the system would. */
    static <A extends Activity> A openForResult(Activity from, Class<A> expected) throws InterruptedException {
        // The wait only peeks, so the intent stays queued; getNextStartedActivityForResult below
        // then removes it.
        idleUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(from).getNextStartedActivityForResult().intent;
        // Fails at once if the activity started a different screen than the expected one.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup runs the screen through create, start, post-create, resume and visible, so the
        // returned activity is ready for clicks.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Waits until the screen is finished and hands its result back to the activity that started it. */
    static void returnResult(Activity from, Activity finished) throws InterruptedException {
        idleUntil(finished::isFinishing);
        // idleUntil can return with the condition still unmet, so this assertion reports a screen
        // that never finished.
        assertEquals("the screen is finished", true, finished.isFinishing());
        // Delivers the finished screen's result code and data intent to the starting activity,
        // which the shadow does not do on its own.
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Runs the jobs the app schedules (the send service), as the system would, until the condition holds (at most 3
     * minutes): the send job is scheduled only once the upload is through, which takes its time on a slow machine.
     */
    static void runScheduledJobsUntil(BooleanSupplier done) throws Exception {
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        // The deadline is measured with nanoTime, which is unaffected by wall-clock changes.
        long end = System.nanoTime() + TimeUnit.MINUTES.toNanos(3);
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            for (JobInfo job : scheduler.getAllPendingJobs()) {
                // Each job is cancelled before it runs, so the next pass does not run it again
                // unless the app schedules it anew.
                scheduler.cancel(job.getId());
                @SuppressWarnings("unchecked")
                Class<? extends JobService> type = (Class<? extends JobService>) Class.forName(job.getService().getClassName());
                // Creates the service class named in the JobInfo and calls onStartJob with null
                // parameters, so every scheduled service here must cope with null JobParameters.
                Robolectric.buildService(type).create().get().onStartJob(null);
            }
            // Between passes the looper idles until a job is pending or the condition holds. The
            // outer loop stops when the condition holds or three minutes pass, without failing
            // either way, so callers check the outcome themselves.
            idleUntil(() -> !scheduler.getAllPendingJobs().isEmpty() || done.getAsBoolean());
        }
    }

    /**
     * Carla's upload of the bytes as a file of the chat, encrypted under a new file key as her app does, the file key
     * stored under the chat key if keyShared; returns its id.
     */
    static long uploadEncrypted(StandInMember carla, long chatId, byte[] chatKey, String name, byte[] bytes, boolean keyShared) throws Exception {
        byte[] fileKey = CryptoUtils.generateDefaultAesKey().getEncoded();
        // A fresh AES key per upload; encrypted[0] is the ciphertext and encrypted[1] the IV,
        // which is sent as hex in the iv field.
        byte[][] encrypted = CryptoUtils.encryptBytesWithIv(bytes, fileKey, 256);
        HexFormat hex = HexFormat.of();
        // The multipart body is written by hand: one part per form field, then the file part's
        // headers, then the raw ciphertext, then the closing boundary. Map.of has no fixed order,
        // but multipart parts need none.
        String boundary = "----" + System.nanoTime();
        StringBuilder fields = new StringBuilder();
        Map<String, String> form = Map.of("client_key", carla.clientKey(), "device_id", carla.deviceId(), "type", "conversation",
                "type_id", String.valueOf(chatId), "encrypted", "true", "iv", hex.formatHex(encrypted[1]), "resumableFilename", name);
        form.forEach((k, v) -> fields.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                .append(k).append("\"\r\n\r\n").append(v).append("\r\n"));
        fields.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                .append(name).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        // The connection trusts the test server through its client SSL context and checks the host
        // with OkHttp's standard verifier.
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
        // getInputStream throws an IOException for an error status, so a rejected upload fails the
        // test here.
        try (InputStream in = connection.getInputStream()) {
            answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        long fileId = answer.getJSONObject("payload").getJSONObject("file").getLong("id");
        // Without keyShared the method returns before any key for the file is registered under the
        // chat.
        if (!keyShared) return fileId;
        // The file key is encrypted under the chat key and registered for the conversation;
        // decryptedDownload reads it back through /file/keys.
        byte[][] key = CryptoUtils.encryptBytesWithIv(fileKey, chatKey, 256);
        carla.call("/security/set_file_access_key", Map.of("file_id", String.valueOf(fileId), "target", "conversation",
                "target_id", String.valueOf(chatId), "key", hex.formatHex(key[0]), "iv", hex.formatHex(key[1])));
        return fileId;
    }

    /** Carla's encrypted message with the text and the files in the chat. */
    static void sendWithFiles(StandInMember carla, long chatId, byte[] chatKey, String text, long... fileIds) throws Exception {
        String[] encrypted = CryptoUtils.encryptStringToHexAndIv(text, chatKey);
        // The files field is Arrays.toString of the ids, so the ids 7 and 9 are sent as "[7, 9]".
        carla.call("/message/send", Map.of("conversation_id", String.valueOf(chatId), "text", encrypted[0], "iv", encrypted[1],
                "encrypted", "true", "files", java.util.Arrays.toString(fileIds)));
    }

    static boolean chatKeyUnlocked(BaseChatFragment chat) {
        // Reads the fragment's private field "chat" by reflection. The result is true only when
        // the model exists and its encryption key is present and not locked.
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
            // The body is form-encoded, and the response bytes are returned as the server sends
            // them, without any decryption.
            out.write(("client_key=" + member.clientKey() + "&device_id=" + member.deviceId()).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** The file of a chat message as Carla's app reads it: downloaded, its key taken from the chat key, decrypted. */
    static byte[] decryptedDownload(StandInMember carla, JSONObject file, byte[] chatKey) throws Exception {
        // The first conversation key entry is used. Its key and iv, decrypted with the chat key,
        // give the file key, and the file's e2e_iv then decrypts the downloaded bytes with that
        // file key.
        JSONObject key = carla.call("/file/keys", Map.of("file_id", file.getString("id")))
                .getJSONObject("keys").getJSONArray("conversations").getJSONObject(0);
        HexFormat hex = HexFormat.of();
        byte[] fileKey = CryptoUtils.decryptBytes(hex.parseHex(key.getString("key")), chatKey, hex.parseHex(key.getString("iv")), 256);
        return CryptoUtils.decryptBytes(download(carla, file.getLong("id")), fileKey, hex.parseHex(file.getString("e2e_iv")), 256);
    }
}
