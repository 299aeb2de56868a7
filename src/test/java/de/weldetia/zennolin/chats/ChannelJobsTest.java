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

/** The channel jobs (issue 30), from the main screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChannelJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInPhone.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing the text, or its nearest clickable parent. */
    static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull("shown: " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    static Fragment fragmentOf(Activity activity, Class<?> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The chat list's channel page. */
    static RecyclerView channelList(MainActivity main) throws InterruptedException {
        ChatsFragment chats = (ChatsFragment) fragmentOf(main, ChatsFragment.class);
        ViewPager pager = chats.getView().findViewById(R.id.view_pager);
        ((TabLayout) chats.getView().findViewById(R.id.tabLayout)).getTabAt(0).view.performClick();
        RecyclerView[] list = {null};
        idleUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                RecyclerView r = find(pager.getChildAt(i), RecyclerView.class);
                if (r != null && r.getAdapter() instanceof ChannelListAdapter) list[0] = r;
            }
            return list[0] != null;
        });
        return list[0];
    }

    /** The list laid out as on a screen, so its rows are views. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static long companyId() {
        return Settings.getInstance().getCompanySettings().getCompanyId();
    }

    static JSONObject channelOnServer(StandInMember member, String name) throws Exception {
        JSONArray list = member.call("/channels/subscripted", Map.of()).getJSONArray("channels");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("name").equals(name)) return list.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void browsesAndJoinsChannels() throws Exception {
        MainActivity main = SignedInPhone.signInToCompany(server);
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
        String company = "" + companyId();
        anna.call("/channels/create", Map.of("company", company, "channel_name", "Einsatzplanung", "description", "Wer faehrt wann"));
        anna.call("/channels/create", Map.of("company", company, "channel_name", "Geheim", "password", "Tor1"));

        // the channel page's button offers to join a channel: the list of all channels opens
        channelList(main);
        Dialog before = ShadowDialog.getLatestDialog();
        main.getFab().performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        tap(dialogView(), main.getString(R.string.bn_join_channel));
        TopBarActivity screen = (TopBarActivity) SignedInPhone.openNext(TopBarActivity.class);
        AllChannelsFragment all = (AllChannelsFragment) fragmentOf(screen, AllChannelsFragment.class);
        RecyclerView channels = all.getView().findViewById(R.id.recycler);
        idleUntil(() -> withText(laidOut(channels), "Geheim") != null);
        assertNotNull("the visible channels are listed", withText(laidOut(channels), "Einsatzplanung"));
        assertNotNull("under the recommended ones", withText(channels, main.getString(R.string.channel_list_recommended)));

        // a wrong password for the protected one: the join fails and says so
        Dialog listed = ShadowDialog.getLatestDialog();
        tap(laidOut(channels), "Geheim");
        idleUntil(() -> ShadowDialog.getLatestDialog() != listed);
        SignedInPhone.editTextIn(dialogView()).setText("falsch");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        idleUntil(() -> ShadowDialog.getLatestDialog() != asked);
        assertNotNull(withText(dialogView(), main.getString(R.string.error_channel_join_failed)));

        // the open one is joined: the stand-in holds Ben as a member and the chat list shows it
        Dialog failed = ShadowDialog.getLatestDialog();
        tap(laidOut(channels), "Einsatzplanung");
        idleUntil(() -> ShadowDialog.getLatestDialog() != failed);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        StandInMember ben = StandInMember.login(server, Seed.USER_EMAIL);
        idleUntil(() -> {
            try {
                return channelOnServer(ben, "Einsatzplanung") != null;
            } catch (Exception e) {
                return false;
            }
        });
        assertNotNull("Ben is a member on the stand-in", channelOnServer(ben, "Einsatzplanung"));
        RecyclerView chatList = channelList(main);
        idleUntil(() -> withText(laidOut(chatList), "Einsatzplanung") != null);
        assertNotNull("the chat list shows the joined channel", withText(laidOut(chatList), "Einsatzplanung"));
    }
}
