/*
 * Turns the four preview actions and two given listeners into the listeners that the image preview
 * layout binds to. Sending and the next button both lead to onOptions. Drawing and rotating are
 * handed in by the caller and kept unchanged.
 */
package de.weldetia.zennolin.dialogs.file_preview.handler;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.dialogs.file_preview.actions.VideoFilePreviewActions;

/**
 * Listeners of the image preview's controls: close, send, edit the file name or the message, draw and rotate. The
 * emoji, brush size and focus controls have no listener.
 */
public class ImageFileActionHandler {
    public final View.OnClickListener close;
    public final View.OnClickListener sendFile;
    /**
     * Runs the same action as sendFile.
     */
    public final View.OnClickListener nextClick;
    public final View.OnClickListener saveClick;
    public final View.OnClickListener click;
    public final View.OnClickListener drawClick;
    public final View.OnClickListener rotateClick;
    /**
     * This field and the four below are always null, so the controls bound to them react to
     * nothing.
     */
    @Nullable
    public final View.OnClickListener emojiClick = null;
    @Nullable
    public final View.OnClickListener buttonFocusListener = null;
    @Nullable
    public final View.OnClickListener buttonFocusLostListener = null;
    @Nullable
    public final SeekBar.OnSeekBarChangeListener slidingListener = null;
    @Nullable
    public final View.OnTouchListener touchListener = null;

    public ImageFileActionHandler(@NonNull VideoFilePreviewActions actions, @NonNull View.OnClickListener drawClick,
                                  @NonNull View.OnClickListener rotateClick) {
        close = v -> actions.onDismiss();
        sendFile = v -> actions.onOptions();
        nextClick = v -> actions.onOptions();
        saveClick = v -> actions.onEditFilename();
        click = v -> actions.onEditMessage();
        // Stored as given; the preview passes its own toggle-drawing and rotate actions here.
        this.drawClick = drawClick;
        this.rotateClick = rotateClick;
    }
}
