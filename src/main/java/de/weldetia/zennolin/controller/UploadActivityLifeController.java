/*
 * Looks through the app's tasks while constructed and finishes the first task whose base intent
 * targets UploadActivity, removing it from the task list. The result is only logged.
 */
package de.weldetia.zennolin.controller;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import androidx.annotation.RequiresApi;

import de.weldetia.zennolin.activities.UploadActivity;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class UploadActivityLifeController {

	private String tag;
	private String uploadActivityClassName = UploadActivity.class.getName();

	public UploadActivityLifeController(Context context) {
		tag = UploadActivityLifeController.class.getSimpleName();
		checkToKillUploadActivity(context);
	}

	@RequiresApi
	private boolean finishUploadActivityIfRunning(ActivityManager am) {
		// Tasks are checked in the order getAppTasks returns them, and the loop stops at the first
		// match.
		for (ActivityManager.AppTask task : am.getAppTasks()) {
			ComponentName component = task.getTaskInfo().baseIntent.getComponent();
			// A task without a component ends the search with false, so tasks listed after it are
			// not checked.
			if (component == null) return false;
			String className = component.getClassName();
			LogUtils.debugFormat(tag, "checkToKillUploadActivity - %s", className);
			// Compares the full class name, ignoring case.
			if (className.equalsIgnoreCase(uploadActivityClassName)) {
				LogUtils.debug(tag, "checkToKillUploadActivity - UploadActivity gefunden!");
				// Finishes the task's activities and removes the task from recents.
				task.finishAndRemoveTask();
				return true;
			}
		}
		LogUtils.debug(tag, "checkToKillUploadActivity - UploadActivity NICHT gefunden!");
		return false;
	}

	private void checkToKillUploadActivity(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		boolean killedUploadActivity = finishUploadActivityIfRunning(am);
		if (killedUploadActivity) {
			LogUtils.debug(tag, "UploadActivity gekillt!");
		}
	}
}
