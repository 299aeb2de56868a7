package de.weldetia.zennolin.globals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.settings.AppStatusSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.TimeStorage;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.PackageUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.connection.Connection;
import de.weldetia.zennolin_api.model.auth.Update;
import de.weldetia.zennolin_api.params.auth.CheckUpdateData;

import io.github.g00fy2.versioncompare.Version;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Prüft, ob ein Update für die App vorliegt und zeigt ggf. einen entsprechenden Hinweis.
 */

public class AppUpdateChecker {

    /**
     * Lazily created singleton; volatile so the double-checked lock in getInstance never hands out
     * a half-built object.
     */
    private static volatile AppUpdateChecker instance;

    private AppStatusSettings appStatusSettings;

    private @Nullable
    WeakReference<Dialog> dialogRef;

    private TimeStorage timeStorage;

    private int intervalHours;

    private boolean playStoreOpened;

    /**
     * Guards against overlapping update checks; set in checkForUpdate and cleared on error, when no
     * update is needed, or when the dialog is about to be shown.
     */
    private AtomicBoolean checking;

    private AppUpdateChecker() {
        appStatusSettings = Settings.getInstance().getAppStatusSettings();
        timeStorage = Settings.getInstance().getTimeStorage();
        intervalHours = 0;
        checking = new AtomicBoolean();
    }

    /**
     * A stored launch time of 0 or less counts as "never checked", so the interval test is
     * skipped.
     */
    private boolean hasLastCheck() {
        return timeStorage.getLastUpdateLaunchTime().getTime() > 0L;
    }

