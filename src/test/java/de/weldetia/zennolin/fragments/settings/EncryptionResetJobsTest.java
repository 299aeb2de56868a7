/*
 * Runs the key reset end to end. Two StandInMember sessions first give the account one encrypted
 * chat and record its public key. The app then logs in, takes the generate path on the key screen
 * and submits two key passwords through submit. The account password must raise a warning; a new
 * password must raise a confirmation, after which a key is made and the main screen opens. Server
 * reads then check that the chat keys are gone, the public key changed, the private key opens only
 * with the new password, and the app holds the new public key.
 */
package de.weldetia.zennolin.fragments.settings;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static de.weldetia.zennolin.start.SignedInPhone.topFragment;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.CryptoActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.ChatJobsTest;
import de.weldetia.zennolin.databinding.ActivityDecisionResultBinding;
import de.weldetia.zennolin.databinding.FragmentCryptoGenerateBinding;
import de.weldetia.zennolin.fragments.crypto.ui.GenerateEncryptionKeyFragment;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.start.SignedInPhone;
import de.weldetia.zennolin.start.StandInJobs;
import de.weldetia.zennolin.start.StandInMember;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.zennolin.server.Seed;

import java.security.PublicKey;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** The encryption reset: the key screen's "forgotten" option, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EncryptionResetJobsTest extends StandInJobs {

    /**
     * Login, key screen, reset: the account password is refused as key password; a new one makes a new key pair,
     * the stand-in drops the old one with Ben's chat keys, and the app goes on to the main screen with the new key.
     */
    @Test
    public void resetsTheEncryptionWithANewKeyPassword() throws Exception {
        StandInMember ben = StandInMember.login(server, Seed.USER_EMAIL);
        StandInMember carla = StandInMember.login(server, Seed.OTHER_EMAIL);
        String benId = String.valueOf(ben.userInfo.getLong("id"));
        JSONArray members = new JSONArray().put(new JSONObject().put("id", Long.parseLong(benId)).put("key", ChatJobsTest.keyFor(new byte[32])));
        // Creating the conversation gives the account exactly one chat key, which the reset must
        // remove.
        carla.call("/message/createEncryptedConversation", Map.of("members", members.toString()));
        assertEquals(1, chatKeys(ben).length());
        // The public key is read by the other member with withkey set, as a peer sees it, and kept
        // to compare after the reset.
        String oldKey = carla.call("/users/info", Map.of("user_id", benId, "withkey", "1")).getJSONObject("user").getString("public_key");

        CryptoActivity keyScreen = SignedInPhone.logIn(server);
        idleUntil(() -> keyScreen.findViewById(R.id.button_generate) != null);
        keyScreen.findViewById(R.id.button_generate).performClick();
        idleUntil(() -> topFragment(keyScreen) instanceof GenerateEncryptionKeyFragment);
        FragmentCryptoGenerateBinding form = DataBindingUtil.getBinding(topFragment(keyScreen).getView());
        // The decision buttons belong to the activity's content view, not to the fragment, so
        // their binding is taken from the first child of the content frame.
        ActivityDecisionResultBinding buttons = DataBindingUtil.getBinding(
                ((ViewGroup) keyScreen.findViewById(android.R.id.content)).getChildAt(0));

        // the mistake: the account password as key password
        Dialog warning = submit(form, buttons, Seed.PASSWORD);
        assertEquals(keyScreen.getString(R.string.dialog_encryption_password_must_be_different), message(warning));
        // The warning is dismissed so the next submit waits for a new dialog rather than this one.
        warning.dismiss();

        Dialog confirm = submit(form, buttons, "Neustart9?");
        assertEquals(keyScreen.getString(R.string.encryption_generate_forgotten_dialog_decription), message(confirm));
        ((androidx.appcompat.app.AlertDialog) confirm).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // A single idleUntil may return before generation ends, so it is repeated up to four times
        // while the activity is still open.
        for (int i = 0; i < 4 && !keyScreen.isFinishing(); i++) idleUntil(keyScreen::isFinishing); // a 4096-bit key
        MainActivity main = SignedInPhone.toMainScreen(keyScreen);
        assertTrue(main.getWindow().getDecorView().isShown());

        assertEquals("the chat keys made for the old key are gone", 0, chatKeys(ben).length());
        String newKey = carla.call("/users/info", Map.of("user_id", benId, "withkey", "1")).getJSONObject("user").getString("public_key");
        assertNotEquals(oldKey, newKey);
        String stored = ben.call("/security/get_private_key", Map.of()).getJSONObject("keys").getString("private_key");
        // The stored private key is either a JSON object holding the PEM under private or the PEM
        // itself; both forms are handled.
        String pem = stored.startsWith("{") ? new JSONObject(stored).getString("private") : stored;
        assertNotNull(CryptoUtils.importKeyWithPassword(pem, CryptoUtils.keyTypes.privateKey, "Neustart9?"));
        // The old key password must no longer open the key; the assertion expects null when the
        // password does not match.
        assertNull(CryptoUtils.importKeyWithPassword(pem, CryptoUtils.keyTypes.privateKey, SignedInPhone.KEY_PASSWORD));
        // Compares the encoded bytes of the server's new public key with those of the key in the
        // app's settings.
        assertArrayEquals("the app holds the new key", ((PublicKey) CryptoUtils.importKey(newKey, CryptoUtils.keyTypes.publicKey)).getEncoded(),
                Settings.getInstance().getUserInformation().getPublicKey().getEncoded());
    }

    private static Dialog submit(FragmentCryptoGenerateBinding form, ActivityDecisionResultBinding buttons, String password)
            throws InterruptedException {
        // Keeps the dialog that was showing before, so the wait below accepts only a dialog opened
        // by this submit.
        Dialog before = ShadowDialog.getLatestDialog();
        form.passwordEditText.setText(password);
        form.confirmEditText.setText(password);
        // The submit button must become enabled after both fields are filled; a click on a
        // disabled button does nothing.
        idleUntil(buttons.secondButton::isEnabled);
        buttons.secondButton.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        // Reads the standard AlertDialog message view, so it works only for dialogs whose text
        // sits under android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static JSONArray chatKeys(StandInMember ben) throws Exception {
        // Lists the account's per-conversation chat keys on the server: one is expected before the
        // reset and none after.
        return ben.call("/security/get_personal_access_keys", Map.of()).getJSONObject("keys").getJSONArray("conversations");
    }
}
