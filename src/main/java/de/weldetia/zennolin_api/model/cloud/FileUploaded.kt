/*
 * Reads the upload date from "uploaded" and uses "created" only when the base reader returns null.
 */
package de.weldetia.zennolin_api.model.cloud

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.base.APIField

object FileUploaded : APIField.DateApiField("uploaded") {
    override fun read(json: ServerJsonObject): APIDate? {
        return super.read(json) ?: json.optAPIDate("created")
    }
}
