package de.weldetia.zennolin.chat;

import static de.weldetia.zennolin.chat.ChatJobsTest.fragmentOf;
import static de.weldetia.zennolin.chat.ChatJobsTest.openConversations;
import static de.weldetia.zennolin.chat.ChatJobsTest.rowWith;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chats.CreateConversationFragment;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

/** Starting a conversation from the chat list's add button and the member picker, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatCreateJobsTest extends StandInJobs {

    /**
     * Carla has a key pair. Ben taps the add button on the conversations page, picks Carla and confirms: the app
     * fetches her public key, makes a chat key, encrypts it for both, and the new chat opens. The stand-in holds the
     * encrypted conversation with a key for each member. Before anyone is picked, the confirm button is not offered.
     */
    @Test
    public void startsAnEncryptedConversation() throws Exception {
        String pems;
        try (InputStream in = SignedInPhone.class.getResourceAsStream("key-pair.pem")) {
            pems = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        carla.call("/security/store_key_pair", Map.of("public_key", pems.substring(0, pems.indexOf("-----BEGIN", 1)), "private_key", "{}"));

        MainActivity main = SignedInPhone.signInToCompany(server);
        openConversations(main);
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        main.getFab().performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("the add button opens the picker", started);
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) ;
        ActivityController<FullscreenTopbarDialog> pickerScreen = Robolectric.buildActivity(FullscreenTopbarDialog.class, started.intent).setup();
        idleUntil(() -> fragmentOf(pickerScreen.get(), CreateConversationFragment.class) != null);
        CreateConversationFragment picker = (CreateConversationFragment) fragmentOf(pickerScreen.get(), CreateConversationFragment.class);
        RecyclerView users = picker.getView().findViewById(R.id.recyclerView);
        idleUntil(() -> rowWith(users, "Carla") != null);
        FloatingActionButton confirm = picker.getView().findViewById(R.id.fab);
        // a harmless mistake: with nobody picked there is nothing to confirm
        assertFalse("no confirm button before a pick", confirm.isOrWillBeShown());

        rowWith(users, "Carla").performClick();
        idleUntil(confirm::isOrWillBeShown);
        confirm.performClick();
        idleUntil(() -> pickerScreen.get().isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(pickerScreen.get()).getResultCode(), shadowOf(pickerScreen.get()).getResultIntent());
        assertNotNull("the new chat opens", SignedInPhone.openNext(ChatActivity.class));

        JSONObject made = carla.call("/message/conversations", Map.of()).getJSONArray("conversations").getJSONObject(0);
        assertEquals("the conversation is encrypted", 1, made.getInt("encrypted"));
        assertFalse("Carla has her chat key", made.optString("key").isEmpty());
        assertEquals("every member has a key", 0, made.getJSONArray("members_without_keys").length());
        assertEquals(2, made.getJSONArray("members").length());
    }
}
