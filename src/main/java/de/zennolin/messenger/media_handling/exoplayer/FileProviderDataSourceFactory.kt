/*
 * Lets ExoPlayer read media through a FileProvider, handing each new data source whichever
 * provider the mutable field holds at that moment.
 */
package de.zennolin.messenger.media_handling.exoplayer

import com.google.android.exoplayer2.upstream.DataSource
import de.zennolin.messenger.file_handling.file_provider.FileProvider

/**
 * ExoPlayer [DataSource.Factory] implementation to plug-in [FileProvider]s
 */
class FileProviderDataSourceFactory(var fileProvider: FileProvider<*>) : DataSource.Factory {

    override fun createDataSource(): DataSource {
        return FileProviderDataSource(fileProvider)
    }
}
