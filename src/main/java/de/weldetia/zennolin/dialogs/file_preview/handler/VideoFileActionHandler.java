package de.weldetia.zennolin.dialogs.file_preview.handler;

import android.view.View;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.dialogs.file_preview.actions.VideoFilePreviewActions;

/**
 * Click listeners of the video preview's buttons: close, go on with the file, edit the file name, edit the message.
 */
public class VideoFileActionHandler {
    public final View.OnClickListener closeListener;
    public final View.OnClickListener shareListener;
    public final View.OnClickListener saveListener;
    public final View.OnClickListener playListener;

    public VideoFileActionHandler(@NonNull VideoFilePreviewActions actions) {
        closeListener = v -> actions.onDismiss();
        shareListener = v -> actions.onOptions();
        saveListener = v -> actions.onEditFilename();
        playListener = v -> actions.onEditMessage();
    }
}
