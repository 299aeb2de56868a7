/*
 * Drives the signed-in app under Robolectric through the settings menu and checks each choice both
 * on screen and where it is stored. openSettings reaches the menu from the drawer, and the tests
 * click rows through data bindings. latestDialog and pick wait on the main looper for the choice
 * dialog before acting on it. stored reads the account settings back through a second
 * StandInMember session, so a change counts only once the server holds it.
 */
package de.weldetia.zennolin.fragments.settings;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static de.weldetia.zennolin.start.SignedInPhone.topFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.contacts.adapter.UserListAdapter;
import de.weldetia.zennolin.contacts.fragment.ContactsFragment;
import de.weldetia.zennolin.databinding.FragmentDataUsageSettingsBinding;
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBinding;
import de.weldetia.zennolin.databinding.FragmentSettingsDisplayBinding;
import de.weldetia.zennolin.settings.MediaSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.ui.data_usage.DataUsageSettingsFragment;
import de.weldetia.zennolin.settings.ui.display.fragment.DisplaySettingsFragment;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.server.Seed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** The display, data usage, notification and server settings, each from the main screen's settings menu. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppSettingsJobsTest extends StandInJobs {

    /** The drawer's settings item: the settings menu. */
    private static Activity openSettings(MainActivity main) throws Exception {
        // Selecting the drawer item with the click flag set starts the settings activity; openNext
        // then picks up that started activity, so the selection must come first.
        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.SETTINGS.getIdentifier(), true);
        Activity settings = SignedInPhone.openNext(TopBarActivity.class);
        // The tests click rows of the main preference menu's binding, so that fragment must be on
        // top before any of them runs.
        assertTrue(topFragment(settings) instanceof MainPreferenceFragment);
        return settings;
    }

    private static FragmentMainPreferenceBinding menu(Activity settings) {
        // The binding type is inferred from the caller's assignment, so calling this while another
        // fragment is on top fails with a cast error.
        return DataBindingUtil.getBinding(topFragment(settings).getView());
    }

    /** All texts a view shows. */
    private static String texts(View view) {
        // A TextView ends the recursion and adds its text plus a newline, so each text sits on its
        // own line; checks that look for a name followed by a newline rely on this.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            // Children are walked in order, depth first, so the result follows the view tree;
            // views that are neither TextView nor ViewGroup add nothing, and an empty group gives
            // an empty string.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static AlertDialog latestDialog() throws InterruptedException {
        // Waits for an AlertDialog that is showing, so a dialog opened by a click the looper has
        // not yet processed is not missed.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** In the open choice dialog, the row at the position tapped. */
    private static void pick(int position) throws InterruptedException {
        AlertDialog dialog = latestDialog();
        ListView list = dialog.getListView();
        // Builds a fresh row view from the adapter and clicks its radio_content view directly, not
        // through the ListView, so the choice relies on that view's click listener; position 0 is
        // the first entry.
        list.getAdapter().getView(position, null, list).findViewById(R.id.radio_content).performClick();
        // The pick returns only once the dialog has closed, so the caller can read the result
        // right away.
        idleUntil(() -> !dialog.isShowing());
    }

    /** One of Ben's settings as the stand-in holds it, read in a session of another device of his. */
    private static String stored(StandInMember bensTablet, String key) {
        try {
            // Fetches the whole settings object on each call, so inside idleUntil it polls the
            // server until the value changes; any error, including a missing key, becomes an
            // AssertionError and fails the test at once.
            return bensTablet.call("/account/settings", Map.of()).getJSONObject("settings").getString(key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Last names come from the adapter's items, not from views, so the order can be
            // checked without laying out rows; the adapter must be a UserListAdapter.
            names.add(((UserListAdapter) list.getAdapter()).getItem(i).getLastName());
        }
        return names;
    }

    @Test
    public void displaySortingNameOrderAndTheme() throws Exception {
        MainActivity main = SignedInPhone.signInToCompany(server);
        SignedInPhone.doraJoins(server, Settings.getInstance().getCompanyProperties().getCompanyId());
        idleUntil(() -> main.getDrawer().getItemAdapter().getAdapterPosition(20L) >= 0);
        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.USERS.getIdentifier(), true);
        idleUntil(() -> topFragment(main) instanceof ContactsFragment);
        RecyclerView contacts = topFragment(main).getView().findViewById(R.id.recyclerView);
        // Four entries are expected once the join has reached the app; the next assertion pins the
        // initial order before any setting changes.
        idleUntil(() -> contacts.getAdapter().getItemCount() == 4);
        assertEquals(List.of("Admin", "Berger", "Conrad", "Adler"), names(contacts)); // by first name

        Activity settings = openSettings(main);
        menu(settings).inviteUserRow.performClick(); // the display row
        idleUntil(() -> topFragment(settings) instanceof DisplaySettingsFragment);
        FragmentSettingsDisplayBinding display = DataBindingUtil.getBinding(topFragment(settings).getView());

        // the sort dialog left with Cancel changes nothing
        display.rowButtonFourth.performClick();
        // After Cancel the main looper is idled so that any pending work runs before the stored
        // value is read.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A separate session for the same account reads values from the server rather than from
        // the app's local settings.
        StandInMember bensTablet = StandInMember.login(server, Seed.USER_EMAIL);
        assertEquals("firstlast", stored(bensTablet, "user_sorting"));

        // sorted by last name: stored on the stand-in, shown in the row and in the contact list
        display.rowButtonFourth.performClick();
        pick(1);
        // The server receives the new value asynchronously, so the test polls before asserting;
        // position 1 of the sort dialog must store lastfirst.
        idleUntil(() -> "lastfirst".equals(stored(bensTablet, "user_sorting")));
        assertEquals("lastfirst", stored(bensTablet, "user_sorting"));
        // The row's own text must show the chosen sort label, taken from the app's string
        // resources.
        assertTrue(texts(display.rowButtonFourth).contains(settings.getString(R.string.sort_by_last_name)));

        // names shown last name first
        display.rowButtonSecond.performClick();
        pick(1);
        idleUntil(() -> "lastfirst".equals(stored(bensTablet, "user_display")));
        assertEquals("lastfirst", stored(bensTablet, "user_display"));
        // This label is checked as a literal, so it depends on the default English resources.
        assertTrue(texts(display.rowButtonSecond).contains("Last name, First name"));

        // the dark theme switched on
        display.rowButtonFirst.performClick();
        pick(0);
        // Position 0 of the theme dialog sets the process-wide default night mode to yes.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Resets the process-wide default so that later tests do not start in dark mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

        settings.finish();
        // Finishing settings returns to the main screen, whose list must re-sort; waiting on the
        // new first entry avoids reading the list before it has updated.
        idleUntil(() -> names(contacts).get(0).equals("Adler"));
        assertEquals(List.of("Adler", "Admin", "Berger", "Conrad"), names(contacts));
        // the rows show the names last name first
        contacts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Layout repeats on each poll because rows may rebind after the display order change
        // reaches the adapter.
        idleUntil(() -> { contacts.layout(0, 0, 1080, 1920); return texts(contacts).contains("Adler, Dora"); });
        System.out.println("CONTACTS shown: " + texts(contacts).replace('\n', '|'));
        // The trailing newline makes each check match a whole row text, so names must appear
        // exactly in last-name-comma-first-name form.
        assertTrue(texts(contacts).contains("Adler, Dora\n") && texts(contacts).contains("Conrad, Carla\n"));
    }

    @Test
    public void dataUsageAutoDownload() throws Exception {
        MainActivity main = SignedInPhone.signInToCompany(server);
        Activity settings = openSettings(main);
        // The click starts a browser view intent instead of a fragment, so it is read from the
        // activity's started intents.
        menu(settings).generalRow.performClick(); // the help row (ll_help): the help site in the browser
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://messenger.example/", help.getDataString());
        menu(settings).securityRow.performClick(); // the data usage row
        idleUntil(() -> topFragment(settings) instanceof DataUsageSettingsFragment);
        FragmentDataUsageSettingsBinding usage = DataBindingUtil.getBinding(topFragment(settings).getView());
        // The flag is read from MediaSettings first, so the test works whatever its starting
        // value.
        MediaSettings media = Settings.getInstance().getMediaSettings();
        boolean images = media.isImagesAutoDownload(MediaSettings.ConnectionType.WIFI);
        String imagesText = settings.getString(R.string.images);
        System.out.println("DATA USAGE: " + texts(usage.getRoot()).replace('\n', '|'));
        // The images label must appear in the row text exactly when the flag is on.
        assertEquals(images, texts(usage.secondButton).contains(imagesText));

        // the choice left with Cancel changes nothing
        usage.secondButton.performClick(); // over wifi
        AlertDialog chooser = latestDialog();
        // With a null view, performItemClick toggles the entry at position 2; nothing is applied
        // until a button is pressed.
        chooser.getListView().performItemClick(null, 2, 2); // images
        chooser.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After Cancel the flag keeps its original value.
        assertEquals(images, media.isImagesAutoDownload(MediaSettings.ConnectionType.WIFI));

        // images switched over wifi: stored and shown
        usage.secondButton.performClick();
        AlertDialog again = latestDialog();
        again.getListView().performItemClick(null, 2, 2);
        // The positive button applies the toggle, so the flag flips from whatever value it started
        // with.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!images, media.isImagesAutoDownload(MediaSettings.ConnectionType.WIFI));
        System.out.println("DATA USAGE: " + texts(usage.getRoot()).replace('\n', '|'));
        // The row text must follow the flipped flag.
        assertEquals(!images, texts(usage.secondButton).contains(imagesText));
    }
}
