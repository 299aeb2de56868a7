/*
 * Helpers and end-to-end tests for the chat list and chat screens, run under Robolectric against
 * the server the test base provides. Each test first sets up conversations and messages as other
 * members through direct server calls. It then signs the phone's user in, drives the real
 * activities and fragments, and checks both what the screen shows and what the server stores. The
 * view helpers find rows, actions and popup entries by their visible text or content description.
 * Most steps poll with idleUntil or idleLongUntil, because server answers, pushes and list updates
 * arrive asynchronously. Other test classes in the package use the static helpers.
 */
package de.weldetia.zennolin.chat;

import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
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
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.TimerButton;
import de.weldetia.zennolin.dataholder.MessageDataManager;
import de.weldetia.zennolin.fragments.main.ChatsFragment;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.zennolin.server.Seed;
import de.zennolin.server.StandInChanges;
import de.weldetia.zennolin.chats.common.repository.ChatRepository;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.repository.DataSource;
import de.weldetia.zennolin.repository.Resource;
import de.weldetia.zennolin.repository_room.BaseRepository;
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.util.Base64;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** The chat list, reading and writing messages, run through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatJobsTest extends ChatScreenJobs {

    /** The list's first chat row (the Broadcasts row, there when the company books broadcasts, stands above the chats). */
    private static View topChat(RecyclerView list) {
        // Children are checked in their layout order, so the first row not showing the broadcasts
        // label is the top chat among the rows currently laid out. The result is null when the
        // list is empty or holds only the broadcasts row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!showsText(list.getChildAt(i), list.getContext().getString(R.string.broadcasts))) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Depth-first search for the text as a substring, so "Ben" matches a row titled "Carla, Ben".
     * A TextView counts only when it is itself VISIBLE, and its parents' visibility is not
     * checked. Any other leaf that is not a group gives false.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && String.valueOf(((TextView) view).getText()).contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Dumps the tree's texts for assertion messages. TextViews are shown in brackets and groups in
     * braces, and visibility is ignored. For example, a group holding TextViews "A" and "B" and an
     * ImageView gives "{[A][B]{}}".
     */
    static String texts(View view) {
        if (view instanceof TextView) return "[" + ((TextView) view).getText() + "]";
        StringBuilder b = new StringBuilder("{");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return b.append("}").toString();
    }

    /**
     * Only the top-level fragments of the support fragment manager are searched, not child
     * fragments, and the first instance of the type wins. The activity must be a FragmentActivity,
     * or the cast throws; the result is null when no fragment matches.
     */
    static Fragment fragmentOf(Activity activity, Class<?> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    /** Runs the jobs the app scheduled (the send service), as the system would. */
    public static void runScheduledJobs() throws Exception {
        // This first waits until at least one job is pending, so call it only after an action that
        // schedules one.
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        idleUntil(() -> !scheduler.getAllPendingJobs().isEmpty());
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            // Each job is cancelled before it runs, so a second call does not run it again.
            scheduler.cancel(job.getId());
            @SuppressWarnings("unchecked")
            Class<? extends JobService> type = (Class<? extends JobService>) Class.forName(job.getService().getClassName());
            // The service class is taken from the job's component name, created fresh and started
            // with null parameters. The job runs synchronously on this thread.
            Robolectric.buildService(type).create().get().onStartJob(null);
        }
    }

    /** The conversations page of the chat list, opened by its tab. */
    static RecyclerView openConversations(MainActivity main) throws Exception {
        // Tab index 1 is the conversations page. Its page view may not exist right after the
        // click, so the page is polled for until it appears.
        ChatsFragment chats = (ChatsFragment) fragmentOf(main, ChatsFragment.class);
        ViewPager pager = chats.getView().findViewById(R.id.view_pager);
        TabLayout tabs = chats.getView().findViewById(R.id.tabLayout);
        // The click goes to the tab's view rather than selecting the tab directly, as a user's tap
        // would.
        tabs.getTabAt(1).view.performClick();
        idleUntil(() -> conversationList(pager) != null);
        return conversationList(pager);
    }

    /**
     * Pages are told apart by their RecyclerView's adapter type rather than by child position. The
     * result is null until the conversations page has been created.
     */
    private static RecyclerView conversationList(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = SignedInPhone.find(pager.getChildAt(i), RecyclerView.class);
            if (list != null && list.getAdapter() instanceof ConversationListAdapter) return list;
        }
        return null;
    }

    /**
     * Only rows currently attached to the RecyclerView are searched, so a chat scrolled out of
     * view gives null. With substring matching, the first row containing the text wins.
     */
    static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Busy-waits until the wall clock's whole second changes, checking every 20 ms. For example, a
     * call at 12.980 s returns at about 13.000 s, so records made before and after the call get
     * different second stamps.
     */
    static void nextSecond() throws InterruptedException {
        long second = System.currentTimeMillis() / 1000;
        while (System.currentTimeMillis() / 1000 == second) Thread.sleep(20);
    }

    /** Taps the entry with the text in the popup menu shown over the activity. */
    static void tapPopupEntry(Activity activity, String text) throws InterruptedException {
        // The condition never holds, so the full idle wait passes and the popup has time to be
        // shown before the windows are read.
        idleUntil(() -> false);
        // Every window root Robolectric tracks for the activity is searched, because the popup
        // menu is a window of its own. The first ListView in each root is taken as the menu.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            ListView menu = SignedInPhone.find(root, ListView.class);
            for (int i = 0; menu != null && i < menu.getChildCount(); i++) {
                if (showsText(menu.getChildAt(i), text)) {
                    // performItemClick passes the row's position and id, so the list's item click
                    // listener runs as it would on a tap.
                    menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
                    return;
                }
            }
        }
        throw new AssertionError("no popup entry " + text);
    }

    /**
     * Takes the first user from the server's listing search. If several names match, the server's
     * order decides, and it throws JSONException when nobody matches.
     */
    public static long idOf(StandInMember member, String name) throws Exception {
        return member.call("/users/listing", Map.of("search", name)).getJSONArray("users").getJSONObject(0).getLong("id");
    }

    /**
     * Anna's and Carla's conversations with Ben are listed; Ben archives Anna's from its row's menu; a message Carla
     * sends moves her chat to the top with an unread badge.
     */
    @Test
    public void listsArchivesAndMovesUpAChatWithANewMessage() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
        long ben = idOf(carla, "Ben");
        long carlaChat = carla.call("/message/createConversation", Map.of("members", "[" + ben + "]"))
                .getJSONObject("conversation").getLong("id");
        // Without this wait, the first two chats could share a creation second, and the check that
        // the oldest comes last would depend on tie order.
        nextSecond(); // the stand-in stamps chats by the second
        long annaChat = anna.call("/message/createConversation", Map.of("members", "[" + ben + "]"))
                .getJSONObject("conversation").getLong("id");
        // A group chat with both other members. It is renamed so its row can be found by name
        // instead of by its member titles.
        long team = anna.call("/message/createConversation", Map.of("members", "[" + ben + "," + idOf(anna, "Carla") + "]"))
                .getJSONObject("conversation").getLong("id");
        anna.call("/message/changeConversationName", Map.of("conversation_id", String.valueOf(team), "name", "Einsatzteam"));

        MainActivity main = SignedInPhone.signInToCompany(server);
        // The services started at sign-in are run, so the phone connects before the list is
        // checked.
        SignedInPhone.runStartedServices();
        RecyclerView list = openConversations(main);
        idleUntil(() -> rowWith(list, "Carla, Ben") != null && rowWith(list, "Anna, Ben") != null && rowWith(list, "Einsatzteam") != null);
        assertNotNull("Carla's conversation is listed", rowWith(list, "Carla, Ben"));
        // The other member's chat was created a second before the rest, so it sorts below them and
        // must not be the top row.
        assertFalse("the oldest chat comes last", showsText(topChat(list), "Carla, Ben"));
        // Waits until the message cache holds an entry for the group chat, which has no messages,
        // before its row is checked for the deleted-message label.
        idleUntil(() -> MessageDataManager.INSTANCE.getLastCachedMessage(team, ChatType.CONVERSATION) != null);

        // a harmless mistake: a search for a name no chat has leaves the page without rows, until it is cleared
        SearchView search = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // A query of "Zeppelin" matches no chat. The page is then checked for any row containing
        // "Ben", which both one-to-one chat titles do.
        search.setQuery("Zeppelin", false);
        idleUntil(() -> rowWith(list, "Ben") == null);
        assertNull("no chat is called so", rowWith(list, "Ben"));
        // Clearing the query has to bring the rows back; the wait is on the admin's chat row.
        search.setQuery("", false);
        idleUntil(() -> rowWith(list, "Anna, Ben") != null);
        assertFalse("a chat without messages shows no deleted message " + texts(rowWith(list, "Einsatzteam")),
                showsText(rowWith(list, "Einsatzteam"), main.getString(R.string.deleted_message)));

        // Anna's row's menu: archive
        rowWith(list, "Anna, Ben").performLongClick();
        // The long press opens the row's popup menu; the archive entry is found by its localized
        // label.
        tapPopupEntry(main, main.getString(R.string.nav_item_archive));
        idleUntil(() -> rowWith(list, "Anna, Ben") == null);
        assertFalse("the archived chat leaves the list", rowWith(list, "Anna, Ben") != null);
        // The archive is checked on the server through a fresh login as the phone's user, with
        // archive set to "true".
        JSONArray archived = StandInMember.login(server, Seed.USER_EMAIL)
                .call("/message/conversations", Map.of("archive", "true")).getJSONArray("conversations");
        // Only the admin's chat was archived, so it is the first and only entry.
        assertEquals("the stand-in holds it archived for Ben", annaChat, archived.getJSONObject(0).getLong("id"));

        // Carla writes: her chat comes to the top with a badge
        assertFalse("Carla's chat is not on top yet", showsText(topChat(list), "Carla, Ben"));
        // Moves to a new second, so the message's stamp is later than every other chat's activity
        // and the chat sorts to the top.
        nextSecond();
        carla.call("/message/send", Map.of("conversation_id", String.valueOf(carlaChat), "text", "Treffpunkt 8 Uhr"));
        // Both conditions must hold at once: the chat is on top and its badge reads "1".
        // contentEquals compares the badge's CharSequence without converting it to a String.
        idleLongUntil(() -> topChat(list) != null && showsText(topChat(list), "Carla, Ben")
                && "1".contentEquals(SignedInPhone.find(topChat(list), BadgeView.class).getText()));
        assertTrue("Carla's chat is on top " + texts(list), showsText(topChat(list), "Carla, Ben"));
        assertEquals(texts(list), "1", String.valueOf(SignedInPhone.find(topChat(list), BadgeView.class).getText()));

        // her second message: the badge counts both, as the stand-in does
        carla.call("/message/send", Map.of("conversation_id", String.valueOf(carlaChat), "text", "Helm nicht vergessen"));
        // The second message must raise the badge to "2", which matches the unread_messages count
        // the server returns for the chat.
        idleUntil(() -> "2".contentEquals(SignedInPhone.find(topChat(list), BadgeView.class).getText()));
        assertEquals(texts(list), "2", String.valueOf(SignedInPhone.find(topChat(list), BadgeView.class).getText()));
        assertEquals("the stand-in's count", 2, StandInMember.login(server, Seed.USER_EMAIL).call("/message/conversations", Map.of())
                .getJSONArray("conversations").getJSONObject(0).getInt("unread_messages"));
        // the notification of her second message holds both
        idleUntil(() -> SignedInPhone.shown("Helm nicht vergessen") != null
                && SignedInPhone.shown("Helm nicht vergessen").extras.getParcelableArray(Notification.EXTRA_MESSAGES).length == 2);
        Notification shown = SignedInPhone.shown("Helm nicht vergessen");
        Parcelable[] messages = shown.extras.getParcelableArray(Notification.EXTRA_MESSAGES);
        // Prints the notification's title, text and message count to the test output.
        System.out.println("NOTIFICATION: title=" + shown.extras.getCharSequence(Notification.EXTRA_TITLE) + " | text="
                + shown.extras.getCharSequence(Notification.EXTRA_TEXT) + " | msgs=" + messages.length);
        assertEquals("both her messages", 2, messages.length);
        // The MessagingStyle message bundles run oldest first, so the first holds the first
        // message's text under the "text" key.
        assertEquals("Treffpunkt 8 Uhr", String.valueOf(((Bundle) messages[0]).getCharSequence("text")));

        // two more sent at once: the badge counts all four, as the stand-in does
        Thread other = new Thread(() -> {
            try {
                carla.call("/message/send", Map.of("conversation_id", String.valueOf(carlaChat), "text", "Wasser mitbringen"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        other.start();
        carla.call("/message/send", Map.of("conversation_id", String.valueOf(carlaChat), "text", "Bis gleich"));
        // join makes both sends finish before the badge is polled; a failure on the other thread
        // is rethrown there as a RuntimeException.
        other.join();
        idleUntil(() -> "4".contentEquals(SignedInPhone.find(topChat(list), BadgeView.class).getText()));
        idleUntil(() -> false); // a count added twice shows after the settling wait
        assertEquals(texts(list), "4", String.valueOf(SignedInPhone.find(topChat(list), BadgeView.class).getText()));
        // A fresh login as the phone's user reads the server's own count, to compare it with the
        // badge's 4.
        assertEquals("the stand-in's count", 4, StandInMember.login(server, Seed.USER_EMAIL).call("/message/conversations", Map.of())
                .getJSONArray("conversations").getJSONObject(0).getInt("unread_messages"));
    }

    /** The chat key Carla makes for an encrypted conversation with Ben, RSA-encrypted for Ben as the app does. */
    public static String keyFor(byte[] chatKey) throws Exception {
        // The resource holds PEM blocks, the public key first. The search for "-----BEGIN" starts
        // at index 1, so it skips the marker at index 0 and finds the second block, and the
        // substring keeps only the first block. The file must hold at least two blocks, or indexOf
        // returns -1 and substring throws.
        String pems;
        try (InputStream in = SignedInPhone.class.getResourceAsStream("key-pair.pem")) {
            pems = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        PublicKey benKey = (PublicKey) CryptoUtils.importKey(pems.substring(0, pems.indexOf("-----BEGIN", 1)),
                CryptoUtils.keyTypes.publicKey);
        // The chat key is RSA-encrypted with the public key and returned as standard Base64.
        return Base64.getEncoder().encodeToString(CryptoUtils.encryptBytesRSA(chatKey, benKey));
    }

    /** Carla's encrypted conversation with Ben, holding one encrypted message of hers; returns its id. */
    private static long encryptedChat(StandInMember carla, byte[] chatKey, String text) throws Exception {
        long ben = idOf(carla, "Ben");
        // The single member entry pairs the phone user's id with that user's encrypted copy of the
        // chat key.
        JSONArray members = new JSONArray().put(new JSONObject().put("id", ben).put("key", keyFor(chatKey)));
        long chatId = carla.call("/message/createEncryptedConversation", Map.of("members", members.toString()))
                .getJSONObject("conversation").getLong("id");
        carla.call("/message/changeConversationName", Map.of("conversation_id", String.valueOf(chatId), "name", "Lagezentrum"));
        // encrypt returns the ciphertext at index 0 and the IV at index 1. They are sent as "text"
        // and "iv" with "encrypted" set, and decrypt later takes them back in that order.
        String[] sealed = CryptoUtils.encrypt(text, chatKey);
        carla.call("/message/send", Map.of("conversation_id", String.valueOf(chatId), "text", sealed[0],
                "iv", sealed[1], "encrypted", "true"));
        return chatId;
    }

    /** Opens the chat with the name from the conversations page. */
    public static BaseChatFragment openChat(MainActivity main, String name) throws Exception {
        // The chat row is clicked on the conversations page. openNext takes the started
        // ChatActivity and builds it, and the chat fragment is then found by type.
        RecyclerView list = openConversations(main);
        idleUntil(() -> rowWith(list, name) != null);
        rowWith(list, name).performClick();
        ChatActivity chatScreen = (ChatActivity) SignedInPhone.openNext(ChatActivity.class);
        return (BaseChatFragment) fragmentOf(chatScreen, BaseChatFragment.class);
    }

    /**
     * Ben opens Carla's encrypted chat: her message shows decrypted and is marked read; the text he types goes out
     * encrypted with the chat key, reaches the stand-in and Carla's socket.
     */
    @Test
    public void readsAndSendsEncryptedMessages() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        // A fresh AES key for each run; only its encoded bytes are kept, for encryption and for
        // the later decrypt check.
        byte[] chatKey = CryptoUtils.generateDefaultAesKey().getEncoded();
        long chatId = encryptedChat(carla, chatKey, "Lagebesprechung um neun");

        MainActivity main = SignedInPhone.signInToCompany(server);
        SignedInPhone.runStartedServices();
        BaseChatFragment chat = openChat(main, "Lagezentrum");
        RecyclerView messages = chat.getView().findViewById(R.id.messages);
        idleUntil(() -> showsText(messages, "Lagebesprechung um neun"));
        assertTrue("Carla's message is shown decrypted" + texts(messages), showsText(messages, "Lagebesprechung um neun"));
        // The read mark reaches the server asynchronously, so the server's seen list is polled.
        idleLongUntil(() -> readByBen(carla, chatId));
        assertTrue("her message is marked read by Ben", readByBen(carla, chatId));

        // a harmless mistake: blanks alone are not sent
        EditText input = chat.getView().findViewById(R.id.message_input);
        // The send control is a TimerButton, so the click goes to its inner button.
        View send = ((TimerButton) chat.getView().findViewById(R.id.send)).getButton();
        input.setText("   ");
        send.performClick();
        // Lets the main looper run the send attempt and post its toast before the toast is read.
        idleUntil(() -> false);
        assertEquals("the app says so", main.getString(R.string.error_send), ShadowToast.getTextOfLatestToast());
        // Only the other member's message is on the server, so nothing was sent.
        assertEquals("nothing is sent", 1, content(carla, chatId).length());

        input.setText("Bin unterwegs");
        send.performClick();
        // The text is queued for sending as a job, which runs here by hand.
        runScheduledJobs();
        idleLongUntil(() -> content(carla, chatId).length() == 2);
        // The server lists messages newest first, so index 0 is the one just sent.
        JSONObject sent = content(carla, chatId).getJSONObject(0);
        assertTrue("it is sent encrypted", sent.getBoolean("encrypted"));
        assertFalse(sent.getString("text").contains("unterwegs"));
        assertEquals(content(carla, chatId).toString(), "Bin unterwegs", CryptoUtils.decrypt(sent.getString("text"), chatKey, sent.getString("iv")));
        long carlaId = carla.userInfo.getLong("id");
        // Each push-log line starts with the receiving user's id and " notification". The line
        // must carry the stored ciphertext, so the push went out encrypted.
        assertTrue("Carla's socket is sent the message", server.pushLog().stream()
                .anyMatch(line -> line.startsWith(carlaId + " notification") && line.contains(sent.getString("text"))));
        idleUntil(() -> showsText(messages, "Bin unterwegs"));
        assertTrue("the sent message is shown", showsText(messages, "Bin unterwegs"));
    }

    /**
     * Checked exceptions are wrapped in IllegalStateException so the helper can be called inside
     * the polling lambdas.
     */
    public static JSONArray content(StandInMember member, long chatId) {
        try {
            return member.call("/message/content", Map.of("conversation_id", String.valueOf(chatId))).getJSONArray("messages");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True only when exactly one member has seen the newest message and that member's first name
     * is "Ben". Anyone else reading it makes the result false.
     */
    private static boolean readByBen(StandInMember carla, long chatId) {
        try {
            JSONArray seen = content(carla, chatId).getJSONObject(0).getJSONArray("seen");
            return seen.length() == 1 && seen.getJSONObject(0).getString("first_name").equals("Ben");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the action with the title in the action bar of the selection (the action mode). */
    static void tapAction(Activity activity, String title) throws InterruptedException {
        // Idles the full wait so the action mode bar is laid out first. The whole decor view is
        // then searched, since the action bar of the selection sits in it.
        idleUntil(() -> false);
        View decor = activity.getWindow().getDecorView();
        View item = viewTitled(decor, title);
        if (item == null) throw new AssertionError("no action " + title + " in " + texts(decor));
        item.performClick();
    }

    /**
     * Depth-first, in child order. A view matches when isShown holds and the title equals its
     * content description or, for a TextView, its text exactly; the first match is returned.
     */
    static View viewTitled(View view, String title) {
        if (view.isShown() && (title.contentEquals(String.valueOf(view.getContentDescription()))
                || view instanceof TextView && title.contentEquals(((TextView) view).getText()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewTitled(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Long-presses the sent message showing the text, as a user selects it; true when its actions are shown. */
    static boolean longPressMessage(RecyclerView messages, String text, Activity screen) throws InterruptedException {
        // Every row showing the text is tried in turn. The first long-clickable view inside the
        // row, the message itself, is pressed, or the row when there is none.
        for (int i = 0; i < messages.getChildCount(); i++) {
            if (!showsText(messages.getChildAt(i), text)) continue;
            View target = find2(messages.getChildAt(i));
            (target == null ? messages.getChildAt(i) : target).performLongClick();
            idleUntil(() -> false);
            // An "Info" action shows only while a single message is selected. With a second
            // message added to the selection this returns false, which is why its result is
            // ignored there.
            if (viewTitled(screen.getWindow().getDecorView(), "Info") != null) return true;
        }
        return false;
    }

    /** The first long-clickable view in the tree below the view, or null. */
    private static View find2(View view) {
        // Each child is checked before its own subtree, and that subtree is searched before the
        // next sibling. The root itself is never returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child.isLongClickable()) return child;
                View found = find2(child);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Ben has a stored conversation; when the server fails to answer its next load, the stored copy stays for him to read. */
    @Test
    public void keepsAStoredConversationWhenItsLoadFails() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long chatId = namedChat(carla, "Bereitschaft");
        // The screens are not used; sign-in only sets up the user's data, and the repository is
        // called directly.
        SignedInPhone.signInToCompany(server);
        // The blocking load and the database reads run on one background thread, while idleUntil
        // keeps the main looper running.
        ExecutorService background = Executors.newSingleThreadExecutor();
        Future<?> loaded = background.submit(() -> load(chatId));
        idleUntil(loaded::isDone);
        assertNotNull("the conversation is stored", background.submit(() -> storedConversation(chatId)).get());

        // From here the server fails the conversation request. The returned Runnable restores
        // normal answers and runs in finally, even when the assertion fails.
        Runnable answering = StandInChanges.failing(server, "/message/conversation");
        try {
            Future<Resource<?>> failed = background.submit(() -> load(chatId));
            idleUntil(failed::isDone);
            // The first resource from the local database that is not loading carries the failed
            // outcome.
            assertTrue("the load failed", failed.get().isError());
        } finally {
            answering.run();
        }
        assertNotNull("the stored conversation is kept", background.submit(() -> storedConversation(chatId)).get());
        background.shutdown();
    }

    /** The conversation as Ben's phone loads it when he asks for it, up to the load's outcome. */
    private static Resource<?> load(long chatId) throws InterruptedException {
        // The flow of the conversation is requested as a user-triggered load, with false as the
        // last argument.
        Flow<Resource<BaseChat_Room>> chat = ChatRepository.INSTANCE.getChat(chatId, ChatType.CONVERSATION, DataHolder.CallSource.USER, false);
        // runBlocking blocks the calling thread until the first resource comes from the local
        // database and is no longer loading; later emissions are not collected. If no such
        // resource arrives, the call does not return.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) ->
                FlowKt.first(chat, (resource, next) -> resource.getDataSource() == DataSource.ROOM_DB && !resource.isLoading(), done));
    }

    private static Object storedConversation(long chatId) {
        // Reads the conversation row directly from the app's database. The result is null when no
        // row with that id is stored.
        return BaseRepository.Companion.getDb().conversationDao().getById(chatId);
    }

    /** The member's conversation with Ben under the name; returns its id. */
    public static long namedChat(StandInMember member, String name) throws Exception {
        // A one-to-one conversation between the member and the user found by "Ben", then renamed
        // so its row can be found by the name.
        long chatId = member.call("/message/createConversation", Map.of("members", "[" + idOf(member, "Ben") + "]"))
                .getJSONObject("conversation").getLong("id");
        member.call("/message/changeConversationName", Map.of("conversation_id", String.valueOf(chatId), "name", name));
        return chatId;
    }

    /** Ben's message in the chat as the stand-in holds it. */
    static JSONObject held(StandInMember carla, long chatId) throws Exception {
        // Index 0 is the newest message, because the server lists messages newest first.
        return content(carla, chatId).getJSONObject(0);
    }

    /**
     * Long-presses the message and taps the action from the overflow of its selection (the overflow's popup is not
     * laid out under Robolectric, so its shown item is run through the selection's menu).
     */
    static void overflowAction(BaseChatFragment chat, RecyclerView messages, String text, int action) throws Exception {
        // the app takes in the stand-in's answer to the step before (a like) a while later: the actions follow it
        for (int round = 0; round < 30; round++) {
            // Each round long-presses the message afresh, because the previous round's selection
            // was closed.
            assertTrue("the message's actions are shown", longPressMessage(messages, text, chat.getActivity()));
            // The action mode is read from private fields of the chat fragment's action mode
            // handler, since the selection's menu is not reachable otherwise.
            ActionMode mode = ReflectionHelpers.getField(ReflectionHelpers.getField(chat, "actionModeHandler"), "actionMode");
            // The action stays hidden until the server's answer to the previous step has arrived,
            // so rounds repeat until it shows.
            if (mode.getMenu().findItem(action).isVisible()) break;
            // Closes the selection and waits a second before the next long press. Thirty rounds
            // allow about thirty seconds.
            mode.finish();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1000);
        }
        // The mode is read again after the loop, because each round opens a new one.
        Menu menu = ((ActionMode) ReflectionHelpers.getField(ReflectionHelpers.getField(chat, "actionModeHandler"), "actionMode")).getMenu();
        // If every round ran out without the action showing, this assertion fails.
        assertTrue("the action is offered", menu.findItem(action).isVisible());
        // Runs the menu item as if it had been tapped in the overflow.
        menu.performIdentifierAction(action, 0);
    }

    /**
     * Ben selects his message in Carla's chat by a long press, likes it, takes the like back and deletes it together
     * with his earlier message, both selected; the stand-in holds each step. Cancelling the delete's question first
     * leaves the message as it is.
     */
    @Test
    public void likesUnlikesAndDeletesAMessage() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long chatId = namedChat(carla, "Wachstube");
        StandInMember ben = StandInMember.login(server, Seed.USER_EMAIL);
        // Both messages are posted as the phone's user, so "Schicht beendet" is the newest message
        // and the one held() returns.
        ben.call("/message/send", Map.of("conversation_id", String.valueOf(chatId), "text", "Bin am Tor"));
        ben.call("/message/send", Map.of("conversation_id", String.valueOf(chatId), "text", "Schicht beendet"));

        MainActivity main = SignedInPhone.signInToCompany(server);
        SignedInPhone.runStartedServices();
        BaseChatFragment chat = openChat(main, "Wachstube");
        Activity screen = chat.getActivity();
        RecyclerView messages = chat.getView().findViewById(R.id.messages);
        idleUntil(() -> showsText(messages, "Schicht beendet"));

        overflowAction(chat, messages, "Schicht beendet", R.id.action_like);
        // The server applies the like asynchronously, so its like count is polled until it reads
        // 1.
        idleLongUntil(() -> likes(carla, chatId) == 1);
        assertEquals("the stand-in holds Ben's like", 1, likes(carla, chatId));

        // The same overflow helper now waits for the revoke action, which shows only once the like
        // has reached the app.
        overflowAction(chat, messages, "Schicht beendet", R.id.action_like_revoke);
        idleLongUntil(() -> likes(carla, chatId) == 0);
        assertEquals("the like is taken back", 0, likes(carla, chatId));

        // a harmless mistake: delete is tapped, then its question is cancelled: the message stays
        assertTrue(longPressMessage(messages, "Schicht beendet", screen));
        tapAction(screen, "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> false);
        // The newest message has no deleted value, so cancelling left it as it was.
        assertTrue("the message is not deleted", held(carla, chatId).isNull("deleted"));

        // both his messages selected together (the dev area's multi-selection switched on) and deleted at once
        Settings.getInstance().getDevSettings().setFeature("CHAT_MESSAGE_MULTI_SELECT", true);
        assertTrue(longPressMessage(messages, "Schicht beendet", screen));
        // Index 1 is the earlier message, since the list is newest first. Its row may not be laid
        // out, and rowWith sees only attached rows, so the list scrolls to its adapter position,
        // found by item id.
        long earlier = content(carla, chatId).getJSONObject(1).getLong("id"); // above the fold: scrolled to first
        for (int i = 0; i < messages.getAdapter().getItemCount(); i++) if (messages.getAdapter().getItemId(i) == earlier) messages.scrollToPosition(i);
        idleUntil(() -> showsText(messages, "Bin am Tor"));
        longPressMessage(messages, "Bin am Tor", screen); // two selected: the menu for several, without Info
        tapAction(screen, "Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until both messages carry a deleted value. The first check keeps the second from
        // being read while the newest is still not deleted.
        idleLongUntil(() -> !isNull(carla, chatId) && !content(carla, chatId).optJSONObject(1).isNull("deleted"));
        assertFalse("the stand-in holds it deleted", held(carla, chatId).isNull("deleted"));
        // The server empties the text of a deleted message.
        assertEquals("", held(carla, chatId).getString("text"));
        assertFalse("the other selected message is deleted too", content(carla, chatId).getJSONObject(1).isNull("deleted"));
    }

    /**
     * Wraps the newest message's like count for use inside polling lambdas, turning any exception
     * into IllegalStateException.
     */
    private static int likes(StandInMember carla, long chatId) {
        try {
            return held(carla, chatId).getInt("likes");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True while the newest message has no deleted value; any exception becomes
     * IllegalStateException, as in the other polling helpers.
     */
    private static boolean isNull(StandInMember carla, long chatId) {
        try {
            return held(carla, chatId).isNull("deleted");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
