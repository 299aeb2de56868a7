package de.weldetia.zennolin.contacts;

import static de.weldetia.zennolin.contacts.ContactJobsTest.openCarla;
import static de.weldetia.zennolin.contacts.ContactJobsTest.showing;
import static de.weldetia.zennolin.contacts.ContactJobsTest.shows;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static de.weldetia.zennolin.start.SignedInPhone.topFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBinding;
import de.weldetia.zennolin.databinding.FragmentGenerateRegistrationTokenNewBinding;
import de.weldetia.zennolin.databinding.RegistertokensInfoFragmentBinding;
import de.weldetia.zennolin.databinding.RowActiveRegistrationTokenBinding;
import de.weldetia.zennolin.databinding.RowUserIconActionBinding;
import de.weldetia.zennolin.fragments.settings.invite_user.ActiveRegistrationTokensFragment;
import de.weldetia.zennolin.fragments.settings.invite_user.GenerateRegistrationTokenFragmentNew;
import de.weldetia.zennolin.fragments.settings.invite_user.RegisterTokenInfoFragment;
import de.weldetia.zennolin.fragments.settings.invite_user.RegisterTokenUsersFragment;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.fragments.settings.MainPreferenceFragment;
import de.weldetia.zennolin.settings.ui.privacy.PrivacySettingsFragment;
import de.weldetia.zennolin.settings.ui.privacy.user_blocking.BlockedUsersFragment;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.messenger.core.ui.components.SCTextInputDialog;
import de.zennolin.server.SecondCompany;
import de.zennolin.server.Seed;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The contact jobs beside ContactJobsTest (its sign-ins fill that class): blocking and reporting a user, registration links. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContactMoreJobsTest extends StandInJobs {

    @Test
    public void job4BlockAndReport() throws Exception {
        MainActivity main = SignedInPhone.signInToCompany(server);
        Activity details = openCarla(main);
        // This session logs in with Seed.USER_EMAIL and must be the same account the phone uses,
        // since its block list is later expected to hold what the app blocked.
        StandInMember bensPhone = StandInMember.login(server, Seed.USER_EMAIL);

        // report: the menu item, a reason typed, sent
        shadowOf(details).clickMenuItem(41);
        // The report dialog appears asynchronously, so the test waits until it is the top fragment
        // before casting it.
        idleUntil(() -> topFragment(details) instanceof SCTextInputDialog);
        SCTextInputDialog report = (SCTextInputDialog) topFragment(details);
        report.getEditText().setText("Spam im Chat");
        ((AlertDialog) report.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A toast marks the report request as done; only then is the server's list read.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("REPORT: " + ShadowToast.getTextOfLatestToast());
        // Reads the server's private state.reports list by reflection; the last entry is the
        // newest report, so earlier reports on the same server do not disturb the check.
        List<Map<String, Object>> reports = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "state"), "reports");
        assertEquals("Spam im Chat", reports.get(reports.size() - 1).get("reason"));

        // block: the menu item, confirmed; the screen closes
        shadowOf(details).clickMenuItem(40);
        // The block confirmation is a plain AlertDialog, not a fragment, so it is found through
        // ShadowDialog's latest dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the block finishes the details activity; the server is queried only once that
        // screen is finishing.
        idleUntil(details::isFinishing);
        JSONArray blocked = bensPhone.call("/users/list_blocked", Map.of()).getJSONArray("users");
        System.out.println("BLOCKED: " + blocked);
        // Only one user has been blocked at this point, so index 0 is that user.
        assertEquals("Carla", blocked.getJSONObject(0).getString("first_name"));

        // Ben's other device blocks Anna too; settings, privacy, blocked users: both listed
        String anna = String.valueOf(StandInMember.login(server, Seed.ADMIN_EMAIL).userInfo.getLong("id"));
        bensPhone.call("/users/block", Map.of("user_id", anna));
        // Selecting the drawer's settings entry opens the settings screen, which showing then
        // returns as the current activity.
        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.SETTINGS.getIdentifier(), true);
        Activity menuScreen = showing(main, MainPreferenceFragment.class);
        FragmentMainPreferenceBinding menu = DataBindingUtil.getBinding(topFragment(menuScreen).getView());
        menu.logoutRow.performClick(); // the privacy row
        Activity privacy = showing(menuScreen, PrivacySettingsFragment.class);
        topFragment(privacy).getView().findViewById(R.id.blocked_users).performClick();
        Activity blockedScreen = showing(privacy, BlockedUsersFragment.class);
        RecyclerView rows = topFragment(blockedScreen).getView().findViewById(R.id.recyclerView);
        // The list loads from the server asynchronously; the app's block and the direct one must
        // both appear, giving 2 rows.
        idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        System.out.println("BLOCKED LIST: " + rows.getAdapter().getItemCount());
        assertEquals(2, rows.getAdapter().getItemCount());

        // Carla unblocked from the list
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // The test does not fix the order of the two rows: if the first child shows "Carla", index
        // 0 is used, otherwise index 1.
        RowUserIconActionBinding carla = DataBindingUtil.getBinding(rows.getChildAt(shows(rows.getChildAt(0), "Carla") ? 0 : 1));
        // Flushes pending bindings so the row's button is bound to its item before it is clicked.
        carla.executePendingBindings();
        carla.actionButton.performClick();
        // Unblocking removes the row from the adapter; the direct session's list then confirms the
        // server still holds the other block.
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        int stillBlocked = bensPhone.call("/users/list_blocked", Map.of()).getJSONArray("users").length();
        System.out.println("UNBLOCKED: " + rows.getAdapter().getItemCount() + " still blocked on the stand-in: " + stillBlocked);
        assertEquals(1, stillBlocked);

        // the mistake: Anna, meanwhile unblocked on the other device, unblocked again: the app says she is not blocked
        bensPhone.call("/users/unblock", Map.of("user_id", anna));
        // The direct session has already unblocked this user, so the remaining row is stale.
        // Laying out again after the removal leaves child 0 as that only row.
        rows.layout(0, 0, 1080, 1920);
        RowUserIconActionBinding annaRow = DataBindingUtil.getBinding(rows.getChildAt(0));
        annaRow.executePendingBindings();
        annaRow.actionButton.performClick();
        // Although the server no longer lists the user as blocked, the app is expected to drop the
        // row, leaving an empty adapter.
        idleUntil(() -> rows.getAdapter().getItemCount() == 0);
        System.out.println("NOT BLOCKED: " + rows.getAdapter().getItemCount());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /** The rows of a list, laid out as on a screen. */
    private static RecyclerView laidOut(RecyclerView rows) {
        // Uses the same measure and layout as the blocking test; returning the list lets a caller
        // lay it out and read a child in one expression.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    /** The list in a window (the row menu's items). */
    private static ListView listIn(View view) {
        // Searches depth first, children in index order, and returns the first ListView met, the
        // view itself included; a tree without one yields null.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void job7RegistrationLinks() throws Exception {
        MainActivity main = SignedInPhone.signInToCompany(server);
        // SecondCompany.add creates another company on the server and returns its id, which is
        // used for the drawer item and as the company_id parameter.
        long second = SecondCompany.add(server); // Ben leads it: he may invite by link there
        ContactJobsTest.openCompanies(main).finish();
        // The drawer item appears asynchronously and must exist before it can be selected; its
        // identifier is the id times 100, so company 2 gives item 200.
        idleUntil(() -> main.getDrawer().getItemAdapter().getAdapterPosition(second * 100) >= 0);
        main.getDrawer().setSelection(second * 100, true);
        // Waits until the Settings singleton reports the second company as current, so the
        // settings screens that follow act on it.
        idleUntil(() -> Settings.getInstance().getCompanySettings().getCompanyId() == second);

        // settings, the registration links row, the add button: the new link's form
        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.SETTINGS.getIdentifier(), true);
        Activity menuScreen = showing(main, MainPreferenceFragment.class);
        FragmentMainPreferenceBinding menu = DataBindingUtil.getBinding(topFragment(menuScreen).getView());
        menu.appearanceRow.performClick(); // the registration links row
        Activity linksScreen = showing(menuScreen, ActiveRegistrationTokensFragment.class);
        ActiveRegistrationTokensFragment links = (ActiveRegistrationTokensFragment) topFragment(linksScreen);
        links.getView().findViewById(R.id.fab).performClick();
        Activity formScreen = showing(linksScreen, GenerateRegistrationTokenFragmentNew.class);
        FragmentGenerateRegistrationTokenNewBinding form = DataBindingUtil.getBinding(topFragment(formScreen).getView());

        // the mistake: made without a role, the app asks for one
        shadowOf(formScreen).clickMenuItem(R.id.action_apply);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView noRole = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        System.out.println("NO ROLE: " + noRole.getText());
        assertEquals(formScreen.getString(R.string.no_user_role_selected_dialog_message), noRole.getText().toString());
        // Dismissing matters: the wait below checks only that the latest dialog is showing, which
        // this one would still satisfy.
        ShadowDialog.getLatestDialog().dismiss();

        // the role Leitung, at most 3 registrations, then made
        form.secondSubtext.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The switch opens a number dialog; the wait below holds until the switch reads checked
        // after the entered 3 is accepted.
        form.firstSwitch.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        AlertDialog count = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.tv_input)).setText("3");
        count.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(form.firstSwitch::isChecked);
        shadowOf(formScreen).clickMenuItem(R.id.action_apply);
        StandInMember bensPhone = StandInMember.login(server, Seed.USER_EMAIL);
        JSONArray made = new JSONArray();
        // Lambdas capture only effectively final locals, so each poll appends the fetched links
        // array to `made`. The last entry is the newest result, and the wait ends once it is
        // non-empty.
        idleUntil(() -> {
            try {
                made.put(bensPhone.call("/users/list_register_link", Map.of("company_id", "" + second)).getJSONArray("links"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return made.optJSONArray(made.length() - 1).length() > 0;
        });
        // The new company holds only the link just made, so the first entry of the newest result
        // is it, and its count must be the 3 entered.
        JSONObject link = made.getJSONArray(made.length() - 1).getJSONObject(0);
        System.out.println("LINK: " + link);
        assertEquals(3, link.getInt("count"));
        // Finishing the form returns to the links list screen held in linksScreen.
        formScreen.finish();

        // Dora registers with it; the list, the link's info, its users
        StandInMember anna = StandInMember.login(server, Seed.ADMIN_EMAIL);
        // The link's key goes in as the registration token through the admin session; the server
        // then records a mail for the new address.
        anna.call("/register/activate", Map.of("token", link.getString("key"), "email", "dora.adler@example.org",
                "password", Seed.PASSWORD, "password_repeat", Seed.PASSWORD, "first_name", "Dora", "last_name", "Adler"));
        // The last mail recorded for that address is used as the activation key in the second
        // call.
        List<String> mail = server.mailTo("dora.adler@example.org");
        anna.call("/register/activate", Map.of("key", mail.get(mail.size() - 1), "password", Seed.PASSWORD));
        // Calls the list's refresh handler directly, as pulling down would.
        links.onRefresh(); // pulled down
        RecyclerView rows = links.getView().findViewById(R.id.recycler);
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        // laidOut creates the row views; child 0 is the only link's row.
        RowActiveRegistrationTokenBinding row = DataBindingUtil.getBinding(laidOut(rows).getChildAt(0));
        row.rowLayout.performClick();
        Activity infoScreen = showing(linksScreen, RegisterTokenInfoFragment.class);
        RegistertokensInfoFragmentBinding info = DataBindingUtil.getBinding(topFragment(infoScreen).getView());
        info.subtextRow4.performClick(); // its users
        Activity usersScreen = showing(infoScreen, RegisterTokenUsersFragment.class);
        RecyclerView users = topFragment(usersScreen).getView().findViewById(R.id.recycler);
        idleUntil(() -> users.getAdapter().getItemCount() == 1);
        // The laidOut call inside this print is what lays out the users list; the assertion below
        // reads those rows, so dropping the print would leave none to check.
        System.out.println("LINK USERS: " + users.getAdapter().getItemCount() + " " + shows(laidOut(users), "Dora"));
        assertTrue(shows(users, "Dora"));

        // deleted from its row's menu
        row.actionButton.performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(linksScreen.getWindowManager())).getViews();
        ListView popup = listIn(windows.get(windows.size() - 1));
        // Items are matched by menu id rather than position, so a reordered menu still reaches the
        // delete item.
        for (int i = 0; i < popup.getAdapter().getCount(); i++) {
            if (((MenuItem) popup.getAdapter().getItem(i)).getItemId() == R.id.item_delete) popup.performItemClick(null, i, 0);
        }
        // Waits until the delete confirmation is showing, then accepts it.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The emptied adapter shows the app removed the row; the direct session then confirms the
        // server lists no links for that company.
        idleUntil(() -> rows.getAdapter().getItemCount() == 0);
        int left = bensPhone.call("/users/list_register_link", Map.of("company_id", "" + second)).getJSONArray("links").length();
        System.out.println("DELETED: " + rows.getAdapter().getItemCount() + " on the stand-in: " + left);
        assertEquals(0, left);
    }
}
