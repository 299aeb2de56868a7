package de.weldetia.zennolin.contacts;

import static de.weldetia.zennolin.contacts.ContactJobsTest.openCarla;
import static de.weldetia.zennolin.contacts.ContactJobsTest.showing;
import static de.weldetia.zennolin.contacts.ContactJobsTest.shows;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static de.weldetia.zennolin.start.SignedInPhone.topFragment;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBinding;
import de.weldetia.zennolin.databinding.RowUserIconActionBinding;
import de.weldetia.zennolin.fragments.settings.MainPreferenceFragment;
import de.weldetia.zennolin.settings.ui.privacy.PrivacySettingsFragment;
import de.weldetia.zennolin.settings.ui.privacy.user_blocking.BlockedUsersFragment;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.messenger.core.ui.components.SCTextInputDialog;
import de.zennolin.server.Seed;
import de.zennolin.server.StandInServer;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The contact jobs about trust: blocking and reporting a user, from the main screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContactSafetyJobsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInPhone.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void job4BlockAndReport() throws Exception {
        MainActivity main = SignedInPhone.signInToCompany(server);
        Activity details = openCarla(main);
        StandInMember bensPhone = StandInMember.login(server, Seed.USER_EMAIL);

        // report: the menu item, a reason typed, sent
        shadowOf(details).clickMenuItem(41);
        idleUntil(() -> topFragment(details) instanceof SCTextInputDialog);
        SCTextInputDialog report = (SCTextInputDialog) topFragment(details);
        report.getEditText().setText("Spam im Chat");
        ((AlertDialog) report.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("REPORT: " + ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> reports = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "state"), "reports");
        assertEquals("Spam im Chat", reports.get(reports.size() - 1).get("reason"));

        // block: the menu item, confirmed; the screen closes
        shadowOf(details).clickMenuItem(40);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(details::isFinishing);
        JSONArray blocked = bensPhone.call("/users/list_blocked", Map.of()).getJSONArray("users");
        System.out.println("BLOCKED: " + blocked);
        assertEquals("Carla", blocked.getJSONObject(0).getString("first_name"));

        // Ben's other device blocks Anna too; settings, privacy, blocked users: both listed
        String anna = String.valueOf(StandInMember.login(server, Seed.ADMIN_EMAIL).userInfo.getLong("id"));
        bensPhone.call("/users/block", Map.of("user_id", anna));
        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.SETTINGS.getIdentifier(), true);
        Activity menuScreen = showing(main, MainPreferenceFragment.class);
        FragmentMainPreferenceBinding menu = DataBindingUtil.getBinding(topFragment(menuScreen).getView());
        menu.logoutRow.performClick(); // the privacy row
        Activity privacy = showing(menuScreen, PrivacySettingsFragment.class);
        topFragment(privacy).getView().findViewById(R.id.blocked_users).performClick();
        Activity blockedScreen = showing(privacy, BlockedUsersFragment.class);
        RecyclerView rows = topFragment(blockedScreen).getView().findViewById(R.id.recyclerView);
        idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        System.out.println("BLOCKED LIST: " + rows.getAdapter().getItemCount());
        assertEquals(2, rows.getAdapter().getItemCount());

        // Carla unblocked from the list
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        RowUserIconActionBinding carla = DataBindingUtil.getBinding(rows.getChildAt(shows(rows.getChildAt(0), "Carla") ? 0 : 1));
        carla.executePendingBindings();
        carla.actionButton.performClick();
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        int stillBlocked = bensPhone.call("/users/list_blocked", Map.of()).getJSONArray("users").length();
        System.out.println("UNBLOCKED: " + rows.getAdapter().getItemCount() + " still blocked on the stand-in: " + stillBlocked);
        assertEquals(1, stillBlocked);

        // the mistake: Anna, meanwhile unblocked on the other device, unblocked again: the app says she is not blocked
        bensPhone.call("/users/unblock", Map.of("user_id", anna));
        rows.layout(0, 0, 1080, 1920);
        RowUserIconActionBinding annaRow = DataBindingUtil.getBinding(rows.getChildAt(0));
        annaRow.executePendingBindings();
        annaRow.actionButton.performClick();
        idleUntil(() -> rows.getAdapter().getItemCount() == 0);
        System.out.println("NOT BLOCKED: " + rows.getAdapter().getItemCount());
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
