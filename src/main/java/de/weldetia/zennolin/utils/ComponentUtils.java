/*
 * Connects screens to the file and image pickers, the camera, the audio recorder, the map and the
 * cloud-share screen, and turns their activity results into uploads or listener callbacks. A
 * caller starts one of these screens with a request code, and the same code comes back to
 * handleActivityResult. From there a file provider is uploaded through UploadManager, a picked
 * file first goes through a preview dialog (code 0), or a location or a list of cloud files is
 * reported. Each outcome goes through the nullable callbacks held in a ComponentListener, and the
 * listener travels in a Bundle through the preview dialog. The other helpers open files in-app or
 * in other apps, share text and files, copy text to the clipboard, copy the database file and log
 * API errors.
 */
package de.weldetia.zennolin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.exifinterface.media.ExifInterface;

import com.google.common.collect.Lists;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.CameraActivity;
import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.activities.FragmentActivity;
import de.zennolin.messenger.activities.MapActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.activities.UploadActivity;
import de.weldetia.zennolin.chat.maps.MapFragmentFactory;
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel;
import de.weldetia.zennolin.cloud.model.StorageType;
import de.weldetia.zennolin.cloud.repository.CloudRepository;
import de.weldetia.zennolin.cloud.ui.fragments.ShareCloudFragment;
import de.weldetia.zennolin.cloud.upload.UploadManager;
import de.weldetia.zennolin.controller.LoginAuthViewController;
import de.weldetia.zennolin.dialogs.file_preview.model.FileTargetData;
import de.weldetia.zennolin.dialogs.file_preview.ui.GeneralFilePreviewDialog;
import de.weldetia.zennolin.dialogs.file_preview.ui.ImagePreviewDialog;
import de.weldetia.zennolin.dialogs.file_preview.ui.VideoPreviewDialog;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.file_management.FileType;
import de.weldetia.zennolin.fragments.media.AudioRecordFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.file_provider.CloudFileProvider;
import de.weldetia.zennolin.model.file_provider.UriFileProvider;
import de.weldetia.zennolin.room.encrypted.entities.File_Room;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.Error.ErrorCode;
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.Type;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.user.Location;
import de.jalvirio.zennolin.stashlog.LogUtils;
import de.jalvirio.zennolin.stashlog.utils.DebugUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Every member is static and shares the TAG below.
 */
public class ComponentUtils {
    /**
     * Log tag used by every log call in this class.
     */
    private static String TAG = "ComponentUtils";

    /**
     * Fired before an upload begins; filenames can be an empty array, because request code 4
     * passes no filename.
     */
    @FunctionalInterface
    public interface ComponentUploadStartedListener<T> extends Serializable {
        void onUploadStarted(T caller, @Nullable String message, @Nonnull String... filenames);
    }

    /**
     * Receives the files together with the request code that started the flow; for request code 5
     * these are cloud files chosen in the share screen, passed with an empty message.
     */
    @FunctionalInterface
    public interface ComponentUploadListener<T> extends Serializable {
        void onUploadFinished(T caller, int requestCode, List<de.weldetia.zennolin_api.model.cloud.File> files, @Nullable String message);
    }
    /**
     * Receives failures found while handling a result, such as a missing file provider or a Uri
     * whose extension cannot be read.
     */
    @FunctionalInterface
    public interface ComponentUploadErrorListener<T> extends Serializable {
        void onUploadError(T caller, de.weldetia.zennolin_api.model.connection.Error error);
    }

    /**
     * Receives the location and the typed message that come back with request code 9876.
     */
    @FunctionalInterface
    public interface ComponentLocationListener<T> extends Serializable {
        void onLocation(T caller, de.weldetia.zennolin_api.model.user.Location location, String backend_message);
    }

    /**
     * Supplies the activity of the caller, which may already be gone.
     */
    public interface ComponentCallerListener extends Serializable {
        /**
         * handleActivityResult and the preview callback both stop without an event when this
         * returns null.
         */
        @Nullable Activity getActivity();
    }


    /**
     * Holds the four optional callbacks in one Serializable object so it can be put into a Bundle
     * and carried through the preview dialog; each notify method skips its event when the matching
     * listener is null, so a caller sets only the events it needs.
     */
    public static class ComponentListener<T extends ComponentCallerListener> implements Serializable {
        @Nullable
        ComponentUploadStartedListener<T> startedListener;
        @Nullable
        ComponentUploadListener<T> uploadListener;
        @Nullable
        ComponentUploadErrorListener<T> errorListener;
        @Nullable
        ComponentLocationListener<T> locationListener;

        /**
         * Any argument may be null, and events for that listener are then dropped without notice.
         */
        public ComponentListener(@Nullable ComponentUploadStartedListener<T> startedListener, @Nullable ComponentUploadListener<T> uploadListener, @Nullable ComponentUploadErrorListener<T> errorListener, @Nullable ComponentLocationListener<T> locationListener) {
            this.startedListener = startedListener;
            this.uploadListener = uploadListener;
            this.errorListener = errorListener;
            this.locationListener = locationListener;
        }

        /**
         * Package-private, because only the location branch of handleActivityResult fires it.
         */
        void notifyLocation(T caller, de.weldetia.zennolin_api.model.user.Location location, String backend_message) {
            if (locationListener != null) locationListener.onLocation(caller, location, backend_message);
        }

        public void notifyError(T caller, de.weldetia.zennolin_api.model.connection.Error error) {
            if (errorListener != null) errorListener.onUploadError(caller, error);
        }

        public void notifyStarted(T caller, @Nullable String backend_message, @Nonnull String... filenames) {
            if (startedListener != null) startedListener.onUploadStarted(caller, backend_message, filenames);
        }

