/*
 * Adds the destination folder under parent_id to the single file-or-folder ID parameters built by
 * FileFolderData.
 */
package de.weldetia.zennolin_api.params.cloud

import de.weldetia.zennolin_api.params.ParamsMapBuilder

class CloudMoveData(
    fileID: Long,
    isFolder: Boolean,
    private val targetFolderID: Long
) : FileFolderData(fileID, isFolder) {
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
            .put("parent_id", targetFolderID)
    }
}
