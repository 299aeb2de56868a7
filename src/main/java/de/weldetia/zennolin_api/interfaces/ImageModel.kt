package de.weldetia.zennolin_api.interfaces

import android.os.Parcelable
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.cloud.FileSize
import de.weldetia.zennolin_api.model.enums.Type

/** Interface, welches von allen Models implementiert werden sollte, die ein dynamischen Bild haben.
 *  @property id Die id des Modells
 *  @property type Der Typ des Modells
 *  @property downloadURL Die Download-Url des Bildes
 *  @property displayName Der Anzeigename des Modells
 *  @property isFileBased True, wenn eine Download-Url vorhanden ist, das Bild also vom Server als Datei bereitgestellt wird.
 *  */
interface ImageModel : Parcelable {

    /** Die id des Modells */
    val id: Long
    /** Der Typ des Modells */
    val type: Type
    /** Die Download-Url des Bildes */
    val downloadURL: String?
    /** Der Anzeigename des Modells */
    val displayName: String
    /** True, wenn eine Download-Url vorhanden ist, das Bild also vom Server als Datei bereitgestellt wird. */
    @JvmDefault
    val isFileBased: Boolean
        get() = !downloadURL.isNullOrEmpty()

    /** Erstellt aus der [downloadURL] eine [File] mit dem übergebenen [filename], oder null ohne [downloadURL] */
    @JvmDefault
    fun findFile(filename: String): File? {
        // Without a URL no File is built, even when an id is present.
        val downloadUrl = downloadURL ?: return null

        return File().apply {
            name = filename
            id = this@ImageModel.id
            type = this@ImageModel.type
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
