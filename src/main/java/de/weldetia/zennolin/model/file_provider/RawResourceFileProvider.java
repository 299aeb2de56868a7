/*
 * Makes a bundled raw resource, known only by its integer id, usable as a FileProvider. Streams
 * are opened from the app resources on the shared default executor. Size comes from the resource's
 * file descriptor on the caller's thread, and the name is the resource entry name. There is no
 * real File behind a resource, so getFileAsync throws and cleanup has nothing to remove.
 * Parcelling writes only the id.
 */
package de.weldetia.zennolin.model.file_provider;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.interfaces.FileProviderHelper;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

public class RawResourceFileProvider implements FileProvider<Integer> {

    public static final Creator<RawResourceFileProvider> CREATOR = new Creator<RawResourceFileProvider>() {
        @Override
        public RawResourceFileProvider createFromParcel(Parcel in) {
            return new RawResourceFileProvider(in);
        }

        @Override
        public RawResourceFileProvider[] newArray(int size) {
            return new RawResourceFileProvider[size];
        }
    };
    private static final String logTag = RawResourceFileProvider.class.getSimpleName();

    /**
     * Resolved against the Context given to each call; nothing is opened until a request arrives.
     */
    @RawRes
    private int resId;

    public RawResourceFileProvider(@RawRes int resId) {
        this.resId = resId;
    }

    private RawResourceFileProvider(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Throws before any callback check, so callers must use the stream or size methods for raw
     * resources.
     */
    @Override
    public void getFileAsync(@NonNull Context context, @NonNull GetFileAsyncCallback callback) {
        throw new UnsupportedOperationException("This action is not supported for raw resources.");
    }

    @Override
    public void cleanup() {
        FileProviderHelper.cleanup(this); //default implementation does not do anything
    }

    @Override
    public void getInputStreamAsync(@NonNull Context context, @NonNull final GetInputStreamAsyncCallback callback) throws UnsupportedCallbackException {
        checkGetInputStreamCallback(callback);

        ThreadPoolManager.getDefaultExecutor().execute(() -> deliverInputStreamAsync(context, callback));
    }

    /**
     * Runs on the executor thread; a missing resource reaches the callback as a null stream.
     */
    private void deliverInputStreamAsync(Context context, GetInputStreamAsyncCallback callback) {
        InputStream in = getInputStreamSync(context);
        deliverInputStream(in, context, callback);
    }

    /**
     * The AssetFileDescriptor is closed by try-with-resources right after its length is read. If
     * the resource is missing or cannot be opened as a descriptor, the error is logged and length
     * stays 0. Here 0 means unknown, while the cloud provider uses -1 for that.
     */
    @Override
    public void getSizeAsync(@NonNull Context context, @NonNull GetSizeAsyncCallback callback) throws UnsupportedCallbackException {
        checkGetSizeCallback(callback);
        long length = 0;
        try (AssetFileDescriptor fd = context.getResources().openRawResourceFd(resId)) {
           length = fd.getLength();
        } catch (IOException | Resources.NotFoundException ignore) {
            LogUtils.e(logTag, "Exception while getting length: ", ignore);
        }
        deliverSize(length, context, callback);
    }

    /**
     * Gives the entry name without folder or extension; for example, R.raw.intro gives intro. An
     * unknown id makes Resources throw NotFoundException.
     */
    @Override
    @NotNull public String getFileName(@NonNull Context context) {
        return context.getResources().getResourceEntryName(resId);
    }

    @RawRes
    public Integer getResId() {
        return resId;
    }

    /**
     * Opens a new stream on each call; an unknown id gives null instead of an exception.
     */
    @Nullable
    @Override
    public InputStream getInputStreamSync(@NonNull Context context) {
        InputStream in;
        try {
            in = context.getResources().openRawResource(resId);
        } catch (Resources.NotFoundException e) {
            LogUtils.i(logTag, "getInputStreamSync() - Resource not found:", e);
            in = null;
        }
        return in;
    }

    @Override
    public int describeContents() {
        return FileProviderHelper.describeContents(this);
    }

    /**
     * A single int is all the state, read back the same way in readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resId);
    }

    public void readFromParcel(Parcel in) {
        resId = in.readInt();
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
