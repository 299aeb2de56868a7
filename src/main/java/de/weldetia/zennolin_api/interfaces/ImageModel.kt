package de.weldetia.zennolin_api.interfaces

import android.os.Parcelable
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.cloud.FileSize
import de.weldetia.zennolin_api.model.enums.Type

/** Interface, welches von allen Models implementiert werden sollte, die ein dynamischen Bild haben.
 *  @property id Die id des Modells
 *  @property type Der Typ des Modells
 *  @property downloadUrl Die Download-Url des Bildes
 *  @property displayName Der Anzeigename des Modells
 *  @property isFileBased True, wenn eine Download-Url vorhanden ist, das Bild also vom Server als Datei bereitgestellt wird.
 *  */
interface ImageModel : Identifiable, Parcelable {

    /** Der Typ des Modells */
    val type: Type
    /** Die Download-Url des Bildes */
    val downloadUrl: String?
    /** Der Anzeigename des Modells */
    val displayName: String
    /** True, wenn eine Download-Url vorhanden ist, das Bild also vom Server als Datei bereitgestellt wird. */
    val isFileBased: Boolean
        get() = ImageModelUtils.hasDownloadUrl(this)

    /** Erstellt aus der [downloadUrl] eine [File] mit dem übergebenen [filename], oder null ohne [downloadUrl] */
    fun findFile(filename: String): File? = ImageModelUtils.createFile(this, filename)
}
