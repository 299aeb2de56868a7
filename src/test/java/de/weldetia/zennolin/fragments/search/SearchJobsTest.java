package de.weldetia.zennolin.fragments.search;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.SearchActivity;
import de.weldetia.zennolin.dataholder.SearchDataHolder;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The search job, from the drawer's search through its tabs, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SearchJobsTest extends StandInJobs {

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
        for (int i = 0; i < list.getChildCount(); i++) texts.append(SignedInPhone.textsIn(list.getChildAt(i)).trim()).append('|');
        return texts.toString();
    }

    /**
     * The drawer's search; the messages the stand-in holds for Ben and his channels are filtered by the typed
     * word in the channels and messages tabs, the contacts tab asks the stand-in for the users; a word nothing holds
     * finds no channel and no user.
     */
    @Test
    public void searchesChannelsMessagesAndUsers() throws Exception {
        // Carla writes to Ben before he opens the app; Ben made the channel Sommerfest on his other device
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        long ben = carla.call("/users/listing", Map.of("search", "Ben")).getJSONArray("users").getJSONObject(0).getLong("id");
        long chat = carla.call("/message/createConversation", Map.of("members", "[" + ben + "]"))
                .getJSONObject("conversation").getLong("id");
        carla.call("/message/send", Map.of("conversation_id", "" + chat, "text", "Das Sommerfest beginnt um drei"));
        carla.call("/message/send", Map.of("conversation_id", "" + chat, "text", "Bring Kuchen mit"));
        MainActivity main = SignedInPhone.signInToCompany(server);
        String company = "" + Settings.getInstance().getCompanySettings().getCompanyId();
        StandInMember.login(server, Seed.USER_EMAIL).call("/channels/create", Map.of("company", company, "channel_name", "Sommerfest"));

        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.SEARCH.getIdentifier(), true);
        SearchActivity search = (SearchActivity) SignedInPhone.openNext(SearchActivity.class);
        idleUntil(() -> page(search, SearchMessagesFragment.class) != null && page(search, SearchUserFragment.class) != null);
        SearchView box = page(search, SearchFragment.class).getView().findViewById(de.weldetia.zennolin.R.id.searchview);
        SearchChannelFragment channels = page(search, SearchChannelFragment.class);
        SearchMessagesFragment messages = page(search, SearchMessagesFragment.class);
        // the search loads the user's recent messages from the stand-in; the typed words filter them
        idleUntil(() -> SearchDataHolder.INSTANCE.getMessages().size() == 2);

        box.setQuery("Sommerfest", true);
        idleUntil(() -> rows(channels).contains("Sommerfest"));
        idleUntil(() -> rows(messages).contains("beginnt"));
        System.out.println("SEARCH Sommerfest: channels " + rows(channels) + " messages " + rows(messages));
        assertTrue(rows(channels).contains("Sommerfest"));
        assertTrue(rows(messages).contains("Das Sommerfest beginnt um drei"));
        assertFalse(rows(messages).contains("Kuchen"));

        SearchUserFragment users = page(search, SearchUserFragment.class);
        box.setQuery("Carla", true);
        idleUntil(() -> rows(users).contains("Carla"));
        System.out.println("SEARCH Carla: users " + rows(users));
        assertTrue(rows(users).contains("Carla Conrad"));
        assertFalse(rows(users).contains("Ben"));

        // a word nothing holds finds no channel and no user (the message page asks for older weeks instead)
        box.setQuery("Zebra", true);
        idleUntil(() -> (rows(channels) + rows(users)).isEmpty());
        System.out.println("SEARCH Zebra: channels " + rows(channels) + " users " + rows(users));
        assertEquals("", rows(channels) + rows(users));
    }
}

