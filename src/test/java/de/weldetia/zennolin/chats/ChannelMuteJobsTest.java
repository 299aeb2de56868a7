/*
 * Checks that muting a channel from its info screen stops its pushes while another chat's pushes
 * still arrive, and that the same button unmutes it. Ben creates the channel, Carla joins it and
 * opens a conversation with Ben, and a push service runs for Ben's id so shown() can report the
 * notifications displayed. Muting picks the one-hour duration from a dialog. Unmuting opens no
 * dialog, shows a toast and restores the button's label. The muted helper reads the membership's
 * "muted" field from the server.
 */
package de.weldetia.zennolin.chats;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static de.weldetia.zennolin.start.SignedInPhone.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.chat_info.EventBusChatInfoFragment;
import de.weldetia.zennolin.databinding.FragmentChatInfoBinding;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

/**
 * A channel muted from its info screen gets no push, while another chat's message shows; unmuted
 * with the same button, its next message shows again.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChannelMuteJobsTest extends ChannelJobs {

    /**
     * A member counts as muted when the membership's "muted" value is not null; any exception
     * reads as not muted.
     */
    static boolean muted(StandInMember member, long channel) {
        try {
            return !ChannelInfoJobsTest.info(member, channel).getJSONObject("membership").isNull("muted");
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void mutedChannelGetsNoPush() throws Exception {
        StandInMember ben = StandInMember.login(server, Seed.USER_EMAIL);
        // Ben's id is the first user the listing returns for the search "Ben". It names him as the
        // conversation's member and the push service's receiver.
        long benId = ben.call("/users/listing", Map.of("search", "Ben")).getJSONArray("users").getJSONObject(0).getLong("id");
        long funkraum = ben.call("/channels/create", Map.of("company", companyOnServer(ben), "channel_name", "Funkraum"))
                .getJSONObject("channel").getLong("id");
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        // Carla has to be a member to send into the channel below.
        carla.call("/channels/join", Map.of("channel_id", "" + funkraum));
        // The members are passed as JSON array text; an id of 7, for example, gives "[7]".
        long chat = carla.call("/message/createConversation", Map.of("members", "[" + benId + "]"))
                .getJSONObject("conversation").getLong("id");
        MainActivity main = SignedInPhone.signInToCompany(server);
        SignedInPhone.runPushService(server, benId);

        // the info screen's mute button, then "1 hour"
        EventBusChatInfoFragment info = ChannelInfoJobsTest.openInfo(main, "Funkraum");
        FragmentChatInfoBinding screen = DataBindingUtil.getBinding(info.getView());
        // The first child of the overflow layout is the mute button.
        idleUntil(() -> screen.overflowLayout.getChildAt(0).isShown());
        Dialog shown = ShadowDialog.getLatestDialog();
        screen.overflowLayout.getChildAt(0).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != shown);
        // The one-hour entry in the duration dialog sets the mute.
        tap(dialogView(), main.getString(R.string.mute_1h));
        idleUntil(() -> muted(ben, funkraum));
        assertTrue("muted on the stand-in", muted(ben, funkraum));
        // The channel message goes first and the conversation message second, so the ordering
        // argument in the comment below holds.
        carla.call("/message/send", Map.of("channel_id", "" + funkraum, "text", "Leise bitte"));
        carla.call("/message/send", Map.of("conversation_id", "" + chat, "text", "Treffen um drei"));
        // the stand-in pushes in order: once the later message shows, the muted one would have shown before
        idleUntil(() -> shown("Treffen um drei") != null);
        assertNotNull("the unmuted chat's message shows", shown("Treffen um drei"));
        assertNull("the muted channel's does not", shown("Leise bitte"));

        // the same button on the muted channel switches its notifications on again, with no duration asked
        idleUntil(() -> withText(screen.overflowLayout, main.getString(R.string.noti_sound_off)) != null);
        assertNotNull("the button shows the mute", withText(screen.overflowLayout, main.getString(R.string.noti_sound_off)));
        // The dialog remembered here must still be the latest after the tap, which proves no
        // duration dialog opened for the unmute.
        Dialog muteMenu = ShadowDialog.getLatestDialog();
        screen.overflowLayout.getChildAt(0).performClick();
        idleUntil(() -> !muted(ben, funkraum));
        assertFalse("unmuted on the stand-in", muted(ben, funkraum));
        assertSame("no duration asked", muteMenu, ShadowDialog.getLatestDialog());
        // The toast confirms the notifications are on again.
        assertEquals(main.getString(R.string.info_noti_sound_on), ShadowToast.getTextOfLatestToast());
        idleUntil(() -> withText(screen.overflowLayout, main.getString(R.string.noti_sound_on)) != null);
        assertNotNull("the button shows the sound on", withText(screen.overflowLayout, main.getString(R.string.noti_sound_on)));
        carla.call("/message/send", Map.of("channel_id", "" + funkraum, "text", "Wieder da"));
        idleUntil(() -> shown("Wieder da") != null);
        assertNotNull("the unmuted channel's message shows", shown("Wieder da"));
    }
}
