package de.zennolin.messenger.media_handling.exoplayer

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.file_handling.file_provider.LocalFileProvider
import de.zennolin.messenger.file_handling.file_provider.UriFileProvider

/**
 * ExoPlayer [MediaItem] builder class for the [FileProvider]s.
 * Provides the [MediaItem] to [ExoPlayer] to decide which
 * [DataSource] to take to play the current song.
 */
object FileProviderMediaItemBuilder {
    fun buildMediaItem(fileProvider: FileProvider<*>, context: Context): MediaItem =
        when (fileProvider) {
            is UriFileProvider -> MediaItem.fromUri(fileProvider.getRaw())
            is LocalFileProvider -> MediaItem.fromUri(Uri.fromFile(fileProvider.getRaw()))
            else -> MediaItem.Builder()
                .setMimeType(fileProvider.getMimeType(context))
                .setUri("provider")
                .build()
        }
}
