package de.weldetia.zennolin.dialogs.file_preview.handler;

import android.view.View;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.dialogs.file_preview.actions.VideoFilePreviewActions;

/**
 * Click listeners of the preview of a file that is no image or video: close, go on with the file, edit the file
 * name, edit the message.
 */
public class GeneralFileActionHandler {
    public final View.OnClickListener clickListener;
    public final View.OnClickListener shareListener;
    public final View.OnClickListener saveListener;
    public final View.OnClickListener openListener;

    public GeneralFileActionHandler(@NonNull VideoFilePreviewActions actions) {
        clickListener = v -> actions.onDismiss();
        shareListener = v -> actions.onOptions();
        saveListener = v -> actions.onEditFilename();
        openListener = v -> actions.onEditMessage();
    }
}
