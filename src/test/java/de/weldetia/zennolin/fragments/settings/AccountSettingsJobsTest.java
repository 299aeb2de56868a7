package de.weldetia.zennolin.fragments.settings;

import static de.weldetia.zennolin.fragments.settings.AccountPasswordDeletionJobsTest.pickOrganization;
import static de.weldetia.zennolin.fragments.settings.AccountPasswordDeletionJobsTest.top;
import static de.weldetia.zennolin.start.SignedInPhone.idleLongUntil;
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

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.contacts.details.StatusPreferenceFragment;
import de.weldetia.zennolin.databinding.BottomSheetSetProfileImageBinding;
import de.weldetia.zennolin.databinding.FragmentStatusPreferenceBinding;
import de.weldetia.zennolin.fragments.settings.profil.ProfileViewFragment;
import de.weldetia.zennolin.databinding.FragmentDeviceDetailsBinding;
import de.weldetia.zennolin.databinding.FragmentDevicesBinding;
import de.weldetia.zennolin.databinding.FragmentPreferencesAccountBinding;
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBinding;
import de.weldetia.zennolin.databinding.FragmentSettingsEncryptionBinding;
import de.weldetia.zennolin.databinding.FragmentSettingsPrivacyBinding;
import de.weldetia.zennolin.databinding.FragmentSettingsShowUserKeyBinding;
import de.weldetia.zennolin.databinding.RowActiveDeviceBinding;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.ui.privacy.PrivacySettingsFragment;
import de.weldetia.zennolin.start.AppInitializeActivity;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.zennolin.messenger.core.ui.components.SCTextInputDialog;
import de.zennolin.messenger.preferences.account.AccountPreferenceFragment;
import de.zennolin.messenger.preferences.account.devices.details.DeviceDetailsFragment;
import de.zennolin.messenger.preferences.account.devices.list.DeviceUIModel;
import de.zennolin.messenger.preferences.account.devices.list.DevicesAdapter;
import de.zennolin.messenger.preferences.account.devices.list.DevicesFragment;
import de.zennolin.messenger.preferences.account.encryption.EncryptionFragment;
import de.zennolin.messenger.preferences.account.encryption.ShowUserKeyFragment;
import de.zennolin.server.Seed;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.ComparisonFailure;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account, profile, device, encryption and privacy settings, each from the main screen's settings menu. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
// the first sign-in of the JVM unlocks the key, which the encryption test shows; the account test deletes the account
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountSettingsJobsTest extends StandInJobs {

    /** The app's settings outlive it between the tests: the next one starts signed out. */
    @After
    public void signOut() {
        Settings.getInstance().logout();
    }

    /**
     * Pops the next recorded start intent and builds that activity with it through setup, so it is
     * created, started and resumed. The one-element array lets the lambda store the popped intent,
     * since a lambda cannot assign a local. Unlike SignedInPhone.openNext it takes no expected
     * class, so it serves where the next screen's type can vary.
     */
    private static Activity openNext() throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(App.getInstance()).getNextStartedActivity()) != null);
        assertNotNull("an activity is started", next[0]);
        // The suppression covers the unchecked cast from the Class returned by forName.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown class name ends the test as an AssertionError rather than a checked
            // exception.
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(type, next[0]).setup().get();
        // The condition never holds; the wait only lets the new activity's first work run before
        // it is returned.
        idleUntil(() -> false);
        return activity;
    }

    /** Signed in, the drawer's settings item: the settings menu. */
    private static Activity openSettings() throws Exception {
        // signIn fails with a ComparisonFailure when the screen after login is the start activity
        // instead of the key screen. Only that case is handled, by running the start activity and
        // taking the main screen it opens; any other mismatch is rethrown.
        MainActivity main;
        try {
            main = SignedInPhone.signIn(server);
        } catch (ComparisonFailure noKeyScreen) {
            // signed in before in this JVM, the app goes from the login to its start without asking for the key
            if (!noKeyScreen.getActual().equals(AppInitializeActivity.class.getName())) throw noKeyScreen;
            // setup takes the start activity through its lifecycle so that it starts the main
            // screen, which SignedInPhone.openNext then builds.
            Robolectric.buildActivity(AppInitializeActivity.class).setup();
            main = (MainActivity) SignedInPhone.openNext(MainActivity.class);
        }
        pickOrganization(main);
        main.getDrawer().setSelection(MainActivity.DrawerIdentifier.SETTINGS.getIdentifier(), true);
        // Unlike the shared helper, this one checks the menu at once, because openNext's closing
        // wait has already let the settings activity add it.
        Activity settings = openNext();
        assertTrue(top(settings) instanceof MainPreferenceFragment);
        return settings;
    }

    /**
     * Reads the binding from the current top fragment on each call, so it always belongs to the
     * screen on top now.
     */
    private static FragmentMainPreferenceBinding menu(Activity settings) {
        return DataBindingUtil.getBinding(top(settings).getView());
    }

    /** Ben's settings as the stand-in holds them, read in a session of another device of his. */
    private static JSONObject storedSettings() throws Exception {
        // Logs in a new session on each call, so the values come from the server and not from this
        // phone's state.
        return StandInMember.login(server, Seed.USER_EMAIL).call("/account/settings", Map.of()).getJSONObject("settings");
    }

    /** Ben as another member sees him on the stand-in. */
    private static JSONObject benSeenBy(StandInMember member) throws Exception {
        return benSeenBy(member, "0");
    }

    /**
     * The id is read from the phone's settings on each call, so Ben must be signed in. withKey "1"
     * is used by the encryption test, which reads the public key from the returned record.
     */
    private static JSONObject benSeenBy(StandInMember member, String withKey) throws Exception {
        String ben = String.valueOf(Settings.getInstance().getUserInformation().getUserId());
        return member.call("/users/info", Map.of("user_id", ben, "withkey", withKey)).getJSONObject("user");
    }

    /**
     * All three switches go off on screen; each change is then checked in the stored settings and
     * in what Carla sees.
     */
    @Test
    public void privacySwitchesAreStoredOnTheServerAndInEffect() throws Exception {
        Activity settings = openSettings();
        menu(settings).logoutRow.performClick(); // the privacy row
        idleUntil(() -> top(settings) instanceof PrivacySettingsFragment);
        FragmentSettingsPrivacyBinding privacy = DataBindingUtil.getBinding(top(settings).getView());
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        // A non-null "active" field means others can see Ben's last-seen time. It is checked
        // before the switches go off.
        assertFalse("last seen shows", benSeenBy(carla).isNull("active"));
        // the company books calls: the VoIP part shows, with its read receipts switch
        assertEquals(View.VISIBLE, privacy.titleSecond.getVisibility());
        assertEquals(View.VISIBLE, privacy.switchFirst.getVisibility());

        privacy.switchSecond.performClick(); // online status off
        privacy.switchThird.performClick();  // last seen off
        privacy.switchFirst.performClick();  // read receipts off
        // The wait watches only the read-receipt setting, the last of the three taps; the server
        // copy is read afterwards in a new session.
        idleUntil(() -> !Settings.getInstance().getAccountSettings().getShowReadStatus());
        JSONObject stored = storedSettings();
        assertFalse(stored.getBoolean("online_status"));
        assertFalse(stored.getBoolean("read_status"));
        // Hiding last seen takes effect for others too, not just in the stored settings.
        assertTrue("last seen hidden from others", benSeenBy(carla).isNull("active"));
        assertFalse(privacy.switchSecond.isChecked() || privacy.switchThird.isChecked() || privacy.switchFirst.isChecked());

        // the mistake: sending the location switched on without the location permission is not taken
        privacy.switchFourth.performClick();
        // Robolectric grants no permission unless a test grants it, so the app asks for one and
        // leaves both the switch and the setting off. A non-null last requested permission shows
        // that the request was made.
        idleUntil(() -> false);
        assertFalse(privacy.switchFourth.isChecked());
        assertFalse(Settings.getInstance().getPrivacySettings().isSendLocation());
        assertNotNull(shadowOf(settings).getLastRequestedPermission());
    }

    /**
     * Opens the account screen from the menu and returns its fragment, whose binding the tests
     * then read.
     */
    private static Fragment openAccount(Activity settings) throws InterruptedException {
        menu(settings).notificationsRow.performClick(); // the account row
        idleUntil(() -> top(settings) instanceof AccountPreferenceFragment);
        return top(settings);
    }

    /** The list's devices other than this phone. */
    private static List<DeviceUIModel> otherDevices(FragmentDevicesBinding list) {
        // copyItems can hold entries other than devices. Only the DeviceUIModel entries that are
        // not this phone are kept, in list order.
        List<DeviceUIModel> others = new ArrayList<>();
        for (Object model : ((DevicesAdapter) list.recycler.getAdapter()).copyItems()) {
            if (model instanceof DeviceUIModel && !((DeviceUIModel) model).isCurrentDevice()) others.add((DeviceUIModel) model);
        }
        return others;
    }

    /** Pulls the list down to reload it: a device not listed before shows; taps its row. */
    private static FragmentDeviceDetailsBinding refreshAndOpenNewDevice(Activity settings, Fragment devices)
            throws InterruptedException {
        // The ids listed before the refresh are noted, so the new device is one whose id is not
        // among them. The fragment itself is the refresh listener, so calling onRefresh reloads
        // the list as a pull would. If several new ids show, the loop keeps the last one.
        FragmentDevicesBinding list = DataBindingUtil.getBinding(devices.getView());
        List<String> before = new ArrayList<>();
        for (DeviceUIModel device : otherDevices(list)) before.add(device.getDeviceID());
        ((SwipeRefreshLayout.OnRefreshListener) devices).onRefresh();
        idleUntil(() -> otherDevices(list).stream().anyMatch(device -> !before.contains(device.getDeviceID())));
        DeviceUIModel added = null;
        for (DeviceUIModel device : otherDevices(list)) if (!before.contains(device.getDeviceID())) added = device;
        assertNotNull("the new device shows", added);
        // The row is made and bound straight through the adapter at the new device's position, so
        // the tap does not depend on the recycler having laid that row out. indexOf finds the
        // position by equals among the copied items.
        DevicesAdapter adapter = (DevicesAdapter) list.recycler.getAdapter();
        int row = adapter.copyItems().indexOf(added);
        DevicesAdapter.DeviceViewHolder holder = adapter.onCreateViewHolder(list.recycler, adapter.getItemViewType(row));
        adapter.onBindViewHolder(holder, row);
        ((RowActiveDeviceBinding) holder.getBinding()).rootLayout.performClick();
        idleUntil(() -> top(settings) instanceof DeviceDetailsFragment);
        return DataBindingUtil.getBinding(top(settings).getView());
    }

    @Test
    public void devicesListedNewOneShowsAndIsDeactivated() throws Exception {
        Activity settings = openSettings();
        FragmentPreferencesAccountBinding rows = DataBindingUtil.getBinding(openAccount(settings).getView());
        rows.firstButton.performClick();
        idleUntil(() -> top(settings) instanceof DevicesFragment);
        Fragment devices = top(settings);
        FragmentDevicesBinding list = DataBindingUtil.getBinding(devices.getView());
        // Waits until the list holds more entries than other devices, that is, until at least one
        // entry beyond them has loaded.
        idleUntil(() -> ((DevicesAdapter) list.recycler.getAdapter()).getItemCount() > otherDevices(list).size());
        // Requires at least two entries beyond the other devices: with 1 other device, 3 entries
        // pass (3 > 2) but 2 entries fail.
        assertTrue("this phone is listed", list.recycler.getAdapter().getItemCount() > otherDevices(list).size() + 1);

        // the mistake: a device that signed itself out meanwhile can't be signed out again
        StandInMember gone = StandInMember.login(server, Seed.USER_EMAIL);
        FragmentDeviceDetailsBinding details = refreshAndOpenNewDevice(settings, devices);
        gone.call("/auth/logout", Map.of());
        ShadowToast.reset();
        details.signOutButton.performClick();
        // The wait ends on either a dialog or a toast, but only a toast passes the check below.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null || ShadowToast.getLatestToast() != null);
        assertNotNull("the refusal shows", ShadowToast.getLatestToast());
        settings.onBackPressed();
        idleUntil(() -> top(settings) instanceof DevicesFragment);

        // another device of Ben's signs in: it shows, and is signed out from here
        StandInMember tablet = StandInMember.login(server, Seed.USER_EMAIL);
        details = refreshAndOpenNewDevice(settings, devices);
        ShadowToast.reset();
        details.signOutButton.performClick();
        idleUntil(() -> top(settings) instanceof DevicesFragment);
        assertEquals(settings.getString(R.string.device_deactivated), ShadowToast.getTextOfLatestToast());
        // The signed-out session must stop working: its next call has to throw with
        // app_auth_not_ok in the message. The AssertionError is an Error, not an Exception, so the
        // catch lets it through when the call returns.
        try {
            tablet.call("/account/settings", Map.of());
            throw new AssertionError("the signed-out device's session still works");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().contains("app_auth_not_ok"));
        }
    }

    @Test
    public void profileStatusAndPicture() throws Exception {
        Activity settings = openSettings();
        menu(settings).footerLayout.performClick(); // the profile row
        idleUntil(() -> top(settings) instanceof ProfileViewFragment);
        View profile = top(settings).getView();
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);

        // the status: typed in the status screen's editor
        profile.findViewById(R.id.background_state).performClick();
        idleUntil(() -> top(settings) instanceof StatusPreferenceFragment);
        FragmentStatusPreferenceBinding status = DataBindingUtil.getBinding(top(settings).getView());
        status.fabAddStatus.performClick();
        // The editor is a dialog fragment found by its tag in the status screen's fragment
        // manager. Its positive button saves the typed text.
        idleUntil(() -> top(settings).getParentFragmentManager().findFragmentByTag("edit-status-dialog") != null);
        SCTextInputDialog editor = (SCTextInputDialog) top(settings).getParentFragmentManager().findFragmentByTag("edit-status-dialog");
        editor.getEditText().setText("Im Einsatz bis 18 Uhr");
        ((AlertDialog) editor.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The longer wait polls Carla's view until the status matches, and benStatus lets the
        // lambda read it despite the checked exceptions.
        idleLongUntil(() -> "Im Einsatz bis 18 Uhr".equals(benStatus(carla)));
        assertEquals("Im Einsatz bis 18 Uhr", benSeenBy(carla).getString("status"));
        settings.onBackPressed();
        idleUntil(() -> top(settings) instanceof ProfileViewFragment);

        // the picture reset from the picture sheet
        top(settings).getView().findViewById(R.id.fb_profile).performClick();
        // The picture button opens a bottom sheet dialog. findBinding, called from a view inside
        // the sheet, returns the sheet's binding, and its row named visibilityLayout resets the
        // picture.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        BottomSheetSetProfileImageBinding sheet = DataBindingUtil.findBinding(ShadowDialog.getLatestDialog().findViewById(R.id.upload));
        sheet.visibilityLayout.performClick();
        idleUntil(() -> false);
        // After the reset Carla reads an empty image field.
        assertEquals("", benSeenBy(carla).getString("image"));
    }

    /**
     * Turns benSeenBy's checked exception into an AssertionError so the lookup can run inside the
     * wait's lambda.
     */
    private static String benStatus(StandInMember member) {
        try {
            return benSeenBy(member).getString("status");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aEncryptionKeysShown() throws Exception {
        Activity settings = openSettings();
        FragmentPreferencesAccountBinding rows = DataBindingUtil.getBinding(openAccount(settings).getView());
        rows.thirdButton.performClick();
        idleUntil(() -> top(settings) instanceof EncryptionFragment);
        FragmentSettingsEncryptionBinding encryption = DataBindingUtil.getBinding(top(settings).getView());

        // the public key, as the stand-in hands it to the others
        encryption.rowIconFirst.performClick();
        // The key screen may open as a fragment in this activity or as a new activity, so the wait
        // ends on either, and the next line picks the matching activity.
        idleUntil(() -> top(settings) instanceof ShowUserKeyFragment
                || shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        Activity keyScreen = top(settings) instanceof ShowUserKeyFragment ? settings : openNext();
        FragmentSettingsShowUserKeyBinding key = DataBindingUtil.getBinding(top(keyScreen).getView());
        // The public key that Carla receives has its PEM marker lines and all whitespace stripped,
        // leaving the Base64 body of an X.509 SubjectPublicKeyInfo.
        String pem = benSeenBy(StandInMember.login(server, Seed.OTHER_EMAIL), "1").getString("public_key")
                .replaceAll("-----[A-Z ]+-----|\\s", "");
        RSAPublicKey published = (RSAPublicKey) KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pem)));
        // BigInteger.toByteArray adds a leading zero byte when the top bit is set, to keep the
        // value positive, and that byte is dropped to get the unsigned modulus. For a 2048-bit
        // modulus, 257 bytes become 256. The screen must show this in unpadded Base64url, the form
        // a JSON Web Key uses for "n".
        byte[] modulus = published.getModulus().toByteArray();
        if (modulus[0] == 0) modulus = Arrays.copyOfRange(modulus, 1, modulus.length);
        assertTrue(key.keyText.getText().toString().contains(Base64.getUrlEncoder().withoutPadding().encodeToString(modulus)));
        // A separate key activity is finished, and a key fragment is left with back; either way
        // the encryption screen returns.
        if (keyScreen != settings) keyScreen.finish(); else settings.onBackPressed();
        idleUntil(() -> top(settings) instanceof EncryptionFragment);

        // the private key wants the account password: a wrong one is refused in the dialog
        encryption.rowIconThird.performClick();
        // The private key row first asks for the account password, in a text input dialog found by
        // its tag.
        idleUntil(() -> top(settings).getParentFragmentManager().findFragmentByTag("text_input_dialog") != null);
        SCTextInputDialog password = (SCTextInputDialog) top(settings).getParentFragmentManager().findFragmentByTag("text_input_dialog");
        password.getEditText().setText("Falsch1!");
        ((AlertDialog) password.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A wrong password keeps the dialog open and puts an error on its input layout, which is
        // compared with the app's string.
        idleUntil(() -> password.getTextInputLayout().getError() != null);
        assertEquals(settings.getString(R.string.account_password_incorrect), String.valueOf(password.getTextInputLayout().getError()));
        password.getEditText().setText(Seed.PASSWORD);
        ((AlertDialog) password.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The same fragment-or-activity choice as for the public key.
        idleUntil(() -> top(settings) instanceof ShowUserKeyFragment || shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        Activity privateScreen = top(settings) instanceof ShowUserKeyFragment ? settings : openNext();
        FragmentSettingsShowUserKeyBinding privateKey = DataBindingUtil.getBinding(top(privateScreen).getView());
        // The text must hold a "d" member, the private exponent that an RSA JSON Web Key carries
        // only in its private form.
        assertTrue(privateKey.keyText.getText().toString().contains("\"d\""));
    }
}
