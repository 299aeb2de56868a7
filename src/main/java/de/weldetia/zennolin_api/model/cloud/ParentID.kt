/*
 * Reads the parent id from "parent_id" for folders and from "virtual_folder" for files. An absent
 * key gives -1. A present key goes through the base reader, whose fallback is 0.
 */
package de.weldetia.zennolin_api.model.cloud

import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.base.APIField

class ParentID(isFolder: Boolean) :
    APIField.LongApiField(if (isFolder) "parent_id" else "virtual_folder", 0L) {

    override fun read(json: ServerJsonObject): Long {
        return if (json.has(fieldName)) super.read(json) else -1L
    }
}
