package de.weldetia.zennolin.fragments.settings;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.cloud.ui.fragments.QuotaFragment;
import de.weldetia.zennolin.databinding.FragmentChangePasswordBinding;
import de.weldetia.zennolin.databinding.FragmentDeleteAccountBinding;
import de.weldetia.zennolin.databinding.FragmentEmailChangeEditorBinding;
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBinding;
import de.weldetia.zennolin.databinding.FragmentPreferencesAccountBinding;
import de.weldetia.zennolin.dataholder.CompanyDataManager;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.ui.account.password.fragment.AccountPasswordChangeFragment;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.weldetia.zennolin.start.logout.LogoutResetActivity;
import de.zennolin.messenger.activities.CompanyActivity;
import de.zennolin.messenger.preferences.account.AccountPreferenceFragment;
import de.zennolin.messenger.preferences.account.DeleteAccountFragment;
import de.zennolin.messenger.preferences.account.email.EmailChangeEditorFragment;
import de.zennolin.server.Seed;
import de.zennolin.server.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account settings: e-mail, password and the account's deletion, from the main screen's settings menu. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountPasswordDeletionJobsTest extends StandInJobs {

    /** The screen on top (the account screen's storage quota sits beside it). */
    static Fragment top(Activity activity) {
        // Works on its own copy of the manager's fragments, so the removal leaves the manager's
        // list as it is. Quota fragments are dropped because they sit beside the account screen
        // and could otherwise be the last entry. The last remaining entry is taken as the top
        // screen; with no entry left, get(-1) throws IndexOutOfBoundsException.
        List<Fragment> fragments = new ArrayList<>(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        fragments.removeIf(f -> f instanceof QuotaFragment);
        return fragments.get(fragments.size() - 1);
    }

    /** Ben's organization picked in the drawer; the company screen the main screen asked for while none was picked is done with. */
    static void pickOrganization(MainActivity main) throws InterruptedException {
        // The companies list may still be empty right after sign-in, and get(0) on an empty list
        // would throw, so the wait comes first.
        idleUntil(() -> !CompanyDataManager.INSTANCE.getCompaniesArray().isEmpty());
        long company = CompanyDataManager.INSTANCE.getCompaniesArray().get(0).getId();
        // Switches only when another company is active. The wait that follows ends once the
        // settings report the chosen id.
        if (Settings.getInstance().getCompanySettings().getCompanyId() != company) {
            main.getDrawer().setSelection(company * 100, true); // the organization, picked in the drawer
            idleUntil(() -> Settings.getInstance().getCompanySettings().getCompanyId() == company);
        }
        // Robolectric only records started activities instead of running them. Each recorded
        // CompanyActivity intent at the head of the queue is popped, so a later openNext sees the
        // activity the test expects. The loop stops at the first intent for any other activity and
        // leaves that one queued.
        Intent next;
        while ((next = shadowOf(App.getInstance()).peekNextStartedActivity()) != null
                && next.getComponent().getClassName().equals(CompanyActivity.class.getName())) {
            shadowOf(App.getInstance()).getNextStartedActivity();
        }
    }

    /** Signed in, Ben's organization picked, the drawer's settings item: the settings menu. */
    static Activity openSettings(StandInServer server) throws Exception {
        // The organization is picked before the settings item because pickOrganization also clears
        // the queued company screens, which openNext would otherwise take first.
        MainActivity main = SignedInPhone.signIn(server);
        pickOrganization(main);
        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.SETTINGS.getIdentifier(), true);
        Activity settings = SignedInPhone.openNext(de.weldetia.zennolin.activities.TopBarActivity.class);
        // The menu fragment is added after the activity is built, so the helper waits for it
        // instead of reading top at once.
        idleUntil(() -> top(settings) instanceof MainPreferenceFragment);
        return settings;
    }

    /** The account row of the settings menu. */
    static Activity openAccount(StandInServer server) throws Exception {
        Activity settings = openSettings(server);
        // getBinding returns a binding only for a view inflated through data binding; the menu
        // fragment's root is read that way to reach its rows.
        FragmentMainPreferenceBinding menu = DataBindingUtil.getBinding(top(settings).getView());
        menu.notificationsRow.performClick(); // the account row
        idleUntil(() -> top(settings) instanceof AccountPreferenceFragment);
        return settings;
    }

    /**
     * Set by the test once Ben is signed in, and read by benSeenBy. Calling benSeenBy before the
     * assignment would pass a null value to Map.of, which throws NullPointerException.
     */
    private static String ben;

    /**
     * Reads Ben's record as another member sees it, with withkey "0". This checks what the server
     * stored rather than what the phone shows.
     */
    private static JSONObject benSeenBy(StandInMember member) throws Exception {
        return member.call("/users/info", Map.of("user_id", ben, "withkey", "0")).getJSONObject("user");
    }

    /**
     * The three changes run in this order because deleting the account is confirmed with the
     * password set in the previous step.
     */
    @Test
    public void emailPasswordChangedAndAccountDeleted() throws Exception {
        Activity settings = openAccount(server);
        // The id comes from the phone's settings after sign-in, so every later benSeenBy call can
        // use it.
        ben = String.valueOf(Settings.getInstance().getUserInformation().getUserId());
        // The binding is kept for later taps on the account rows, after each editor has been left.
        FragmentPreferencesAccountBinding rows = DataBindingUtil.getBinding(top(settings).getView());
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);

        // the e-mail: first a mistyped address the server refuses, then the new one
        rows.fourthButton.performClick();
        idleUntil(() -> top(settings) instanceof EmailChangeEditorFragment);
        FragmentEmailChangeEditorBinding email = DataBindingUtil.getBinding(top(settings).getView());
        email.emailField.setText("ben.neu-example.org");
        email.passwordField.setText("ben.neu-example.org");
        email.submitButton.performClick();
        // The condition never holds, so the call only lets pending work run for the helper's whole
        // wait. A refusal brings no screen change that could be waited for.
        idleUntil(() -> false);
        assertTrue("refused: the editor stays", top(settings) instanceof EmailChangeEditorFragment);
        // Read through Carla's session: the stored address is still the seeded one, so the
        // malformed address never reached the account.
        assertEquals(Seed.USER_EMAIL, benSeenBy(carla).getString("email"));
        // an address another member has is refused too, and the editor says so
        ShadowToast.reset();
        email.emailField.setText(Seed.OTHER_EMAIL);
        email.passwordField.setText(Seed.OTHER_EMAIL);
        email.submitButton.performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertNotNull("the refusal shows", ShadowToast.getLatestToast());
        // This address is well formed and unused. Success is seen as the editor closing back to
        // the account screen, and the server is then asked for the stored address.
        email.emailField.setText("ben.neu@example.org");
        email.passwordField.setText("ben.neu@example.org");
        email.submitButton.performClick();
        idleUntil(() -> top(settings) instanceof AccountPreferenceFragment);
        assertEquals("ben.neu@example.org", benSeenBy(carla).getString("email"));

        // the password, under the server's rules: without a digit it is not taken, then a good one
        rows.fifthButton.performClick();
        idleUntil(() -> top(settings) instanceof AccountPasswordChangeFragment);
        FragmentChangePasswordBinding password = DataBindingUtil.getBinding(top(settings).getView());
        password.currentPasswordInput.setText(Seed.PASSWORD);
        password.newPasswordInput.setText("Geheimnis");
        password.newPasswordRepeatInput.setText("Geheimnis");
        // Nothing is tapped here; the wait lets the input rules run before the button state is
        // read. "Geheimnis" has no digit, so the button stays disabled.
        idleUntil(() -> false);
        assertFalse("the rules want a digit", password.button.isEnabled());
        // the mistake: a wrong current password is refused, and the screen says so
        password.currentPasswordInput.setText("Passwort2?");
        password.newPasswordInput.setText("Geheimnis7");
        password.newPasswordRepeatInput.setText("Geheimnis7");
        idleUntil(password.button::isEnabled);
        // Cleared so that the wait below ends on the dialog from this tap and not on an earlier
        // one.
        ShadowDialog.reset();
        password.button.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog wrong = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the refusal shows", wrong);
        // The message is read from the alert's platform message view and compared with the app's
        // string resource.
        assertEquals(settings.getString(R.string.dialog_account_password_incorrect),
                String.valueOf(((TextView) wrong.findViewById(android.R.id.message)).getText()));
        // Dismisses the dialog before the real attempt; all three fields are set again.
        wrong.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        password.currentPasswordInput.setText(Seed.PASSWORD);
        password.newPasswordInput.setText("Geheimnis7");
        password.newPasswordRepeatInput.setText("Geheimnis7");
        idleUntil(password.button::isEnabled);
        ShadowToast.reset();
        password.button.performClick();
        password.executePendingBindings(); // while the change runs the screen shows it and takes no second tap
        assertEquals("the change shows its progress", View.VISIBLE, password.progressBar.getVisibility());
        assertFalse("no second tap while it runs", password.button.isEnabled());
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(settings.getString(R.string.toast_account_password_change_success), ShadowToast.getTextOfLatestToast());
        // Signs in with the new address and password. Carla's member object is used only to reach
        // the server with these credentials.
        carla.call("/register/auth", Map.of("email", "ben.neu@example.org", "password", "Geheimnis7")); // the stand-in takes it

        // the account deleted, confirmed with the password: the old one no longer counts
        settings.onBackPressed();
        idleUntil(() -> top(settings) instanceof AccountPreferenceFragment);
        rows.secondButton.performClick();
        idleUntil(() -> top(settings) instanceof DeleteAccountFragment);
        FragmentDeleteAccountBinding delete = DataBindingUtil.getBinding(top(settings).getView());
        // Typing one character and then clearing it leaves the field empty through an actual edit,
        // so the screen has seen an empty password before the button is read.
        delete.passwordEditText.setText("G");
        delete.passwordEditText.setText("");
        delete.executePendingBindings();
        assertFalse("no password, no deletion", delete.deleteButton.isEnabled());
        // The seeded password no longer holds after the change, so the server refuses it. The
        // refusal shows as an error in the screen's ui model, not as a dialog.
        delete.passwordEditText.setText(Seed.PASSWORD);
        delete.deleteButton.performClick();
        idleUntil(() -> delete.getUiModel().getError() != null);
        assertNotNull("the old password is refused", delete.getUiModel().getError());
        // Cleared before the correct password, so the wait ends on the confirmation dialog from
        // this tap.
        ShadowDialog.reset();
        delete.passwordEditText.setText("Geheimnis7");
        delete.deleteButton.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The app starts its logout screen after the deletion, and Robolectric records that start
        // instead of launching it.
        idleUntil(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        assertEquals("signed out", LogoutResetActivity.class.getName(),
                shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName());
        // The lookup must fail. The test expects call to throw IllegalStateException carrying the
        // server's error code as its message; a lookup that returns throws the AssertionError
        // instead.
        try {
            benSeenBy(carla);
            throw new AssertionError("Ben's account is still there");
        } catch (IllegalStateException deleted) {
            assertEquals("user_not_found", deleted.getMessage());
        }
    }
}
