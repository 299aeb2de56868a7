/*
 * Deletes cached temporary files when the device shuts down or finishes booting. It matches the
 * broadcast's action against four power-related action strings and hands the cleanup to the shared
 * default executor from ThreadPoolManager.
 */
package de.weldetia.zennolin.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.utils.FileUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

/**
 * Broadcast receiver for cleaning up the cached temporary files on shutdown and on boot.
 */
public class TempFilesCleanupReceiver extends BroadcastReceiver {

    public static final String TAG = TempFilesCleanupReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.debug(TAG, "Received broadcast intent to clean up the temp files.");

        final String action = intent.getAction();
        // A broadcast with no action cannot be matched, so it is logged and ignored.
        if (action == null) {
            LogUtils.warning(TAG, "Intent action is null.");
            return;
        }
        // The standard and QUICKBOOT power-off and power-on actions all trigger the same cleanup;
        // any other action only logs a warning.
        if (action.equals(Intent.ACTION_SHUTDOWN) || action.equals("android.intent.action.QUICKBOOT_POWEROFF")
                || action.equals(Intent.ACTION_BOOT_COMPLETED) || action.equals("android.intent.action.QUICKBOOT_POWERON")) {
            FileUtils.cleanUpCacheAsync(ThreadPoolManager.getDefaultExecutor());
        } else {
            LogUtils.warningFormat(TAG, "The expected intent action is not ACTION_SHUTDOWN or QUICKBOOT_POWEROFF, instead it is %s", action);
        }
    }
}
