/*
 * Drives the contact list, contact details, chat start and company screens from a signed-in main
 * activity against the test server, and holds the static helpers ContactCompanyJobsTest also uses.
 * Robolectric only records activities the app starts, so showing and SignedInPhone.openNext catch
 * the started intent and build the activity, and topFragment tells which screen is on top. Lists
 * are read through their adapters. tapRow is the exception: it lays the RecyclerView out first, so
 * a view holder exists to click. Server-side state is changed or checked through separate logins
 * of seeded users.
 */
package de.weldetia.zennolin.contacts;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static de.weldetia.zennolin.start.SignedInPhone.topFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.fragments.ChatFragment;
import de.weldetia.zennolin.contacts.details.ContactDetailsAdapter;
import de.weldetia.zennolin.contacts.details.ContactDetailsFragment;
import de.weldetia.zennolin.contacts.details.model.ContactDetailsUIModel;
import de.weldetia.zennolin.contacts.fragment.ContactsFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.databinding.FragmentFilterSelectionBinding;
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBinding;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.filter.ui.FilterSelectionFragment;
import de.weldetia.zennolin.databinding.RowHeaderContactBinding;
import de.weldetia.zennolin.fragments.settings.MainPreferenceFragment;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.ui.company.CompanyOverviewFragment;
import de.weldetia.zennolin.settings.ui.company.CompanyRowAdapter;
import de.weldetia.zennolin.model.ui_models.UIUser;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.messenger.activities.TopBarActivity;
import de.zennolin.server.Seed;
import de.zennolin.server.StandInChanges;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

