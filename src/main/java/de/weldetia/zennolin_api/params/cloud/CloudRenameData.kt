/*
 * Adds newName under name to the single ID parameters from FileFolderData. FileFolderData uses
 * isFolder to choose the ID key.
 */
package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.params.ParamsMapBuilder

class CloudRenameData(
    fileID: Long,
    isFolder: Boolean,
    private val newName: String
): FileFolderData(fileID, isFolder) {
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
            .put("name", newName)
    }
}
