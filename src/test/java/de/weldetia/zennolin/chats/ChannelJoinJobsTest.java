/*
 * Drives the app through browsing and joining channels. Anna creates two channels on the server
 * through her own session, one open and one with a password. The phone then opens the list of all
 * channels from the channel page, fails to join the protected channel with a wrong password, and
 * joins the open one. Each step waits with idleUntil for the newest dialog to change, or for a
 * list or the server to hold the expected name, so the checks follow the app's asynchronous
 * loading. The join is confirmed twice: Ben's own server session sees the channel, and the main
 * chat list shows it.
 */
package de.weldetia.zennolin.chats;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.adapter.main_view_adapter.chats.ChannelListAdapter;
import de.weldetia.zennolin.chats.channel_join.AllChannelsFragment;
import de.weldetia.zennolin.chats.create.CreateChannelFragment;
import de.weldetia.zennolin.databinding.FragmentCreateChannelBinding;
import de.weldetia.zennolin.fragments.main.ChatsFragment;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;
import de.zennolin.server.StandInServer;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Channels browsed from the chat list and one joined. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChannelJoinJobsTest extends ChannelJobs {

    @Test
    public void browsesAndJoinsChannels() throws Exception {
        MainActivity main = SignedInPhone.signInToCompany(server);
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
        // The id is turned into text so that every value in the parameter maps below is a String.
        String company = "" + companyId();
        anna.call("/channels/create", Map.of("company", company, "channel_name", "Einsatzplanung", "description", "Wer faehrt wann"));
        // Geheim gets a password, which the join dialog asks for later; Einsatzplanung has none,
        // so it can be joined with a plain confirmation.
        anna.call("/channels/create", Map.of("company", company, "channel_name", "Geheim", "password", "Tor1"));

        // the channel page's button offers to join a channel: the list of all channels opens
        TopBarActivity screen = chooseOnChannelPage(main, R.string.bn_join_channel);
        AllChannelsFragment all = (AllChannelsFragment) fragmentOf(screen, AllChannelsFragment.class);
        RecyclerView channels = all.getView().findViewById(R.id.recycler);
        // Waiting for Geheim's row shows the list has been filled from the server before the other
        // rows are checked.
        idleUntil(() -> withText(laidOut(channels), "Geheim") != null);
        assertNotNull("the visible channels are listed", withText(laidOut(channels), "Einsatzplanung"));
        // The header is looked up without laying out again, since the previous line has just done
        // so.
        assertNotNull("under the recommended ones", withText(channels, main.getString(R.string.channel_list_recommended)));

        // a wrong password for the protected one: the join fails and says so
        Dialog listed = ShadowDialog.getLatestDialog();
        tap(laidOut(channels), "Geheim");
        idleUntil(() -> ShadowDialog.getLatestDialog() != listed);
        // "falsch" is not the channel's password "Tor1", so this join has to fail.
        SignedInPhone.editTextIn(dialogView()).setText("falsch");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The password dialog is captured so the wait ends only once the error dialog has replaced
        // it.
        Dialog asked = ShadowDialog.getLatestDialog();
        idleUntil(() -> ShadowDialog.getLatestDialog() != asked);
        assertNotNull(withText(dialogView(), main.getString(R.string.error_channel_join_failed)));

        // the open one is joined: the stand-in holds Ben as a member and the chat list shows it
        Dialog failed = ShadowDialog.getLatestDialog();
        tap(laidOut(channels), "Einsatzplanung");
        idleUntil(() -> ShadowDialog.getLatestDialog() != failed);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Ben's own server session checks the membership independently of what the app shows.
        StandInMember ben = StandInMember.login(server, Seed.USER_EMAIL);
        // channelOnServer may throw while the join is still in flight; counting that as false
        // keeps the poll going instead of ending the test at the first attempt.
        idleUntil(() -> {
            try {
                return channelOnServer(ben, "Einsatzplanung") != null;
            } catch (Exception e) {
                return false;
            }
        });
        assertNotNull("Ben is a member on the stand-in", channelOnServer(ben, "Einsatzplanung"));
        // This is the main screen's chat list, not the all-channels list used above, so it shows
        // only channels Ben belongs to.
        RecyclerView chatList = channelList(main);
        idleUntil(() -> withText(laidOut(chatList), "Einsatzplanung") != null);
        assertNotNull("the chat list shows the joined channel", withText(laidOut(chatList), "Einsatzplanung"));
    }
}
