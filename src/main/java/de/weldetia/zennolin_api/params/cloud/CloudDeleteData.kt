/*
 * Two constructors for FilesFolderData: a set of file IDs, or one ID that may name a folder.
 */
package de.weldetia.zennolin_api.params.cloud

class CloudDeleteData : FilesFolderData {
    constructor(fileIDs: Set<Long>) : super(fileIDs, false)

    constructor(fileID: Long, isFolder: Boolean) : super(setOf(fileID), isFolder)
}
