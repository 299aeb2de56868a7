/*
 * Checks two things on a closed channel that Ben creates on the server. First, opening its chat in
 * the app turns the channel encrypted on the server and gives it Ben's key. Second, the info
 * screen's leave entry keeps Ben a member on Cancel and removes him on Leave. The encrypted helper
 * reads the server's channel info, and membership is checked through ChannelInfoJobsTest's
 * helpers.
 */
package de.weldetia.zennolin.chats;

import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.chat_info.EventBusChatInfoFragment;
import de.weldetia.zennolin.databinding.FragmentChatInfoBinding;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** A closed channel's encryption upgraded when its chat is opened, then the channel left from its info. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChannelLeaveJobsTest extends ChannelJobs {

    /**
     * A channel counts as encrypted only when the info's "encrypted" field is 1; any exception
     * counts as not encrypted, so the method can be polled while the upgrade is pending.
     */
    static boolean encrypted(StandInMember member, long channel) {
        try {
            return ChannelInfoJobsTest.info(member, channel).getInt("encrypted") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void upgradesTheEncryptionAndLeaves() throws Exception {
        StandInMember ben = StandInMember.login(server, Seed.USER_EMAIL);
        // The channel exists on the server before the app signs in, so the app loads it with the
        // rest of Ben's chats.
        long ablage = ben.call("/channels/create", Map.of("company", companyOnServer(ben), "channel_name", "Ablage",
                "type", "closed")).getJSONObject("channel").getLong("id");
        // The starting state is unencrypted, so any encryption seen later comes from the app
        // opening the chat.
        assertFalse(encrypted(ben, ablage));
        MainActivity main = SignedInPhone.signInToCompany(server);

        // the chat opened: the app makes a key for the members and the stand-in holds the channel encrypted
        EventBusChatInfoFragment info = ChannelInfoJobsTest.openInfo(main, "Ablage");
        idleUntil(() -> encrypted(ben, ablage));
        assertTrue("encrypted on the stand-in", encrypted(ben, ablage));
        assertTrue("with Ben's key", !ChannelInfoJobsTest.info(ben, ablage).isNull("key"));

        // Leave: first cancelled (still a member), then left: the stand-in has Ben no more
        FragmentChatInfoBinding screen = DataBindingUtil.getBinding(info.getView());
        // The fourth child of the overflow layout is the entry that opens the leave dialog below,
        // and it is clicked only once it is shown.
        idleUntil(() -> screen.overflowLayout.getChildAt(3).isShown());
        Dialog before = ShadowDialog.getLatestDialog();
        screen.overflowLayout.getChildAt(3).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        answer(main.getString(R.string.cancel));
        // After Cancel the membership is checked at once, with no wait, because nothing should
        // have been sent.
        assertTrue("still a member", ChannelInfoJobsTest.isMember(ben, "Ablage"));
        Dialog kept = ShadowDialog.getLatestDialog();
        screen.overflowLayout.getChildAt(3).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != kept);
        answer(main.getString(R.string.leave));
        // The longer wait gives the leave request time to reach the server.
        idleLongUntil(() -> !ChannelInfoJobsTest.isMember(ben, "Ablage"));
        assertFalse("left on the stand-in", ChannelInfoJobsTest.isMember(ben, "Ablage"));
    }
}
