/*
 * Tracks a file transfer for a progress notification, holding the transfer's Progress as the model
 * and an arbitrary source object. A display name is derived once in the constructor: the source is
 * unwrapped by getResolvedSource when it is a transfer tag, then matched against file source,
 * cloud file, string and upload tag, with a fallback built from the transfer type and progress id.
 * Downloads get type 5 and all other transfers type 4.
 */
package de.weldetia.zennolin.push_notifications.model;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.api_manager.FileTransferManager;
import de.weldetia.zennolin.async.UploadChunked;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.model.enums.TransferType;
import de.weldetia.zennolin.model.file_transfer.Progress;
import de.weldetia.zennolin_api.model.cloud.File;

public class NotificationModelProgress extends BaseNotificationModel<Progress> {

    @NonNull
    private Object source;
    @NonNull
    private String name;

    public NotificationModelProgress(@NonNull final Object source, @NonNull Progress progress) {
        super(progress);
        this.source = source;
        // Must run after the model and source are set, because deriveName and getResolvedSource
        // both read them; the name is not recomputed when the progress is later replaced.
        deriveName(getResolvedSource());
    }

    private void deriveName(@NonNull final Object source) {
        if (source instanceof FileSource) {
            name = ((FileSource) source).getProperties().getName();
        } else if (source instanceof File) {
            name = ((File) source).getName();
        } else if (source instanceof String) {
            name = (String) source;
        }else if (source instanceof UploadChunked.UploadTag) {
            name = ((UploadChunked.UploadTag) source).getFileName();
        }else {
            // For a source of any other kind, the name is the transfer type's string followed by "
            // ID " and the progress id.
            name = getModel().getTransferType().getTypeString() + " ID " + getModel().getProgressId();
        }
    }

    /**
     * Adds no behaviour, so the key stays model id times 100 plus 4 or 5, e.g. id 12 downloading
     * gives 1205.
     */
    @Override
    public int getKey() {
        return super.getKey();
    }

    @Override
    int getNotificationType() {
        return getModel().getTransferType() == TransferType.DOWNLOAD ? 5 : 4;
    }

    public Progress getProgress() {
        return getModel();
    }

    @NonNull
    public Object getSource() {
        return source;
    }

    @NonNull
    public String getName() {
        return name;
    }

    /**
     * Unwraps an embedded object from the source
     *
     * @return if source is an {@link FileTransferManager.TransferTag} then unwrap and return
     * its tag, else just return the source
     */
    @NonNull
    public Object getResolvedSource() {
        if (source instanceof FileTransferManager.TransferTag) {
            return ((FileTransferManager.TransferTag) source).getTag();
        } else {
            return source;
        }
    }

    public void setProgress(@NonNull final Progress progress) {
        super.setModel(progress);
    }

    /**
     * Keeps the previous last-update value across the swap. The value is read before setProgress
     * because that call replaces the model it comes from.
     */
    public void replaceProgress(final Progress newProgress) {
        final long old_lastUpdate = getModel().getLastUpdate();
        setProgress(newProgress);
        getModel().setLastUpdate(old_lastUpdate);
    }
}
