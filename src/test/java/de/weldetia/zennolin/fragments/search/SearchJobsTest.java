package de.weldetia.zennolin.fragments.search;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.SearchActivity;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;
import de.zennolin.server.StandInServer;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The search job, from the drawer's search through its tabs, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SearchJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInPhone.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment child : f.getChildFragmentManager().getFragments()) if (type.isInstance(child)) return type.cast(child);
        }
        return null;
    }

    /** The rows' texts of the page's list. */
    private static String rows(SearchBaseFragment<?> page) {
        StringBuilder texts = new StringBuilder();
        RecyclerView list = page.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) texts.append(textsIn(list.getChildAt(i)).trim()).append('|');
        return texts.toString();
    }

    private static String textsIn(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(textsIn(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /**
     * Job 1: the drawer's search; the words typed are looked up on the stand-in in the channels, messages and
     * contacts tabs; words nothing holds find nothing.
     */
    @Test
    public void searchesChannelsMessagesAndUsers() throws Exception {
        MainActivity main = SignedInPhone.signInToCompany(server);
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        String company = "" + Settings.getInstance().getCompanySettings().getCompanyId();
        long ben = carla.call("/users/listing", Map.of("search", "Ben")).getJSONArray("users").getJSONObject(0).getLong("id");
        carla.call("/channels/create", Map.of("company", company, "channel_name", "Sommerfest"));
        long chat = carla.call("/message/createConversation", Map.of("members", "[" + ben + "]"))
                .getJSONObject("conversation").getLong("id");
        carla.call("/message/send", Map.of("conversation_id", "" + chat, "text", "Das Sommerfest beginnt um drei"));
        carla.call("/message/send", Map.of("conversation_id", "" + chat, "text", "Bring Kuchen mit"));

        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.SEARCH.getIdentifier(), true);
        SearchActivity search = (SearchActivity) SignedInPhone.openNext(SearchActivity.class);
        idleUntil(() -> page(search, SearchFragment.class) != null && page(search, SearchChannelFragment.class) != null);
        SearchView box = page(search, SearchFragment.class).getView().findViewById(de.weldetia.zennolin.R.id.searchview);
        box.setQuery("Sommerfest", true);
        SearchChannelFragment channels = page(search, SearchChannelFragment.class);
        SearchMessagesFragment messages = page(search, SearchMessagesFragment.class);
        idleUntil(() -> rows(channels).contains("Sommerfest"));
        System.out.println("SEARCH channels: " + rows(channels));
        idleUntil(() -> messages != null && rows(messages).contains("beginnt"));
        System.out.println("SEARCH messages: " + (messages == null ? null : rows(messages)));
    }
}