    public static AppUpdateChecker getInstance() {
        if (instance == null) {
            synchronized (AppUpdateChecker.class) {
                if (instance == null) {
                    instance = new AppUpdateChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the server result first so isUpdateNeeded works on fresh settings; the dialog is only
     * shown when an update is needed.
     */
    private void handleUpdate(@Nullable Activity activity, @Nullable Update update) {
        storeUpdateInfo(update);
        if (isUpdateNeeded()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // checking is reset here when an update is needed; if none is needed it is
                    // reset right after the check instead.
                    checking.set(false);
                    // Falls back to the current foreground activity and reposts itself on the main
                    // looper until one exists, so the dialog waits for an activity.
                    Activity currentActivity = activity;
                    if (currentActivity == null) {
                        currentActivity = App.getCurrentActivity();
                    }
                    if (currentActivity != null) {
                        showUpdateDialog(currentActivity);
                    } else {
                        handler.post(this);
                    }
                }
            });
        } else {
            checking.set(false);
        }
    }

    private void onCheckError(de.weldetia.zennolin_api.model.connection.Error error) {
        checking.set(false);
        ComponentUtils.handleApiError(error);
    }

    /**
     * Records that the store was opened so callers can tell, via getPlayStoreOpened, that the
     * dialog was left for the store.
     */
    private void onPlayStoreClicked(Context context, DialogInterface dialog, int which) {
        playStoreOpened = true;
        context.startActivity(PackageUtils.getPlayStoreIntent(App.getAppContext()));
    }

    /**
     * Saving the date starts a new interval, so a non-forced dialog stays hidden until
     * intervalHours have passed.
     */
    private void onLaterClicked(DialogInterface.OnClickListener additionaleName, DialogInterface dialog, int which) {
        saveCheckDate();

        if (additionaleName != null) {
            additionaleName.onClick(dialog, which);
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Only moves the stored date forward: it is written when none exists, or when the old one is
     * earlier and at least intervalHours behind now.
     */
    private void saveCheckDate() {
        Date now = new Date();
        Date before = timeStorage.getLastUpdateLaunchTime();
        if (!hasLastCheck() || before.getTime() < now.getTime() &&
                DateUtils.isBeyondHours(now, timeStorage.getLastUpdateLaunchTime(), intervalHours)) {
            timeStorage.setLastUpdateLaunchTime(now);
        }
    }

    /**
     * Applies the server update info only when it differs from what is stored, so unchanged
     * results write nothing.
     */
    private void storeUpdateInfo(Update update) {
        // Settings nur bei Änderung aktualisieren
        if (appStatusSettings.getUpdate().isChanged(update)) {
            appStatusSettings.setUpdateRequired(update.isRequired());
            appStatusSettings.setUpdateAvailable(update.isAvailable());
            appStatusSettings.setLastUpdate(update.getLastUpdate());

            final Version version410 = new Version("4.1.0");
            final Version latestVersion = new Version(update.getLatestVersion());
            // When the stored version code is below 4347300, or the latest version compares above
            // 4.1.0, the code is raised to 4347300 and, unless "what's new" is already flagged,
            // the previous version is recorded as 4.1.0.
            if (4347300 > appStatusSettings.getVersionCode() || latestVersion.isHigherThan(version410)) {
                appStatusSettings.setVersionCode(4347300);
                if (!appStatusSettings.getWhatsNew()) {
                    appStatusSettings.setVersionPrev("4.1.0");
                }
            }
            // Stored for every changed result; isUpdateNeeded compares it against 4.1.0.
            appStatusSettings.setVersionName(update.getLatestVersion());
        }
    }

    private void setIntervalHours(int hours) {
        intervalHours = hours;
    }

    public boolean getPlayStoreOpened() {
        return playStoreOpened;
    }

    /**
     * prüft die aktuelle App Version gegenüber der im Store
     */
    public void checkForUpdate(@Nullable final Activity context) {
        // Returns at once while a check is in flight, so at most one request runs; check and set
        // are separate calls, not one atomic step.
        if (checking.get()) return;
        checking.set(true);
        Connection connection = ConnectionUtils.getConnection();
        CheckUpdateData params = new CheckUpdateData();
        connection.getAuthConn().checkUpdateAvailable(params,
                // Success
                update -> handleUpdate(context, update),
                // Fail
                error -> onCheckError(error)
        );
    }

    /**
     * mindestens X Tage müssen vergangen sein, bis nach Updates geguckt werden soll
     *
     * @param intervalDays dazwischen liegende Tage
     */
    public AppUpdateChecker withIntervalDays(int intervalDays) {
        setIntervalHours(intervalDays * 24);
        return this;
    }

    /**
     * ist ein Update nötig? => hier wird u.A. mit gespeicherten Informationen gearbeitet
     * d.h., es ist nicht gesagt, dass die Nutzer*innen aktuell online sind, um ein Update zu erhalten
     *
     * @return ja / nein kann ein Update überprüft werden.
     */
    public boolean isUpdateNeeded() {
        Date now = new Date();

        // Due when no check is stored, or when the last one lies at least intervalHours in the
        // past.
        boolean timeForNextCheck = !(hasLastCheck() && !DateUtils.isBeyondHours(now, timeStorage.getLastUpdateLaunchTime(), intervalHours));

        //	wenn forciertes update oder update is notwendig und das interval überschritten wurde
        boolean shouldCheck = appStatusSettings.getUpdateRequired() || (appStatusSettings.getUpdateAvailable() && timeForNextCheck);

        final Version version410 = new Version("4.1.0");
        // A required update is shown regardless of the interval; an available one only when due.
        // Both also need the stored version name to pass the comparison against 4.1.0.
        boolean needUpdate = shouldCheck &&
                version410.isLowerThan(new Version(appStatusSettings.getVersionName()));

        // On the first run after the version code rises, settings are reset, the code stored and
        // "what's new" flagged; no update dialog is shown that time. A code of -1 skips this step.
        if (appStatusSettings.getVersionCode() != -1 && 4347300 > appStatusSettings.getVersionCode()) {
            // Bei neuer Version nur einmal bei versionCode unterschied changelog zeigen
            appStatusSettings.reset(false);
            appStatusSettings.setVersionCode(4347300);
            appStatusSettings.setWhatsNew(true);
            needUpdate = false;
        }
        return needUpdate;
    }

    public void showUpdateDialog(@NonNull final Context context) {
        showUpdateDialogWithListener(context, null);
    }

    /**
     * Zeigt einen Hinweis an, dass ein Update vorliegt. Diese Meldung ist bei forcierten Updates nicht wegdrückbar.
     */
    public void showUpdateDialogWithListener(@NonNull final Context context, final DialogInterface.OnClickListener additionalListener) {
        // Reset on each show so getPlayStoreOpened reports only the current dialog.
        playStoreOpened = false;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                .setTitle(R.string.update_available)
                .setMessage(appStatusSettings.getUpdateRequired() ? R.string.update_required_msg : R.string.update_available_msg)
                .setPositiveButton(R.string.to_playstore, (dialog, which) -> onPlayStoreClicked(context, dialog, which))
                .setCancelable(false);

        // A forced update gets no "later" button and the dialog is not cancelable, so the user
        // cannot dismiss it.
        if (!appStatusSettings.getUpdateRequired()) {    // dieser Button ist nur beim nicht forcierten View da
            alertDialog.setNegativeButton(R.string.update_later, (dialog, which) -> onLaterClicked(additionalListener, dialog, which));
        }
        // Held only weakly so the dialog does not keep the activity alive.
        Dialog created = alertDialog.create();
        dialogRef = new WeakReference<>(created);
        created.show();
    }
}
