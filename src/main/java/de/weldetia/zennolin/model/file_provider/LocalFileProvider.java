/*
 * Makes a plain file on disk usable as a FileProvider. The File itself and its size are delivered
 * right away on the caller's thread, while the input stream is opened on the shared default
 * executor through getInputStreamSync. The deleteOnClose flag decides whether cleanup removes the
 * file, and both the file and the flag are kept when the provider is parcelled.
 */
package de.weldetia.zennolin.model.file_provider;

import android.content.Context;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.interfaces.FileProviderHelper;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

public class LocalFileProvider implements FileProvider<File> {

    public static final Creator<LocalFileProvider> CREATOR = new Creator<LocalFileProvider>() {
        @Override
        public LocalFileProvider createFromParcel(Parcel in) {
            return new LocalFileProvider(in);
        }

        @Override
        public LocalFileProvider[] newArray(int size) {
            return new LocalFileProvider[size];
        }
    };
    private static final String logTag = LocalFileProvider.class.getSimpleName();
    @NonNull
    private File file;
    /**
     * Written into the parcel, so a provider rebuilt from a parcel also deletes the file on
     * cleanup.
     */
    private boolean deleteOnClose = false;

    private LocalFileProvider(Parcel in) {
        readFromParcel(in);
    }

    public LocalFileProvider(@NonNull File file, boolean deleteOnClose) {
        this.file = file;
        this.deleteOnClose = deleteOnClose;
    }

    /**
     * Deletes only when deleteOnClose is set and the file still exists. Every branch logs, so a
     * second cleanup call only logs that the file is gone.
     */
    @Override
    public void cleanup() {
        if (deleteOnClose) {
            if (file.exists()) {
                boolean deleted = FileUtils.deleteFile(file);
                LogUtils.d(logTag, "File %s deleted: %b", file.getAbsoluteFile(), deleted);
            } else {
                LogUtils.d(logTag, "File %s does not exist.", file.getAbsoluteFile());
            }
        } else {
            LogUtils.d(logTag,"Do not delete file %s", file.getAbsoluteFile());
        }
    }

    @Override
    public void getInputStreamAsync(@NonNull Context context, @NonNull GetInputStreamAsyncCallback callback) throws UnsupportedCallbackException {
        checkGetInputStreamCallback(callback);
        ThreadPoolManager.getDefaultExecutor().execute(() -> deliverInputStreamAsync(context, callback));
    }

    /**
     * Runs on the executor thread; a file that cannot be opened reaches the callback as a null
     * stream.
     */
    private void deliverInputStreamAsync(Context context, GetInputStreamAsyncCallback callback) {
        InputStream in = getInputStreamSync(context);
        deliverInputStream(in, context, callback);
    }

    /**
     * File.length() gives 0 for a missing file, so a missing file and an empty file both report
     * size 0.
     */
    @Override
    public void getSizeAsync(@NonNull Context context, @NonNull GetSizeAsyncCallback callback) throws UnsupportedCallbackException {
        checkGetSizeCallback(callback);
        deliverSize(file.length(), context, callback);
    }

    @Override
    @NotNull public String getFileName(@NonNull Context context) {
        return file.getName();
    }

    /**
     * No copy and no I/O: the stored File is passed back on the caller's thread without checking
     * that it still exists.
     */
    @Override
    public void getFileAsync(@NonNull Context context, @NonNull GetFileAsyncCallback callback) throws UnsupportedCallbackException {
        checkGetFileCallback(callback);

        deliverFile(file, context, callback);
    }

    /**
     * Returns null instead of throwing when the file cannot be opened; whoever receives the stream
     * must close it.
     */
    @Nullable
    @Override
    public InputStream getInputStreamSync(@NonNull Context context) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            LogUtils.i(logTag, "getInputStreamSync()", e);
        }
        return in;
    }

    public File getFile() {
        return file;
    }

    @Override
    public int describeContents() {
        return FileProviderHelper.describeContents(this);
    }

    /**
     * Order matters: readFromParcel must read the file first and the flag second.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(file);
        ParcelUtils.writeBoolean(deleteOnClose, dest);
    }

    public void readFromParcel(Parcel in) {
        file = (File) in.readSerializable();
        deleteOnClose = ParcelUtils.readBoolean(in);
    }

    @Override
    public void checkGetFileCallback(GetFileAsyncCallback callback) throws UnsupportedCallbackException {
        FileProviderHelper.checkGetFileCallback(this, callback);
    }

    @Override
    public void checkGetSizeCallback(GetSizeAsyncCallback callback) throws UnsupportedCallbackException {
        FileProviderHelper.checkGetSizeCallback(this, callback);
    }

    @Override
    public void checkGetInputStreamCallback(GetInputStreamAsyncCallback callback) throws UnsupportedCallbackException {
        FileProviderHelper.checkGetInputStreamCallback(this, callback);
    }

    @Override
    public void deliverFile(File file, Context context, GetFileAsyncCallback callback) {
        FileProviderHelper.deliverFile(this, file, context, callback);
    }

    @Override
    public void deliverSize(long size, Context context, GetSizeAsyncCallback callback) {
        FileProviderHelper.deliverSize(this, size, context, callback);
    }

    @Override
    public void deliverInputStream(InputStream stream, Context context, GetInputStreamAsyncCallback callback) {
        FileProviderHelper.deliverInputStream(this, stream, context, callback);
    }
}
