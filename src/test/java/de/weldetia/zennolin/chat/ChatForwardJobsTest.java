/*
 * Forwards a message from one chat to another through the app's screens and checks the result on
 * the server. Two other members first create two chats with the phone's user over direct server
 * calls, and one of them posts a message. After sign-in, the test selects that message and picks
 * the forward action from its overflow. It then builds the share picker from the recorded intent,
 * picks the target chat's row, sends, and runs the queued send job by hand. Finally it polls the
 * target chat's server content until the forwarded message arrives.
 */
package de.weldetia.zennolin.chat;

import static de.weldetia.zennolin.chat.ChatJobsTest.content;
import static de.weldetia.zennolin.chat.ChatJobsTest.fragmentOf;
import static de.weldetia.zennolin.chat.ChatJobsTest.openChat;
import static de.weldetia.zennolin.chat.ChatJobsTest.overflowAction;
import static de.weldetia.zennolin.chat.ChatJobsTest.rowWith;
import static de.weldetia.zennolin.chat.ChatJobsTest.namedChat;
import static de.weldetia.zennolin.chat.ChatJobsTest.runScheduledJobs;
import static de.weldetia.zennolin.chat.ChatJobsTest.showsText;
import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.share.ShareFragment;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

/** Forwarding a message from a chat's selection to another chat, run through the app's screens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatForwardJobsTest extends StandInJobs {

    /**
     * Ben selects Carla's message and forwards it: the share picker lists his chats; with none picked it offers no
     * send button; he picks Anna's chat and sends, and the stand-in holds the message in Anna's chat too.
     */
    @Test
    public void forwardsAMessageToAnotherChat() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long chatId = namedChat(carla, "Leitstelle");
        // The message is posted before the phone signs in, so it is already in the chat's history
        // when the chat opens.
        carla.call("/message/send", Map.of("conversation_id", String.valueOf(chatId), "text", "Pegel steigt"));
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
        // Only the chat's name is used to find its row in the picker, so it must differ from the
        // source chat's name.
        long annasId = namedChat(anna, "Lager");

        MainActivity main = SignedInPhone.signInToCompany(server);
        SignedInPhone.runStartedServices();
        BaseChatFragment chat = openChat(main, "Leitstelle");
        RecyclerView messages = chat.getView().findViewById(R.id.messages);
        idleUntil(() -> showsText(messages, "Pegel steigt"));

        while (shadowOf(chat.getActivity()).getNextStartedActivityForResult() != null) ;
        overflowAction(chat, messages, "Pegel steigt", R.id.action_forward);
        // The picker is started asynchronously after the action, so this polls with peek, which
        // leaves the request queued, and only then takes it.
        idleUntil(() -> shadowOf(chat.getActivity()).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(chat.getActivity()).getNextStartedActivityForResult();
        assertNotNull("forward opens the share picker", started);
        // Robolectric only records the start, so the picker screen is built and set up from the
        // recorded intent.
        FullscreenTopbarDialog shareScreen = Robolectric.buildActivity(FullscreenTopbarDialog.class, started.intent).setup().get();
        idleUntil(() -> fragmentOf(shareScreen, ShareFragment.class) != null);
        View picker = fragmentOf(shareScreen, ShareFragment.class).getView();
        RecyclerView targets = picker.findViewById(R.id.recyclerView);
        idleUntil(() -> rowWith(targets, "Lager") != null);
        FloatingActionButton send = picker.findViewById(R.id.fab_send);
        // a harmless mistake: with no chat picked there is nothing to send
        assertFalse("no send button before a pick", send.isOrWillBeShown());

        rowWith(targets, "Lager").performClick();
        idleUntil(send::isOrWillBeShown);
        send.performClick();
        // The send is queued as a scheduled job, which runScheduledJobs runs here.
        runScheduledJobs();
        idleLongUntil(() -> content(anna, annasId).length() == 1);
        // The forwarded text is the original author's display name, a colon and a line break,
        // followed by the original text.
        assertEquals("Anna's chat holds the forwarded message, under its author", "Carla Conrad:\nPegel steigt", content(anna, annasId).getJSONObject(0).getString("text"));
    }
}
