/*
 * Declares a Parcelable source of file data that can deliver a file, its size or an input stream
 * asynchronously, plus a synchronous stream, a name and cleanup. Each async request takes a
 * callback whose subtype sets the thread for the result: Background on a worker thread, UI on the
 * main thread. The deliver methods pass a result to such a callback. The check methods reject
 * callbacks of neither subtype with UnsupportedCallbackException, which the async getters declare.
 */
package de.weldetia.zennolin.interfaces;

import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.io.InputStream;

public interface FileProvider<RawType> extends Parcelable {

    /**
     * Shared base of every callback type; the exception below accepts any of them.
     */
    interface FileProviderAsyncCallback {

    }

    interface GetFileAsyncCallback extends FileProviderAsyncCallback {

    }

    /**
     * Background and UI variants declare the same method, so only the subtype decides which thread
     * calls it.
     */
    interface GetFileAsyncCallbackBackground extends GetFileAsyncCallback {
        @WorkerThread
        void onFileResult(@Nullable File file);
    }

    interface GetFileAsyncCallbackUI extends GetFileAsyncCallback {
        @UiThread
        void onFileResult(@Nullable File file);
    }


    /**
     * Base type only; a stream is delivered through its Background or UI subtype.
     */
    interface GetInputStreamAsyncCallback extends FileProviderAsyncCallback {

    }

    interface GetInputStreamAsyncCallbackBackground extends
            GetInputStreamAsyncCallback {

        /**
         * The given {@link InputStream} may be null
         */
        @WorkerThread
        void getInputStream(@Nullable InputStream in);
    }

    interface GetInputStreamAsyncCallbackUI extends GetInputStreamAsyncCallback {

        /**
         * The given {@link InputStream} may be null
         */
        @UiThread
        void getInputStream(@Nullable InputStream in);
    }

    interface GetSizeAsyncCallback extends FileProviderAsyncCallback {

    }

    interface GetSizeAsyncCallbackBackground extends GetSizeAsyncCallback {
        @WorkerThread
        void onSizeResult(long size);
    }

    interface GetSizeAsyncCallbackUI extends GetSizeAsyncCallback {
        @UiThread
        void onSizeResult(long size);
    }

    /**
     * The message carries the callback's simple class name, for example "Unsupported callback:
     * SizeCallback".
     */
    class UnsupportedCallbackException extends Exception {

        public UnsupportedCallbackException(FileProviderAsyncCallback callback) {
            super("Unsupported callback: " + callback.getClass().getSimpleName());
        }
    }

    /**
     * The file may be null, and the callback receives it unchanged.
     */
    void deliverFile(@Nullable File file, @NonNull Context context,
                     GetFileAsyncCallback callback);

    void deliverInputStream(@Nullable InputStream in, @NonNull Context context,
                            GetInputStreamAsyncCallback callback);

    void deliverSize(long size, @NonNull Context context, GetSizeAsyncCallback callback);

    /**
     * Throws when the callback is neither the Background nor the UI size variant.
     */
    @AnyThread
    void getSizeAsync(@NonNull Context context,
                   @NonNull GetSizeAsyncCallback callback) throws UnsupportedCallbackException;

    @AnyThread
    void getFileAsync(@NonNull Context context,
                   @NonNull GetFileAsyncCallback callback) throws UnsupportedCallbackException;

    /**
     * Passes an {@link InputStream} of this file to the given callback.
     *
     * @param context  the context
     * @param callback Callback for result of this operation
     * @throws UnsupportedCallbackException if the callback type is not supported
     */
    @AnyThread
    void getInputStreamAsync(@NonNull Context context,
                          @NonNull GetInputStreamAsyncCallback callback) throws UnsupportedCallbackException;

    void checkGetFileCallback(GetFileAsyncCallback callback) throws UnsupportedCallbackException;

    void checkGetSizeCallback(GetSizeAsyncCallback callback) throws UnsupportedCallbackException;

    void checkGetInputStreamCallback(GetInputStreamAsyncCallback callback) throws UnsupportedCallbackException;

    /**
     * May return null, and is meant for a worker thread.
     */
    @Nullable
    @WorkerThread
    InputStream getInputStreamSync(@NonNull Context context);

    @NonNull
    String getFileName(@NonNull Context context);

    /**
     * Releases whatever the provider holds; what that involves is up to each implementation.
     */
    void cleanup();

}
