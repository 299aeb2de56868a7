/*
 * Builds a preview image for a file and uploads it as a separate file to the same destination as
 * the original upload. The preview's bitmap, encoded bytes and format give the name and metadata
 * of a new UploadData. The bytes are then wrapped in a BytesFileProvider and sent through
 * UploadManager.upload.
 */
package de.zennolin.messenger.chat.main.attachment

import de.weldetia.zennolin.async.UploadChunked
import de.weldetia.zennolin.cloud.upload.UploadManager
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin.utils.createPreviewBitmapResult
import de.weldetia.zennolin_api.params.cloud.UploadData
import de.zennolin.messenger.file_handling.file_provider.BytesFileProvider
import de.zennolin.messenger.file_handling.file_provider.FileProvider

internal suspend fun uploadThumbnailAction(
    provider: FileProvider<*>,
    original: UploadData,
): Resource<UploadChunked.UploadResult>? {
    // If no preview can be made for this provider, the function returns null at once and nothing
    // is uploaded.
    val thumbnailResult = provider.createPreviewBitmapResult(App.context)
        ?: return null

    // The name is the original name without its extension, plus "_thumbnail." and the preview
    // format. For example, if "report.pdf" becomes "report" and the format is "png", the result is
    // "report_thumbnail.png".
    val filename = "${FileTypeUtils.getFileNameWithoutExtension(provider.getName(App.context))}_thumbnail.${thumbnailResult.format}"

    // Type, typeId, folderId and previewRestriction come from the original upload; width, height
    // and byte size come from the encoded preview.
    val data = UploadData(
        type = original.type,
        typeId = original.typeId,
        folderId = original.folderId,
        filename = filename,
        fileMetadata = UploadData.UploadFileMetadata(
            width = thumbnailResult.bitmap.width,
            height = thumbnailResult.bitmap.height,
            bytesSize = thumbnailResult.bytes.size.toLong(),
            mimeType = FileTypeUtils.getMimeType(thumbnailResult.format),
        ),
        previewRestriction = original.previewRestriction
    )
    // The key argument is null, so the thumbnail upload gets no AES key, whatever key the original
    // file used.
    return UploadManager.upload(
        App.context,
        data,
        BytesFileProvider(thumbnailResult.bytes, filename),
        null
    )
}
