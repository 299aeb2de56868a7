/*
 * Decides whether end-to-end encryption setup has to run before the app continues.
 * checkEncryptionRequirements reads login, encryption and key state from the Settings singleton.
 * When key work is pending, it opens CryptoActivity with key-generation or decryption arguments
 * under request code 2601 and returns false. Otherwise it calls the listener's onFinish and
 * returns true. Both launch paths return early while GlobalAndCompanySettingController reports
 * another dialog, and isCryptoActivityShown feeds that same shared check.
 */
package de.weldetia.zennolin.controller.dialogs;

import android.app.Activity;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.CryptoActivity;
import de.weldetia.zennolin.fragments.crypto.CryptoMainMenuFragment;
import de.weldetia.zennolin.fragments.crypto.ui.GenerateEncryptionKeyFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.UserInformation;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class EndToEndEncryptionSettingController extends SettingDialogController {
    private static final String TAG = EndToEndEncryptionSettingController.class.getSimpleName();
    @Nullable
    private EndToEndEncryptionControllerListener listener;

    public EndToEndEncryptionSettingController(Activity activity) {
        super(activity);
    }

    /**
     * Uses the activity given to the constructor, cast to BaseActivity, and opens the crypto main
     * menu.
     */
    private void showDecryptionDialog() {
        if (GlobalAndCompanySettingController.isAnyDialogShowing()) return;
        ((BaseActivity) activity).startActivityForResultWithBundle(
                CryptoActivity.class,
                CryptoMainMenuFragment.createArguments(),
                2601
        );
        LogUtils.info(TAG, "Decryption Dialog wird angezeigt");
    }

    private void showKeyGenerationDialog() {
        if (GlobalAndCompanySettingController.isAnyDialogShowing()) return;

        // Unlike the decryption path, this uses App's current activity and skips the launch when
        // it is null; the log line below still runs in that case.
        BaseActivityInterface activity = (BaseActivity) App.getCurrentActivity();
        if (activity != null) {
            activity.startActivityForResultWithBundle(
                    CryptoActivity.class,
                    GenerateEncryptionKeyFragment.createArgumentsNotAllowed(),
                    2601
            );
        }
        LogUtils.info(TAG, "Key-Generation Dialog wird angezeigt");
    }

    /** Set while a crypto screen outside CryptoActivity (the key update) is in the foreground. */
    private static boolean cryptoScreenVisible = false;

    public static void setCryptoScreenVisible(boolean visible) {
        cryptoScreenVisible = visible;
    }

    /**
     * True when an outside crypto screen has set the flag, or when the foreground activity is a
     * CryptoActivity, which covers screens started by both launch methods.
     */
    public static boolean isCryptoActivityShown() {
        return cryptoScreenVisible || App.getCurrentActivity() instanceof CryptoActivity;
    }

    public void notifyFinished() {
        // Reads the field once so the null check and the call use the same listener.
        EndToEndEncryptionControllerListener listener = this.listener;
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Returns this so the call can be chained after construction; passing null removes the
     * listener.
     */
    public EndToEndEncryptionSettingController setListener(@Nullable EndToEndEncryptionControllerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Key generation or conversion takes priority over decrypting the private key. False is
     * returned without notifying the listener, even when the screen was not opened because another
     * dialog was showing. A user who is logged out or has encryption disabled goes straight to
     * notifyFinished.
     */
    public boolean checkEncryptionRequirements() {
        if (Settings.getInstance().getLoginInformation().isLoggedIn()
                && Settings.getInstance().getUserSettings().isEncryptionEnabled()) {
            UserInformation userInformation = Settings.getInstance().getUserInformation();
            if (userInformation.isNeedsGenerateKeyPair() || userInformation.isNeedsConvertKeyPair()) {
                showKeyGenerationDialog();
                return false;
            } else if (userInformation.isNeedsDecryptPrivateKey()) {
                showDecryptionDialog();
                return false;
            }
        }
        notifyFinished();
        return true;
    }

    public interface EndToEndEncryptionControllerListener {
        void onFinish();
    }
}
