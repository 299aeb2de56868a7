package de.weldetia.zennolin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.media.MediaMetadata.CloseableMediaMetadataRetriever;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.util.encoders.Base64;

/**
 * This class can be used to create thumbnails and previews for files
 * and builds a wrapper on {@link MediaMetadataRetriever}.
 */
public class ThumbnailUtils {

    /**
     * Log tag for this class.
     */
    public static final String TAG = ThumbnailUtils.class.getSimpleName();

    /**
     * Gets only the embedded thumbnail of media files.
     *
     * @param file the file from which the thumbnail should get retrieved
     * @param size currently not used, the embedded thumbnail is returned in its own size
     * @param context the context necessary to initialize the {@link MediaMetadataRetriever}
     * @return A bitmap if a thumbnail exists in the file, or null if not
     * @throws IOException if the thumbnail could not be retrieved
     */
    @Nullable
    public static Bitmap getEmbeddedThumbnail(@NonNull FileProvider<?> file, int size, @NonNull Context context) throws IOException {
        // try-with-resources releases the retriever even when decoding throws. Runtime failures
        // from the retriever are rethrown as IOException, so callers have only one checked type to
        // handle.
        try (CloseableMediaMetadataRetriever metadata = new CloseableMediaMetadataRetriever()) {
            metadata.setDataSourceFromProvider(file, context);

            byte[] thumbnail = metadata.getEmbeddedPicture();
            if (thumbnail == null) {
                return null;
            }

            // Returns null if the embedded bytes are not a decodable image.
            return BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length);
        } catch (RuntimeException e) {
            throw new IOException("Failed to create thumbnail", e);
        }
    }

    /**
     * Creates a preview of the file (see {@link #getPreviewBitmapResult(FileProvider, Context)})
     * and returns it as a data URI.
     *
     * @param context the context necessary to open the file
     * @param file the file from which the thumbnail should get retrieved
     * @return A data uri if a preview could be created, or null if not
     * @throws IOException if the thumbnail could not be retrieved
     */
    public static String getThumbnailDataUri(@NonNull FileProvider<?> file, @NonNull Context context) throws IOException {
        BitmapUtils.BitmapResult result = getPreviewBitmapResult(file, context);
        String uri = null;
        // When result is null, for example for an unsupported type or a stream that cannot be
        // opened, the method returns null instead of throwing.
        if (result != null) {
            // Builds a data URI of the form "data:image/<format>;base64,<payload>". For example, a
            // format of "jpeg" gives "data:image/jpeg;base64,...".
            uri = "data:image/" + result.getFormat() + ";base64," + new String(Base64.encode(result.getBytes()));
            // The bitmap is recycled once its compressed bytes have been encoded, so the returned
            // result must not be used for drawing afterwards.
            result.getBitmap().recycle();
        }

        return uri;
    }

    /**
     * Creates a preview of the passed {@link FileProvider}, scaled to 100 pixels.
     * If the file is of type {@link FileTypeUtils.FileTypes#AUDIO} it will use the embedded image as a preview.
     * It will return a preview image if the file is of type {@link FileTypeUtils.FileTypes#IMAGE} or {@link FileTypeUtils.FileTypes#GIF} - this can be null.
     * If it is of type {@link FileTypeUtils.FileTypes#VIDEO} it will use either the embedded thumbnail or a frame of the video.
     * Any other {@link FileTypeUtils.FileTypes} will return <code>null</code>.
     *
     * @param file the file from which the thumbnail should get retrieved
     * @param context the Context which is necessary to create a new {@link InputStream}
     * @return a preview of the file - this can also be null.
     * @throws IOException if reading the file or creating a new InputStream fails.
     */
    @Nullable
    public static BitmapUtils.BitmapResult getPreviewBitmapResult(@NonNull FileProvider<?> file, @NonNull Context context) throws IOException {
        InputStream inputStream = file.getInputStreamSync(context);
        if (inputStream == null) {
            LogUtils.logWarningFormatted(TAG, "failed to get InputStream for preview of file: %s", file.getFileName(context));
            return null;
        }

        BitmapUtils.BitmapResult bitmapResult = null;
        Bitmap previewBitmap = null;
        // The file type is chosen only from the file name extension, not from the content.
        final FileTypeUtils.FileTypes fileType = FileTypeUtils.getFileTypeFromExtension(FileTypeUtils.getFileExtension(file.getFileName(context)));
        switch (fileType) {
            case VIDEO:
                // Video and audio are read by the metadata retriever through the provider, so the
                // stream opened above is closed without being used.
                inputStream.close();
                // Bounds the preview at 100 px and compresses it at quality 75. previewBitmap can
                // be null if the file has no usable image.
                previewBitmap = getVideoThumbnail(file, 100, context);
                bitmapResult = BitmapUtils.compressBitmap(previewBitmap, 75, false);
                break;
            case AUDIO:
                inputStream.close();
                previewBitmap = getEmbeddedThumbnail(file, 100, context);
                bitmapResult = BitmapUtils.compressBitmap(previewBitmap, 75, false);
                break;
            case IMAGE:
            case GIF:
                // Reading the EXIF rotation uses up the stream, so a fresh stream is opened for
                // decoding. If that second open gives null, the result stays null.
                int rotation;
                try {
                    rotation = BitmapUtils.readExifRotation(inputStream);
                } finally {
                    inputStream.close();
                }
                inputStream = file.getInputStreamSync(context);
                if (inputStream != null) {
                    try {
                        bitmapResult = BitmapUtils.decodeScaledResult(inputStream, 100, rotation, false);
                    } finally {
                        inputStream.close();
                    }
                }
                break;
            default:
                inputStream.close();
                // Unsupported types still close the stream and return null.
                break;
        }
        return bitmapResult;
    }

    /**
     * Gets the video thumbnail of the file.
     * If the file contains an embedded thumbnail then this thumbnail is used,
     * otherwise a frame at half of the duration.
     * If the thumbnail exceeds the size in width or height, it will be
     * scaled down to the size while keeping the aspect ratio.
     *
     * @param file    the video file from which the thumbnail should get retrieved
     * @param size    the bounding size of either the width or height, depending on which is larger
     * @param context the context necessary to initialize the {@link MediaMetadataRetriever}
     * @return A bitmap representing the video file
     * @throws IOException if the thumbnail could not be retrieved
     */
    @Nullable
    public static Bitmap getVideoThumbnail(@NonNull FileProvider<?> file, int size, @NonNull Context context) throws IOException {
        try (CloseableMediaMetadataRetriever metadata = new CloseableMediaMetadataRetriever()) {
            metadata.setDataSourceFromProvider(file, context);

            Bitmap bitmap = null;

            byte[] thumbnail = metadata.getEmbeddedPicture();
            if (thumbnail != null) {
                bitmap = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length);
            }

            long duration;
            int width;
            int height;
            if (bitmap == null) {
                // No usable embedded picture, so the method falls back to a frame. parseLong and
                // parseInt throw NumberFormatException on missing metadata, and that is turned
                // into an IOException below.
                duration = Long.parseLong(metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                width = Integer.parseInt(metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = Integer.parseInt(metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                // The duration is in milliseconds, but getFrameAtTime expects microseconds, so it
                // is converted before taking the midpoint. For example, a duration of 10000 ms
                // asks for 5000000 µs, which is 5 s. OPTION_CLOSEST_SYNC picks the nearest sync
                // frame, and the result can be null.
                bitmap = metadata.getFrameAtTime(duration * 1000 / 2, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } else {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            }

            // Only downscales, and only when either side exceeds size. For example, 1920x1080 with
            // size 100 becomes about 100x56. The source bitmap is recycled after scaling.
            if (size < width || size < height) {
                Bitmap lastBitmap = bitmap;
                bitmap = BitmapUtils.scaleKeepingAspect(bitmap, size);
                lastBitmap.recycle();
            }

            return bitmap;
        } catch (RuntimeException e) {
            throw new IOException("Failed to create thumbnail", e);
        }
    }
}
