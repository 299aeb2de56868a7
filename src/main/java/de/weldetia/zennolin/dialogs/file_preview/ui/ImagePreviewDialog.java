/*
 * Shows a picked image in a photo editor view, lets the user rotate it and draw on it, and returns
 * either the picked file or a newly written one. initContent binds the model and a handler. The
 * handler's send button calls sendImage, and its draw and rotate buttons call toggleDrawing and
 * rotate. initContent then decodes the image, turned by the orientation the builder put in the
 * intent. Drawing or rotating sets the edited flag, and sendImage checks that flag to decide
 * whether the editor first writes a new file to the upload temp directory.
 */
package de.weldetia.zennolin.dialogs.file_preview.ui;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.exifinterface.media.ExifInterface;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.databinding.FilePreviewImageBinding;
import de.weldetia.zennolin.dialogs.file_preview.actions.VideoFilePreviewActions;
import de.weldetia.zennolin.dialogs.file_preview.handler.ImageFileActionHandler;
import de.weldetia.zennolin.dialogs.file_preview.model.BaseFilePreviewUIModel;
import de.weldetia.zennolin.dialogs.file_preview.model.EditMode;
import de.weldetia.zennolin.dialogs.file_preview.model.ImagePreviewModel;
import de.weldetia.zennolin.globals.Config;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.model.file_provider.LocalFileProvider;
import de.weldetia.zennolin.utils.BitmapUtils;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.File;

import ja.burhanrashid52.photoeditor.PhotoEditor;

/**
 * Full-screen preview of an image: shown upright (its EXIF orientation applied), it can be rotated and drawn on. An
 * edited image goes on as a new file, an unchanged one as picked.
 */
public class ImagePreviewDialog extends BaseFilePreviewDialog<ImagePreviewDialog> implements FullScreenDialogInterface<ImagePreviewDialog> {
    static final String TAG = ImagePreviewDialog.class.getSimpleName();
    /**
     * Written by Builder.setOrientation and read once in initContent; when it is absent the image
     * is shown as normal.
     */
    static final String KEY_ORIENTATION = "key_orientation";

    private FilePreviewImageBinding binding;
    private ImagePreviewModel previewModel;
    private PhotoEditor photoEditor;
    /**
     * Stays true once set, even after drawing is turned off again.
     */
    private boolean edited = false;

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    protected BaseFilePreviewUIModel getUiModel() {
        return previewModel;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.file_preview_image);
        previewModel = new ImagePreviewModel(binding.getRoot().getContext(), fileTarget, baseName);
        binding.setPreviewModel(previewModel);
        photoEditor = new PhotoEditor.Builder(this, binding.photoEditorView).build();
        binding.setFileActionHandler(new ImageFileActionHandler(new VideoFilePreviewActions() {
            @Override
            public void onEditMessage() {
                previewModel.setMode(EditMode.MESSAGE);
            }

            @Override
            public void onEditFilename() {
                previewModel.setMode(EditMode.FILENAME);
            }

            @Override
            public void onDismiss() {
                closePreview(null);
            }

            @Override
            public void onOptions() {
                sendImage();
            }
        }, v -> toggleDrawing(), v -> rotate()));
        showImage(getIntent().getIntExtra(KEY_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
    }

    private void showImage(int orientation) {
        int degrees;
        // Only the three rotation values turn the image. Any other EXIF value, such as a mirrored
        // one, shows it at 0 degrees.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        Bitmap bitmap = BitmapUtils.decodeRotated(fileProvider.getInputStreamSync(this), degrees);
        // An image that cannot be decoded ends the preview with no result.
        if (bitmap == null) {
            LogUtils.logError(TAG, "image could not be read");
            closePreview(null);
            return;
        }
        binding.photoEditorView.getSource().setImageBitmap(bitmap);
    }

    private void toggleDrawing() {
        // Any mode other than DRAWING, such as MESSAGE, switches drawing on. Leaving drawing sets
        // UNDEFINED, not the mode that came before it.
        boolean drawing = previewModel.getMode() != EditMode.DRAWING;
        previewModel.setMode(drawing ? EditMode.DRAWING : EditMode.UNDEFINED);
        photoEditor.setBrushDrawingMode(drawing);
        // Only switching drawing on marks the image as edited, whether or not a stroke is made.
        if (drawing) edited = true;
    }

    /** Turns the image a quarter to the right. */
    private void rotate() {
        android.widget.ImageView source = binding.photoEditorView.getSource();
        // Does nothing until a bitmap is shown.
        if (!(source.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) return;
        Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) source.getDrawable()).getBitmap();
        // Each call turns the current bitmap by 90 degrees, so four calls bring it back to the
        // start while edited stays true.
        source.setImageBitmap(BitmapUtils.rotateBitmap(bitmap, 90));
        edited = true;
    }

    private void sendImage() {
        // An untouched image goes on as the provider it was picked from.
        if (!edited) {
            finishWithFile();
            return;
        }
        // Loading hides the send button until the editor reports back.
        previewModel.setLoading(true);
        // The new file takes the name currently held in the model.
        File target = new File(Config.getUploadTempDir(), previewModel.getFileName());
        photoEditor.saveAsFile(target.getAbsolutePath(), new PhotoEditor.OnSaveListener() {
            @Override
            public void onSuccess(@NonNull String imagePath) {
                previewModel.setLoading(false);
                FileProvider<?> editedImage = new LocalFileProvider(new File(imagePath), true);
                // finishWithFile still applies the blank-name check and puts the chosen name and
                // message beside the new file.
                finishWithFile(editedImage);
            }

            @Override
            public void onFailure(@NonNull Exception exception) {
                // On failure the preview stays open and the send button returns, so sending can be
                // tried again.
                previewModel.setLoading(false);
                LogUtils.logError(TAG, "edited image could not be written: " + exception.getMessage());
            }
        });
    }

    public static class Builder extends BaseFilePreviewDialog.Builder<ImagePreviewDialog, Builder> {

        public Builder(@NonNull BaseActivity activity, int requestCode, ComponentUtils.FileTarget fileTarget) {
            super(activity, requestCode, fileTarget);
        }

        @Override
        protected Class<ImagePreviewDialog> getDialogClass() {
            return ImagePreviewDialog.class;
        }

        /** The image's EXIF orientation, which the preview applies. */
        public Builder setOrientation(int orientation) {
            intent.putExtra(KEY_ORIENTATION, orientation);
            return this;
        }
    }
}
