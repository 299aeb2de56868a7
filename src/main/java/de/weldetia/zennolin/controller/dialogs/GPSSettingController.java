/*
 * Asks the user for location permission. checkLocationPermission returns true when
 * SystemPermissionUtils already reports the permission. Otherwise it shows a non-cancelable
 * consent dialog whose continue button runs the same permission check again with true instead of
 * false. A static dialogShown flag is set when the dialog is requested and is cleared only through
 * setDialogShown; it feeds GlobalAndCompanySettingController.isAnyDialogShowing.
 */
package de.weldetia.zennolin.controller.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.SystemPermissionUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class GPSSettingController extends SettingDialogController {
    private static final String TAG = GPSSettingController.class.getSimpleName();
    private static boolean dialogShown = false;

    public GPSSettingController(Activity activity) {
        super(activity);
    }

    private void showGpsDialog() {
        if (GlobalAndCompanySettingController.isAnyDialogShowing()) return;
        // The flag is set before the dialog is built on the UI thread, so a check made in between
        // already counts this dialog as showing.
        dialogShown = true;

        GUIUtils.runOnUiThread(activity, () -> buildGpsDialog());

        LogUtils.info(TAG, "GPS Dialog wird angezeigt");
    }

    public static boolean isDialogShown() {
        return dialogShown;
    }

    private void onGrantClicked(DialogInterface di, int i) {
        SystemPermissionUtils.checkLocationPermissionWithRationale(activity, true);
    }

    private void buildGpsDialog() {
        new AlertDialog.Builder(themedContext, ThemeUtils.getPrimaryStyle())
                .setView(createDialogView(R.drawable.ic_location, R.string.title_location, R.string.note_location))
                .setPositiveButton(activity.getString(R.string.string_continue), this::onGrantClicked)
                .setCancelable(false)
                .show();
    }

    public static void setDialogShown(boolean dialogShown) {
        GPSSettingController.dialogShown = dialogShown;
    }

    /**
     * Returns false without showing anything when no activity was given.
     */
    public boolean checkLocationPermission() {
        if (activity != null) {
            if (SystemPermissionUtils.checkLocationPermissionWithRationale(activity, false)) return true;
            else showGpsDialog();
        }
        return false;
    }

}
