package de.weldetia.zennolin.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.InputStream

/**
 * Names, sizes and paths of content the app receives as a Uri.
 */
object UriUtil {

    /** The file system path of a Uri, where it has one (file scheme); [path] is null otherwise. */
    class PathResult(val path: String?) {
        fun getFirst(): String? = path
    }

    @JvmStatic
    fun getPathResult(context: Context, uri: Uri): PathResult {
        val path = if (ContentResolver.SCHEME_FILE == uri.scheme || uri.scheme == null) uri.path else null
        return PathResult(path)
    }

    /** The size the content resolver states, else the bytes left in the stream; -1 when neither is known. */
    @JvmStatic
    fun getFileSize(resolver: ContentResolver, uri: Uri, inputStream: InputStream?): Long {
        runCatching {
            resolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (index >= 0 && cursor.moveToFirst() && !cursor.isNull(index)) return cursor.getLong(index)
            }
        }
        if (inputStream == null) return -1L
        var size = 0L
        val buffer = ByteArray(8192)
        while (true) {
            val read = inputStream.read(buffer)
            if (read < 0) break
            size += read
        }
        return size
    }

    @JvmStatic
    fun queryFileName(context: Context, resolver: ContentResolver, uri: Uri): String {
        runCatching {
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index)?.let { return it }
            }
        }
        return uri.lastPathSegment?.substringAfterLast('/') ?: uri.toString()
    }

    @JvmStatic
    fun getFileName(context: Context, resolver: ContentResolver, uri: Uri): String = queryFileName(context, resolver, uri)

    /** The file extension from the content's MIME type, else from its name; null when there is none. */
    @JvmStatic
    fun getExtension(resolver: ContentResolver, uri: Uri?): String? {
        if (uri == null) return null
        resolver.getType(uri)?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }?.let { return it }
        val name = uri.lastPathSegment ?: return null
        return name.substringAfterLast('.', "").takeIf { it.isNotEmpty() }
    }
}
