package de.weldetia.zennolin.dialogs.file_preview.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.dialogs.file_preview.model.BaseFilePreviewUIModel;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogUtils;
import de.weldetia.zennolin.model.file_provider.UriFileProvider;
import de.weldetia.zennolin.utils.ComponentUtils;

/**
 * Full-screen preview of a file the user picked, before it is uploaded. The user may name the file and, for a chat
 * message, add a message; going on hands the file, its name and the message back to the caller (under
 * {@code key_file_provider}, {@code key_filename} and {@code key_message}), closing hands back nothing.
 */
public abstract class BaseFilePreviewDialog<T extends BaseFilePreviewDialog<T>> extends BaseActivity implements FullScreenDialogInterface<T> {
    static final String KEY_FILE_TARGET = "key_file_target";
    static final String KEY_FILE_PROVIDER = "key_file_provider";
    static final String KEY_FILENAME = "key_filename";
    static final String KEY_MESSAGE = "key_message";

    @NonNull
    protected ComponentUtils.FileTarget fileTarget = ComponentUtils.FileTarget.UNKOWN;
    protected FileProvider<?> fileProvider;
    /** The name the file is shown and uploaded under unless the user changes it. */
    protected String baseName;

    @IdRes
    public abstract int getContainerId();

    protected abstract BaseFilePreviewUIModel getUiModel();

    /** Sets the content view and binds the preview; the file, its target and name are known. */
    protected abstract void initContent(Bundle savedInstanceState);

    @Override
    protected void onCreateHook(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        ComponentUtils.FileTarget target = (ComponentUtils.FileTarget) intent.getSerializableExtra(KEY_FILE_TARGET);
        if (target != null) fileTarget = target;
        fileProvider = intent.getParcelableExtra(KEY_FILE_PROVIDER);
        if (fileProvider == null) {
            closePreview(null);
            return;
        }
        baseName = fileProvider.getFileName(this);
        initContent(savedInstanceState);
    }

    @Override
    public int getFragmentContainerId() {
        return getContainerId();
    }

    /** Ends the preview and hands the result (null: nothing) to the caller. */
    protected void closePreview(@Nullable Intent result) {
        onDialogResult(result);
    }

    /** Ends the preview with the file, its name and the message. */
    protected void finishWithFile() {
        finishWithFile(fileProvider);
    }

    protected void finishWithFile(@NonNull FileProvider<?> file) {
        BaseFilePreviewUIModel model = getUiModel();
        if (model != null && !model.hasFilename()) return;
        Intent result = new Intent();
        result.putExtra(KEY_FILE_PROVIDER, file);
        if (model != null) {
            result.putExtra(KEY_FILENAME, model.getFileName());
            result.putExtra(KEY_MESSAGE, model.getMessageText());
        }
        closePreview(result);
    }

    @Override
    public void onDialogResult(@Nullable Intent dialogResult) {
        FullScreenDialogUtils.finishWithResult100(this, dialogResult);
    }

    @Override
    public void startDialogIntent(Intent intent) {
        FullScreenDialogUtils.finishWithResult101(this, intent);
    }

    @Override
    public void onDialogIntentReceived(Intent intent) {
        FullScreenDialogUtils.finishWithResult102(this, intent);
    }

    @Nullable
    @Override
    public String getDialogTitle() {
        return FullScreenDialogUtils.getTitle(this);
    }

    @Nullable
    @Override
    public Bundle getDialogReturnBundle() {
        return FullScreenDialogUtils.getReturnBundle(this);
    }

    /**
     * Starts a preview of a file for the given target; the request code tells the caller's result apart.
     */
    public abstract static class Builder<D extends BaseFilePreviewDialog<D>, B extends Builder<D, B>> extends FullScreenDialogInterface.Builder<D, B> {

        public Builder(@NonNull BaseActivity activity, int requestCode, ComponentUtils.FileTarget fileTarget) {
            super(activity, requestCode);
            intent.putExtra(KEY_FILE_TARGET, fileTarget);
        }

        @Override
        protected Class<D> getActivityClass() {
            return getDialogClass();
        }

        protected abstract Class<D> getDialogClass();

        @SuppressWarnings("unchecked")
        public B setFileProvider(@NonNull FileProvider<?> fileProvider) {
            intent.putExtra(KEY_FILE_PROVIDER, fileProvider);
            return (B) this;
        }

        public B setFileUri(@NonNull Uri uri) {
            return setFileProvider(new UriFileProvider(uri));
        }
    }
}
