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
import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static de.weldetia.zennolin.start.SignedInPhone.topFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.chat.fragments.MessageInfoFragment;
import de.weldetia.zennolin.customs.views.TimerButton;
import de.weldetia.zennolin.databinding.RowMessageInfoActionButtonsBinding;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.messenger.core.ui.components.SCTextInputDialog;
import de.zennolin.server.Seed;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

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
     * Ben sends a message in Carla's chat; it shows once. Its info names no reader and counts no tags (its tag button
     * says so); once Carla has read it and tagged it, the info's refresh names her and counts the tag.
     */
    @Test
    public void showsWhoHasReadASentMessage() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long chatId = namedChat(carla, "Funkraum");

        MainActivity main = SignedInPhone.signInToCompany(server);
        runStartedServices();
        BaseChatFragment chat = openChat(main, "Funkraum");
        RecyclerView messages = chat.getView().findViewById(R.id.messages);
        // two messages one after the other: both show while they are still being sent
        ((EditText) chat.getView().findViewById(R.id.message_input)).setText("Angekommen");
        ((TimerButton) chat.getView().findViewById(R.id.send)).getButton().performClick();
        ((EditText) chat.getView().findViewById(R.id.message_input)).setText("Warte am Tor");
        ((TimerButton) chat.getView().findViewById(R.id.send)).getButton().performClick();
        idleUntil(() -> rowsShowing(messages, "Angekommen") == 1 && rowsShowing(messages, "Warte am Tor") == 1);
        assertTrue("both show" + texts(messages), rowsShowing(messages, "Angekommen") == 1 && rowsShowing(messages, "Warte am Tor") == 1);
        runScheduledJobs();
        idleLongUntil(() -> content(carla, chatId).length() == 2);
        long sent = content(carla, chatId).getJSONObject(1).getLong("id");
        idleUntil(() -> hasRowOf(messages, sent));
        assertTrue("the row holds the stand-in's message", hasRowOf(messages, sent));
        assertEquals("the sent message shows once" + texts(messages), 1, rowsShowing(messages, "Angekommen"));
        assertEquals("and so does the second" + texts(messages), 1, rowsShowing(messages, "Warte am Tor"));

        assertTrue("the message's actions are shown", longPressMessage(messages, "Angekommen", chat.getActivity()));
        tapAction(chat.getActivity(), "Info");
        idleUntil(() -> topFragment(chat.getActivity()) instanceof MessageInfoFragment);
        MessageInfoFragment info = (MessageInfoFragment) topFragment(chat.getActivity());
        idleUntil(() -> false);
        assertTrue("the info shows the message", showsText(info.getView(), "Angekommen"));
        assertTrue("and when it was sent", showsText(info.getView(), main.getString(R.string.sent)));
        // tags: the info's tag button on a message without tags, a harmless mistake: the app says there are none
        assertEquals("no tags counted", "0", String.valueOf(buttonRow(info).footerText.getText()));
        buttonRow(info).editButton.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue("the app says there are no tags", showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.message_info_no_tags_available)));
        ShadowDialog.getLatestDialog().dismiss();
        // a message nobody has read yet names no reader
        assertFalse("nobody has read it yet", namesReader(info, "Carla"));

        carla.call("/message/markRead", Map.of("message_ids", "[" + sent + "]"));
        carla.call("/tags/addToMessage", Map.of("message_id", String.valueOf(sent), "tag_id", "2"));
        info.onRefresh(); // the info's pull to refresh
        idleUntil(() -> namesReader(info, "Carla"));
        assertTrue("Carla is named as a reader" + texts(info.getView()), namesReader(info, "Carla"));
        idleUntil(() -> "1".contentEquals(buttonRow(info).footerText.getText()));
        assertEquals("the tag Carla set is counted", "1", String.valueOf(buttonRow(info).footerText.getText()));
    }

    /** The info's row of buttons (encryption, likes, links, location, tags), scrolled into view. */
    private static RowMessageInfoActionButtonsBinding buttonRow(MessageInfoFragment info) {
        RecyclerView rows = SignedInPhone.find(info.getView(), RecyclerView.class);
        rows.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewDataBinding row = DataBindingUtil.findBinding(rows.getChildAt(i));
            if (row instanceof RowMessageInfoActionButtonsBinding) return (RowMessageInfoActionButtonsBinding) row;
        }
        throw new AssertionError("no button row" + texts(rows));
    }

    /** The message's Report action run: the report dialog, shown. */
    private static AlertDialog reportDialog(BaseChatFragment chat, RecyclerView messages) throws Exception {
        overflowAction(chat, messages, "Wo bist du?", R.id.action_report);
        idleUntil(() -> chat.getParentFragmentManager().findFragmentByTag("report-message-dialog") != null);
        SCTextInputDialog dialog = (SCTextInputDialog) chat.getParentFragmentManager().findFragmentByTag("report-message-dialog");
        idleUntil(dialog::isShowing);
        return (AlertDialog) dialog.getDialog();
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
     * Ben selects Carla's message by a long press and copies it, translates it and takes the translation back, reports
     * it, marks it, and answers it: the clipboard holds its text, the chat shows the stand-in's translation, the
     * stand-in holds the report, the mark (tag 2) and Ben's answer pointing at it; a message sent after it leaves its row.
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

        // translate: the stand-in's translation shows in the message's place; remove translation brings the text back
        overflowAction(chat, messages, "Wo bist du?", R.id.action_translate);
        idleUntil(() -> showsText(messages, "] Wo bist du?"));
        assertTrue("the translation shows" + texts(messages), showsText(messages, "[en] Wo bist du?"));
        overflowAction(chat, messages, "Wo bist du?", R.id.action_remove_translation);
        idleUntil(() -> !showsText(messages, "] Wo bist du?"));
        assertTrue("the text is back", showsText(messages, "Wo bist du?"));

        // report: a harmless mistake first (Cancel reports nothing), then a reason typed and sent
        List<Map<String, Object>> reports = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "state"), "reports");
        reportDialog(chat, messages).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> chat.getParentFragmentManager().findFragmentByTag("report-message-dialog") == null);
        assertTrue("a cancelled report reaches nobody", reports.isEmpty());
        AlertDialog report = reportDialog(chat, messages);
        SignedInPhone.editTextIn(report.getWindow().getDecorView()).setText("Beleidigung");
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !reports.isEmpty());
        assertEquals("the stand-in holds the report", asked, ((Number) reports.get(0).get("message_id")).longValue());
        assertEquals("Beleidigung", reports.get(0).get("reason"));

        overflowAction(chat, messages, "Wo bist du?", R.id.action_mark);
        idleLongUntil(() -> held(carla, chatId, 0).optJSONArray("tags").length() == 1);
        assertEquals("the stand-in holds the mark", 2, held(carla, chatId, 0).getJSONArray("tags").getJSONObject(0).getLong("id"));

        overflowAction(chat, messages, "Wo bist du?", R.id.action_answer);
        ((EditText) chat.getView().findViewById(R.id.message_input)).setText("Am Tor");
        ((TimerButton) chat.getView().findViewById(R.id.send)).getButton().performClick();
        runScheduledJobs();
        idleLongUntil(() -> content(carla, chatId).length() == 2);
        JSONObject answer = held(carla, chatId, 0);
        assertEquals("Am Tor", answer.getString("text"));
        assertEquals("it answers Carla's message", asked, answer.getJSONObject("reply_to").getLong("message_id"));
        // a second message once the stand-in holds the first: both rows stay
        ((EditText) chat.getView().findViewById(R.id.message_input)).setText("Komme gleich");
        ((TimerButton) chat.getView().findViewById(R.id.send)).getButton().performClick();
        idleUntil(() -> showsText(messages, "Komme gleich"));
        assertTrue("the first stays" + texts(messages), showsText(messages, "Komme gleich") && showsText(messages, "Am Tor"));
    }
}
