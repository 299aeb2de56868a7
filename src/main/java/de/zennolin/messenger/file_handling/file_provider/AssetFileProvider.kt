/*
 * Serves a file bundled in the app's assets through the FileProvider callback interface, keyed by
 * its asset path. Input streams are opened on the shared default executor, through the parcelable
 * custom AssetManager when one is set and through the context's AssetManager otherwise. The size
 * is read on the calling thread from the asset's file descriptor and then delivered. Parcelling
 * writes the asset path and then the custom manager, and the private Parcel constructor reads them
 * back in that same order.
 */
package de.zennolin.messenger.file_handling.file_provider

import de.zennolin.messenger.file_handling.file_provider.FileProvider.GetFileAsyncCallback
import de.zennolin.messenger.file_handling.file_provider.FileProvider.GetInputStreamAsyncCallback
import de.zennolin.messenger.file_handling.file_provider.FileProvider.GetSizeAsyncCallback
import android.content.Context
import android.content.res.AssetManager
import android.os.Parcel
import android.os.Parcelable
import de.weldetia.zennolin.globals.ThreadPoolManager
import de.jalvirio.zennolin.stashlog.logException
import java.io.File
import java.io.IOException
import kotlin.jvm.JvmField
import org.jetbrains.annotations.TestOnly

class AssetFileProvider : FileProvider<String> {

    /**
     * Parcelable so that a custom manager set on a provider is written into and read back from a
     * Parcel together with it.
     */
    interface CustomAssetManager : Parcelable {

        fun getAssetManager(): AssetManager
    }

    /**
     * Holds the same constructor argument as assetPath; getRaw returns this one, while every other
     * method uses assetPath.
     */
    private val path: String

    private val assetPath: String

    // When set, assets are opened through this manager instead of the context's one
    @TestOnly
    var assetManager: CustomAssetManager? = null

    constructor(assetPath: String) {
        this.assetPath = assetPath
        this.path = assetPath
    }

    /**
     * Reads fields in the order writeToParcel wrote them: first the asset path (a missing string
     * becomes ""), then the optional custom manager.
     */
    private constructor(source: Parcel) : this(source.readString() ?: "") {
        assetManager = source.readParcelable(CustomAssetManager::class.java.classLoader)
    }

    private fun openAssetStream(context: Context, callback: GetInputStreamAsyncCallback) {
        val as1 = assetManager?.getAssetManager()
        // Falls back to the context's assets only when no custom manager is set; an IOException
        // from open is logged and a null stream is delivered.
        val stream = try {
            as1?.open(assetPath) ?: context.resources.assets.open(assetPath)
        } catch (e: IOException) {
            logException("Exception while opening asset: ", e)
            null
        }
        deliverInputStream(stream, context, callback)
    }

    override fun getIdentifier(): String {
        return "file:///android_asset/$assetPath"
    }

    override fun getName(context: Context): String {
        return assetPath
    }

    override fun getRaw(): String = path

    override fun loadFileAsync(context: Context, callback: GetFileAsyncCallback, forceLoad: Byte) {
        checkFileCallback(callback)
        // Runs on the caller's thread and only wraps the identifier string in a File; the asset
        // itself is not opened here.
        deliverFile(File(getIdentifier()), context, callback)
    }

    override fun loadInputStreamAsync(context: Context, callback: GetInputStreamAsyncCallback, forceLoad: Byte) {
        checkInputStreamCallback(callback)
        // The asset is opened on the default executor, so the caller does not block while it is
        // read.
        ThreadPoolManager.getDefaultExecutor().execute {
            openAssetStream(context, callback)
        }
    }

    override fun loadSizeAsync(context: Context, callback: GetSizeAsyncCallback) {
        checkSizeCallback(callback)
        // Stays 0 when openFd throws, for example for a compressed asset, and 0 is then delivered
        // as the size.
        var fileSize = 0L
        try {
            // Always uses the context's AssetManager, not the custom one; use closes the
            // descriptor once its length has been read.
            context.assets.openFd(assetPath).use { afd ->
                fileSize = afd.length
            }
        } catch (e: IOException) {
            logException("Exception while getting length: ", e)
        }
        deliverSize(fileSize, context, callback)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Must stay in the same order as the reads in the Parcel constructor.
        dest.writeString(assetPath)
        dest.writeParcelable(assetManager, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssetFileProvider> = object : Parcelable.Creator<AssetFileProvider> {
            override fun createFromParcel(source: Parcel) = AssetFileProvider(source)
            override fun newArray(size: Int) = arrayOfNulls<AssetFileProvider>(size)
        }
    }
}