        public void notifyUploaded(T caller, int requestCode, List<de.weldetia.zennolin_api.model.cloud.File> files, String backend_message) {
            if (uploadListener != null) uploadListener.onUploadFinished(caller, requestCode, files, backend_message);
        }
    }

    /**
     * Dispatches a finished activity result by request code. Code 0 is a picked file that goes
     * through a preview dialog, codes 1 and 4 carry a ready file provider that is uploaded at
     * once, 9876 carries a location and 5 carries cloud files; any other code is ignored.
     * folderID, encryptionKey, type and typeId go unchanged to UploadManager.uploadFile, and
     * target only selects the preview dialog's target.
     */
    public static <T extends ComponentCallerListener> void handleActivityResult(T caller, int requestCode, int resultCode, Intent data, long folderID, @Nullable AESEncryptionKey encryptionKey, ComponentListener<T> listener, Type type, long typeId, FileTarget target) {
        // A cancelled or failed result ends here without an event; code 1 is the camera's request
        // code (see startCameraOptionalVideo), and its cancellation is not logged.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode != 1) {
                LogUtils.logInfo(TAG, "Result not ok");
            }
            return;
        }

        // The upload needs a live activity; when it is gone, the result is dropped and no listener
        // hears of it.
        Activity activity = caller.getActivity();
        if (activity == null) {
            LogUtils.logInfo(TAG, "Activity missing");
            return;
        }

        String filename, backend_message;
        FileProvider fileProvider;
        switch (requestCode) {
            //File select result: Handle models by file type
            case 0:
                // Code 0 is the result of pickFileForUpload.
                handleFilePickResult(caller, data, folderID, listener, type, typeId, target, encryptionKey, requestCode);
                break;

            // Custom container insert: Get model from local file
            case 1:
                // Without a "key_type" extra the result is dropped, and no listener is notified.
                if (data == null || data.getStringExtra("key_type") == null)
                    return;
                fileProvider = data.getParcelableExtra("key_file_provider");

                // A missing provider becomes an INTERNAL_NULL_POINTER error, with the class tag as
                // its text, sent to the error listener.
                if (fileProvider == null) {
                    LogUtils.logError(TAG, "file provider is null, return");
                    de.weldetia.zennolin_api.model.connection.Error error = new de.weldetia.zennolin_api.model.connection.Error(ErrorCode.INTERNAL_NULL_POINTER, TAG);
                    listener.notifyError(caller, error);
                    return;
                }
                filename = data.getStringExtra("key_filename");
                backend_message = data.getStringExtra("key_message");
                // The started event goes out before uploadFile is called and carries the single
                // filename from the result.
                listener.notifyStarted(caller, backend_message, filename);
                UploadManager.uploadFile(activity, caller, type, typeId, folderID, fileProvider, filename, backend_message, encryptionKey, listener, requestCode);
                break;

            // Custom container insert: Get model from remote file
            case 4:
                // Code 4 is the audio recorder started by recordAudio; its result has no filename,
                // so null goes to the upload and the started event gets an empty filename array.
                if (data.getExtras() == null)
                    return;

                fileProvider = data.getParcelableExtra("key_file_provider");

                if (fileProvider == null) {
                    LogUtils.logError(TAG, "file provider is null, return");
                    de.weldetia.zennolin_api.model.connection.Error error = new de.weldetia.zennolin_api.model.connection.Error(ErrorCode.INTERNAL_NULL_POINTER, TAG);
                    listener.notifyError(caller, error);
                    return;
                }
                filename = null;
                backend_message = data.getStringExtra("key_message");
                listener.notifyStarted(caller, backend_message);
                UploadManager.uploadFile(activity, caller, type, typeId, folderID, fileProvider, filename, backend_message, encryptionKey, listener, requestCode);
                break;
            // Location send
            case 9876:
                // Code 9876 comes from sendLocation; the location is read as a Parcelable under
                // "location" and the text under "message".
                Bundle extras = data.getExtras();
                if (extras != null) {
                    listener.notifyLocation(caller, extras.getParcelable("location"), extras.getString("message"));
                }
                break;

            case 5: {
                // Code 5 comes from openCloudShare; an absent or empty list sends no event,
                // otherwise the files go to the upload listener with an empty message.
                List<de.weldetia.zennolin_api.model.cloud.File> files = data.getParcelableArrayListExtra("file_storage");
                if (files != null && !files.isEmpty())
                    listener.notifyUploaded(caller, requestCode, files, "");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Passes the whole intent along with its Uri, since its data string is used in error messages
     * and is carried through the preview.
     */
    private static <T extends ComponentCallerListener> void handleFilePickResult(@NonNull T caller, Intent intent, long folderID, ComponentListener<T> listener, Type type, long typeId, FileTarget target, AESEncryptionKey encryptionKey, int requestCode) {
        Uri uri = intent.getData();
        handleSelectedUri(caller, intent, uri, folderID, encryptionKey, listener, type, typeId, target, requestCode);
    }

    /**
     * Reads the file's extension through the content resolver, packs every upload parameter into a
     * Bundle and opens a preview dialog chosen by the file type. The upload itself starts only in
     * the dialog's result callback, which rebuilds all parameters from that Bundle.
     */
    private static <T extends ComponentCallerListener> void handleSelectedUri(@NonNull T caller, Intent intent, Uri uri, long folderID, AESEncryptionKey encryptionKey, ComponentListener<T> listener, Type type, long typeId, FileTarget target, int requestCode) {
        String extension = UriUtil.getExtension(caller.getActivity().getContentResolver(), uri);
        // Without a Uri or an extension no file type can be chosen, so an UnknownError carrying
        // the intent's data string is reported.
        if (uri == null || extension == null) {
            listener.notifyError(caller, new de.weldetia.zennolin_api.model.Error.UnknownError(intent.getDataString()));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("dataString", intent.getDataString());
        // The enum is stored as its ordinal so that it fits in an int; the callback maps it back
        // with Type.values(), for example ordinal 2 returns as Type.values()[2].
        bundle.putInt("type", type.ordinal());
        bundle.putLong("typeID", typeId);
        bundle.putLong("folderID", folderID);
        // The listener goes in as a Serializable, which is why ComponentListener and its callback
        // interfaces extend Serializable; a lambda given as a listener can be serialized only if
        // everything it captures can be.
        bundle.putSerializable("listener", listener);
        bundle.putParcelable("encryptionKey", encryptionKey);
        bundle.putInt("requestCode", requestCode);

        FileTypeUtils.FileTypes fileType = FileTypeUtils.getFileTypeFromExtension(extension);
        // The callback gets the dialog's result intent and the bundle back, and it reads every
        // upload parameter from that bundle rather than from this method's arguments.
        showFilePreview(caller, bundle, uri, fileType, target, (caller1, resultIntent, resultBundle) -> {
            Activity activity = caller1.getActivity();
            // A dialog result without an intent or a bundle, or a caller whose activity is gone,
            // ends the flow with no event.
            if (resultIntent == null || resultBundle == null || activity == null)
                return;
            String filename, backend_message;
            // Reads back the listener stored under "listener" above; the cast is unchecked.
            ComponentListener<T> listener1 = (ComponentListener<T>) resultBundle.getSerializable("listener");
            FileProvider fileProvider = resultIntent.getParcelableExtra("key_file_provider");
            filename = resultIntent.getStringExtra("key_filename");
            backend_message = resultIntent.getStringExtra("key_message");
            // When the dialog returns no provider, an UnknownError holding the original data
            // string is reported through the listener from the bundle.
            if (fileProvider == null) {
                String dataString = resultBundle.getString("dataString", "");
                listener1.notifyError(caller1, new de.weldetia.zennolin_api.model.Error.UnknownError("missing result, original payload: " + dataString));
                return;
            }

            listener1.notifyStarted(caller1, backend_message, filename);
            // Turns the stored ordinal back into the Type constant.
            Type type1 = Type.values()[resultBundle.getInt("type")];
            UploadManager.uploadFile(activity, caller1, type1, resultBundle.getLong("typeID"), resultBundle.getLong("folderID"), fileProvider, filename, backend_message, resultBundle.getParcelable("encryptionKey"), listener1, resultBundle.getInt("requestCode"));
        });
    }

    /**
     * Maps an activity result to a file provider. Codes 1 and 10 (camera) return the provider the
     * camera put under "key_file_provider", code 2 (image picker) wraps the result's Uri, and any
     * other code, a missing intent or a non-OK result returns null.
     */
    public static FileProvider<?> getProviderFromResult(Activity activity, int requestCode, int resultCode, Intent data) {
        FileProvider<?> fileProvider = null;
        if (resultCode != Activity.RESULT_OK) {
            LogUtils.logInfo(TAG, "Result nicht ok");
            return fileProvider;
        }

        switch (requestCode) {
            case 1:
            case 10:
                if (data != null) {
                    fileProvider = data.getParcelableExtra("key_file_provider");
                }
                break;
            case 2:
                if (data != null) {
                    Uri uri = data.getData();
                    fileProvider = new UriFileProvider(uri);
                }
                break;
        }
        return fileProvider;
    }

    /**
     * The picked or photographed file of a result, as the Kotlin file providers: the camera's (codes 1 and 10) as it
     * hands it back, a picker's (codes 0 and 2) from its Uri. Null when the result is not OK or holds no file.
     */
    @Nullable
    public static de.zennolin.messenger.file_handling.file_provider.FileProvider<?> getFileProviderFromResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled result or a missing intent returns null before the request code is checked.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        switch (requestCode) {
            case 1:
            case 10:
                // The extra is checked with instanceof, so a Parcelable of another type under the
                // same key yields null instead of a ClassCastException.
                Object provider = data.getParcelableExtra("key_file_provider");
                return provider instanceof de.zennolin.messenger.file_handling.file_provider.FileProvider
                        ? (de.zennolin.messenger.file_handling.file_provider.FileProvider<?>) provider : null;
            case 0:
            case 2:
                Uri uri = data.getData();
                // A result without a Uri gives null rather than a provider around null.
                return uri != null ? new de.zennolin.messenger.file_handling.file_provider.UriFileProvider(uri) : null;
            default:
                return null;
        }
    }

    /** Opens the image picker; the picked image comes back with request code 2. */
    public static void openImagePicker(Activity activity, FileTargetData target) {
        pickImageForUpload(activity);
    }

    /** Opens the file picker for the target; the picked file comes back with request code 0. */
    public static void openFilePicker(Activity activity, FileTargetData target) {
        // Only the FileTarget enum inside the target data is passed to the picker.
        pickFileForUpload(activity, target.getTarget());
    }

    /** Takes a photo for a profile image; it comes back with request code 10. */
    public static void openCamera(Activity activity) {
        startCameraImageOnly(activity, FileTarget.PROFILE);
    }

    /**
     * Offers the file to other apps with ACTION_VIEW and a content Uri from the androidx
     * FileProvider under the shown authority, and grants the receiver read access. The MIME type
     * is guessed from the stream first, then from the file name. When no app can view the file,
     * the in-app viewers of openFileByType are tried, and an error dialog appears only when none
     * of them fits.
     */
    private static void openFileExternal(final Context context, final FileSource fileSource, final File file, FileTypeUtils.FileTypes fileType) {
        FileInputStream fileInputStream = null;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            try {
                fileInputStream = new FileInputStream(file);
                // When the stream gives no type, the guess falls back to the file name below.
                String guessedContentType = URLConnection.guessContentTypeFromStream(fileInputStream);
                if (guessedContentType == null) {
                    // Each "#" is replaced before the name-based guess; for example "a#b.pdf" is
                    // looked up as "ahashb.pdf", which keeps the ".pdf" extension.
                    guessedContentType = URLConnection.guessContentTypeFromName(
                            file.getName().replaceAll("#", "hash")
                    );
                }

                intent.setDataAndType(
                        androidx.core.content.FileProvider.getUriForFile(
                                context,
                                "de.zennolin.thwapp.activities.TopBarActivity",
                                file),
                        guessedContentType
                );

                // setFlags replaces all earlier flags; the read grant lets the viewing app open
                // the content Uri.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                ((BaseActivity) context).startActivityWithLifecycle(intent);
            } catch (ActivityNotFoundException cantView) {
                // openFileByType returns false for types without an in-app viewer and for a PDF
                // that is not a cloud file, and only then is the dialog shown; it is posted to the
                // main looper so it is built on the UI thread.
                if (!openFileByType(context, fileSource, file, fileType))
                    new Handler(Looper.getMainLooper()).post(
                            () -> new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                                    .setTitle(context.getText(R.string.error_unknow_format))
                                    .setMessage(context.getText(R.string.error_on_opening))
                                    .setPositiveButton("OK", (dialog, which) -> {

                                    })
                                    .show()
                    );
            } catch (Exception e) {
                // Any other failure is only logged, and the user sees nothing.
                LogUtils.logError(TAG, Log.getStackTraceString(e));
            }

        } finally {
            // The stream is closed in finally, whether viewing succeeded, fell back or failed.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    LogUtils.logException(TAG, "openFileExternal: Failed to close fileInputStream", e);
                }
            }
        }
    }

    /**
     * Opens the file in an in-app viewer chosen by type and returns whether the type was handled;
     * the context must be an Activity, since every branch casts it. Images, GIFs, videos and audio
     * always return true. TEXT is opened only for a cloud file found in CloudRepository but
     * returns true either way. PDF returns true only when the cloud file is found. Every other
     * type returns false.
     */
    private static boolean openFileByType(final Context context, final FileSource fileSource, final File file, FileTypeUtils.FileTypes fileType) {
        switch (fileType) {
            case IMAGE:
            case GIF:
                MediaUtils.openImage(file, (Activity) context);
                return true;
            case VIDEO:
                // Video goes through openAudioVideoWithSource and audio through openAudioVideo,
                // and both get the file and its source.
                MediaUtils.openAudioVideoWithSource(file, fileSource, (Activity) context);
                return true;
            case AUDIO:
                MediaUtils.openAudioVideo(file, fileSource, (Activity) context);
                return true;
            case TEXT:
                if (fileSource.getFileType() == FileType.CLOUD) {
                    // Text and PDF are read from the cloud entry looked up by the source's file ID
                    // and wrapped in a CloudFileProvider, not from the passed file.
                    File_Room cloudFile = CloudRepository.getFile(fileSource.getFileID());
                    if (cloudFile != null) {
                        MediaUtils.openText(new CloudFileProvider(cloudFile), (Activity) context);
                    }
                }
                return true;
            // Show Read from Cloud only
            case PDF:
                if (fileSource.getFileType() == FileType.CLOUD) {
                    File_Room cloudFile_p = CloudRepository.getFile(fileSource.getFileID());
                    if (cloudFile_p != null) {
                        MediaUtils.openPdf(new CloudFileProvider(cloudFile_p), fileSource.getProperties().getName(), (Activity) context);
                        return true;
                    }
                }
                LogUtils.logError(TAG, "Tried to open non Cloud File in PDF Viewer");
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Chooses a preview dialog by file type: audio and video get VideoPreviewDialog with the Uri,
     * images get ImagePreviewDialog with a provider and the EXIF orientation, and all other types
     * get GeneralFilePreviewDialog. Each dialog gets request code 5555, the target, the return
     * bundle and the result listener, and it is started with the caller's class. The caller's
     * activity is cast to BaseActivity.
     */
    private static <T extends ComponentCallerListener> void showFilePreview(@NonNull T caller, Bundle bundle, Uri uri,
                                                                            FileTypeUtils.FileTypes fileType, FileTarget target, FullScreenDialogInterface.OnDialogResultListener<T> listener) {
        FullScreenDialogInterface.Builder builder;
        BaseActivity activity = (BaseActivity) caller.getActivity();
        switch (fileType) {
            case AUDIO:
            case VIDEO:
                builder = new VideoPreviewDialog.Builder(activity, 5555, target)
                        .setFileUri(uri)
                        .setReturnBundle(bundle)
                        .setFallbackResultListener(listener);
                break;
            case IMAGE:
                // 1 is the EXIF value for normal orientation, and it is kept when the tag is
                // absent or reading fails.
                int orientation = 1;
                // get orientation from uri
                UriFileProvider uriFileProvider = new UriFileProvider(uri);
                // The stream is opened synchronously on the calling thread only to read EXIF; the
                // dialog gets the provider itself, not this stream.
                InputStream in = uriFileProvider.getInputStreamSync(activity);
                // Without a stream no dialog opens and the listener gets no event.
                if (in == null) {
                    LogUtils.logError(TAG, "InputStream is null");
                    return;
                }
                try {
                    ExifInterface exifInterface = new ExifInterface(in);
                    orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                } catch (IOException e) {
                    LogUtils.logException(TAG, "Error occurred", e);
                } finally {
                    // The stream is closed whether or not reading succeeds.
                    try {
                        in.close();
                    } catch (IOException e) {
                        LogUtils.logException(TAG, "Error occurred", e);
                    }
                }
                builder = new ImagePreviewDialog.Builder(activity, 5555, target)
                        .setFileProvider(uriFileProvider)
                        .setOrientation(orientation)
                        .setReturnBundle(bundle)
                        .setFallbackResultListener(listener);
                break;
            default:
                builder = new GeneralFilePreviewDialog.Builder(activity, 5555, target)
                        .setFileUri(uri)
                        .setReturnBundle(bundle)
                        .setFallbackResultListener(listener);
                break;
        }
        // The builder receives the caller's class rather than the caller object.
        builder.start(caller.getClass());
    }

    /**
     * Opens the system share chooser, titled by the description string, with the text as plain
     * text.
     */
    public static void shareText(@Nonnull Activity activity, String text, @StringRes int description) {
        new ShareCompat.IntentBuilder(activity)
                .setType("text/plain")
                .setChooserTitle(activity.getString(description))
                .setText(text)
                .startChooser();
    }

    /**
     * Where a picked or captured file is headed; the two findBy overloads map API types and chat
     * types onto it, and anything unmapped becomes UNKOWN.
     */
    public enum FileTarget {
        PROFILE, CHAT_MESSAGE, CHAT_FILE_STORAGE, PERSONAL_FILE_STORAGE, UNKOWN;

        /**
         * Conversations and channels map to chat file storage, Personal to personal storage,
         * PROFILE to itself.
         */
        public static FileTarget findBy(Type type) {
            switch (type) {
                case PROFILE:
                    return PROFILE;
                case CONVERSATION:
                case CHANNEL:
                    return CHAT_FILE_STORAGE;
                case Personal:
                    return PERSONAL_FILE_STORAGE;
                default:
                    return UNKOWN;
            }
        }

        /**
         * Every chat type listed here maps to CHAT_MESSAGE, so a file sent from a chat becomes a
         * message, while the Type overload maps the same kinds of chat to file storage.
         */
        public static FileTarget findBy(ChatType type) {
            switch (type) {
                case CHANNEL:
                case THREAD:
                case CONVERSATION:
                case BROADCAST:
                    return CHAT_MESSAGE;
                default:
                    return UNKOWN;
            }
        }
    }

    /**
     * Camera with video allowed, request code 1.
     */
    public static void startCamera(Activity activity, FileTarget target) {
        startCameraOptionalVideo(activity, target, true);
    }

    public static void startCameraOptionalVideo(Activity activity, FileTarget target, boolean enableVideo) {
        startCameraForResult(activity, target, enableVideo, 1);
    }

    /**
     * Photo only, request code 10; both codes return their file under "key_file_provider" (see
     * getProviderFromResult).
     */
    public static void startCameraImageOnly(Activity activity, FileTarget target) {
        startCameraForResult(activity, target, false, 10);
    }

    /**
     * Starts CameraActivity with the target under "key_file_target"; "key_disable_video" is added
     * only when video is off, so its absence means video is allowed. The request code comes back
     * in the activity's onActivityResult.
     */
    public static void startCameraForResult(Activity activity, FileTarget target, boolean enableVideo, int request_code) {
        Intent cameraIntent = new Intent(activity, CameraActivity.class);
        cameraIntent.putExtra("key_file_target", target);
        if (!enableVideo)
            cameraIntent.putExtra("key_disable_video", true);
        activity.startActivityForResult(cameraIntent, request_code);
    }

    /**
     * True only when there is an active network, it is connected and it is Wi-Fi; a missing
     * ConnectivityManager gives false.
     */
    public static boolean isWifiConnected(Context mContext) {
        ConnectivityManager connMgr = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
            return (activeInfo != null && activeInfo.isConnected())
                    && activeInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

    /**
     * On the default pool thread, copies the app's database file into the destination folder under
     * the same name, creating the folder when needed; an existing copy is overwritten, because
     * FileOutputStream truncates. When the database file does not exist, nothing is copied and
     * nothing is shown. Errors are only logged.
     */
    public static void backupDatabase(Activity activity, File destinationFolder) {
        ThreadPoolManager.getDefaultExecutor().execute(() -> {
            if (SystemPermissionUtils.hasStoragePermission(activity)) {
                try {
                    if (!destinationFolder.exists()) {
                        // The result of mkdirs is only logged; if it fails, opening the output
                        // stream throws and that exception is logged below.
                        boolean created = destinationFolder.mkdirs();
                        LogUtils.logDebugFormat(TAG, "Created dirs %s %b", destinationFolder.getAbsolutePath(), created);
                    }
                    String databaseName = "dbZennoLin_v2.db";

                    File currentDB = activity.getDatabasePath(databaseName);
                    File backupDB = new File(destinationFolder, databaseName);

                    if (currentDB.exists()) {
                        try (FileInputStream fileInputStream = new FileInputStream(currentDB);
                             FileChannel src = fileInputStream.getChannel();
                             FileOutputStream fileOutputStream = new FileOutputStream(backupDB);
                             FileChannel dst = fileOutputStream.getChannel()) {
                            // transferFrom copies from position 0 up to the source size in one
                            // call; try-with-resources closes the two channels and two streams in
                            // reverse order.
                            dst.transferFrom(src, 0, src.size());
                        }
                    }
                } catch (Exception e) {
                    LogUtils.logException(TAG, "Exception on DB clone: ", e);
                }
            } else {
                // The toast is posted to the UI thread because this block runs on a pool thread.
                GUIUtils.runOnUiThread(activity, () -> {
                    Toast.makeText(activity, "DB kann nicht Kopiert werden! Permission pr\u00fcfen!", Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    /**
     * Uses the standard "copied" message for the toast.
     */
    public static void copyTextToClipboard(String message) {
        copyTextToClipboardWithMessage(message, R.string.copied_to_clipboard);
    }

    /**
     * Works through the application context, so no activity is needed; the clip is labelled
     * "Text". Without a clipboard service nothing is copied and no toast appears.
     */
    public static void copyTextToClipboardWithMessage(String text, @StringRes int message) {
        ClipboardManager clipboard = (ClipboardManager) App.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        ClipData clip = ClipData.newPlainText("Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(App.getAppContext(), App.getAppContext().getText(message), Toast.LENGTH_SHORT).show();
    }

    /** Opens the image picker again once storage access for picking an image has been granted. */
    public static void handlePermissionGranted(@Nullable Activity activity) {
        if (activity == null) return;
        pickImageForUpload(activity);
    }

    /**
     * Allowed only when Settings.canUseVoIP() is true; otherwise the import-not-allowed notice is
     * shown. On M and later image permissions are requested, but the picker opens here only when
     * storage permission is already held; handlePermissionGranted calls this method again once
     * access is granted. The picked image returns with request code 2.
     */
    public static void pickImageForUpload(Activity activity) {
        if (!Settings.getInstance().canUseVoIP()) {
            UploadManager.showFileImportNotAllowed(activity, true);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SystemPermissionUtils.requestImagePermissions(activity);
        }

        if (SystemPermissionUtils.hasStoragePermission(activity)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            try {
                ((BaseActivity) activity).launchActivityForResult(Intent.createChooser(intent, activity.getText(R.string.select_file_for_upload)), 2);
            } catch (Exception e) {
                LogUtils.logError(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Create and Start a Intent to get Documents or Files
     *
     * @param activity Activity instance used for Callback(onActivityResult)
     */
    public static void pickFileForUpload(Activity activity, FileTarget fileTarget) {

        // The same gate as in pickImageForUpload.
        if (!Settings.getInstance().canUseVoIP()) {
            UploadManager.showFileImportNotAllowed(activity, true);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requests storage permissions, where the image picker requests image permissions.
            SystemPermissionUtils.requestStoragePermissions(activity);
        }

        if (SystemPermissionUtils.hasStoragePermission(activity)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                ((BaseActivity) activity).launchActivityForResult(Intent.createChooser(intent, activity.getText(R.string.select_file_for_upload)), 0);
            } catch (Exception e) {
                LogUtils.logError(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Takes the file type from the extension of the source's name, not from the file on disk.
     * Video and audio always open in-app. With advanced features every other type goes to
     * openFileExternal, which falls back to the in-app viewers. Without them only images, GIFs,
     * PDFs and text open in-app, and any other type shows the feature-not-allowed notice on the
     * main thread.
     */
    static void openFile(Context context, FileSource fileSource, File file) {

        FileTypeUtils.FileTypes fileType = FileTypeUtils.getFileTypeFromExtension(FileTypeUtils.getFileExtension(fileSource.getProperties().getName()));

        // Types other than video and audio fall through this switch to the checks below.
        switch (fileType) {
            case VIDEO:
            case AUDIO:
                openFileByType(context, fileSource, file, fileType);
                return;
        }

        if (Settings.getInstance().canUseAdvancedFeatures()) {
            openFileExternal(context, fileSource, file, fileType);
        } else {
            switch (fileType) {
                // Show these only in our Basic activities
                case IMAGE:
                case GIF:
                case PDF:
                case TEXT:
                    openFileByType(context, fileSource, file, fileType);
                    break;
                default:
                    new Handler(Looper.getMainLooper()).post(() ->
                            UploadManager.showFeatureNotAllowed(context, true)
                    );
                    break;
            }
        }
    }

    /**
     * Opens ShareCloudFragment inside ChatActivity with a single default storage type, wrapped in
     * a ListWrapper so the list fits in a Bundle as a Parcelable. The chosen files come back with
     * request code 5 under "file_storage" to handleActivityResult.
     */
    public static void openCloudShare(@NonNull BaseActivity activity) {
        Bundle storage = new Bundle();
        List<StorageType> storageTypes = new ArrayList<>();
        storageTypes.add(StorageType.createDefault());
        storage.putParcelable("key_cloud_types", new FragmentCreationBundle.ListWrapper(storageTypes, StorageType.class));
        activity.startFragmentActivityForResult(ChatActivity.class, ShareCloudFragment.class, storage, 5);
    }

    public static void showMessageOnMap(@NonNull FragmentActivity activity, @NonNull Message message) {
        HashMap<String, Message> messages = new HashMap<>();
        // The map bundle takes messages keyed by sender ID as a string; here it holds the one
        // message.
        messages.put(String.valueOf(message.getSenderId()), message);
        activity.startWithBundle(MapFragmentFactory.createMessagesBundle(messages));
    }

    public static void showChatMessageOnMap(@NonNull FragmentActivity activity, @NonNull ChatMessageModel message) {
        // Shows the chat message through popBundleFragment, where showMessageOnMap uses
        // startWithBundle.
        activity.popBundleFragment(MapFragmentFactory.createMessageMapBundle(message), true);
    }

    /**
     * Opens a chooser titled by open_ext only when some installed app resolves the geo Uri;
     * otherwise nothing happens. The activity must be a BaseActivity.
     */
    public static void openLocationInMaps(Activity activity, de.weldetia.zennolin_api.model.user.Location location, String snippet) {
        Intent intent = buildGeoIntent(location, snippet);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            Intent chooserIntent = Intent.createChooser(intent, activity.getString(R.string.open_ext));
            ((BaseActivity) activity).startActivityWithLifecycle(chooserIntent);
        }
    }

    private static Intent buildGeoIntent(de.weldetia.zennolin_api.model.user.Location location, String snippet) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The "0,0" centre is paired with a q query so the map centres on the given coordinates;
        // the snippet in parentheses serves as the label and is escaped.
        intent.setData(Uri.parse("geo:0,0?q=" + location.getLatitude() + "," + location.getLongitude() + "(" + Uri.encode(snippet) + ")"));
        // For latitude 52.5, longitude 13.4 and snippet "Hi there" the data is
        // "geo:0,0?q=52.5,13.4(Hi%20there)".
        return intent;
    }

    /**
     * Without advanced features a dialog blocks the send. Otherwise the file is shared as a
     * content Uri with the given MIME type through a chooser that leaves out this app's own
     * UploadActivity. The context must be a BaseActivity, and when no app can receive the file an
     * error dialog appears.
     */
    public static void sendFile(Context context, File file, String mimeType) {
        if (!Settings.getInstance().canUseAdvancedFeatures()) {
            new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                    .setTitle(R.string.permission_not_allowed_title)
                    .setMessage(R.string.permission_not_allowed)
                    .setPositiveButton(R.string.ok, null)
                    .show();
            return;
        }

        Uri uri = androidx.core.content.FileProvider.getUriForFile(
                context,
                "de.zennolin.thwapp.activities.TopBarActivity",
                file
        );

        // setFlags comes first and addFlags after it, so the read grant and FLAG_ACTIVITY_NEW_TASK
        // are both set; calling setFlags twice would keep only the last one.
        Intent intent = new Intent()
                .setAction(Intent.ACTION_SEND)
                .setType(mimeType)
                .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Intent.EXTRA_TITLE, context.getString(R.string.export))
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_SUBJECT, context.getText(R.string.send_file_subject));

        // EXTRA_EXCLUDE_COMPONENTS expects a Parcelable array of ComponentName, hence the list is
        // turned into an array.
        try {
            ((BaseActivity) context).startActivityWithLifecycle(
                    Intent.createChooser(intent, context.getText(R.string.send_file))
                            .putExtra(
                                    Intent.EXTRA_EXCLUDE_COMPONENTS,
                                    Lists.newArrayList(
                                                    /* the app's own upload activity is excluded from the chooser */
                                                    new ComponentName(
                                                            App.getAppContext().getPackageName(),
                                                            UploadActivity.class.getCanonicalName()
                                                    )
                                            )
                                            .toArray(new Parcelable[]{})
                            )
            );
        } catch (android.content.ActivityNotFoundException anfe) {
            new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                    .setMessage(context.getText(R.string.send_file_failed))
                    .setPositiveButton("OK", (dialog, which) -> {

                    })
                    .show();
        }
    }

    /**
     * Start the AudioRecordFragment to record audio
     *
     * @param activity
     */
    public static void recordAudio(Activity activity, FileTarget target) {
        // On M and later the audio permission is requested first; without it the method returns
        // before starting anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SystemPermissionUtils.requestAudioPermission(activity);
        }
        if (!SystemPermissionUtils.hasAudioPermission(activity)) return;

        try {
            // TopBarActivity shows AudioRecordFragment, named by its class under "targetFragment";
            // the recording returns with code 4 to handleActivityResult, which uploads it without
            // a filename.
            Intent intent = new Intent(activity, TopBarActivity.class);
            intent.putExtra("targetFragment", AudioRecordFragment.class);
            activity.startActivityForResult(intent, 4);
        } catch (Exception e) {
            LogUtils.logError(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Starts the screen to send a location
     *
     * @param activity
     */
    public static void sendLocation(Activity activity) {
        // Proceeds only when the location permission check passes; with location services off, a
        // dialog asks to turn them on and nothing starts. Otherwise MapActivity opens with the
        // location-send bundle, and the result returns with code 9876.
        if (SystemPermissionUtils.checkLocationPermissionForMap(activity, true)) {
            LogUtils.logInfo(TAG, "start LocationSendFragmentMapbox");

            //Check if location is enabled, otherwise ask to enable it
            if (!SystemUtils.isLocationEnabled(activity)) {
                SystemUtils.showLocationDialog(activity);
                return;
            }

            Intent intent = new Intent(activity, MapActivity.class);
            intent.putExtras(MapFragmentFactory.createLocationSendBundle());
            activity.startActivityForResult(intent, 9876);
        }
    }

    /**
     * @param error The {@link de.weldetia.zennolin_api.model.connection.Error} to handle
     * @return the result of {@link LoginAuthViewController#checkAuth} for the error, <code>false</code> if it is null
     */
    public static boolean handleApiError(@Nullable de.weldetia.zennolin_api.model.connection.Error error) {
        // A null error is logged with its caller and returns false without the auth check.
        if (error == null) {
            DebugUtils.logCaller(TAG, "got null error");
            return false;
        }
        // ACTION_CANCELED is logged only at debug level with its message; every other code gets
        // the full error-level log.
        if (error.getCode() != ErrorCode.ACTION_CANCELED.getValue()) {
            // The labels are filled in order: "Url" from getDetails, "Code" from getCode via %d,
            // "ShortMessage" from getMessage, "Message" from getTitle and "PayLoad" from getExtra.
            String message = String.format("API-Error\n" +
                            "-- Url: %s -- Code: %d" +
                            " -- ShortMessage: %s" +
                            " -- Message: %s" +
                            " -- PayLoad: %s ",
                    error.getDetails(),
                    error.getCode(),
                    error.getMessage(),
                    error.getTitle(),
                    error.getExtra());

            LogUtils.logError(TAG, message);
        } else LogUtils.logDebug(TAG, error.getMessage());

        // Both branches end in checkAuth, whose result is returned.
        return LoginAuthViewController.checkAuth(error);
    }

    // API errors and the clipboard under the names the screens call them by.

    /** Logs and handles an API error (see {@link #handleApiError}). */
    public static boolean handleError(@Nullable de.weldetia.zennolin_api.model.connection.Error error) {
        // The same as handleApiError, under another name.
        return handleApiError(error);
    }

    public static boolean errorlogger(@Nullable de.weldetia.zennolin_api.model.connection.Error error) {
        // The same as handleApiError, under another name.
        return handleApiError(error);
    }

    /** Handles the API error and shows it to the user. */
    public static void showError(@Nullable de.weldetia.zennolin_api.model.connection.Error error) {
        // Logs and runs the auth check first, then shows the error with the application context,
        // so no activity is needed.
        handleApiError(error);
        GUIUtils.showError(App.getAppContext(), error);
    }

    /**
     * Uses the standard "copied" message.
     */
    public static void copyToClipboard(String text) {
        copyTextToClipboard(text);
    }

    public static void copyToClipboard(String text, @StringRes int message) {
        copyTextToClipboardWithMessage(text, message);
    }

    /**
     * The copy goes through the application context, as in the overloads without a context.
     */
    public static void copyToClipboard(Context context, String text) {
        copyTextToClipboard(text);
    }

    /**
     * The copy goes through the application context with the given message.
     */
    public static void copyToClipboard(Context context, String text, @StringRes int message) {
        copyTextToClipboardWithMessage(text, message);
    }

    /** Opens the file in another app; the callback hears whether an app took it (no callback without a context). */
    public static void openExternally(@Nullable Context context, @Nonnull de.zennolin.messenger.file_handling.file_provider.FileProvider<?> fileProvider,
                                      @Nonnull androidx.core.util.Consumer<Boolean> onFinished) {
        // Views the file with ACTION_VIEW.
        handOnExternally(context, fileProvider, Intent.ACTION_VIEW, onFinished);
    }

    /** Shares the file with another app; the callback hears whether an app took it. */
    public static void shareExternally(@Nonnull Context context, @Nonnull de.zennolin.messenger.file_handling.file_provider.FileProvider<?> fileProvider,
                                       @Nonnull androidx.core.util.Consumer<Boolean> onFinished) {
        // Sends the file with ACTION_SEND.
        handOnExternally(context, fileProvider, Intent.ACTION_SEND, onFinished);
    }

    private static void handOnExternally(@Nullable Context context, @Nonnull de.zennolin.messenger.file_handling.file_provider.FileProvider<?> fileProvider,
                                         @Nonnull String action, @Nonnull androidx.core.util.Consumer<Boolean> onFinished) {
        // With no context the method returns at once, and onFinished is never called.
        if (context == null) {
            return;
        }
        // Handing files on to other apps is an advanced feature, as in sendFile.
        if (!Settings.getInstance().canUseAdvancedFeatures()) {
            // Without advanced features a toast is shown and the callback gets false.
            Toast.makeText(context, R.string.permission_not_allowed, Toast.LENGTH_LONG).show();
            onFinished.accept(false);
            return;
        }
        try {
        // The file loads asynchronously, and the callback type is the provider's UI variant; a
        // null file gives false.
        fileProvider.loadFileAsync(context, (de.zennolin.messenger.file_handling.file_provider.FileProvider.GetFileAsyncCallbackUI) file -> {
            if (file == null) {
                onFinished.accept(false);
                return;
            }
            // The loaded file is turned into a content Uri under the same authority as in sendFile
            // and openFileExternal.
            Uri uri = androidx.core.content.FileProvider.getUriForFile(context, "de.zennolin.thwapp.activities.TopBarActivity", file);
            String mimeType = fileProvider.getMimeType(context);
            Intent intent = new Intent(action).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (Intent.ACTION_SEND.equals(action)) {
                intent.setType(mimeType == null ? "*/*" : mimeType).putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
            }
            try {
                // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity;
                // true means the chooser was started, and a missing app gives a toast and false.
                context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                onFinished.accept(true);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.no_app_found, Toast.LENGTH_LONG).show();
                onFinished.accept(false);
            }
        }, (byte) -1);
        } catch (de.zennolin.messenger.file_handling.file_provider.FileProvider.UnsupportedCallbackException e) {
            // A provider that does not accept this kind of callback gives false.
            onFinished.accept(false);
        }
    }

    /**
     * Opens the chat of a message; a message without a chat of its own opens the conversation with its sender.
     */
    public static void openChat(@Nonnull FragmentActivity activity, long chatId, @Nullable ChatType chatType, long senderId) {
        // A channel or a conversation is looked up by chatId according to chatType; a null or
        // other chat type, or an ID with no match, falls back to the conversation with the sender.
        // When that also finds nothing, no chat is opened.
        de.weldetia.zennolin_api.model.base.BaseChat chat = null;
        if (chatType == ChatType.CHANNEL) {
            chat = de.weldetia.zennolin.dataholder.ChatDataManager.INSTANCE.getChannel(chatId);
        } else if (chatType == ChatType.CONVERSATION) {
            chat = de.weldetia.zennolin.dataholder.ChatDataManager.INSTANCE.getConversation(chatId);
        }
        if (chat == null) {
            chat = de.weldetia.zennolin.dataholder.ChatDataManager.INSTANCE.getConversationByUserId(senderId);
        }
        if (chat != null) {
            activity.startWithBundle(de.weldetia.zennolin.chat.fragments.ChatFragment.createBundle(chat));
        }
    }
}
