package de.weldetia.zennolin.model.sharing.bases;

import android.os.Parcelable;

import de.weldetia.zennolin.model.sharing.ShareTargetType;

import java.util.Collection;

/**
 * ShareObject represents an object that can be shared.
 * <p>
 * {@link ShareSource} can be used to receive additional details like text on the ShareObject.
 * <p>
 * It is supposed to have different implementations for different types of shares coming from different sources.
 * <p>
 * Supported targets are defined in {@link #getTargetTypes()}.
 */
public abstract class ShareObject implements Parcelable {

    /**
     * if you need to show progress to the user just send information to {@link #progressListener}
     * <p>
     * the progress value should be a value between 0 and 100
     * in percent to the whole object that is to be shared.
     * <p>
     * this progress listener has to be set by the surrounding view before sending it on its way.
     */
    protected ProgressListener progressListener = null;

    @Override
    public int describeContents() {
        // No file descriptors are written by subclasses here, so no special content flags are
        // reported.
        return 0;
    }

    /**
     * can be implemented to reject sharing of a specific file
     *
     * @return boolean true if this object can be shared in this app
     */
    public boolean isShareable() {
        // Subclasses override this to refuse sharing; the base allows everything.
        return true;
    }

    /**
     * @return collection of all ShareTargetTypes these objects can be shared with
     */
    public abstract Collection<ShareTargetType> getTargetTypes();

    /**
     * @return true if this object contains encrypted files
     */
    public boolean hasEncryptedFiles() {
        return false;
    }

    /** Encrypted files can only be shared into encrypted chats. */
    public boolean needsEncryptedTarget() {
        return hasEncryptedFiles();
    }

    /** Content this app cannot share encrypted goes to unencrypted chats only. */
    public boolean needsUnencryptedTarget() {
        return !isShareable();
    }

    /** No restriction on federated targets unless a subclass needs one. */
    public boolean needsNonFederalTarget() {
        return false;
    }

    /**
     * Must be set before sharing starts, since subclasses only read the listener once work has
     * begun and skip progress reporting when it is null.
     */
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Builds the collection anew on each call in the subclasses shown, so repeated checks allocate
     * each time.
     */
    public boolean supportsTarget(ShareTargetType targetType) {
        return getTargetTypes().contains(targetType);
    }

    /**
     * Values are percentages of the whole object, expected in the range 0 to 100.
     */
    public interface ProgressListener {
        void onProgress(int value);
    }

    public static class UnsupportedTargetException extends Exception {
    }

}
