/*
 * Marks an item as a folder when the "type" key is present and not null, whatever its value; the
 * fallback is used only when the key is absent.
 */
package de.weldetia.zennolin_api.model.cloud

import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.base.APIField

class IsFolder(fallback: Boolean = false) :
    APIField.BooleanApiField("type", fallback) {

    override fun read(json: ServerJsonObject): Boolean {
        return if (json.has(fieldName)) !json.isNull(fieldName) else fallback
    }

}
