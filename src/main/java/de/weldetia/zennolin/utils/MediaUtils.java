/*
 * Opens media in MediaActivity. Each helper builds the argument bundle of the matching viewer
 * fragment (audio/video, image, PDF or text), and startMediaActivity copies that bundle into the
 * launch intent as extras.
 */
package de.weldetia.zennolin.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.activities.MediaActivity;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.fragments.media.AudioVideoFragment;
import de.weldetia.zennolin.fragments.media.ImageFragment;
import de.weldetia.zennolin.fragments.media.PdfViewerFragment;
import de.weldetia.zennolin.fragments.media.TextFragment;
import de.weldetia.zennolin.interfaces.FileProvider;

import java.io.File;

public class MediaUtils {

    /**
     * Has the same effect as openAudioVideoWithSource: both pass the file and its source to the
     * audio/video fragment arguments.
     */
    public static void openAudioVideo(final File file, final FileSource source, final Activity activity) {
        Bundle bun = AudioVideoFragment.newInstance(file, source);
        startMediaActivity(activity, bun);
    }

    public static void openAudioVideoWithSource(File file, final FileSource source, final Activity activity) {
        Bundle fragArgs = AudioVideoFragment.newInstance(file, source);
        startMediaActivity(activity, fragArgs);
    }

    /**
     * Package-private, unlike the other openers, so only code in this package can open images
     * through it.
     */
    static void openImage(File file, Activity activity) {
        Bundle fragArgs = ImageFragment.createArguments(file);
        startMediaActivity(activity, fragArgs);
    }

    /**
     * options goes unchanged into the PDF viewer's arguments along with the file provider.
     */
    public static void openPdf(@NonNull final FileProvider<?> file, final String options, final Activity activity) {
        Bundle fragArgs = PdfViewerFragment.createArguments(file, options);
        startMediaActivity(activity, fragArgs);
    }

    public static void openText(@NonNull final FileProvider<?> attachment, final Activity activity) {
        Bundle fragArgs = TextFragment.createArguments(attachment);
        startMediaActivity(activity, fragArgs);
    }

    /**
     * The given activity is both the intent's context and the one that starts it, so it must not
     * be null.
     */
    private static void startMediaActivity(final Activity activity, Bundle fragArgs) {
        Intent mediaIntent = new Intent(activity, MediaActivity.class);
        mediaIntent.putExtras(fragArgs);

        activity.startActivity(mediaIntent);
    }
}
