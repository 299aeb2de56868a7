/*
 * Helpers that turn a finished file-picker result into a foreground UploadService start, and that
 * attach content URIs of file providers to an Intent as ClipData with grant flags.
 * handleFileResult reads the provider and file name from the result Intent and the upload target
 * from a separate Bundle. The ClipData helpers all go through appendUriToClipData and end in
 * addClipDataToIntent.
 */
package de.zennolin.messenger.chat.main.attachment

import android.content.ClipData
import android.content.ClipDescription
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat

import de.weldetia.zennolin.actions.MessageSendData
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey
import de.weldetia.zennolin_api.model.enums.Type
import de.jalvirio.zennolin.stashlog.LogUtils
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.file_handling.file_provider.UriFileProvider

fun appendUriToClipData(clipData: ClipData?, uri: Uri): ClipData? {
    if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
        // apply adds the item to the caller's ClipData in place; when none was passed, a new
        // ClipData is created with this URI as its first item.
        return clipData?.apply {
            addItem(ClipData.Item(uri))
        } ?: ClipData(ClipDescription("", arrayOf()), ClipData.Item(uri))
    }
    return clipData
}

fun handleFileResult(
    resultData: Intent,
    returnBundle: Bundle,
    messageSendData: MessageSendData? = null,
    isMegolmContext: Boolean = false
) {
    // The picker result must carry the provider under "key_file_provider"; the file name may be
    // missing and is passed on as null.
    val provider = IntentCompat.getParcelableExtra(resultData, "key_file_provider", FileProvider::class.java)
    val filename = resultData.getStringExtra("key_filename")
    if (provider == null) {
        LogUtils.logError(UploadService::class.java.simpleName, "file provider was null in result data")
        return
    }

    // Missing Bundle entries read as 0, so a missing "type" selects the first Type constant, and
    // an index past the end of Type.values() throws.
    val folderId = returnBundle.getLong("folderID")
    val type = Type.values()[returnBundle.getInt("type")]
    val typeId = returnBundle.getLong("typeID")
    val encryptionKey = BundleCompat.getParcelable(returnBundle, "encryptionKey", AESEncryptionKey::class.java)
    val intent = UploadService.createSingleFileIntent(
        context = App.context,
        file = UploadService.FileUploadData(
            fileProvider = provider,
            storageType = type,
            storageID = typeId,
            folderID = folderId,
            fileName = filename,
            encryptionKey = encryptionKey,
            isMegolmContext = isMegolmContext
        ),
        messageSendData = messageSendData
    )
    // The service is started as a foreground service from the application context, not from the
    // caller's own context.
    ContextCompat.startForegroundService(App.context, intent)
}

fun Intent.addFileProviderClipData(
    fileProvider: FileProvider<*>,
    writePermission: Boolean = false
): Intent {
    if (fileProvider is UriFileProvider) {
        appendUriToClipData(null, fileProvider.getRaw())?.let {
            addClipDataToIntent(it, writePermission)
        }
    }
    return this
}

fun Intent.addFileProvidersClipData(
    fileProviders: Collection<FileProvider<*>>,
    writePermission: Boolean = false
): Intent {
    // The accumulator starts null: the first content URI creates the ClipData and each later one
    // is appended to it. If no provider qualifies, the Intent is returned unchanged.
    var returnClipData: ClipData? = null
    fileProviders.forEach {
        if (it is UriFileProvider) {
            returnClipData = appendUriToClipData(returnClipData, it.getRaw())
        }
    }
    returnClipData?.let {
        addClipDataToIntent(it, writePermission)
    }
    return this
}

fun Intent.addClipDataToIntent(clipData: ClipData, writePermission: Boolean = false) {
    // Read access is always granted; write access is added only on request, because OR with 0
    // keeps just the read flag.
    this.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or
            (if (writePermission) Intent.FLAG_GRANT_WRITE_URI_PERMISSION else 0))
    // The grant flags also cover the URIs in the Intent's ClipData, so every appended URI becomes
    // readable by the receiver.
    this.clipData = clipData
}
