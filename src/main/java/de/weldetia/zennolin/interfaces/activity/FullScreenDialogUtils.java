/*
 * Helpers for full-screen dialog activities: the dialog theme comes from global settings, the
 * title and return bundle are read from the launching intent's extras, and each finish method
 * records a result code before finishing. When a return bundle exists it is put into the result
 * Intent under "key_return_bundle", and a new Intent is created if the caller passed none.
 */
package de.weldetia.zennolin.interfaces.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import de.weldetia.zennolin.settings.Settings;

public final class FullScreenDialogUtils {
	@StyleRes
    public static int getThemeResId(final FullScreenDialogInterface fsdi) {
		// fsdi is not consulted; every dialog gets the dialog style of the default theme.
		return Settings.getInstance().getThemeSettings().getDefaultTheme().getDialogStyleRes();
	}

	@Nullable
    public static Bundle getReturnBundle(final FullScreenDialogInterface fsdi) {
        final Intent intent = fsdi.getIntent();
		Bundle data = intent.getExtras();
		// Null when the intent has no extras or no return bundle under that key.
		if (data != null && data.containsKey("key_return_bundle")) {
			return data.getBundle("key_return_bundle");
		}
		return null;
	}

    public static void finishWithResult100(final FullScreenDialogInterface fsdi, Intent data) {
        Bundle returnBundle = fsdi.getDialogReturnBundle();
		if (returnBundle != null) {
			// An Intent is created only when there is a bundle to carry; with neither, null
			// reaches setResult.
			data = data == null ? new Intent() : data;
			data.putExtra("key_return_bundle", returnBundle);
		}
        // The result must be set before finish for the caller to receive it.
        fsdi.setResult(100, data);
        fsdi.finish();
	}

    public static void finishWithResult101(final FullScreenDialogInterface fsdi, Intent data) {
        Bundle returnBundle = fsdi.getDialogReturnBundle();
		if (returnBundle != null) {
			data = data == null ? new Intent() : data;
			data.putExtra("key_return_bundle", returnBundle);
		}
        // Same steps as finishWithResult100 with result code 101.
        fsdi.setResult(101, data);
        fsdi.finish();
	}

    public static void finishWithResult102(final FullScreenDialogInterface fsdi, Intent data) {
        Bundle returnBundle = fsdi.getDialogReturnBundle();
		if (returnBundle != null) {
			data = data == null ? new Intent() : data;
			data.putExtra("key_return_bundle", returnBundle);
		}
        // Same steps with result code 102.
        fsdi.setResult(102, data);
        fsdi.finish();
	}

	@Nullable
    public static String getTitle(final FullScreenDialogInterface fsdi) {
        final Intent intent = fsdi.getIntent();
		Bundle data = intent.getExtras();
		// Null when the extras lack a "title" entry.
		if (data != null && data.containsKey("title")) {
			return data.getString("title");
		}
		return null;
	}
}
