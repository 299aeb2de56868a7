package de.weldetia.zennolin.dialogs.file_preview.actions;

/**
 * What the buttons of a file preview do: edit the message or the file name, close the preview, or go on with the file.
 */
public interface VideoFilePreviewActions {

    void onEditMessage();

    void onEditFilename();

    void onDismiss();

    void onOptions();
}
