/*
 * Sends a set of IDs through FileIDsParamsHelper but overrides how they are added. For folders
 * only one ID is sent, under folder_id. For files the whole set is sent under getFileIDsName.
 */
package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.interfaces.FileIDsParamsHelper
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

open class FilesFolderData(
    private val fileIDs: Set<Long>,
    val isFolder: Boolean
) : ConnectionData(), FileIDsParamsHelper {

    override fun getFolderIDsName(): String {
        return "folder_id"
    }

    override fun addFileIds(
        builder: ParamsMapBuilder,
        areFolders: Boolean,
        fileIDs: Set<Long>
    ): ParamsMapBuilder {
        return if (areFolders) {
            // Only the first element is sent. For example, setOf(7, 9) with areFolders true puts 7
            // under folder_id. An empty set makes first() throw NoSuchElementException.
            builder.put(getFolderIDsName(), fileIDs.first())
        } else {
            builder.put(getFileIDsName(), fileIDs)
        }
    }

    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return addFileIds(super.getPostParamsMapBuilder(), isFolder, fileIDs)
    }
}
