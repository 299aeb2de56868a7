package de.weldetia.zennolin.attachments;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import de.weldetia.zennolin.fragments.main.ChatsFragment;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.stubs.keystore.AndroidKeyStoreStandIn;

import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import java.util.Base64;
import java.security.PublicKey;
import java.io.InputStream;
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

    static long idOf(StandInMember member, String name) throws Exception {
        return member.call("/users/listing", Map.of("search", name)).getJSONArray("users").getJSONObject(0).getLong("id");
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

    /**
     * Runs the jobs the app schedules (the send service), as the system would, again and again until the condition
     * holds: the send job may be scheduled late on a slow machine.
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

    static JSONArray content(StandInMember member, long chatId) {
        try {
            return member.call("/message/content", Map.of("conversation_id", String.valueOf(chatId))).getJSONArray("messages");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the attach button of the chat and the option with the title in the sheet it shows. */
    static void attach(BaseChatFragment chat, String option) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        chat.getView().findViewById(R.id.ib_attach).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        View entry = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option);
        while (!entry.hasOnClickListeners() && entry.getParent() instanceof View) entry = (View) entry.getParent();
        entry.performClick();
        idleUntil(() -> false);
    }
}
