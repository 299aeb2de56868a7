package de.weldetia.zennolin_api.interfaces

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.cloud.FileSize

/**
 * The behaviour ImageModel gives its implementations, callable from the Java models that override it.
 */
object ImageModelUtils {

    @JvmStatic
    fun hasDownloadUrl(model: ImageModel): Boolean = !model.downloadUrl.isNullOrEmpty()

    /** Erstellt aus der downloadUrl eine [File] mit dem übergebenen [filename], oder null ohne downloadUrl */
    @JvmStatic
    fun createFile(model: ImageModel, filename: String): File? {
        // Without a URL no File is built, even when an id is present.
        val downloadUrl = model.downloadUrl ?: return null

        return File().apply {
            name = filename
            id = model.id ?: -1
            type = model.type
            // Upload date and size are placeholders, since only the URL and name are known here.
            uploaded = APIDate(0L)
            fileSize = FileSize()
            // The extension is the text after the last dot, e.g. "a.b.png" gives "png"; a name
            // without a dot yields the whole name, because split always returns at least one
            // element.
            ext = filename.split(Regex("\\.")).let {
                if (it.isEmpty()) "" else it[it.size - 1]
            }
            downloadURL = downloadUrl
        }
    }
}
