/*
 * Applies company policies as soon as it is constructed. applyCompanySettings first runs the
 * encryption check on the current BaseActivity. Then, for a logged-in user whose company id is not
 * -1, it checks the location and PIN requirements and reports the combined result to the listener.
 * It also schedules data deletion and switches the data receiver on or off. isAnyDialogShowing
 * combines the static flags of the three dialog controllers with the app lock, so each controller
 * holds back its screen while another is up.
 */
package de.weldetia.zennolin.controller.dialogs;

import android.app.Activity;
import android.content.Context;

import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.cloud.repository.CloudRepository;
import de.weldetia.zennolin.controller.DataReceiverController;
import de.weldetia.zennolin.database.MessageDatabaseUtils;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.settings.CompanySettings;
import de.weldetia.zennolin.settings.Settings;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Date;

public class GlobalAndCompanySettingController {

    private static final String TAG = GlobalAndCompanySettingController.class.getSimpleName();
    private EndToEndEncryptionSettingController endToEndController;
    private GPSSettingController gpsController;
    private PinDialogSettingController pinDialogController;
    private SettingHandleListener listener;
    /**
     * Set to true when a company policy run starts, and back to false only when both checks pass
     * or through setSettingsInProgress.
     */
    private static Boolean settingsInProgress = false;
    private Settings settings;

    public interface SettingHandleListener {
        void onSettingsGranted();
        void onSettingsDenied();
    }


    public GlobalAndCompanySettingController(SettingHandleListener listener) {
        this.listener = listener;
        settings = Settings.getInstance();
        applyCompanySettings();
    }


    /**
     * Runs on the default executor so the database and cloud deletions stay off the calling
     * thread; the cloud deletion gets the cutoff as epoch milliseconds.
     */
    private void clearDataBefore(Context appContext, Date dateToClearTo) {

        ThreadPoolManager.getDefaultExecutor().execute(() -> {
            MessageDatabaseUtils messageDatabaseUtils = new MessageDatabaseUtils(appContext);
            messageDatabaseUtils.deleteUntaggedMessagesBefore(dateToClearTo);
            CloudRepository.deleteFolderContents(dateToClearTo.getTime());
        });
    }

     /**
      * Package-private gate that each dialog controller checks before showing its screen.
      */
     static boolean isAnyDialogShowing() {
        return GPSSettingController.isDialogShown()
                || PinDialogSettingController.isPinDialogShown()
                || EndToEndEncryptionSettingController.isCryptoActivityShown()
                || App.isAppLocked();
    }


    private void applyCompanySettings() {
        LogUtils.debug(TAG, "progressCompanySettings");

        Activity activity = App.getCurrentActivity();
        // This runs before the company check and regardless of login; the boolean result is
        // dropped here, and the activity keeps the controller.
        if (activity != null && activity instanceof BaseActivity) {
            endToEndController = new EndToEndEncryptionSettingController(App.getCurrentActivity());
            ((BaseActivity) activity).setEndToEndController(endToEndController);
            endToEndController.checkEncryptionRequirements();
        }

        CompanySettings companySettings = settings.getCompanySettings();
        // A company id of -1 means no company, which leads to the warning in the else branch.
        if (settings.getLoginInformation().isLoggedIn() && companySettings.getCompanyId() != -1) {
            settingsInProgress = true;


            Context appContext = App.getAppContext();

            // Both start as true, so a policy that is OFF or unrecognised counts as passed; only
            // REQUIRED replaces the value with a real check.
            boolean gpsCheck = true;
            boolean pinCheck = true;
            switch (companySettings.getSendLocation()) {
                case REQUIRED:
                    gpsController = new GPSSettingController(App.getCurrentActivity());
                    gpsCheck = gpsController.checkLocationPermission();
                    break;
                case OFF:
                default:
                    break;
            }

            switch (companySettings.getPinEnabled()) {
                case REQUIRED:
                    // The constructor already calls checkPinRequired, so this is a second call. It
                    // cannot open a second dialog, because the first call either set the static
                    // flag or was itself blocked.
                    pinDialogController = new PinDialogSettingController(App.getCurrentActivity());
                    pinCheck = pinDialogController.checkPinRequired();
                    break;
                case OFF:
                    // When the company turns PIN off, the user's own PIN setting is turned off
                    // too.
                    settings.getPrivacySettings().setPinEnabled(false);
                    break;
                default:
                    break;
            }

            switch (companySettings.getDeviceEncryption()) {
                case OFF:
                    break;
                case ON:
                default:
                    break;
            }

            LogUtils.infoFormatted(TAG, "GPS Check: %b - PIN Check: %b", gpsCheck, pinCheck);
            // For example, if location is granted but no PIN is set, pinCheck is false:
            // onSettingsDenied fires and settingsInProgress stays true.
            if (gpsCheck && pinCheck) {
                if (listener != null) listener.onSettingsGranted();
                settingsInProgress = false;
            } else if (listener != null) listener.onSettingsDenied();

            // The deletion steps below run whether the checks were granted or denied.
            if (companySettings.getDeleteDataAfter() > 0) {
                clearDataBefore(appContext, companySettings.getDeleteDataAfterDate());
            }

            if (companySettings.getDeleteMarkedDataAfter() > 0) {
                // Unlike the untagged deletion, deleting tagged messages runs on the calling
                // thread.
                new MessageDatabaseUtils(appContext).deleteTaggedMessagesBefore(companySettings.getDeleteMarkedDataAfterDate());
            }

            if (companySettings.canImportFiles()) {
                new DataReceiverController(appContext).enableDataReceiver();
            } else new DataReceiverController(appContext).disableDataReceiver();
        } else {
            LogUtils.warn(TAG, "Company Settings null");
        }
    }


    public static void setSettingsInProgress(Boolean settingsInProgress) {
        GlobalAndCompanySettingController.settingsInProgress = settingsInProgress;
    }

    /**
     * GPS and PIN controllers exist only when their policy was REQUIRED; the encryption controller
     * exists only if a BaseActivity was in front.
     */
    public void refreshDialogLayouts() {
        /* Resize the dialog layouts of all created controllers */
        if (gpsController != null) {
            gpsController.adjustPreviewHeight();
        }
        if (pinDialogController != null) {
            pinDialogController.adjustPreviewHeight();
        }
        if(endToEndController != null) {
            endToEndController.adjustPreviewHeight();
        }
    }
}
