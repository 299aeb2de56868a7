/*
 * Reacts to an invalid or expired login by logging out and showing a non-cancelable
 * session-expired dialog. A static flag shared by every instance keeps a second dialog or logout
 * from starting while one is in progress. The flag is cleared when the user was already logged out
 * or when OK is pressed. The static entry point works on the app's current activity, while the
 * instance methods use the activity given to the constructor.
 */
package de.weldetia.zennolin.controller;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.BlurredDialogFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ServerErrorUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class LoginAuthViewController {

	private static final String TAG = "LoginAuthViewController";

	/**
	 * Set when a logout flow starts and cleared after a direct logout or when OK is pressed, so
	 * only one flow runs at a time.
	 */
	private static boolean authCheckShown = false;

	@NonNull
	private final Activity activity;

	public LoginAuthViewController(@NonNull Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns true only when it started a logout flow. An expired session wins whatever the error
	 * says. Otherwise only the two listed server messages trigger a flow, and only if none is
	 * already showing. The error message must be non-null, because equals is called on it.
	 */
	public static boolean checkAuth(de.weldetia.zennolin_api.model.connection.Error error) {
		Activity mainActivity = App.getCurrentActivity();
		if (Settings.getInstance().getLoginInformation().isExpired() && mainActivity != null) {
			new LoginAuthViewController(mainActivity).doProceed(mainActivity.getString(R.string.message_session_expired));
			return true;
		} else if (error.getMessage().equals("app_auth_not_ok") || error.getMessage().equals("no_valid_company_memberships")) {
			LogUtils.debug(TAG, "checkAuth - run doActionAuthNotOk");
			if (!authCheckShown && mainActivity != null) {
				new LoginAuthViewController(mainActivity).doProceed(ServerErrorUtils.translateShortServerMessage(error.getMessage(), mainActivity));
				return true;
			}
		}
		return false;
	}

	/**
	 * Method is intended to run when authentication is invalid
	 */
	private void doProceed(@Nullable String message) {
		// Uses the app's current activity, not the activity field, and does nothing if none is
		// active.
		Activity mainActivity = App.getCurrentActivity();
		if (mainActivity != null) {
			LogUtils.debug(TAG, "doProceed");
			logoutAndShowSessionDialog(mainActivity, message);
		} else {
			LogUtils.debug(TAG, "abort -> activity = null");
		}
	}

	private void logoutAndShowSessionDialog(@NonNull Activity activity, @Nullable String message) {

		if (authCheckShown) {
			LogUtils.debug(TAG, "abort doActionAuthNotOk -> isAuthCheckShown = true");
			return;
		}
		// Set before any work, so a second call during the flow returns at the check above.
		authCheckShown = true;

		//Set default session expired flag.
		Settings.getInstance().getLoginInformation().setExpired(true);

		LogoutResetDataController logoutResetDataController = new LogoutResetDataController(activity);

		// When already logged out, no dialog is shown: the logout runs at once, the flag is reset
		// and the message appears as a long toast on the main thread.
		if (!Settings.getInstance().getLoginInformation().isLoggedIn()) {
			logoutResetDataController.logOut();
			authCheckShown = false;
			LogUtils.debug(TAG, "abort doProceed -> isLoggedIn = false");
			if (message != null) {
				GUIUtils.runOnMainThread(() -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show());
			}
			return;
		}

		// The dialog is built on the UI thread; the activity must be an AppCompatActivity for the
		// fragment manager cast below.
		GUIUtils.runOnUiThread(activity, () -> {
			BlurredDialogFragment dialog = new BlurredDialogFragment();
			dialog.setTitleResId(R.string.title_session_expired);

			if (message != null) {
				dialog.setMessage(message);
			} else {
				dialog.setMessageResId(R.string.message_session_expired);
			}

			dialog.setPositiveButton(new BlurredDialogFragment.ButtonDescriptionActionPair(R.string.ok,
					(dialog1, which) -> {
						// Data is wiped in the background with no full reset, and the flag is
						// cleared so a later auth failure can show the dialog again.
						logoutResetDataController.clearAllDataAsync(false);
						authCheckShown = false;
					}));
			// Not cancelable, so only the OK button leads to the wipe.
			dialog.setCancelable(false);
			dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "SessionDialog");
		});
	}

	public void logoutBecauseAuthNotOk() {
		logoutBecauseAuthNotOkWithMessage(null);
	}

	/**
	 * Method is intended to run when authentication is invalid
	 */
	public void logoutBecauseAuthNotOkWithMessage(@Nullable String message) {
		LogUtils.debug(TAG, "checkAuth - run logoutBecauseAuthNotOK");
		// Uses the activity passed to the constructor.
		logoutAndShowSessionDialog(activity, message);
	}

}
