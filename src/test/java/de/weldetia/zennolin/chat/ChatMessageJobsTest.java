package de.weldetia.zennolin.chat;

import static de.weldetia.zennolin.chat.ChatJobsTest.content;
import static de.weldetia.zennolin.chat.ChatJobsTest.longPressMessage;
import static de.weldetia.zennolin.chat.ChatJobsTest.openChat;
import static de.weldetia.zennolin.chat.ChatJobsTest.overflowAction;
import static de.weldetia.zennolin.chat.ChatJobsTest.namedChat;
import static de.weldetia.zennolin.chat.ChatJobsTest.runScheduledJobs;
import static de.weldetia.zennolin.start.SignedInPhone.runStartedServices;
import static de.weldetia.zennolin.chat.ChatJobsTest.showsText;
import static de.weldetia.zennolin.chat.ChatJobsTest.tapAction;
import static de.weldetia.zennolin.chat.ChatJobsTest.texts;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static de.weldetia.zennolin.start.SignedInPhone.topFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.chat.fragments.MessageInfoFragment;
import de.weldetia.zennolin.customs.views.TimerButton;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** A sent message's readers and the actions on a selected message, run through the app's screens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatMessageJobsTest extends ChatScreenJobs {

    private static int rowsShowing(RecyclerView list, String text) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) if (showsText(list.getChildAt(i), text)) n++;
        return n;
    }

    /** True when a row of the chat holds the message with the id. */
    private static boolean hasRowOf(RecyclerView messages, long id) {
        for (int i = 0; i < messages.getAdapter().getItemCount(); i++) if (messages.getAdapter().getItemId(i) == id) return true;
        return false;
    }

    /** The readers are listed last, below the screen's fold: the info is scrolled to its end and searched. */
    private static boolean namesReader(MessageInfoFragment info, String name) {
        RecyclerView rows = SignedInPhone.find(info.getView(), RecyclerView.class);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        return showsText(rows, name);
    }

    /**
     * Ben sends a message in Carla's chat; it shows once. Its info names no reader; once Carla has read it, the
     * info's refresh names her.
     */
    @Test
    public void showsWhoHasReadASentMessage() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long chatId = namedChat(carla, "Funkraum");

        MainActivity main = SignedInPhone.signInToCompany(server);
        runStartedServices();
        BaseChatFragment chat = openChat(main, "Funkraum");
        RecyclerView messages = chat.getView().findViewById(R.id.messages);
        ((EditText) chat.getView().findViewById(R.id.message_input)).setText("Angekommen");
        ((TimerButton) chat.getView().findViewById(R.id.send)).getButton().performClick();
        runScheduledJobs();
        idleUntil(() -> content(carla, chatId).length() == 1);
        long sent = content(carla, chatId).getJSONObject(0).getLong("id");
        idleUntil(() -> hasRowOf(messages, sent));
        assertTrue("the row holds the stand-in's message", hasRowOf(messages, sent));
        assertEquals("the sent message shows once" + texts(messages), 1, rowsShowing(messages, "Angekommen"));

        assertTrue("the message's actions are shown", longPressMessage(messages, "Angekommen", chat.getActivity()));
        tapAction(chat.getActivity(), "Info");
        idleUntil(() -> topFragment(chat.getActivity()) instanceof MessageInfoFragment);
        MessageInfoFragment info = (MessageInfoFragment) topFragment(chat.getActivity());
        idleUntil(() -> false);
        assertTrue("the info shows the message", showsText(info.getView(), "Angekommen"));
        assertTrue("and when it was sent", showsText(info.getView(), main.getString(R.string.sent)));
        // a message nobody has read yet names no reader
        assertFalse("nobody has read it yet", namesReader(info, "Carla"));

        carla.call("/message/markRead", Map.of("message_ids", "[" + sent + "]"));
        info.onRefresh(); // the info's pull to refresh
        idleUntil(() -> namesReader(info, "Carla"));
        assertTrue("Carla is named as a reader" + texts(info.getView()), namesReader(info, "Carla"));
    }

    /** Carla's message in the chat as the stand-in holds it for her; index 0 is the newest. */
    private static JSONObject held(StandInMember carla, long chatId, int index) {
        try {
            return content(carla, chatId).getJSONObject(index);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ben selects Carla's message by a long press and copies it, marks it, and answers it: the clipboard holds its
     * text, the stand-in holds the mark (tag 2) and Ben's answer pointing at it.
     */
    @Test
    public void copiesMarksAndAnswersAMessage() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long chatId = namedChat(carla, "Leitstelle");
        long asked = carla.call("/message/send", Map.of("conversation_id", String.valueOf(chatId), "text", "Wo bist du?"))
                .getJSONObject("message").getLong("id");

        MainActivity main = SignedInPhone.signInToCompany(server);
        runStartedServices();
        BaseChatFragment chat = openChat(main, "Leitstelle");
        RecyclerView messages = chat.getView().findViewById(R.id.messages);
        idleUntil(() -> showsText(messages, "Wo bist du?"));

        overflowAction(chat, messages, "Wo bist du?", R.id.action_copy);
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals("the text is copied", "Wo bist du?", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));

        overflowAction(chat, messages, "Wo bist du?", R.id.action_mark);
        idleUntil(() -> held(carla, chatId, 0).optJSONArray("tags").length() == 1);
        assertEquals("the stand-in holds the mark", 2, held(carla, chatId, 0).getJSONArray("tags").getJSONObject(0).getLong("id"));

        overflowAction(chat, messages, "Wo bist du?", R.id.action_answer);
        ((EditText) chat.getView().findViewById(R.id.message_input)).setText("Am Tor");
        ((TimerButton) chat.getView().findViewById(R.id.send)).getButton().performClick();
        runScheduledJobs();
        idleUntil(() -> content(carla, chatId).length() == 2);
        JSONObject answer = held(carla, chatId, 0);
        assertEquals("Am Tor", answer.getString("text"));
        assertEquals("it answers Carla's message", asked, answer.getJSONObject("reply_to").getLong("message_id"));
    }
}
