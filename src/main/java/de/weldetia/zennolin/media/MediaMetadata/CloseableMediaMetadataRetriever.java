/*
 * Metadata retriever that works in try-with-resources and loads its data source from a
 * FileProvider. The source is picked by the provider's concrete type: a content Uri, a local file
 * path, or a raw resource opened as an asset file descriptor.
 */
package de.weldetia.zennolin.media.MediaMetadata;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.model.file_provider.LocalFileProvider;
import de.weldetia.zennolin.model.file_provider.RawResourceFileProvider;
import de.weldetia.zennolin.model.file_provider.UriFileProvider;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.IOException;

public class CloseableMediaMetadataRetriever extends MediaMetadataRetriever implements AutoCloseable {
    // MediaMetadataRetriever itself only offers close() from API 29 on
    @Override
    public void close() throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) super.close();
        else release();
    }

    /**
     * Providers of any other type leave the retriever without a data source, and no error is
     * raised.
     */
    public void setDataSourceFromProvider(@NonNull FileProvider<?> provider, @NonNull Context context) {
        if (provider instanceof UriFileProvider) {
            setDataSource(context, ((UriFileProvider) provider).getUri());
        } else if (provider instanceof LocalFileProvider) {
            setDataSource(((LocalFileProvider) provider).getFile().getPath());
        } else if (provider instanceof RawResourceFileProvider) {
            int resId = ((RawResourceFileProvider) provider).getResId();
            // Offset and length are passed because a raw resource sits inside the APK rather than
            // in a file of its own; the descriptor is closed when the try block ends, after
            // setDataSource has used it.
            try (AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId)) {
                setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } catch (IOException e) {
                // The only checked exception here comes from closing the descriptor, and it is
                // logged at info level and not rethrown; a missing resource id throws
                // Resources.NotFoundException, which this catch does not handle.
                LogUtils.i(CloseableMediaMetadataRetriever.class.getSimpleName(), "failed to get metadata Retriever File descriptor", e);
            }
        }
    }
}
