/*
 * Makes content addressed by an Android Uri usable as a FileProvider, reading it through the
 * ContentResolver. Streams open on the shared default executor. To get the size, the code opens
 * such a stream, passes it with the Uri to UriUtil.getFileSize, and closes it before delivering
 * the result. A File can be produced only when UriUtil maps the Uri to a path; otherwise
 * getFileAsync throws. Parcelling writes the Uri itself.
 */
package de.weldetia.zennolin.model.file_provider;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.interfaces.FileProviderHelper;
import de.weldetia.zennolin.utils.UriUtil;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

public class UriFileProvider implements FileProvider<Uri> {

    public static final Creator<UriFileProvider> CREATOR = new Creator<UriFileProvider>() {
        @Override
        public UriFileProvider createFromParcel(Parcel in) {
            return new UriFileProvider(in);
        }

        @Override
        public UriFileProvider[] newArray(int size) {
            return new UriFileProvider[size];
        }
    };
    private static final String logTag = UriFileProvider.class.getSimpleName();
    @NonNull
    private Uri uri;

    public UriFileProvider(@NonNull Uri uri) {
        this.uri = uri;
    }

    private UriFileProvider(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Runs on the caller's thread. The callback check comes before the path lookup, so an
     * unsupported callback fails first. A Uri without a path throws UnsupportedOperationException
     * instead of calling back.
     */
    @Override
    public void getFileAsync(@NonNull Context context, @NonNull GetFileAsyncCallback callback) throws UnsupportedCallbackException {
        checkGetFileCallback(callback);

        String path = UriUtil.getPathResult(context, uri).getFirst();
        if (path == null) {
            throw new UnsupportedOperationException("This action is not supported for this type of uri.");
        }
        deliverFile(new File(path), context, callback);
    }

    @Override
    public void getInputStreamAsync(@NonNull Context context, @NonNull final GetInputStreamAsyncCallback callback) throws UnsupportedCallbackException {
        checkGetInputStreamCallback(callback);

        ThreadPoolManager.getDefaultExecutor().execute(() -> deliverInputStreamAsync(context, callback));
    }

    private void deliverInputStreamAsync(Context context, GetInputStreamAsyncCallback callback) {
        InputStream in = getInputStreamSync(context);
        deliverInputStream(in, context, callback);
    }

    /**
     * The size check runs first, so a bad size callback is rejected before any stream is opened.
     * The size work then runs inside the background variant of the stream callback, not on the
     * caller's thread.
     */
    @Override
    public void getSizeAsync(@NonNull Context context,@NonNull GetSizeAsyncCallback callback) throws UnsupportedCallbackException {
        checkGetSizeCallback(callback);
        getInputStreamAsync(context, (GetInputStreamAsyncCallbackBackground) in -> computeSizeFromStream(context, callback, in));
    }

    /**
     * The stream was opened only to measure the size, so it is closed here; a failure to close is
     * logged, and the size is still delivered.
     */
    private void computeSizeFromStream(Context context, GetSizeAsyncCallback callback, InputStream in) {
        long size = UriUtil.getFileSize(context.getContentResolver(), uri, in);
        try {
            in.close();
        } catch (Exception e) {
            LogUtils.i(logTag, "getSizeAsync() unable to close inputstream", e);
        }
        deliverSize(size, context, callback);
    }

    @Override
    @NotNull public String getFileName(@NonNull Context context) {
        return UriUtil.getFileName(context, context.getContentResolver(), uri);
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Returns null when the resolver cannot open the Uri; whoever receives the stream must close
     * it.
     */
    @Nullable
    @Override
    public InputStream getInputStreamSync(@NonNull Context context) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            LogUtils.i(logTag, "getInputStreamAsync()", e);
        }
        return in;
    }

    @Override
    public int describeContents() {
        return FileProviderHelper.describeContents(this);
    }

    /**
     * The Uri is written as a Parcelable and read back with Uri's class loader in readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
    }

    public void readFromParcel(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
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
    public void cleanup() {
        FileProviderHelper.cleanup(this);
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
