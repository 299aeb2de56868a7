/*
 * Shows an alert dialog over a blurred background by building an AlertDialog inside etsyblur's
 * BlurDialogFragment. Callers set the title, message and positive button through the setters
 * before the dialog is created, and onCreateDialog reads them once. The blur's async policy lives
 * in a process-wide enum singleton that blurConfig fills on first use and reuses afterwards.
 */
package de.weldetia.zennolin.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.ms_square.etsyblur.AsyncPolicy;
import com.ms_square.etsyblur.BlurConfig;
import com.ms_square.etsyblur.BlurDialogFragment;
import com.ms_square.etsyblur.SmartAsyncPolicy;

import de.weldetia.zennolin.R;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class BlurredDialogFragment extends BlurDialogFragment {

	private final String logTag = getClass().getSimpleName();
	private ButtonDescriptionActionPair negativeButton = null;
	private ButtonDescriptionActionPair neutralButton = null;
	private ButtonDescriptionActionPair positiveButton = null;
	/**
	 * Defaults used when no setter is called: a generic attention title and error message.
	 */
	private int titleResId = R.string.attention;
	private int messageResId = R.string.error;
	/**
	 * When set, this text replaces messageResId in the dialog.
	 */
	@Nullable
	private String message = null;

	@Override
	@NonNull
	protected BlurConfig blurConfig() {
		// The first fragment that needs the policy creates it from its own context, and later
		// fragments get the same instance.
		AsyncPolicy policy = SmartAsyncPolicyHolder.INSTANCE.smartAsyncPolicy();
		if (policy == null) {
			SmartAsyncPolicyHolder.INSTANCE.init(getContext());
			policy = SmartAsyncPolicyHolder.INSTANCE.smartAsyncPolicy();
		}
		return new BlurConfig.Builder().asyncPolicy(policy)
				.debug(true)
				.build();
	}

	public void setMessage(@Nullable String message) {
		this.message = message;
	}

	public void setMessageResId(int messageResId) {
		this.messageResId = messageResId;
	}

	public void setPositiveButton(ButtonDescriptionActionPair positiveButton) {
		this.positiveButton = positiveButton;
	}

	public void setTitleResId(int titleResId) {
		this.titleResId = titleResId;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Without an activity the plain base dialog is returned, so the configured title, message
		// and buttons are not applied.
		if (getActivity() == null) {
			LogUtils.log(logTag, "Activity is null, blurred dialog was not created.");
			return super.onCreateDialog(savedInstanceState);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.EtsyBlurAlertDialogTheme);
		if (message != null) {
			builder.setMessage(message);
		} else {
			builder.setMessage(messageResId);
		}
		builder.setTitle(titleResId);
		// Carries the fragment's cancelable setting over to the dialog.
		builder.setCancelable(isCancelable());

		// Each button is added only when its pair was set, using the pair's label resource and
		// listener.
		if (positiveButton != null) {
			builder.setPositiveButton(positiveButton.getDescriptionResId(), positiveButton.getAction());
		}

		if (negativeButton != null) {
			builder.setNegativeButton(negativeButton.getDescriptionResId(), negativeButton.getAction());
		}

		if (neutralButton != null) {
			builder.setNeutralButton(neutralButton.getDescriptionResId(), neutralButton.getAction());
		}
		return builder.create();
	}

	/**
	 * Enum with one constant, giving a single policy holder shared by every instance of the
	 * fragment; the policy stays null until init runs.
	 */
	public enum SmartAsyncPolicyHolder {
		INSTANCE;

		private AsyncPolicy smartAsyncPolicy;

		public void init(@NonNull Context c) {
			smartAsyncPolicy = new SmartAsyncPolicy(c, false);
		}

		public AsyncPolicy smartAsyncPolicy() {
			return smartAsyncPolicy;
		}
	}

	/**
	 * Pairs a button label string resource with the listener run when that button is pressed.
	 */
	public static class ButtonDescriptionActionPair {
		int descriptionResId;
		DialogInterface.OnClickListener action;

		public ButtonDescriptionActionPair(int descriptionResId, DialogInterface.OnClickListener action) {
			this.descriptionResId = descriptionResId;
			this.action = action;
		}

		public DialogInterface.OnClickListener getAction() {
			return action;
		}

		public int getDescriptionResId() {
			return descriptionResId;
		}
	}
}
