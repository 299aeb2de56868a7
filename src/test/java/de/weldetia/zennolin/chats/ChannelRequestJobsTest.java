/*
 * Tests two actions from the info screen of a closed channel that needs join requests. Anna is
 * invited through the colleague picker, and Carla's pending request is confirmed from the members
 * screen. Carla first stores a freshly generated RSA public key on the server, because confirming
 * her request hands her the channel key and, per the comment below, that key is encrypted with her
 * public key. The test waits until the app's ChatDataManager holds the channel's key before it
 * does either. Robolectric only records activity starts, so the test builds the picker itself from
 * the recorded intent and feeds its result back to the chat screen.
 */
package de.weldetia.zennolin.chats;

import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.chat_info.EventBusChatInfoFragment;
import de.weldetia.zennolin.chat.chat_info.members.fragments.ChatMembersFragment;
import de.weldetia.zennolin.databinding.FragmentChatInfoBinding;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.selection.SCPickerFragment;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

/** From a channel's info: a colleague invited through the picker, and a membership request confirmed. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChannelRequestJobsTest extends ChannelJobs {

    /** The list's row (its direct child) that shows the text. */
    static View rowWith(RecyclerView list, String text) {
        // laidOut is called on each pass, so only the children present after layout are searched.
        // The first direct child whose subtree holds the text is returned, and null if none does.
        for (int i = 0; i < laidOut(list).getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void invitesAndConfirmsARequest() throws Exception {
        StandInMember ben = StandInMember.login(server, Seed.USER_EMAIL);
        // The channel is closed and needs requests ("request_required" 1), so Carla's join below
        // stays a pending request until someone confirms it.
        long werkstatt = ben.call("/channels/create", Map.of("company", companyOnServer(ben), "channel_name", "Werkstatt",
                "type", "closed", "request_required", "1")).getJSONObject("channel").getLong("id");
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        // Carla's device has made her key pair (its public half is what a confirmation encrypts the channel key with)
        java.security.KeyPairGenerator rsa = java.security.KeyPairGenerator.getInstance("RSA");
        // The public key is written as PEM: its X.509 encoding in MIME Base64, with 64-character
        // lines between the BEGIN and END markers.
        rsa.initialize(2048);
        String pem = "-----BEGIN PUBLIC KEY-----\n" + java.util.Base64.getMimeEncoder(64, "\n".getBytes())
                .encodeToString(rsa.generateKeyPair().getPublic().getEncoded()) + "\n-----END PUBLIC KEY-----\n";
        carla.call("/security/store_key_pair", Map.of("public_key", pem, "private_key", "{}"));
        // Carla's join becomes the request the members screen later shows with a confirm button.
        carla.call("/channels/join", Map.of("channel_id", "" + werkstatt));
        MainActivity main = SignedInPhone.signInToCompany(server);

        // the chat opened gives the channel its key (the upgrade), which a confirmation hands on
        EventBusChatInfoFragment info = ChannelInfoJobsTest.openInfo(main, "Werkstatt");
        // Both actions below need the channel key, so the test waits until the app's data manager
        // holds the channel and its key is set.
        idleUntil(() -> ChatDataManager.INSTANCE.getChannel(werkstatt, true) != null
                && ChatDataManager.INSTANCE.getChannel(werkstatt, true).getEncryptionKey() != null);
        // The chat screen is kept because the picker's result has to be delivered to it.
        Activity chatScreen = info.getActivity();

        // Invite: the picker lists the colleagues; Apply is off until one is picked; Anna picked and applied
        FragmentChatInfoBinding screen = DataBindingUtil.getBinding(info.getView());
        // The third child of the overflow layout opens the colleague picker.
        idleUntil(() -> screen.overflowLayout.getChildAt(2).isShown());
        screen.overflowLayout.getChildAt(2).performClick();
        // Robolectric records the start instead of running it, so the intent is read here and used
        // to build the picker activity.
        ShadowActivity.IntentForResult started = shadowOf(chatScreen).getNextStartedActivityForResult();
        assertNotNull("the picker opens", started);
        FullscreenTopbarDialog picker = Robolectric.buildActivity(FullscreenTopbarDialog.class, started.intent).setup().get();
        idleUntil(() -> fragmentOf(picker, SCPickerFragment.class) != null);
        SCPickerFragment pick = (SCPickerFragment) fragmentOf(picker, SCPickerFragment.class);
        RecyclerView people = SignedInPhone.find(pick.getView(), RecyclerView.class);
        idleUntil(() -> rowWith(people, "Anna") != null);
        // The Apply item is taken from the picker's options menu to check whether it is enabled
        // before and after the pick.
        android.view.MenuItem apply = shadowOf(picker).getOptionsMenu().findItem(R.id.action_apply);
        assertFalse("nothing picked: Apply is off", apply.isEnabled());
        rowWith(people, "Anna").performClick();
        idleUntil(apply::isEnabled);
        shadowOf(picker).getOptionsMenu().performIdentifierAction(R.id.action_apply, 0);
        idleUntil(picker::isFinishing);
        // The result intent carries the picked users' ids under "key_user_ids"; one pick gives an
        // array of length 1.
        assertEquals("one pick, one user", 1, shadowOf(picker).getResultIntent().getLongArrayExtra("key_user_ids").length);
        // The picker's result is delivered to the chat screen by hand, as the system would do when
        // an activity finishes.
        shadowOf(chatScreen).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
        idleLongUntil(() -> invited(anna, "Werkstatt"));
        assertTrue("Anna holds the invitation on the stand-in", invited(anna, "Werkstatt"));

        // the members screen: Carla's request confirmed; the stand-in holds her as a member with her key
        screen.badgeableSubtextButtonP.performClick();
        ChatMembersFragment members = (ChatMembersFragment) reach(chatScreen, ChatMembersFragment.class);
        RecyclerView memberList = members.getView().findViewById(R.id.recyclerView);
        // The row can appear before its confirm button, so the wait covers both.
        idleUntil(() -> rowWith(memberList, "Carla") != null && SignedInPhone.find(rowWith(memberList, "Carla"), MaterialButton.class) != null);
        SignedInPhone.find(rowWith(memberList, "Carla"), MaterialButton.class).performClick();
        idleLongUntil(() -> ChannelInfoJobsTest.isMember(carla, "Werkstatt"));
        JSONObject asCarla = ChannelInfoJobsTest.info(carla, werkstatt);
        // A membership value of 1 and a non-null key together show the confirmation made Carla a
        // full member and handed her the channel key.
        assertTrue("Carla a member", asCarla.getJSONObject("membership").getInt("is_member") == 1);
        assertFalse("with her key", asCarla.isNull("key"));
    }

    /**
     * An invitation counts as held when the notification response's text contains the channel name
     * anywhere. Any exception counts as not invited, so the method can be polled.
     */
    static boolean invited(StandInMember member, String channel) {
        try {
            return member.call("/notifications/get", Map.of()).toString().contains(channel);
        } catch (Exception e) {
            return false;
        }
    }
}
