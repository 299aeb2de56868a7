package de.weldetia.zennolin.dialogs.file_preview.model;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.ComponentUtils;

/**
 * State of the preview of an image: besides the name and message, whether the user draws on it (the drawing
 * controls show only then) and whether the edited image is being written.
 */
public class ImagePreviewModel extends BaseFilePreviewUIModel {
    private boolean loading;

    public ImagePreviewModel(@NonNull Context context, @Nullable ComponentUtils.FileTarget fileTarget, @Nullable String fileName) {
        super(context, fileTarget, fileName);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyChange();
    }

    public int getLoadingVisibility() {
        return loading ? View.VISIBLE : View.GONE;
    }

    public boolean isControlsVisible() {
        return getMode() == EditMode.DRAWING;
    }

    public int getControlsVisibility() {
        return isControlsVisible() ? View.VISIBLE : View.GONE;
    }

    /** Undoing a stroke is possible while drawing. */
    public boolean isActionEnabled() {
        return isControlsVisible();
    }

    @DrawableRes
    public int getActionIcon() {
        return R.drawable.ic_close_white_24px;
    }

    @DrawableRes
    public int getBrushIcon() {
        return R.drawable.ic_mode_edit_white_24px;
    }

    public int getVisibility() {
        return View.VISIBLE;
    }

    public int getSendVisibility() {
        return loading ? View.GONE : View.VISIBLE;
    }

    public int getEditVisibility() {
        return View.VISIBLE;
    }

    /** The text field hides while the user draws. */
    public int getTextVisibility() {
        return isControlsVisible() ? View.GONE : View.VISIBLE;
    }

    @NonNull
    public ColorStateList getDrawingTint() {
        return tint(getMode() == EditMode.DRAWING);
    }

    @NonNull
    public ColorStateList getEmojiTint() {
        return tint(getMode() == EditMode.EMOJI);
    }

    @NonNull
    public ColorStateList getTextTint() {
        return tint(getMode() == EditMode.TEXT);
    }

    @NonNull
    public ColorStateList getFilterTint() {
        return tint(getMode() == EditMode.FILTER);
    }
}
