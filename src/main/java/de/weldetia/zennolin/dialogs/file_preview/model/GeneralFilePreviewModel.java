package de.weldetia.zennolin.dialogs.file_preview.model;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.ComponentUtils;

/** State of the preview of a file that is no image or video: it shows a file icon instead of the content. */
public class GeneralFilePreviewModel extends BaseFilePreviewUIModel {

    public GeneralFilePreviewModel(@NonNull Context context, @Nullable ComponentUtils.FileTarget fileTarget, @Nullable String fileName) {
        super(context, fileTarget, fileName);
    }

    @DrawableRes
    public int getFileIcon() {
        return R.drawable.ic_insert_drive_file_white_24px;
    }

    /** The text of the input field. */
    @NonNull
    public String getMessage() {
        return getCurrentText();
    }

    public boolean hasFilenameActive() {
        return hasFilename();
    }

    @NonNull
    public ColorStateList getFilenameIconTint() {
        return getFilenameTint();
    }

    @NonNull
    public ColorStateList getMessageIconTint() {
        return getMessageTint();
    }

    public int getMessageIconVisibility() {
        return getMessageVisibility();
    }
}
