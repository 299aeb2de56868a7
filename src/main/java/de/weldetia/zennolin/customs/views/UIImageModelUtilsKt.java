package de.weldetia.zennolin.customs.views;

import android.content.Context;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.file_management.FileSource;

public final class UIImageModelUtilsKt {

    /**
     * By default a model does not skip the view's force-download mode.
     */
    public static boolean getDefaultSkipForceDownload(UIModelImageView.UIImageModel uiImageModel) {
        return false;
    }

    @Nullable
    public static FileSource getSourceOrNull(UIModelImageView.UIImageModel uiImageModel) {
        // The source is requested with a null context, which a model implementation must accept.
        return uiImageModel.getFileSource(null);
    }

    @Nullable
    public static FileSource getLocalSource(UIModelImageView.UIImageModel uiImageModel, Context context) {
        return null;
    }

    /** An image can be shown when the model has a file to show. */
    public static boolean isImageAvailable(UIModelImageView.UIImageModel uiImageModel) {
        return getSourceOrNull(uiImageModel) != null;
    }

    /** A model whose data are only on this device is never downloaded. */
    public static boolean isLocalOnly(UIModelImageView.UIImageModel uiImageModel) {
        return uiImageModel.getDataSource() == UIModelImageView.DataSource.LOCAL;
    }

    /**
     * Models are treated as network-backed by default.
     */
    public static UIModelImageView.DataSource getDefaultDataSource(UIModelImageView.UIImageModel uiImageModel) {
        return UIModelImageView.DataSource.NETWORK;
    }
}
