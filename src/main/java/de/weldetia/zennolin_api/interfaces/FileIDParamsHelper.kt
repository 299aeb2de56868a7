package de.weldetia.zennolin_api.interfaces

import de.weldetia.zennolin_api.params.ParamsMapBuilder

/** Stellt eine Funktion bereit, mit der über ein Boolean steuerbar ist, ob die ID einer Datei oder eines Ordners
 *  als Parameter übergeben wird. */
interface FileIDParamsHelper {

    /** Fügt die [folderID] als ["file_id" oder "folder_id"] Eintrag zum [ParamsMapBuilder] hinzu,
     *  je nachdem ob die ID zu einer Datei ([isFolder] = false) oder einem Ordner ([isFolder]
     *  = true) zugeordnet ist.
     *  @return Der [ParamsMapBuilder] mit dem ID-Eintrag. */
    fun addFolderOrFileId(builder: ParamsMapBuilder, isFolder: Boolean, folderID: Long): ParamsMapBuilder {
        // The same id goes under a different key depending on the flag, so the builder gets
        // exactly one of folder_id or file_id.
        return if (isFolder) {
            builder.put("folder_id", folderID)
        } else {
            builder.put("file_id", folderID)
        }
    }
}
