/*
 * Makes a cloud file record (a File_Room) usable as a FileProvider. File and stream requests check
 * the callback, move to the shared default executor and pass the FileSource built from the room to
 * FileUtils.getFile; success and error both end in the matching deliver method. Size and name are
 * read from the room on the caller's thread. Parcelling does not copy the room: it writes a random
 * key and keeps the room in a static map until the reading side claims it in the same process.
 */
package de.weldetia.zennolin.model.file_provider;

import android.content.Context;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.interfaces.FileProviderHelper;
import de.weldetia.zennolin.room.encrypted.entities.File_Room;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.cloud.FileSize;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class CloudFileProvider implements FileProvider<File_Room> {

    /**
     * Each provider created here claims its pending room entry, so the parcel must have come from
     * writeToParcel in this process.
     */
    public static final Creator<CloudFileProvider> CREATOR = new Creator<CloudFileProvider>() {
        @Override
        public CloudFileProvider createFromParcel(Parcel in) {
            return new CloudFileProvider(in);
        }

        @Override
        public CloudFileProvider[] newArray(int size) {
            return new CloudFileProvider[size];
        }
    };
    private static final String logTag = CloudFileProvider.class.getSimpleName();
    // rooms handed over through a parcel, keyed by the random string written into it
    private static final Map<String, File_Room> pendingRooms = new HashMap<>();
    /**
     * Always set together with source, and source is built from room, so replacing room alone
     * would leave downloads using the old record.
     */
    @NonNull
    private File_Room room;
    @NonNull
    private FileSource source;

    private CloudFileProvider(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The FileSource is built once here and reused by every file and stream request.
     */
    public CloudFileProvider(@NonNull File_Room room) {
        this.room = room;
        this.source = new FileSource(room);
    }

    public CloudFileProvider(@NonNull File file) {
        this(File_Room.fromApiFile(file));
    }

    /**
     * The callback check runs on the caller's thread, so an unsupported callback is rejected by
     * exception before any background work is queued.
     */
    @Override
    public void getFileAsync(@NonNull Context context, @NonNull GetFileAsyncCallback callback) throws UnsupportedCallbackException {
        checkGetFileCallback(callback);
        ThreadPoolManager.getDefaultExecutor().execute(() -> loadFileAsync(context, callback));
    }

    /**
     * Runs on an executor thread; both listener outcomes end in deliverFile, so the callback is
     * reached on failure too.
     */
    private void loadFileAsync(Context context, GetFileAsyncCallback callback) {
        FileUtils.getFile(context, source, new FileUtils.GetFileListener() {
            @Override
            public void onError(@Nullable de.weldetia.zennolin_api.model.connection.Error error) {
                // The error detail is dropped; the callback only sees a null file.
                deliverFile(null, context, callback);
            }

            @Override
            public void onFileReady(@Nullable java.io.File file) {
                deliverFile(file, context, callback);
            }

        }, false);
    }

    @Override
    public void cleanup() {
        FileProviderHelper.cleanup(this); //default implementation does not do anything
    }

    @Override
    public void getInputStreamAsync(@NonNull Context context, @NonNull final GetInputStreamAsyncCallback callback) throws UnsupportedCallbackException {
        checkGetInputStreamCallback(callback);

        ThreadPoolManager.getDefaultExecutor().execute(() -> loadInputStreamAsync(context, callback));
    }

    /**
     * Same flow as loadFileAsync, but FileUtils returns an opened FileInputStream; failure reaches
     * the callback as a null stream.
     */
    private void loadInputStreamAsync(Context context, GetInputStreamAsyncCallback callback) {
        FileUtils.getFile(context, source, new FileUtils.GetFileInputStreamListener() {

            @Override
            public void onError(@Nullable de.weldetia.zennolin_api.model.connection.Error error) {
                deliverInputStream(null, context, callback);
            }

            @Override
            public void onInputStreamReady(@NonNull FileInputStream stream) {
                deliverInputStream(stream, context, callback);
            }

        }, false);
    }

    /**
     * Answers on the caller's thread from the stored record; a record without a size reports -1,
     * not 0.
     */
    @Override
    public void getSizeAsync(@NonNull Context context, @NonNull GetSizeAsyncCallback callback) throws UnsupportedCallbackException {
        checkGetSizeCallback(callback);
        FileSize size = room.getFileSize();
        deliverSize(size != null ? size.getBytes() : -1, context, callback);
    }

    @Override
    @NotNull public String getFileName(@NonNull Context context) {
        return room.getName();
    }

    /**
     * Cloud content can only be read through getInputStreamAsync.
     */
    @Nullable
    @Override
    public InputStream getInputStreamSync(@NonNull Context context) {
        throw new UnsupportedOperationException("Sync inputstream is not supported for Zennolin Cloud Files");
    }

    public File_Room getFileRoom() {
        return room;
    }

    @Override
    public int describeContents() {
        return FileProviderHelper.describeContents(this);
    }

    /**
     * Only a six-character key goes into the parcel. Each write adds a new entry, so writing the
     * same provider twice leaves two keys pointing at the same room.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        String refString = StringUtils.generateRandomString(6);
        pendingRooms.put(refString, room);
        dest.writeString(refString);
    }

    /**
     * A key can be claimed only once: remove takes it out, so reading the same parcel again gets
     * null and requireNonNull throws. The FileSource is rebuilt because it is not parcelled.
     */
    public void readFromParcel(Parcel in) {
        room = pendingRooms.remove(in.readString());
        Objects.requireNonNull(room);
        source = new FileSource(room);
    }

    /**
     * The check and deliver methods all forward to FileProviderHelper with this provider as the
     * first argument.
     */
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
    public void deliverFile(java.io.File file, Context context, GetFileAsyncCallback callback) {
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
