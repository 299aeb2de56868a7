/*
 * Share request parameters that carry only the inherited file-or-folder id and flag.
 */
package de.weldetia.zennolin_api.params.cloud

open class ShareData(fileID: Long, isFolder: Boolean) : FileFolderData(fileID, isFolder) {

}
