/*
 * Plugs FileProvider models into Glide as InputStream sources for every file whose name does not
 * resolve to the video type. Factory builds the loader, and handles decides whether a model
 * applies. buildLoadData then pairs a cache key with a new FileProviderDataFetcher. Glide runs
 * that fetcher's loadData off the main thread, may call cancel at any time, and calls cleanup once
 * it is done with the stream. The companion's forceDownloadOption is read here and by the video
 * loader.
 */
package de.zennolin.messenger.media_handling.images

import android.content.Context
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import de.weldetia.zennolin.other.extensions.unsetByte
import de.weldetia.zennolin.utils.FileTypeUtils
import de.zennolin.messenger.file_handling.file_provider.CloudFileProvider
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.file_handling.file_provider.FileSourceProvider
import java.io.InputStream

class FileProviderLoader(val context: Context) : ModelLoader<FileProvider<*>, InputStream> {

    override fun buildLoadData(
        fileProvider: FileProvider<*>,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        // Providers with equal identifiers share one cache entry. The force-download option never
        // enters this key.
        return ModelLoader.LoadData<InputStream>(
            ObjectKey(fileProvider.getIdentifier()),
            FileProviderDataFetcher(fileProvider, options, context)
        )
    }

    override fun handles(fileProvider: FileProvider<*>): Boolean {
        // This is the exact complement of FileProviderVideoBitmapLoader.handles, so each provider
        // goes to exactly one of the two loaders.
        return FileTypeUtils.getFileTypeFromName(fileProvider.getName(context)) != FileTypeUtils.FileTypes.VIDEO
    }

    class FileProviderDataFetcher(
        private val fileProvider: FileProvider<*>,
        private val options: Options,
        private val context: Context
    ) : DataFetcher<InputStream> {

        /**
         * Set by cancel, and checked only before and after the blocking open in loadData. A cancel
         * that arrives during the open is caught by the second check.
         */
        var cancelled = false
        /**
         * Holds the streams handed to Glide, so that cleanup can close them once Glide has
         * consumed the data.
         */
        private var pendingStreams = mutableListOf<InputStream>()

        override fun loadData(
            priority: Priority,
            callback: DataFetcher.DataCallback<in InputStream>
        ) {
            if (cancelled) {
                callback.onDataReady(null)
                return
            }
            val forceDownload = options.get(forceDownloadOption) ?: unsetByte()
            val stream = fileProvider.getInputStreamSync(context, forceDownload)
            // Checked again because getInputStreamSync may block for a long time, and a stream
            // opened after cancellation would otherwise leak.
            if (cancelled) {
                stream?.close()
                callback.onDataReady(null)
            } else {
                stream?.let {
                    pendingStreams.add(it)
                }
                callback.onDataReady(stream)
            }
        }

        override fun cleanup() {
            // The list is swapped for a fresh one before iterating, so closing never walks a list
            // that is also being appended to.
            val streamQueue = pendingStreams
            pendingStreams = mutableListOf()
            for (stream in streamQueue) {
                stream.close()
            }
        }

        override fun cancel() {
            this.cancelled = true
        }

        override fun getDataClass(): Class<InputStream> {
            return InputStream::class.java
        }

        override fun getDataSource(): DataSource {
            val cloudFile = fileProvider

             // Only CloudFileProvider and FileSourceProvider report REMOTE; every other provider
             // reports LOCAL. With DiskCacheStrategy.AUTOMATIC, Glide chooses what to cache from
             // this value.
             return if (cloudFile is CloudFileProvider || cloudFile is FileSourceProvider) {
                DataSource.REMOTE
            } else {
                DataSource.LOCAL
            }
        }
    }

    class Factory(val context: Context) :
        ModelLoaderFactory<FileProvider<*>, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<FileProvider<*>, InputStream> {
            return FileProviderLoader(context)
        }

        override fun teardown() {}
    }

    companion object {
        val forceDownloadOption: Option<Byte> = Option.memory(
            "de.zennolin.messenger.media_handling.images.force_download",
            unsetByte()
        )
    }
}