/** The contact and company jobs, from the main screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContactJobsTest extends StandInJobs {

    /** Signed in; the company screen the main screen opens while no company is chosen picks one. */
    static MainActivity signIn() throws Exception {
        return SignedInPhone.signInToCompany(server);
    }

    /** Signed in, the drawer's contacts item: the contact list once it has loaded. */
    public static RecyclerView openContacts(MainActivity main) throws InterruptedException {
        // Waits for the drawer to hold the item with identifier 20, then selects the contacts
        // entry. It then waits for the contacts fragment and for at least 3 adapter items; callers
        // that expect a different count wait again themselves.
        idleUntil(() -> main.getDrawer().getItemAdapter().getAdapterPosition(20L) >= 0);
        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.USERS.getIdentifier(), true);
        idleUntil(() -> topFragment(main) instanceof ContactsFragment);
        RecyclerView list = topFragment(main).getView().findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() >= 3);
        return list;
    }

    /**
     * Builds "first last" for each adapter item. The adapter is cast to UserListAdapter, so this
     * only works on the contact list.
     */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        ContactsFragment contacts = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            UIUser u = ((de.weldetia.zennolin.contacts.adapter.UserListAdapter) list.getAdapter()).getItem(i);
            names.add(u.getFirstName() + " " + u.getLastName());
        }
        return names;
    }

    /** Taps the row at the position (laid out first, as on a screen). */
    static void tapRow(RecyclerView list, int position) throws InterruptedException {
        // Without an exact measure and layout the RecyclerView has no child views, and
        // findViewHolderForAdapterPosition would return null. The idle after the click uses a
        // condition that is never true, so it runs the looper until idleUntil stops waiting,
        // giving the click's work time to finish.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idleUntil(() -> false);
    }

    /**
     * Depth-first search of the view tree for a TextView whose text contains the string. Only
     * child views that exist count, so rows a RecyclerView has not laid out are not searched.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The settings menu opened and closed again (it reads the account settings from the stand-in). */
    static void visitSettings(MainActivity main) throws Exception {
        // After the settings screen is finished, the main looper is run again so the main screen
        // can apply what was read.
        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.SETTINGS.getIdentifier(), true);
        Activity menu = showing(main, MainPreferenceFragment.class);
        idleUntil(() -> false);
        menu.finish();
        idleUntil(() -> false);
    }

    @Test
    public void job1ContactList() throws Exception {
        MainActivity main = signIn();
        // A further member joins the current company on the server after sign-in. The list must
        // then hold four names in its default order, which is by first name.
        long company = Settings.getInstance().getCompanySettings().getCompanyId();
        SignedInPhone.doraJoins(server, company);
        RecyclerView list = openContacts(main);
        idleUntil(() -> names(list).size() == 4);
        System.out.println("CONTACTS: " + names(list));
        assertEquals(List.of("Anna Admin", "Ben Berger", "Carla Conrad", "Dora Adler"), names(list));

        // Ben sorts by last name on his other device: the setting is stored on the stand-in, the app takes it
        StandInMember bensPhone = StandInMember.login(server, Seed.USER_EMAIL);
        // The sorting is changed from a second session of the same user. The app's list is
        // expected to follow once visitSettings has made it read the account settings.
        bensPhone.call("/account/set_user_sorting", Map.of("user_sorting", "lastfirst"));
        visitSettings(main);
        // With last-first sorting, the member whose last name sorts first moves to the top, and
        // the other three follow by last name.
        idleUntil(() -> names(list).get(0).equals("Dora Adler"));
        System.out.println("SORTED: " + names(list));
        assertEquals(List.of("Dora Adler", "Anna Admin", "Ben Berger", "Carla Conrad"), names(list));

        // and picks the group Team as his contacts filter: the list's filter badge, the group's row, the filter button
        shadowOf(main).getOptionsMenu().findItem(8900).getActionView().performClick();
        // The click on the action view of options item 8900, just above, started the filter screen
        // for a result. That screen is built here from the captured intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<FullscreenTopbarDialog> filterScreen = Robolectric.buildActivity(FullscreenTopbarDialog.class, started.intent).setup();
        idleUntil(() -> topFragment(filterScreen.get()) instanceof FilterSelectionFragment);
        RecyclerView groups = topFragment(filterScreen.get()).getView().findViewById(R.id.recyclerView);
        // Exactly one group is expected; tapping its row selects it before the filter button
        // confirms.
        idleUntil(() -> groups.getAdapter().getItemCount() == 1);
        tapRow(groups, 0);
        assertTrue("the group Team is listed", shows(groups, "Team"));
        FragmentFilterSelectionBinding filter = DataBindingUtil.getBinding(topFragment(filterScreen.get()).getView());
        System.out.println("FILTER SCREEN: " + SignedInPhone.textsIn(groups) + "| button " + filter.filterButton.getText());
        filter.filterButton.performClick();
        // The filter screen's result is delivered back to the main activity by hand, after which
        // the list must shrink to the two members of the group.
        shadowOf(main).receiveResult(started.intent, shadowOf(filterScreen.get()).getResultCode(), shadowOf(filterScreen.get()).getResultIntent());
        idleUntil(() -> names(list).size() == 2);
        System.out.println("FILTERED: " + names(list));
        assertEquals(List.of("Anna Admin", "Ben Berger"), names(list));

        // a quick correction: a search for a name no contact has, changed to Ben's while its answer is on its way
        androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // Two queries are set in a row without submitting, and only the final list counts. A late
        // answer for the first query must not overwrite the second one's result.
        search.setQuery("Zeppelin", false);
        search.setQuery("Ben", false);
        idleUntil(() -> names(list).equals(List.of("Ben Berger")));
        assertEquals(List.of("Ben Berger"), names(list));
    }

    /** The contact details screen's rows. */
    public static RecyclerView detailRows(Activity details) {
        // Searches all fragments of the details activity rather than only the top one, so the rows
        // are found even when another fragment is on top. If none matches, the AssertionError
        // names the top fragment.
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) details).getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactDetailsFragment) return f.getView().findViewById(R.id.recycler_view);
        }
        throw new AssertionError("no contact details in " + topFragment(details));
    }

    /** The contact list's row of Carla: her details, then the chat with her. */
    static Activity openCarla(MainActivity main) throws Exception {
        // Opens the member's contact details from the list. The rows count as loaded once they
        // show the role text "Mitglied".
        RecyclerView list = openContacts(main);
        tapRow(list, names(list).indexOf("Carla Conrad"));
        Activity details = SignedInPhone.openNext(TopBarActivity.class);
        idleUntil(() -> topFragment(details) instanceof ContactDetailsFragment);
        RecyclerView rows = detailRows(details);
        idleUntil(() -> shows(rows, "Mitglied"));
        return details;
    }

    @Test
    public void job2ContactDetailsAndChat() throws Exception {
        MainActivity main = signIn();
        Activity details = openCarla(main);
        RecyclerView rows = detailRows(details);
        // The first child view is the header row, whose binding gives the shown name and the chat
        // button.
        RowHeaderContactBinding header = DataBindingUtil.getBinding(rows.getChildAt(0));
        System.out.println("DETAILS: " + header.usernameText.getText() + " attribute shown: " + shows(rows, "Mitglied"));
        assertEquals("Carla Conrad", header.usernameText.getText().toString());
        assertTrue(shows(rows, "Mitglied")); // her role, an attribute from the stand-in
        header.chatButton.performClick();
        // the chat with her opens; the stand-in holds it, with Ben and Carla as members
        Activity chat = SignedInPhone.openNext(ChatActivity.class);
        idleUntil(() -> topFragment(chat) instanceof ChatFragment);
        // The chat is checked from the other member's own login: after the chat opened, exactly
        // one conversation exists on the server.
        JSONArray carlasChats = StandInMember.login(server, Seed.OTHER_EMAIL).call("/message/conversations", Map.of())
                .getJSONArray("conversations");
        System.out.println("CHAT: " + topFragment(chat).getClass().getSimpleName() + " " + carlasChats);
        assertTrue(topFragment(chat) instanceof ChatFragment);
        assertEquals(1, carlasChats.length());
    }

    /** The attribute rows' values on the contact details screen. */
    static List<String> attributeValues(RecyclerView rows) {
        // Keeps only rows whose item is a UserAttribute; the header and other row types are
        // skipped.
        List<String> values = new ArrayList<>();
        ContactDetailsAdapter adapter = (ContactDetailsAdapter) rows.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof ContactDetailsUIModel.UserAttribute) {
                values.add(((ContactDetailsUIModel.UserAttribute) adapter.getItem(i)).getValue());
            }
        }
        return values;
    }

    @Test
    public void job2RoleChangeReplacesTheAttribute() throws Exception {
        MainActivity main = signIn();
        Activity details = openCarla(main);
        RecyclerView rows = detailRows(details);
        // Carla's role changes on the stand-in; the screen is pulled down: her new role replaces the old one
        StandInChanges.changeRole(server, Seed.OTHER_EMAIL, "Administrator");
        ((ContactDetailsFragment) topFragment(details)).onRefresh();
        // onRefresh is called directly. The list must then hold only the new role, so the old
        // attribute was replaced, not added to.
        idleUntil(() -> attributeValues(rows).contains("Administrator"));
        System.out.println("ROLE CHANGED: " + attributeValues(rows));
        assertEquals(List.of("Administrator"), attributeValues(rows));
    }

    /** The activity that shows a fragment of the type next: the current one, or the one the app starts. */
    static Activity showing(Activity current, Class<? extends Fragment> type) throws Exception {
        // A one-slot array is used because the lambda cannot assign a local. The wait ends when
        // the current activity already shows the fragment or when the app starts a new activity. A
        // new activity's class is loaded by name and built with its intent, then waited on until
        // it shows the fragment.
        Intent[] next = new Intent[1];
        idleUntil(() -> type.isInstance(topFragment(current))
                || (next[0] = shadowOf(App.getInstance()).getNextStartedActivity()) != null);
        if (next[0] == null) return current;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        Activity started = Robolectric.buildActivity(activity, next[0]).setup().get();
        idleUntil(() -> type.isInstance(topFragment(started)));
        return started;
    }

    /** Signed in, the drawer's settings item, the organisations row: the company overview, refreshed. */
    static Activity openCompanies(MainActivity main) throws Exception {
        // The settings screen, then the row bound as helpRow, lead to the company overview.
        // onRefresh reloads the list from the server, and at least two companies are awaited
        // before returning.
        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.SETTINGS.getIdentifier(), true);
        Activity menuScreen = showing(main, MainPreferenceFragment.class);
        FragmentMainPreferenceBinding menu = DataBindingUtil.getBinding(topFragment(menuScreen).getView());
        menu.helpRow.performClick(); // the organisations row
        Activity settings = showing(menuScreen, CompanyOverviewFragment.class);
        ((CompanyOverviewFragment) topFragment(settings)).onRefresh(); // pulled down
        RecyclerView list = topFragment(settings).getView().findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() >= 2);
        return settings;
    }

    /**
     * Titles are returned in adapter order, so a title's index is the position tapRow expects.
     */
    static List<String> companyNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((CompanyRowAdapter) list.getAdapter()).getItem(i).getTitle());
        }
        return names;
    }
}
