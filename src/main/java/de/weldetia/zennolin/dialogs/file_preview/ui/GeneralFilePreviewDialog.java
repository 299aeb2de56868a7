/*
 * Shows the preview of a file without image or video content and maps its buttons to the base
 * preview's actions. The base calls initContent once the file is known. initContent binds a
 * GeneralFilePreviewModel and a GeneralFileActionHandler to the layout. The handler's buttons
 * switch the edited field, close without a result, or finish with the file.
 */
package de.weldetia.zennolin.dialogs.file_preview.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.databinding.FilePreviewGeneralBinding;
import de.weldetia.zennolin.dialogs.file_preview.actions.VideoFilePreviewActions;
import de.weldetia.zennolin.dialogs.file_preview.handler.GeneralFileActionHandler;
import de.weldetia.zennolin.dialogs.file_preview.model.BaseFilePreviewUIModel;
import de.weldetia.zennolin.dialogs.file_preview.model.EditMode;
import de.weldetia.zennolin.dialogs.file_preview.model.GeneralFilePreviewModel;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.utils.ComponentUtils;

/**
 * Full-screen preview of a file that is neither image nor video: a file icon with its name, which the user may
 * change, and for a chat message a message.
 */
public class GeneralFilePreviewDialog extends BaseFilePreviewDialog<GeneralFilePreviewDialog> implements FullScreenDialogInterface<GeneralFilePreviewDialog> {

    /**
     * Null until initContent runs; getUiModel returns it to the base for the name check and for
     * the result.
     */
    private GeneralFilePreviewModel previewModel;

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
        FilePreviewGeneralBinding binding = DataBindingUtil.setContentView(this, R.layout.file_preview_general);
        // The base's onCreateHook sets fileTarget and baseName before it calls initContent, so the
        // field starts with the provider's file name.
        previewModel = new GeneralFilePreviewModel(binding.getRoot().getContext(), fileTarget, baseName);
        binding.setModel(previewModel);
        binding.setHandler(new GeneralFileActionHandler(new VideoFilePreviewActions() {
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
                // Closing passes null, so the caller receives no file.
                closePreview(null);
            }

            @Override
            public void onOptions() {
                // Returns without closing when the file name is blank, so the preview stays open.
                finishWithFile();
            }
        }));
    }

    public static class Builder extends BaseFilePreviewDialog.Builder<GeneralFilePreviewDialog, Builder> {

        public Builder(@NonNull BaseActivity activity, int requestCode, ComponentUtils.FileTarget fileTarget) {
            super(activity, requestCode, fileTarget);
        }

        @Override
        protected Class<GeneralFilePreviewDialog> getDialogClass() {
            // The base builder uses this as the activity class that the intent starts.
            return GeneralFilePreviewDialog.class;
        }
    }
}
