/*
 * Runs the app's launch sequence and sends the user to initialization, the main screen or the
 * login screen. onFlavorStart starts an update check, then loading on a pool thread that checks
 * free storage. On the UI thread it may then check end-to-end encryption requirements before
 * startApp runs. startApp fetches trusted certificates in the background and picks the target from
 * the login state, the logout-required flag and whether initialization is done. A deep link
 * handled in onCreate sets deepLinkHandled, which makes the login route skip its animation, and
 * finishOnStop puts off closing the task until this activity stops.
 */
package de.weldetia.zennolin.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.vorlonsoft.android.rate.AppRate;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.sticker.util.StickerUtils;
import de.weldetia.zennolin.controller.LoginAuthViewController;
import de.weldetia.zennolin.controller.dialogs.EndToEndEncryptionSettingController;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.flavor_classes.FlavorStartActivity;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.AppUpdateChecker;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.other.Connectivity;
import de.weldetia.zennolin.push_notifications.events.CancelAllNotificationsEvent;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.DeepLinkUtils;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.APIUtils.CertificateUtils;
import de.weldetia.zennolin_api.model.auth.TrustedDomain;
import de.weldetia.zennolin_api.params.auth.CheckData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartActivity extends FlavorStartActivity {
    /**
     * getSimpleName makes the tag the runtime class name, so subclasses log under their own name.
     */
    protected String logTag = this.getClass().getSimpleName();
    /**
     * True only when onCreate passed an ACTION_VIEW URI to DeepLinkUtils; showStartTransition then
     * starts LoginActivity directly and without animation.
     */
    private boolean deepLinkHandled = false;

    /**
     * Set by openLoginAfterTransition; onStop then calls finishAffinity.
     */
    boolean finishOnStop = false;

    /**
     * Runs the authentication check
     */
    private void checkAuthentication() {
        // The second argument is true only when a push token is stored.
        CheckData cd = new CheckData(true, Settings.getInstance().getPushSettings().getPushToken() != null);
        cd.setCallable(true);

        // Asynchronous: the boolean result goes to onAuthCheckResult and API errors go to
        // ComponentUtils.handleApiError.
        ConnectionUtils.getInstance().getAuthConn().checkAccount(cd, this::onAuthCheckResult, ComponentUtils::handleApiError);

    }

    /**
     * start Loading
     */
    private void startBackgroundLoading() {
        // Storage checks run off the UI thread; checkStorageAndStart posts every UI step back with
        // GUIUtils.runOnUiThread.
        ThreadPoolManager.getDefaultExecutor().execute(this::checkStorageAndStart);
    }

    /**
     * clear the private key
     */
    private void clearPrivateKey() {
        DataHolder data = DataHolder.INSTANCE;
        // Called from startApp only for logged-in users, so the private key in DataHolder is reset
        // to null on each such start.
        data.updatePrivateKey(null);
    }

    /**
     * log out, because auth is not ok
     *
     * @param result result of the authentication check
     */
    private void onAuthCheckResult(boolean result) {
        // A true result needs no action. On false the logout runs on whichever activity is current
        // when the callback arrives, because the check is started just before this screen
        // navigates away; with no current activity nothing happens.
        if (!result) {
            Activity tmp = App.getCurrentActivity();
            if (tmp != null) {
                LoginAuthViewController lvc = new LoginAuthViewController(tmp);
                LogUtils.warn(logTag, "Auth check failed");
                lvc.logoutBecauseAuthNotOk();
            }
        }
    }

    /**
     * shows the storage dialog, when there is low storage
     *
     * @param canContinue whether the app may be started anyway
     */
    private void showStorageWarningDialog(boolean canContinue) {
        // Not cancelable, so the user must choose either continue or close app.
        AlertDialog creationDialog = new AlertDialog.Builder(this, ThemeUtils.getPrimaryStyle())
                .setTitle(R.string.warning)
                .setMessage(canContinue ? R.string.warning_lowstorage : R.string.warning_nospace)
                .setPositiveButton(R.string.ok, this::onStorageWarningContinue)
                .setNegativeButton(R.string.close_app, this::onStorageWarningExit)
                .setCancelable(false)
                .create();

        creationDialog.show();
        // Enabling has to come after show(), because getButton returns the button only once the
        // dialog is shown; with canContinue false only the close button works.
        creationDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(canContinue);
    }

    /**
     * checks the storage and shows
     * a warning dialog if it is low
     */
    private void checkStorageAndStart() {
        // Example: free space under 200 MB but not low gives the low-storage message with OK
        // enabled; if FileUtils.isLowStorage is also true, the no-space message shows and OK is
        // disabled.
        if (FileUtils.isStorageBelow200Mb()) {
            LogUtils.info(logTag, "showing storage dialog");

            // Computed on the pool thread and captured by the lambda for the UI thread.
            boolean canContinue = !FileUtils.isLowStorage();
            GUIUtils.runOnUiThread(this, () -> showStorageWarningDialog(canContinue));
        } else {
            GUIUtils.runOnUiThread(this, this::checkEndToEndEncryption);
        }
    }

    /**
     * Resumes at the encryption check, the same step taken when storage is sufficient.
     */
    private void onStorageWarningContinue(DialogInterface d, int w) {
        checkEndToEndEncryption();
    }

    private void onStorageWarningExit(DialogInterface d, int w) {
        // Finishes only StartActivity; nothing else is started.
        finish();
    }

    private void onUpdateDismissed(DialogInterface di, int i) {
        // Runs when the update dialog shown from onResume is dismissed, re-entering the loading
        // path.
        proceedToStart();
    }

    /**
     * isManualStart is the App ready flag as startApp read it before clearing it. Logged-in users
     * go to initialization or main, everyone else to the login transition.
     */
    private void onAuthResult(boolean isLoggedIn, boolean isManualStart) {
        if (isLoggedIn) {
            // A pending forced logout takes priority over every other route from here.
            if (Settings.getInstance().getUserSettings().isLogoutRequired()) {
                LoginAuthViewController lvc = new LoginAuthViewController(this);
                LogUtils.warn(logTag, "Auth check failed");
                lvc.logoutBecauseAuthNotOk();
            } else {
                // A server auth check runs only for a manual start over a cellular connection; it
                // is asynchronous and does not hold back the navigation below.
                if (isManualStart) {
                    if (Connectivity.isCellularConnected(this)) {
                        checkAuthentication();
                    }
                }

                // Logged-in users who have not completed app initialization are sent to
                // AppInitializeActivity instead of MainActivity.
                if (!Settings.getInstance().getAppSettings().isInitialized()) {
                    openAppInitialize();
                } else {
                    openMainActivity();
                }
            }
        } else {
            scheduleStartTransition();
        }


    }

    private void showStartTransition() {

        ConstraintLayout cl = this.findViewById(R.id.container);
        // The animation needs a laid-out container, and it is skipped whenever a deep link was
        // handled.
        if (ViewCompat.isLaidOut(cl) && !deepLinkHandled) {
            LogUtils.debug(logTag, "show transition");

            ConstraintSet endSet = new ConstraintSet();
            // Target constraints come from the activity_start_login layout; applying them to the
            // current container moves the views into the login arrangement.
            endSet.clone(this, R.layout.activity_start_login);

            Transition transition = new AutoTransition();
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(@NonNull Transition transition) {

                }

                @Override
                public void onTransitionPause(@NonNull Transition transition) {

                }

                @Override
                public void onTransitionEnd(@NonNull Transition transition) {
                    // LoginActivity is launched only after the animation ends, so its
                    // shared-element transition starts from the final position of app_icon.
                    openLoginAfterTransition();
                }

                @Override
                public void onTransitionCancel(@NonNull Transition transition) {
                    LogUtils.debug(logTag, "onTransitionCancel");

                    // A cancelled transition still opens the login screen, so the start screen is
                    // not left showing.
                    openLoginAfterTransition();
                }

                @Override
                public void onTransitionResume(@NonNull Transition transition) {

                }
            });
            transition.setDuration(300L);

            TransitionManager.beginDelayedTransition(cl, transition);
            // Order matters: beginDelayedTransition records the current state before applyTo
            // changes the constraints, which is what gets animated.
            endSet.applyTo(cl);

        } else {
            LogUtils.debug(logTag, "start without transition");

            // Fallback path: a direct launch followed by finishAffinity, so back does not return
            // here.
            startActivityWithFlags(LoginActivity.class, true, deepLinkHandled, false);
            finishAffinity();
            if (deepLinkHandled) {
                // A deep-link launch switches screens without any animation.
                overridePendingTransition(0, 0);
            }
        }
    }

    private void storeTrustedCertificates(@NonNull final ArrayList<TrustedDomain> trustedDomains) {
        // An empty list leaves both the in-memory trusted domains and the stored file as they
        // were.
        if (trustedDomains.size() > 0) {
            // The configured server URL is added to the list before the list becomes the trusted
            // domain set.
            CertificateUtils.addServerDomain(trustedDomains, Settings.getInstance().getUserSettings().getServerUrl());
            CertificateUtils.setTrustedDomains(trustedDomains);
            // store the trusted certs in JSON format into the cert store
            JSONArray certArray = new JSONArray();
            for (TrustedDomain d : trustedDomains) {
                JSONObject obj = d.toJson();
                // Domains whose toJson returns null are left out of the file but stay in the
                // in-memory set.
                if (obj != null) {
                    certArray.put(obj);
                }
            }
            // Saved as JSON array text in the app's private files directory under the name
            // trustedCerts.
            File f = new File(getFilesDir(), "trustedCerts");
            try {
                FileUtils.writeTextFile(f, certArray.toString());
                LogUtils.debug(logTag, "wrote latest cert store");
            } catch (IOException e) {
                // A write failure is only logged; the in-memory trusted domains set above still
                // apply.
                LogUtils.error(logTag, "certwriting:", e);
            }
        }
    }

    private void fetchTrustedCertificates() {
        ConnectionUtils.getInstance().getAuthConn().getTrustedDomains(this::storeTrustedCertificates, ComponentUtils::handleApiError);
    }

    private void checkEndToEndEncryption() {

        // Both conditions are required; otherwise the app starts without the encryption check.
        if (Settings.getInstance().getUserSettings().isLoggedIn() && Settings.getInstance().getEncryptionSettings().isEncryptionCheckEnabled()) {
            LogUtils.debug(logTag, "crypto check");

            // The controller is kept in endToEndController, and startApp runs only through its
            // listener once the requirements check reports back.
            endToEndController = new EndToEndEncryptionSettingController(this).setListener(this::startApp);
            endToEndController.checkEncryptionRequirements();
        } else {
            startApp();
        }
    }

    /**
     * This starts the loading
     */
    private void proceedToStart() {
        startBackgroundLoading();
    }

    /**
     * The update check is started but not awaited; loading continues at once, and if the Play
     * Store gets opened onResume later shows the update dialog.
     */
    private void checkForUpdatesAndProceed() {
        AppUpdateChecker.getInstance().checkForUpdate(this);
        proceedToStart();
    }

    private void startApp() {
        LogUtils.debug(logTag, "start app");
        // Certificates load in parallel; the navigation below does not wait for them.
        fetchCertificatesInBackground();
        boolean isLoggedIn = Settings.getInstance().getUserSettings().isLoggedIn();
        if (isLoggedIn) {
            clearPrivateKey();
        }
        // The ready flag is read and then cleared, so only the first startApp after it was set
        // counts as a manual start; example: ready true gives manualStart true and leaves the flag
        // false, so a second call gets false.
        boolean manualStart = App.isReady();
        App.setReady(false);
        // Posted to the UI thread because onAuthResult starts activities and may show dialogs.
        GUIUtils.runOnUiThread(this, () -> onAuthResult(isLoggedIn, manualStart));

    }

    private void openAppInitialize() {
        // finishAffinity clears this task's activities so back does not return to the start
        // screen, and the fade pair replaces the default animation.
        this.startActivityAnimated(AppInitializeActivity.class, true, true);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finishAffinity();

    }

    private void openLoginAfterTransition() {

        // The app_icon view is shared under the name "logo"; this activity is not finished here
        // but through finishOnStop once it stops.
        this.startActivityWithOptions(LoginActivity.class, true, false, true, ActivityOptionsCompat.makeSceneTransitionAnimation(this, this.findViewById(R.id.app_icon), "logo"));
        finishOnStop = true;

    }

    private void scheduleStartTransition() {
        // Posting to the main looper runs showStartTransition as a later message, giving the
        // container time to be laid out before ViewCompat.isLaidOut is checked.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(this::showStartTransition);
    }

    private void openMainActivity() {
        // Same pattern as openAppInitialize: animated start, fade pair, then the task is cleared.
        this.startActivityAnimated(MainActivity.class, true, true);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finishAffinity();
    }

    private void fetchCertificatesInBackground() {
        ThreadPoolManager.getDefaultExecutor().execute(this::fetchTrustedCertificates);
    }

    /**
     * Entry point called by FlavorStartActivity; everything else in the start sequence follows
     * from here.
     */
    @Override
    protected void onFlavorStart() {
        // first, check if this is the newest version
        checkForUpdatesAndProceed();
    }

    @Override
    public int getDefaultThemeRes() {
        return ThemeUtils.getTheme().getStartTheme();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        LogUtils.debug(logTag, "onCreate");

        // The rating prompt is set up only for logged-in users; 24 * 60 * 60 * 1000 is one day in
        // milliseconds.
        if (Settings.getInstance().getUserSettings().isLoggedIn()) {
            // ask app rated
            AppRate.with(this)
                    .setStoreType(5)
                    .setInstallDays((byte) 10)
                    .setLaunchTimes((byte) 25)
                    .setTimeToWait((long) (24 * 60 * 60 * 1000), (short) 182)
                    .setRemindInterval((byte) 10)
                    .set365DayPeriodMaxNumberDialogLaunchTimes((short) 3)
                    .monitor();

        }

        // Posting a cancel-all event clears pending notifications each time the start screen is
        // created.
        PushNotificationManager.getInstance().getEventBus().post(new CancelAllNotificationsEvent(this));

        StickerUtils.loadStickerMapping(this);

        Intent intent = getIntent();
        // A relaunch from recents carries the original intent with this flag; the mask test is
        // true only when that bit is set.
        final boolean isFromHistory = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;

        // Only a fresh ACTION_VIEW with a non-null URI counts as a deep link; an ACTION_VIEW
        // without data leaves deepLinkHandled at its initial false.
        if (!isFromHistory && intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = intent.getData();
            if (uri != null) {
                deepLinkHandled = true;
                DeepLinkUtils.handleUri(this, uri);
            }
        } else {
            deepLinkHandled = false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug(logTag, "onResume");
        // When the update checker recorded that the Play Store was opened, the update dialog is
        // shown again on return; dismissing it resumes loading via onUpdateDismissed.
        if (AppUpdateChecker.getInstance().getPlayStoreOpened()) {
            AppUpdateChecker.getInstance().showUpdateDialogWithListener(this, this::onUpdateDismissed);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with openLoginAfterTransition, so the task is closed only once the login screen
        // has covered this activity.
        if (finishOnStop) {
            finishAffinity();
        }
    }
}
