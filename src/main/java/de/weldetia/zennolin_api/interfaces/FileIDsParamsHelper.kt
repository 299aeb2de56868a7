package de.weldetia.zennolin_api.interfaces

import de.weldetia.zennolin_api.params.ParamsMapBuilder

/** Stellt eine Funktion bereit, mit der über ein Boolean steuerbar ist, ob die IDs von Dateien oder Ordnern
 *  als Parameter übergeben werden. */
interface FileIDsParamsHelper {

    /**
     * Key names are overridable members so an endpoint expecting other parameter names can reuse
     * addFileIds.
     */
    fun getFileIDsName(): String = "file_ids"

    fun getFolderIDsName(): String = "folder_ids"

    /** Fügt eine Liste von Datei/Ordner-IDs als ["file_ids" oder "folder_ids"] Eintrag zum [ParamsMapBuilder] hinzu,
     *  je nachdem ob die IDs zu Dateien ([areFolders] = false) oder Ordner ([areFolders] = true) zugeordnet ist.
     *  @return Der [ParamsMapBuilder] mit dem Eintrag der IDs. */
    fun addFileIds(builder: ParamsMapBuilder, areFolders: Boolean, fileIDs: Set<Long>): ParamsMapBuilder {
        // The whole set is stored under one key chosen by areFolders; an empty set is still added
        // as an empty entry.
        return if (areFolders) {
            builder.put(getFolderIDsName(), fileIDs)
        } else {
            builder.put(getFileIDsName(), fileIDs)
        }
    }
}
