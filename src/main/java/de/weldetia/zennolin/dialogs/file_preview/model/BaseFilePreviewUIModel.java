package de.weldetia.zennolin.dialogs.file_preview.model;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.ComponentUtils;

/**
 * State of a file preview: the file's name and, for a chat message, the message sent with it. One text field edits
 * whichever the mode names (the file name unless the message is being edited).
 */
public abstract class BaseFilePreviewUIModel extends BaseObservable {
    @NonNull
    protected final Context context;
    @NonNull
    protected final ComponentUtils.FileTarget fileTarget;
    @NonNull
    private EditMode mode = EditMode.UNDEFINED;
    @NonNull
    private String fileName;
    @NonNull
    private String message = "";

    protected BaseFilePreviewUIModel(@NonNull Context context, @Nullable ComponentUtils.FileTarget fileTarget, @Nullable String fileName) {
        this.context = context;
        this.fileTarget = fileTarget != null ? fileTarget : ComponentUtils.FileTarget.UNKOWN;
        this.fileName = fileName != null ? fileName : "";
    }

    @NonNull
    public EditMode getMode() {
        return mode;
    }

    public void setMode(@NonNull EditMode mode) {
        this.mode = mode;
        notifyChange();
    }

    @NonNull
    public String getFileName() {
        return fileName;
    }

    /** The message to send with the file. */
    @NonNull
    public String getMessageText() {
        return message;
    }

    private boolean isEditingMessage() {
        return mode == EditMode.MESSAGE;
    }

    /** The text of the field: the message while it is edited, else the file name. */
    @NonNull
    public String getCurrentText() {
        return isEditingMessage() ? message : fileName;
    }

    public void setText(@Nullable String text) {
        String value = text != null ? text : "";
        if (isEditingMessage()) {
            message = value;
            return;
        }
        boolean hadFilename = hasFilename();
        fileName = value;
        if (hadFilename != hasFilename()) notifyChange();
    }

    @NonNull
    public String getHint() {
        return context.getString(isEditingMessage() ? R.string.message : R.string.rename_file);
    }

    public boolean hasFilename() {
        return !fileName.trim().isEmpty();
    }

    /** An empty file name is shown as an error; -1 clears the error. */
    @StringRes
    public int getNameErrorRes() {
        return !isEditingMessage() && !hasFilename() ? R.string.name_empty : -1;
    }

    /** Only a file sent as a chat message carries a message. */
    public int getMessageVisibility() {
        return fileTarget == ComponentUtils.FileTarget.CHAT_MESSAGE ? View.VISIBLE : View.GONE;
    }

    @NonNull
    public ColorStateList getFilenameTint() {
        return tint(!isEditingMessage());
    }

    @NonNull
    public ColorStateList getMessageTint() {
        return tint(isEditingMessage());
    }

    @NonNull
    protected ColorStateList tint(boolean selected) {
        return ColorStateList.valueOf(ContextCompat.getColor(context, selected ? R.color.file_preview_icon_selected : R.color.file_preview_icon));
    }
}
