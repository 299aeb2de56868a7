package de.weldetia.zennolin.cloud.upload

import android.content.Context
import de.weldetia.zennolin.interfaces.FileProvider
import de.weldetia.zennolin.other.extensions.logErrorWithCause
import de.weldetia.zennolin.utils.ThumbnailUtils
import de.weldetia.zennolin_api.params.cloud.UploadData
import kotlinx.coroutines.CoroutineScope

/**
 * Creates a thumbnail for the given file and hands it to the [UploadData].
 * Returns [Unit] if the thumbnail could not be created.
 */
internal class CreateThumbnailCoroutine(
    private val data: UploadData,
    private val file: FileProvider<*>,
    private val context: Context
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? =
        try {
            // The result of withFilePreview is returned as is, so callers get the UploadData
            // result on success and Unit only when creating or attaching the thumbnail throws.
            data.withFilePreview(ThumbnailUtils.getThumbnailDataUri(file, context))
        } catch (e: Exception) {
            // Any Exception is logged and swallowed here, so a failed thumbnail never aborts the
            // upload this runs in.
            scope.logErrorWithCause("failed to create thumbnail: ", e)
            Unit
        }
}
