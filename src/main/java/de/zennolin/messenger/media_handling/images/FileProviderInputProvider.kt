/*
 * Adapts a FileProvider to the subsampling image view's InputProvider. Each openStream call opens
 * a new stream synchronously through getInputStreamSync and passes the current forceDownload byte,
 * which callers may change between calls.
 */
package de.zennolin.messenger.media_handling.images

import android.content.Context
import com.davemorrissey.labs.subscaleview.provider.InputProvider
import de.weldetia.zennolin.other.extensions.unsetByte
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import java.io.InputStream

class FileProviderInputProvider(
    val fileProvider: FileProvider<*>,
    val context: Context,
    var forceDownload: Byte = unsetByte(),
) : InputProvider {

    override fun openStream(): InputStream? {
        return fileProvider.getInputStreamSync(context, forceDownload)
    }
}
