/*
 * Checks that a typing notice sent by another member over her own socket appears only in the open
 * chat it names. Carla logs in on the server and creates two conversations with Ben, naming the
 * first so that the app can open it by its title. Ben then signs in, the started services run and
 * the named chat opens. Carla's socket connects and emits started-typing, first for the other
 * conversation and then for the named one, and the chat's typing label is read after each. The
 * socket is closed in finally, so it is closed even when an assertion fails.
 */
package de.weldetia.zennolin.chat;

import static de.weldetia.zennolin.chat.ChatJobsTest.idOf;
import static de.weldetia.zennolin.chat.ChatJobsTest.openChat;
import static de.weldetia.zennolin.start.SignedInPhone.runStartedServices;
import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;


import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.weldetia.zennolin.start.crypto.KeySyncJobsTest;
import de.zennolin.server.Seed;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The other member's typing, sent over that member's own push socket, shown in the chat. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatPresenceJobsTest extends ChatScreenJobs {

    /**
     * Carla types in her chat with Ben (her socket sends started-typing): the open chat shows that she is typing.
     * Her typing in another chat is not shown in this one.
     */
    @Test
    public void showsThatTheOtherMemberIsTyping() throws Exception {
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long ben = idOf(carla, "Ben");
        // createConversation takes its members as a JSON array string, for example "[42]" when
        // Ben's id is 42; the new conversation's id is read from the response because the socket
        // events below name the chat by it.
        long chatId = carla.call("/message/createConversation", Map.of("members", "[" + ben + "]"))
                .getJSONObject("conversation").getLong("id");
        // The rename gives the chat the title "Wachraum", which openChat uses below to find it in
        // the chat list.
        carla.call("/message/changeConversationName", Map.of("conversation_id", String.valueOf(chatId), "name", "Wachraum"));
        // A second conversation with Ben and Anna, for example members "[42,43]"; it is the target
        // of the first typing event, which must not show in the open chat.
        long otherChat = carla.call("/message/createConversation", Map.of("members", "[" + ben + "," + idOf(carla, "Anna") + "]"))
                .getJSONObject("conversation").getLong("id");

        MainActivity main = SignedInPhone.signInToCompany(server);
        // The services started by the sign-in run before the chat is opened.
        runStartedServices();
        BaseChatFragment chat = openChat(main, "Wachraum");
        // tv_typing is the open chat's typing label; it is read after each event below.
        TextView typing = chat.getView().findViewById(R.id.tv_typing);
        io.socket.client.Socket socket = KeySyncJobsTest.socketOf(server, carla);
        try {
            socket.connect();
            // The wait lasts until the socket reports itself connected, so the emits below go out
            // on an established connection.
            idleUntil(socket::connected);
            // a harmless mistake: typing in another chat does not show here
            socket.emit("started-typing", "", "", "conversation", String.valueOf(otherChat));
            int[] rounds = {0};
            // The && short-circuits, so rounds only counts up once the server's push log shows
            // that Ben was sent user-started-typing; the wait then lasts more than 10 further
            // checks, which gives a wrongly shown notice time to appear before the label is
            // checked. rounds is a one-element array so that the lambda can change it.
            idleLongUntil(() -> server.pushLog().stream().anyMatch(line -> line.startsWith(ben + " user-started-typing")) && ++rounds[0] > 10);
            // An empty label means the event for the other chat showed nothing here.
            assertEquals("nothing is shown for another chat", "", String.valueOf(typing.getText()));

            socket.emit("started-typing", "", "", "conversation", String.valueOf(chatId));
            // A long wait, until the label names Carla.
            idleLongUntil(() -> String.valueOf(typing.getText()).contains("Carla"));
            // The whole label must be the app's user_is_typing text filled with her full name,
            // "Carla Conrad".
            assertEquals(main.getString(R.string.user_is_typing, "Carla Conrad"), String.valueOf(typing.getText()));
        } finally {
            socket.close();
        }
    }
}
