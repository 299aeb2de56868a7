/*
 * Turns the UploadActivity component on or off in the package manager, which decides whether the
 * system can route data to it. Any exception from the package manager is logged and swallowed, so
 * callers never see a failure.
 */
package de.weldetia.zennolin.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import de.weldetia.zennolin.activities.UploadActivity;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class DataReceiverController {

	private final String tag = "DataReceiverController";
	/**
	 * Gate for enableDataReceiver; it starts as true.
	 */
	private boolean enabled = true;

	private PackageManager pm;
	private ComponentName componentName;

	public DataReceiverController(Context context) {
		String packageName = context.getPackageName();
		pm = context.getPackageManager();
		componentName = new ComponentName(packageName, UploadActivity.class.getName());
	}

	public void disableDataReceiver() {
		try {
			// DONT_KILL_APP keeps the app's process running while the component state changes.
			pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		} catch (Exception ex) {
			LogUtils.error(tag, "disableDataReceiver -> ", ex);
		}
	}

	public void enableDataReceiver() {
		if (enabled) {
			try {
				pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			} catch (Exception ex) {
				LogUtils.error(tag, "enableDataReceiver -> ", ex);
			}
		}
	}
}
