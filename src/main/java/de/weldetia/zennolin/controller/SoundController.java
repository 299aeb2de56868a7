/*
 * Resolves a sound id to a uri through SystemUtils, which hands it to playRingtone. Only the last
 * ringtone is kept, so stopSound can stop it.
 */
package de.weldetia.zennolin.controller;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.utils.SystemUtils;

public class SoundController {
	private Context context;
	@Nullable
	private Ringtone ringtone;

	public SoundController(Context context) {
		this.context = context;
	}

	private void playRingtone(Uri url) {
		// getRingtone can return null for an unusable uri.
		ringtone = RingtoneManager.getRingtone(context, url);
		if (ringtone != null) {
			ringtone.play();
		}
	}

	public void playSound(int sound) {
		SystemUtils.getNotificationSoundUri(context, sound, this::playRingtone);
	}

	public void stopSound() {
		// A ringtone from an earlier play call has been replaced here and cannot be stopped.
		// Nothing happens before any play or after a null ringtone.
		if (ringtone != null) {
			ringtone.stop();
		}
	}
}
