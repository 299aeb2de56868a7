/*
 * Makes sure a device PIN exists when the company requires one. checkPinRequired returns true when
 * the privacy settings already have the PIN enabled. Otherwise it shows a non-cancelable dialog
 * whose continue button opens UnLockActivity with the top bar under request code 789. A static
 * dialogShown flag is set when the dialog is requested and cleared when the button is pressed; it
 * feeds GlobalAndCompanySettingController.isAnyDialogShowing.
 */
package de.weldetia.zennolin.controller.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.UnLockActivity;
import de.weldetia.zennolin.settings.PrivacySettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class PinDialogSettingController extends SettingDialogController {

    private static final String TAG = PinDialogSettingController.class.getSimpleName();
    private static boolean dialogShown = false;

    public PinDialogSettingController(Activity activity) {
        super(activity);
        // Creating the controller already runs the check, so construction alone can show the
        // dialog.
        checkPinRequired();

    }

    private void showPinDialog() {
        if (GlobalAndCompanySettingController.isAnyDialogShowing()) return;
        // The flag is set before the dialog is built on the UI thread, so checks made in between
        // already treat it as showing.
        dialogShown = true;

        GUIUtils.runOnUiThread(activity, () -> buildPinDialog());

        LogUtils.info(TAG, "PIN Dialog wird angezeigt");
    }

    public static boolean isPinDialogShown() {
        return dialogShown;
    }

    private void launchUnlockActivity(DialogInterface di, int i) {
        UnLockActivity.useTopBar = true;
        Intent intent = new Intent(activity, UnLockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivityForResult(intent, 789);
        // Clearing the flag once the unlock screen starts lets the shared check stop counting this
        // dialog.
        dialogShown = false;
    }

    private void buildPinDialog() {
        new AlertDialog.Builder(themedContext, ThemeUtils.getPrimaryStyle())
                .setView(createDialogView(R.drawable.ic_device_pin, R.string.title_pin, R.string.note_pin))
                .setPositiveButton(activity.getString(R.string.string_continue), this::launchUnlockActivity)
                .setCancelable(false)
                .show();
    }

    /**
     * Returns false without showing anything when no activity was given.
     */
    public boolean checkPinRequired() {
        if (activity != null) {
            PrivacySettings privacySettings = Settings.getInstance().getPrivacySettings();
            if (privacySettings.isPinEnabled()) {
                privacySettings.setPinEnabled(true);
                return true;
            } else showPinDialog();
        }
        return false;
    }

}
