/*
 * Every field is fixed when build() runs, except the retry flag, which a holder of the built
 * object can still change. The builder starts from defaults: saving, checking for a local copy,
 * notification, progress, toast, decrypting and retrying are on, and the rest are off with no
 * listener. Each chained setter overwrites one builder field, so the last call for a field wins.
 * build() copies the builder's current values into a new instance, and nothing reads the builder
 * after that.
 */
package de.weldetia.zennolin.utils.utilSettings;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.utils.FileUtils;

/**
 * How a file is fetched: who hears the result, whether the user confirms big downloads, whether it is a preview, a
 * background or a forced download, and what the download shows and keeps. Built with {@link DownloadPropertiesBuilder};
 * its setters come under the several names the screens use.
 */
public class DownloadProperties {

    /**
     * Null when the builder's setListener was never called or was given null; getListener hands
     * that null back unchanged.
     */
    @Nullable
    private final FileUtils.GetFileBaseListener listener;
    private final boolean confirmationRequired;
    private final boolean preview;
    private final boolean background;
    private final boolean forceDownload;
    /**
     * Holds the negation of what setAutoDownload was given: setAutoDownload(true) stores false
     * here, and setAutoDownload(false) stores true.
     */
    private final boolean autoDownloadDisabled;
    private final boolean saveFile;
    private final boolean checkExistence;
    private final boolean openAfterDownload;
    private final boolean showNotification;
    private final boolean showProgress;
    private final boolean showToast;
    private final boolean allowDecrypt;
    /**
     * Not final, unlike the other fields, so setRetryAllowed can change it on an instance already
     * built; every holder of that same instance then reads the new value, and no lock guards it.
     */
    private boolean retryAllowed;
    private final boolean canOverwrite;

    /**
     * Private, so build() is the only way to get an instance; each value is copied once, and later
     * builder calls do not reach an instance already built, though the listener is the same
     * reference the builder held.
     */
    private DownloadProperties(DownloadPropertiesBuilder builder) {
        listener = builder.listener;
        confirmationRequired = builder.confirmationRequired;
        preview = builder.preview;
        background = builder.background;
        forceDownload = builder.forceDownload;
        autoDownloadDisabled = builder.autoDownloadDisabled;
        saveFile = builder.saveFile;
        checkExistence = builder.checkExistence;
        openAfterDownload = builder.openAfterDownload;
        showNotification = builder.showNotification;
        showProgress = builder.showProgress;
        showToast = builder.showToast;
        allowDecrypt = builder.allowDecrypt;
        retryAllowed = builder.retryAllowed;
        canOverwrite = builder.canOverwrite;
    }

    @Nullable
    public FileUtils.GetFileBaseListener getListener() {
        return listener;
    }

    public boolean isConfirmationRequired() {
        return confirmationRequired;
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isBackground() {
        return background;
    }

    public boolean isForceDownload() {
        return forceDownload;
    }

    public boolean isAutoDownloadDisabled() {
        return autoDownloadDisabled;
    }

    public boolean isSaveFile() {
        return saveFile;
    }

    public boolean isCheckExistence() {
        return checkExistence;
    }

    public boolean isOpenAfterDownload() {
        return openAfterDownload;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public boolean isAllowDecrypt() {
        return allowDecrypt;
    }

    public boolean isCanOverwrite() {
        return canOverwrite;
    }

    public boolean isRetryAllowed() {
        return retryAllowed;
    }

    /**
     * The only setter on the built object; the builder's own setRetryAllowed only sets the
     * starting value.
     */
    public void setRetryAllowed(boolean retryAllowed) {
        this.retryAllowed = retryAllowed;
    }

    public static class DownloadPropertiesBuilder {
        @Nullable
        private FileUtils.GetFileBaseListener listener;
        /**
         * A property that is never set keeps the default written here, so a bare new
         * DownloadPropertiesBuilder().build() saves, checks existence, notifies, shows progress
         * and toast, may decrypt and may retry, but never confirms, previews, forces, overwrites
         * or opens.
         */
        private boolean confirmationRequired = false;
        private boolean preview = false;
        private boolean background = false;
        private boolean forceDownload = false;
        private boolean autoDownloadDisabled = false;
        private boolean saveFile = true;
        private boolean checkExistence = true;
        private boolean openAfterDownload = false;
        private boolean showNotification = true;
        private boolean showProgress = true;
        private boolean showToast = true;
        private boolean allowDecrypt = true;
        private boolean retryAllowed = true;
        private boolean canOverwrite = false;

        public DownloadPropertiesBuilder setListener(@Nullable FileUtils.GetFileBaseListener listener) {
            this.listener = listener;
            return this;
        }

        /** Big downloads are confirmed by the user first. */
        public DownloadPropertiesBuilder confirmationRequired(boolean confirmationRequired) {
            this.confirmationRequired = confirmationRequired;
            return this;
        }

        public DownloadPropertiesBuilder preview(boolean preview) {
            this.preview = preview;
            return this;
        }

        /** Whether an outdated local copy may be replaced. */
        public DownloadPropertiesBuilder canOverwrite(boolean canOverwrite) {
            this.canOverwrite = canOverwrite;
            return this;
        }

        public DownloadPropertiesBuilder setBackground(boolean background) {
            this.background = background;
            return this;
        }

        public DownloadPropertiesBuilder setForceDownload(boolean forceDownload) {
            this.forceDownload = forceDownload;
            return this;
        }

        /** An automatic download, allowed even where the user switched automatic downloads off. */
        public DownloadPropertiesBuilder setAutoDownload(boolean autoDownload) {
            // Turns the positive argument into the stored negative flag, so
            // isAutoDownloadDisabled() reports the opposite of the last value passed here.
            this.autoDownloadDisabled = !autoDownload;
            return this;
        }

        /** Whether the downloaded file is kept in the app's files (the cache). */
        public DownloadPropertiesBuilder setSaveFile(boolean saveFile) {
            this.saveFile = saveFile;
            return this;
        }

        /** Whether a file already held locally is used instead of downloading it again. */
        public DownloadPropertiesBuilder setCheckExistence(boolean checkExistence) {
            this.checkExistence = checkExistence;
            return this;
        }

        public DownloadPropertiesBuilder setOpenAfterDownload(boolean openAfterDownload) {
            this.openAfterDownload = openAfterDownload;
            return this;
        }

        public DownloadPropertiesBuilder setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public DownloadPropertiesBuilder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public DownloadPropertiesBuilder setShowToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }

        public DownloadPropertiesBuilder setAllowDecrypt(boolean allowDecrypt) {
            this.allowDecrypt = allowDecrypt;
            return this;
        }

        public DownloadPropertiesBuilder setRetryAllowed(boolean retryAllowed) {
            this.retryAllowed = retryAllowed;
            return this;
        }

        /**
         * May be called more than once; each call returns a separate instance that reflects the
         * builder as it stands at that moment.
         */
        public DownloadProperties build() {
            return new DownloadProperties(this);
        }
    }
}
