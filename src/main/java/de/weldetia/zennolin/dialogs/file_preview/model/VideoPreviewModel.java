package de.weldetia.zennolin.dialogs.file_preview.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.utils.ComponentUtils;

/** State of the preview of a video or audio file. */
public class VideoPreviewModel extends BaseFilePreviewUIModel {

    public VideoPreviewModel(@NonNull Context context, @Nullable ComponentUtils.FileTarget fileTarget, @Nullable String fileName) {
        super(context, fileTarget, fileName);
    }
}
