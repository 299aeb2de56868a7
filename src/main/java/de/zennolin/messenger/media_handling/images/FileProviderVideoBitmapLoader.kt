/*
 * Supplies Glide with a Bitmap thumbnail for each FileProvider whose name resolves to the video
 * type, which are exactly the providers FileProviderLoader refuses. Factory builds the loader,
 * handles selects video files, and buildLoadData pairs a cache key with a FileProviderDataFetcher.
 * In loadData, that fetcher points a CloseableMediaMetadataRetriever at the file, extracts a frame
 * at the requested time and hands the Bitmap to the callback. cleanup closes the retriever
 * afterwards. The fetcher reads FileProviderLoader.forceDownloadOption, so one request setting
 * reaches both loaders.
 */
package de.zennolin.messenger.media_handling.images

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.signature.ObjectKey
import de.weldetia.zennolin.other.extensions.unsetByte
import de.weldetia.zennolin.other.extensions.unsetLong
import de.weldetia.zennolin.utils.FileTypeUtils
import de.zennolin.messenger.file_handling.file_provider.CloudFileProvider
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.file_handling.file_provider.FileSourceProvider
import de.zennolin.messenger.media_handling.metadata.CloseableMediaMetadataRetriever

class FileProviderVideoBitmapLoader(val context: Context) :
    ModelLoader<FileProvider<*>, Bitmap> {

    override fun buildLoadData(
        fileProvider: FileProvider<*>,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<Bitmap> {
        // The V prefix keeps these keys apart from the InputStream loader's keys for the same
        // provider. For example, identifier abc gives key Vabc here and abc there.
        return ModelLoader.LoadData(
            ObjectKey("V" + fileProvider.getIdentifier()),
            FileProviderDataFetcher(fileProvider, options, context)
        )
    }

    override fun handles(fileProvider: FileProvider<*>): Boolean {
        return FileTypeUtils.getFileTypeFromName(fileProvider.getName(context)) == FileTypeUtils.FileTypes.VIDEO
    }

    class FileProviderDataFetcher(
        private val fileProvider: FileProvider<*>,
        private val options: Options,
        private val context: Context
    ) : DataFetcher<Bitmap> {

        var cancelled = false
        var retriever = CloseableMediaMetadataRetriever()

        /**
         * The data source is set in loadData, so any blocking download happens there and a
         * fetcher that is never loaded opens nothing.
         */
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap?>) {
            // A fetcher cancelled before it starts never sets a data source and reports null.
            if (cancelled) {
                callback.onDataReady(null)
                return
            }
            val forceDownload =
                options.get(FileProviderLoader.forceDownloadOption) ?: unsetByte()
            retriever.setDataSource(fileProvider, context, forceDownload)
            // Without a TARGET_FRAME option, unsetLong is passed on as the frame time.
            val time = options.get(VideoDecoder.TARGET_FRAME) ?: unsetLong()
            val format = options.get(VideoDecoder.FRAME_OPTION)
            val videoThumbnail =
                retriever.getVideoThumbnail(500, time)
            // A cancel that arrives during the download or frame extraction still takes effect.
            // The finished bitmap is recycled instead of delivered, and the callback receives
            // null.
            if (cancelled) {
                videoThumbnail?.recycle()
                callback.onDataReady(null)
            } else {
                callback.onDataReady(videoThumbnail)
            }
        }


        /**
         * Closes the retriever opened in loadData; this fetcher cannot be reused afterwards.
         */
        override fun cleanup() {
            retriever.close()
        }


        override fun cancel() {
            this.cancelled = true
        }

        override fun getDataClass(): Class<Bitmap> {
            return Bitmap::class.java
        }

        override fun getDataSource(): DataSource {
            val cloudFile = fileProvider

            // Uses the same rule as FileProviderLoader: the two named provider kinds report REMOTE
            // and every other provider reports LOCAL, which steers Glide's AUTOMATIC disk caching.
            return if (cloudFile is CloudFileProvider || cloudFile is FileSourceProvider) {
                DataSource.REMOTE
            } else {
                DataSource.LOCAL
            }
        }

    }

    class Factory(val context: Context) :
        ModelLoaderFactory<FileProvider<*>, Bitmap> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<FileProvider<*>, Bitmap> {
            return FileProviderVideoBitmapLoader(context)
        }

        override fun teardown() {}
    }
}
