/*
 * Wraps a cloud File attached to a chat message as an observable data-binding model for the
 * message bubble and its image view. Most getters derive their value from the wrapped File on each
 * call, mostly through FileTypeUtils keyed on the extension. The transfer Progress is looked up
 * once from ProgressManager at construction and drives the downloading, idle, enabled and success
 * flags. The name and progress setters notify only their own bound property, so views rebind just
 * that part, and setMessageId notifies none.
 */
package de.weldetia.zennolin.chat.ui_models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.UIImageModelUtilsKt;
import de.weldetia.zennolin.customs.views.UIModelImageView;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.ProgressManager;
import de.weldetia.zennolin.model.file_transfer.Progress;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.cloud.MediaDimension;
import de.weldetia.zennolin_api.model.enums.RequestType;

/**
 * Class to display a received or sent file
 */
public class MessageFileUiModel extends BaseObservable implements UIModelImageView.UIImageModel {
    /**
     * Selects between the input and output styling for the background, the text color and, in the
     * audio subclass, the tints.
     */
    protected final boolean incoming;
    private final File file;
    private boolean previewEncrypted = false;
    /**
     * Null means no transfer is known for this file, and every progress-based getter treats null
     * as not downloading.
     */
    private Progress progress;
    private long messageId;

    public MessageFileUiModel(long messageId, File file, boolean incoming) {
        this.messageId = messageId;
        this.file = file;
        previewEncrypted = file.isPreviewEncrypted();
        this.incoming = incoming;
        // Picks up a transfer already tracked for this file, so a bubble rebuilt in the middle of
        // a download shows its progress at once.
        progress = ProgressManager.getInstance().getProgress(file);
    }

    @Override
    public int getPlaceholderRes() {
        return FileTypeUtils.getFileTypeIcon(getFileType());
    }

    @Override
    public boolean isSkipForceDownload() {
        // Any request type other than POST, null included, skips the forced download.
        return file.getRequestType() != RequestType.POST;
    }

    public long getMessageId() {
        return messageId;
    }

    @Bindable
    public Progress getProgress() {
        return progress;
    }

    @Override
    @Bindable
    public FileTypeUtils.FileTypes getFileType() {
        return FileTypeUtils.getFileTypeFromExtension(file.getExt());
    }

    @Override
    @Nullable
    public FileSource getFileSource(@Nullable Context context) {
        var fileType = getFileType();
        // Only images, GIFs and videos yield a source; every other type returns null, so the image
        // view has nothing to load and keeps the placeholder icon.
        if (fileType == FileTypeUtils.FileTypes.IMAGE || fileType == FileTypeUtils.FileTypes.GIF || fileType == FileTypeUtils.FileTypes.VIDEO) {
            return new FileSource(file);
        }
        return null;
    }

    public int getPlayIconRes() {
        return R.drawable.ic_play_icon;
    }

    public int getImageOverlayVisibility() {
        // The overlay is hidden only for plain images; a GIF or a video keeps it visible, so a
        // video file shows the overlay and a photo does not.
        return (FileTypeUtils.getFileTypeFromExtension(file.getExt()) == FileTypeUtils.FileTypes.IMAGE) ? View.GONE : View.VISIBLE;
    }

    public Drawable getBackgroundDrawable(Context context) {
        return AppCompatResources.getDrawable(context, incoming ? R.drawable.selector_message_input : R.drawable.selector_message_output);
    }

    public File getFile() {
        return file;
    }

    @Bindable
    public boolean isDownloading() {
        // Unfinished progress counts as downloading, and null progress counts as idle.
        return progress != null && !progress.isFinished();
    }

    public int getFileTypeLabelRes() {
        return FileTypeUtils.getFileTypeLabelRes(file.getExt());
    }

    @Override
    public Long getId() {
        return file.getId();
    }

    @Bindable
    public String getName() {
        return file.getName();
    }

    public String getExtension() {
        return file.getExt();
    }

    public int getLinkColor(Context context) {
        return ContextCompat.getColor(context, R.color.background_link_share);
    }

    @Bindable
    public MediaDimension getMediaDimension() {
        return file.getMediaDimensions();
    }

    public String getSizeText() {
        return file.getSizeString();
    }

    public int getTextColor(Context context) {
        return ResourceUtils.getColorFromAttr(context, incoming ? R.attr.messageBubbleOutputFileTextColor : R.attr.messageBubbleInputFileTextColor);
    }

    @Bindable
    public boolean canBeOpened() {
        // Evaluated against the application context on each call, so the result follows the
        // current connection rather than a stored value.
        return FileTypeUtils.isAutoDownloadAllowedForConnection(getFileType(), App.getContext());
    }

    @Bindable
    public boolean isForceImageDownload() {
        return canBeOpened();
    }

    @Bindable
    public boolean isEnabled() {
        return isIdle();
    }

    /** A transfer that finished without being cancelled. */
    @Bindable
    public boolean isAttachmentDownloadSuccessful() {
        // Null progress and a cancelled transfer both give false, even when the cancelled progress
        // also reports finished.
        return progress != null && progress.isFinished() && !progress.isCanceled();
    }

    /** The size line shown under the name. */
    public String getInfo() {
        return getSizeText();
    }

    public int getVisibility() {
        String info = getInfo();
        // A null or empty size string hides the line entirely instead of leaving a blank row.
        return info == null || info.isEmpty() ? View.GONE : View.VISIBLE;
    }

    public boolean isFileChanged(@NonNull File fileData) {
        return file.isChanged(fileData);
    }

    @Override
    public FileSource getThumbnailSource() {
        return UIImageModelUtilsKt.getSourceOrNull(this);
    }

    @Override
    public UIModelImageView.DataSource getDataSource() {
        // A null file or an INTERNAL request type is read locally; every other request type, POST
        // included, is loaded over the network.
        return (file == null || file.getRequestType() == RequestType.INTERNAL)
                ? UIModelImageView.DataSource.LOCAL
                : UIModelImageView.DataSource.NETWORK;
    }

    @Bindable
    public boolean isIdle() {
        return !isDownloading();
    }

    public void refresh() {
        // Only the media dimension binding is refreshed; the name and the progress have their own
        // setters for that.
        notifyPropertyChanged(BR.mediaDimension);
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setFileName(String name) {
        // Returns early when the name is unchanged, so no rebind is triggered; otherwise it
        // renames the wrapped File object itself.
        if (file.getName().equals(name)) return;

        file.setName(name);
        notifyPropertyChanged(BR.name);
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
        notifyPropertyChanged(BR.progress);
    }

    public void updateNameFrom(@NonNull File file) {
        // Copies only the name from the given file; every other field of the wrapped File stays as
        // it was.
        setFileName(file.getName());
    }
}
