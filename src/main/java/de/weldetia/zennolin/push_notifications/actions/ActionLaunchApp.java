/*
 * Brings the app up from a notification action by starting the package's launch activity. This
 * happens only when ActivityLifecycleHandler reports no started activity.
 */
package de.weldetia.zennolin.push_notifications.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler;

public class ActionLaunchApp
		extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ActivityLifecycleHandler.isAnyActivityStarted()) {
			// Resolves the same entry activity that the home screen launcher opens for this
			// package.
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			context.startActivity(launchIntent);
		}
	}
}
