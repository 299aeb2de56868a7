/*
 * Configures Glide for the app: it caps the disk cache on devices with less storage, and it
 * registers loaders. These loaders fetch URLs through the API's HTTP client and turn FileProvider
 * and Location models into input streams or bitmaps.
 */
package de.zennolin.messenger.media_handling.images

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule

import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.model.user.location.Location
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.media_handling.locations.MapSnapshotProviderLoader

import java.io.InputStream

@GlideModule
class MyAppGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 100 * 1024 * 1024 = 104,857,600 bytes (100 MiB).
        val minSize = 100L * 1024 * 1024

        // Use a 100 MB disk cache when the reported storage size is at most 32 GB
        val avail = App.getStorageSize()
        // Converts the byte count to GiB as a Double. For example, 64 GiB gives 64.0, which skips
        // the branch and leaves the builder's own disk cache setting.
        if (avail / (1024.0 * 1024.0 * 1024.0) <= 32.0) {
            builder.setDiskCache(InternalCacheDiskCacheFactory(context, minSize))
        }
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val configuredClient = APIConfig.getHttpClient()
        val factory = OkHttpUrlLoader.Factory(configuredClient)

        // replace drops Glide's existing GlideUrl-to-InputStream loaders, so network images go
        // through the configured client. Each append adds a loader after any already registered
        // for that model and data pair.
        glide.registry
            .replace(GlideUrl::class.java, InputStream::class.java, factory)
            .append(FileProvider::class.java, InputStream::class.java, FileProviderLoader.Factory(context))
            .append(FileProvider::class.java, Bitmap::class.java, FileProviderVideoBitmapLoader.Factory(context))
            .append(Location::class.java, Bitmap::class.java, MapSnapshotProviderLoader.Factory(context))
    }
}
