package de.weldetia.zennolin.start.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.CryptoActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.cloud.ui.fragments.QuotaFragment;
import de.weldetia.zennolin.databinding.FragmentChangePasswordBinding;
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBinding;
import de.weldetia.zennolin.databinding.FragmentPreferencesAccountBinding;
import de.weldetia.zennolin.databinding.FragmentSettingsEncryptionBinding;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.ui.account.password.fragment.EncryptionPasswordChangeFragment;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.zennolin.messenger.preferences.account.AccountPreferenceFragment;
import de.zennolin.messenger.preferences.account.encryption.EncryptionFragment;
import de.zennolin.server.Seed;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Change the key password in the settings, then the next unlock on a new device takes the new one.
 * Its own class: the stand-in's key is under another password afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the change first, then the unlock on a new device
public class KeyPasswordJobsTest extends StandInJobs {

    private static final String NEW_KEY_PASSWORD = "Schluessel3?";

    /** Settings, account, encryption, the password row: a wrong current password is refused, the right one changes it. */
    @Test
    public void aChangesTheKeyPasswordInTheSettings() throws Exception {
        MainActivity main = SignedInPhone.signIn(server);
        KeyJobsTest.slider(main.getWindow().getDecorView())
                .setSelection(MainActivity.DrawerIdentifier.SETTINGS.getIdentifier(), true);
        Activity settings = SignedInPhone.openNext(TopBarActivity.class);
        // top() skips the quota fragment, so the binding found here belongs to the main menu.
        FragmentMainPreferenceBinding menu = DataBindingUtil.getBinding(top(settings).getView());
        menu.notificationsRow.performClick(); // the account row
        idleUntil(() -> top(settings) instanceof AccountPreferenceFragment);
        FragmentPreferencesAccountBinding account = DataBindingUtil.getBinding(top(settings).getView());
        account.thirdButton.performClick(); // the encryption row
        idleUntil(() -> top(settings) instanceof EncryptionFragment);
        FragmentSettingsEncryptionBinding encryption = DataBindingUtil.getBinding(top(settings).getView());
        encryption.subtextRow.performClick(); // change the encryption password
        idleUntil(() -> top(settings) instanceof EncryptionPasswordChangeFragment);
        FragmentChangePasswordBinding form = DataBindingUtil.getBinding(top(settings).getView());

        // Only the current password is wrong; both new fields agree, so the form can be sent and
        // the refusal must come from the password check.
        form.currentPasswordInput.setText("Falsch123!");
        form.newPasswordInput.setText(NEW_KEY_PASSWORD);
        form.newPasswordRepeatInput.setText(NEW_KEY_PASSWORD);
        // The button enables only once the form is filled in, so clicking earlier would do
        // nothing.
        idleUntil(form.button::isEnabled);
        form.button.performClick();
        // The refusal comes as a dialog; its text is read from the platform's standard message
        // view.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.dialog_encryption_password_incorrect),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        refused.dismiss();

        // The new-password fields keep their text; only the current password is replaced.
        form.currentPasswordInput.setText(SignedInPhone.KEY_PASSWORD);
        idleUntil(form.button::isEnabled);
        form.button.performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(settings.getString(R.string.toast_encryption_password_change_success), ShadowToast.getTextOfLatestToast());

        // the stand-in holds the key under the new password, not the old one
        JSONObject keys = StandInMember.login(server, Seed.USER_EMAIL).call("/security/get_private_key", Map.of())
                .getJSONObject("keys");
        String stored = keys.getString("private_key");
        // The stored value is either a JSON object holding the key under "private" or the key text
        // itself, told apart by a leading '{'.
        String pem = stored.startsWith("{") ? new JSONObject(stored).getString("private") : stored;
        // importKeyWithPassword returns null when the password does not open the key, so the two
        // asserts prove which password the key is now under.
        assertNotNull(CryptoUtils.importKeyWithPassword(pem, CryptoUtils.keyTypes.privateKey, NEW_KEY_PASSWORD));
        assertNull(CryptoUtils.importKeyWithPassword(pem, CryptoUtils.keyTypes.privateKey, SignedInPhone.KEY_PASSWORD));
    }

    /** The next unlock (a new device): the old key password is refused, the new one unlocks the key. */
    @Test
    public void bUnlocksWithTheNewKeyPassword() throws Exception {
        CryptoActivity keyScreen = SignedInPhone.logIn(server);
        // The old password must now fail the same way as any wrong password.
        EditText input = SignedInPhone.unlock(keyScreen, SignedInPhone.KEY_PASSWORD);
        for (int i = 0; i < 100 && input.getError() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(keyScreen.getString(R.string.error_password_decrypt), String.valueOf(input.getError()));
        assertFalse(keyScreen.isFinishing());

        SignedInPhone.unlock(keyScreen, NEW_KEY_PASSWORD);
        // Up to four full waits for the key screen to finish, because unlocking with the new
        // password may take longer than a single wait.
        for (int i = 0; i < 4 && !keyScreen.isFinishing(); i++) idleUntil(keyScreen::isFinishing);
        SignedInPhone.toMainScreen(keyScreen);
        assertNotNull(Settings.getInstance().getUserInformation().getLoadedPrivateKey());
    }

    /** The screen on top (the account screen's storage quota sits beside it). */
    private static Fragment top(Activity activity) {
        // Copied into a new list so that removeIf does not touch the list the fragment manager
        // returned; an activity holding only quota fragments would fail here on index -1.
        List<Fragment> fragments = new ArrayList<>(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        fragments.removeIf(f -> f instanceof QuotaFragment);
        return fragments.get(fragments.size() - 1);
    }
}
