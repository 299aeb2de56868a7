/*
 * Supplies static versions of FileProvider's deliver, check and describeContents methods, each
 * taking the provider as its first argument, which none of them reads. Delivery dispatches on the
 * callback's subtype: a Background callback runs on the file executor, a UI callback through
 * GUIUtils.runOnUiThread, and a callback of neither subtype receives nothing. The check methods
 * throw UnsupportedCallbackException for exactly that last case, so calling one before delivering
 * turns a silent drop into an error. cleanup does nothing and describeContents returns 0.
 */
package de.weldetia.zennolin.interfaces;

import android.app.Activity;
import android.content.Context;

import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.interfaces.FileProvider.GetFileAsyncCallback;
import de.weldetia.zennolin.interfaces.FileProvider.GetFileAsyncCallbackBackground;
import de.weldetia.zennolin.interfaces.FileProvider.GetFileAsyncCallbackUI;
import de.weldetia.zennolin.interfaces.FileProvider.GetInputStreamAsyncCallback;
import de.weldetia.zennolin.interfaces.FileProvider.GetInputStreamAsyncCallbackBackground;
import de.weldetia.zennolin.interfaces.FileProvider.GetInputStreamAsyncCallbackUI;
import de.weldetia.zennolin.interfaces.FileProvider.GetSizeAsyncCallback;
import de.weldetia.zennolin.interfaces.FileProvider.GetSizeAsyncCallbackBackground;
import de.weldetia.zennolin.interfaces.FileProvider.GetSizeAsyncCallbackUI;
import de.weldetia.zennolin.interfaces.FileProvider.UnsupportedCallbackException;
import de.weldetia.zennolin.utils.GUIUtils;

import java.io.File;
import java.io.InputStream;

public final class FileProviderHelper {

    /**
     * Empty: nothing is released here.
     */
    public static void cleanup(FileProvider provider) {
    }


    public static void deliverFile(FileProvider provider, File file, Context context,
                                            GetFileAsyncCallback callback) {
        // A Background callback is checked first. A type implementing both subtypes therefore
        // always gets its result on the file executor.
        if (callback instanceof GetFileAsyncCallbackBackground) {
            ThreadPoolManager.getFileExecutor().execute(() -> {
                ((GetFileAsyncCallbackBackground) callback).onFileResult(file);
            });
        } else if (callback instanceof GetFileAsyncCallbackUI) {
            // The Activity is handed to runOnUiThread only when the context is one; otherwise null
            // is passed. A callback of neither subtype gets no result, so run checkGetFileCallback
            // first to get an exception.
            GUIUtils.runOnUiThread((context instanceof Activity) ? ((Activity) context) : null,
                    () -> ((GetFileAsyncCallbackUI) callback).onFileResult(file));
        }
    }


    public static void deliverInputStream(FileProvider provider, InputStream in,
                                                   Context context,
                                                   GetInputStreamAsyncCallback callback) {
        // Same dispatch as deliverFile. The stream, which may be null, is passed on unchanged, and
        // the receiver handles it from then on.
        if (callback instanceof GetInputStreamAsyncCallbackBackground) {
            ThreadPoolManager.getFileExecutor().execute(() -> {
                ((GetInputStreamAsyncCallbackBackground) callback).getInputStream(in);
            });
        } else if (callback instanceof GetInputStreamAsyncCallbackUI) {
            GUIUtils.runOnUiThread((context instanceof Activity) ? ((Activity) context) : null,
                    () -> ((GetInputStreamAsyncCallbackUI) callback).getInputStream(in));
        }
    }


    public static void deliverSize(FileProvider provider, long size, Context context,
                                            GetSizeAsyncCallback callback) {
        // Same dispatch. The size is captured by value, so the callback sees the number given here
        // even if it runs later.
        if (callback instanceof GetSizeAsyncCallbackBackground) {
            ThreadPoolManager.getFileExecutor().execute(() -> {
                ((GetSizeAsyncCallbackBackground) callback).onSizeResult(size);
            });
        } else if (callback instanceof GetSizeAsyncCallbackUI) {
            GUIUtils.runOnUiThread((context instanceof Activity) ? ((Activity) context) : null,
                    () -> ((GetSizeAsyncCallbackUI) callback).onSizeResult(size));
        }
    }


    /**
     * Run before getFileAsync, so an unsupported callback fails at once instead of never being
     * answered.
     */
    public static void checkGetFileCallback(FileProvider provider,
                                         GetFileAsyncCallback callback) throws UnsupportedCallbackException {
        if (!(callback instanceof GetFileAsyncCallbackBackground) && !(callback instanceof GetFileAsyncCallbackUI)) {
            throw new UnsupportedCallbackException(callback);
        }
    }


    public static void checkGetInputStreamCallback(FileProvider provider,
                                                GetInputStreamAsyncCallback callback) throws UnsupportedCallbackException {

        // Accepts exactly the two stream callback subtypes; anything else throws.
        if (!(callback instanceof GetInputStreamAsyncCallbackBackground) && !(callback instanceof GetInputStreamAsyncCallbackUI)) {
            throw new UnsupportedCallbackException(callback);
        }
    }

    public static void checkGetSizeCallback(FileProvider provider,
                                         GetSizeAsyncCallback callback) throws UnsupportedCallbackException {
        // Accepts exactly the two size callback subtypes; anything else throws.
        if (!(callback instanceof GetSizeAsyncCallbackBackground) && !(callback instanceof GetSizeAsyncCallbackUI)) {
            throw new UnsupportedCallbackException(callback);
        }
    }

    /**
     * Zero tells Parcelable the parcel holds no file descriptors.
     */
    public static int describeContents(FileProvider provider) {
        return 0;
    }
}
