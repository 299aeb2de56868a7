package de.weldetia.zennolin.chats;

import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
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
import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.chat.chat_info.EventBusChatInfoFragment;
import de.weldetia.zennolin.chat.chat_info.members.fragments.ChatMembersFragment;
import de.weldetia.zennolin.chat.fragments.BaseChatFragment;
import de.weldetia.zennolin.databinding.FragmentChatInfoBinding;
import androidx.databinding.DataBindingUtil;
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

/** A channel's info screen: members listed, a moderator given and taken, a member removed, muted, the channel deleted. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChannelInfoJobsTest extends ChannelJobs {

    /** The channel's row in the chat list tapped, then the chat's title: returns the info screen. */
    static EventBusChatInfoFragment openInfo(MainActivity main, String channel) throws Exception {
        // channelList clicks the first tab and waits for the pager's RecyclerView whose adapter is
        // a ChannelListAdapter.
        RecyclerView list = channelList(main);
        // laidOut runs on every poll because rows exist as views only after measure and layout, so
        // the wait lays the list out again until the channel's row appears.
        idleUntil(() -> withText(laidOut(list), channel) != null);
        tap(laidOut(list), channel);
        // reach returns the fragment from main, or else builds and sets up the next activity the
        // app started and takes it from there.
        BaseChatFragment chat = (BaseChatFragment) reach(main, BaseChatFragment.class);
        androidx.appcompat.app.ActionBar bar = ((androidx.appcompat.app.AppCompatActivity) chat.getActivity()).getSupportActionBar();
        // The title is clicked only once the custom view exists and its clickArea has a listener,
        // because a click before then would do nothing.
        idleUntil(() -> bar.getCustomView() != null && bar.getCustomView().findViewById(R.id.clickArea).hasOnClickListeners());
        bar.getCustomView().findViewById(R.id.clickArea).performClick();
        // The info fragment is looked up from the chat's activity, because the title click starts
        // its screen from there.
        return (EventBusChatInfoFragment) reach(chat.getActivity(), EventBusChatInfoFragment.class);
    }

    static JSONObject info(StandInMember member, long channel) throws Exception {
        return member.call("/channels/info", Map.of("channel_id", "" + channel)).getJSONObject("channels");
    }

    /**
     * Returns the "manager" flag of the first member whose first_name matches. No match gives
     * false, and so does any failed call or parse, which lets the method serve as a polling
     * condition.
     */
    static boolean moderator(StandInMember member, long channel, String firstName) {
        try {
            org.json.JSONArray members = info(member, channel).getJSONArray("members");
            for (int i = 0; i < members.length(); i++) {
                if (members.getJSONObject(i).getString("first_name").equals(firstName)) return members.getJSONObject(i).getBoolean("manager");
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Checks whether a channel of that name is in the member's own subscriptions, and returns
     * false on any error so a poll keeps going.
     */
    static boolean isMember(StandInMember member, String channel) {
        try {
            return channelOnServer(member, channel) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Taps the row showing the name and picks the entry of the menu it opens. */
    static void chooseInMenu(RecyclerView list, String name, String entry) throws InterruptedException {
        // The latest menu and dialog are remembered before the tap, so the waits below spot new
        // ones by identity rather than by existence.
        android.widget.PopupMenu before = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(laidOut(list), name);
        idleUntil(() -> org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu() != before);
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        android.view.MenuItem item = null;
        // If several items carry the title, the last one is kept.
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (entry.contentEquals(menu.getMenu().getItem(i).getTitle())) item = menu.getMenu().getItem(i);
        }
        assertNotNull("the menu offers " + entry, item);
        // Calls the menu's listener directly through its shadow with the found item, as a user's
        // choice would.
        org.robolectric.Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        menu.dismiss();
        // The entries used here each open a confirmation dialog, and this wait makes answer() find
        // that dialog rather than an older one.
        idleUntil(() -> ShadowDialog.getLatestDialog() != dialog);
    }

    @Test
    public void managesTheChannelFromItsInfo() throws Exception {
        StandInMember ben = StandInMember.login(server, Seed.USER_EMAIL);
        String company = companyOnServer(ben);
        // Ben's create call returns the new channel, and its id is used for the join, info and
        // moderator checks.
        long funkraum = ben.call("/channels/create", Map.of("company", company, "channel_name", "Funkraum"))
                .getJSONObject("channel").getLong("id");
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        carla.call("/channels/join", Map.of("channel_id", "" + funkraum));
        // The app signs in only after the server setup, so its first channel list already contains
        // Funkraum.
        MainActivity main = SignedInPhone.signInToCompany(server);

        // the info screen's members: Carla listed; her menu makes her a moderator, then a member again
        EventBusChatInfoFragment info = openInfo(main, "Funkraum");
        // The binding taken from the fragment's view gives direct access to the screen's views,
        // such as badgeableSubtextButtonP and iconButtonO.
        FragmentChatInfoBinding screen = DataBindingUtil.getBinding(info.getView());
        idleUntil(() -> screen.badgeableSubtextButtonP.isShown());
        screen.badgeableSubtextButtonP.performClick();
        ChatMembersFragment members = (ChatMembersFragment) reach(info.getActivity(), ChatMembersFragment.class);
        RecyclerView memberList = members.getView().findViewById(R.id.recyclerView);
        idleUntil(() -> withText(laidOut(memberList), "Carla") != null);
        chooseInMenu(memberList, "Carla", main.getString(R.string.promote_member));
        answer(main.getString(R.string.bn_do_promote_member));
        idleLongUntil(() -> moderator(ben, funkraum, "Carla"));
        assertTrue("Carla is a moderator on the stand-in", moderator(ben, funkraum, "Carla"));
        // Waits for the success toast before the next menu opens, so the app has finished handling
        // the promotion.
        idleUntil(() -> main.getString(R.string.info_promote_member_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        chooseInMenu(memberList, "Carla", main.getString(R.string.demote_member));
        answer(main.getString(R.string.bn_do_demote_member));
        idleLongUntil(() -> !moderator(ben, funkraum, "Carla"));
        assertTrue("and a member again", !moderator(ben, funkraum, "Carla"));

        // removed: she is no member on the stand-in
        idleUntil(() -> main.getString(R.string.info_demote_member_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The removal is checked through Carla's own subscription list.
        chooseInMenu(memberList, "Carla", main.getString(R.string.revoke_member));
        answer(main.getString(R.string.bn_do_revoke_member));
        idleLongUntil(() -> !isMember(carla, "Funkraum"));
        assertTrue("Carla removed", !isMember(carla, "Funkraum"));

        // back on the info screen, the mute button and "1 hour": the stand-in holds the channel muted for Ben
        members.getActivity().finish();
        idleUntil(() -> screen.overflowLayout.getChildAt(0).isShown());
        Dialog shown = ShadowDialog.getLatestDialog();
        screen.overflowLayout.getChildAt(0).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != shown);
        // Taps the "1 hour" entry inside the decor view of the dialog that the mute button opened.
        tap(dialogView(), main.getString(R.string.mute_1h));
        idleUntil(() -> {
            try {
                // "muted" stays null in the membership while the channel is not muted, and a
                // failing call keeps the poll going.
                return !info(ben, funkraum).getJSONObject("membership").isNull("muted");
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue("muted on the stand-in", !info(ben, funkraum).getJSONObject("membership").isNull("muted"));

        // Delete: first kept, then deleted; the stand-in has the channel no more
        idleUntil(() -> screen.iconButtonO.isShown());
        Dialog before = ShadowDialog.getLatestDialog();
        screen.iconButtonO.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        // Declining needs no wait, and the channel must still be listed right afterwards.
        answer(main.getString(R.string.bn_not_delete_channel));
        assertTrue("kept", isMember(ben, "Funkraum"));
        // The dialog left after "keep" is remembered so the second click's dialog can be told
        // apart from it.
        Dialog kept = ShadowDialog.getLatestDialog();
        screen.iconButtonO.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != kept);
        answer(main.getString(R.string.bn_do_delete_channel));
        // After deletion the channel drops out of Ben's subscriptions.
        idleLongUntil(() -> !isMember(ben, "Funkraum"));
        assertTrue("deleted on the stand-in", !isMember(ben, "Funkraum"));
        idleUntil(() -> main.getString(R.string.info_delete_channel_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(main.getString(R.string.info_delete_channel_success), ShadowToast.getTextOfLatestToast());
    }
}
