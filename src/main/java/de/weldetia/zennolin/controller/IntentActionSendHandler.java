/*
 * Turns an incoming share intent into a share dialog. Handling starts from the constructor.
 * Without an auth token the user is sent to the start screen. A single send shares one stream uri
 * or else non-empty text, and a multiple send shares a list of stream uris. Both kinds of send are
 * blocked, with a notice, when the setting checked below disallows them. When nothing usable is
 * found, the activity backs out.
 */
package de.weldetia.zennolin.controller;

import android.content.Intent;
import android.net.Uri;

import de.weldetia.zennolin.start.StartActivity;
import android.app.Activity;

import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.UploadActivity;
import de.weldetia.zennolin.cloud.upload.UploadManager;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.model.sharing.bases.ShareObject;
import de.weldetia.zennolin.model.sharing.sharing_objects.LocalFileUriShareObject;
import de.weldetia.zennolin.model.sharing.sharing_objects.TextShareObject;
import de.weldetia.zennolin.model.sharing.sources.UnknownShareSource;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.share.ShareFragment;
import de.weldetia.zennolin_api.APIConfig;

import java.util.ArrayList;
import java.util.List;

public class IntentActionSendHandler {

	private Intent intent;
	private BaseActivity uploadActivity;

	private String action;
	private String type;

	public IntentActionSendHandler(BaseActivity uploadActivity, Intent intent) {
		this.uploadActivity = uploadActivity;
		this.intent = intent;
		action = intent.getAction();
		type = intent.getType();

		// Runs last, after the fields it reads have been set.
		handleIntent();
	}

	private void showShareFragment(ShareObject shareObject) {
		new FullscreenTopbarDialog.Builder(uploadActivity, 5000)
				.setFragmentBundle(new ShareFragment.Companion.Builder()
						.setShareObject(shareObject)
						.setSource(new UnknownShareSource())
						.build()
				).setThirdResultListener((host, data, extras) -> {
					// A result is forwarded to an upload activity host; any other host is treated
					// as an Activity and backs out.
					if (host instanceof UploadActivity) ((UploadActivity) host).handleShareResult(data);
					else ((Activity) host).onBackPressed();
				}).start(uploadActivity.getClass());
	}

	private void handleSendIntent(Intent intent) {

		// When the setting disallows it, the import-not-allowed notice is shown and nothing is
		// shared.
		if (!Settings.getInstance().canUseVoIP()) {
			UploadManager.showFileImportNotAllowed(uploadActivity, true);
			return;
		}

		boolean isHandled = false;
		// A stream takes precedence; the text extra is only read when no stream uri is present.
		Uri streamUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		if (streamUri != null) {
			isHandled = true;
			List<Uri> fileUris = new ArrayList<>();
			fileUris.add(streamUri);

			showShareFragment(new LocalFileUriShareObject(fileUris));
		} else {
			String input = intent.getStringExtra(Intent.EXTRA_TEXT);
			// Null or empty text leaves isHandled false, so the activity backs out below.
			if (input != null && !input.isEmpty()) {
				List<String> additionalText = new ArrayList<>();
				additionalText.add(input);
				isHandled = true;

				TextShareObject shareObject = new TextShareObject(additionalText);
				showShareFragment(shareObject);
			}
		}
		if (!isHandled) {
			uploadActivity.onBackPressed();
		}
	}

	private void handleSendMultipleIntent() {
		if (!Settings.getInstance().canUseVoIP()) {
			UploadManager.showFileImportNotAllowed(uploadActivity, true);
			return;
		}

		// Without a stream list the activity backs out.
		ArrayList<Uri> streamUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		if (streamUris != null) {
			showShareFragment(new LocalFileUriShareObject(streamUris));
		} else {
			uploadActivity.onBackPressed();
		}
	}

	private void handleIntent() {
		// With a token, other actions or a null MIME type fall through and nothing is done here.
		if (APIConfig.hasAuthToken()) {
			if (Intent.ACTION_SEND.equals(action) && type != null) {
				handleSendIntent(intent);
			} else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
				handleSendMultipleIntent();
			}
		} else {
			uploadActivity.startActivityAndFinish(StartActivity.class, false);
		}
	}
}
