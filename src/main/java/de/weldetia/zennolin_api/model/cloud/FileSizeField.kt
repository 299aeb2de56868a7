/*
 * Reads the "size" entry of a cloud item into a FileSize, choosing the path by the isFolder flag
 * given at construction.
 */
package de.weldetia.zennolin_api.model.cloud

import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.base.APIField
import de.weldetia.zennolin_api.model.enums.MemoryUnits

class FileSizeField(private val isFolder: Boolean) :
    APIField.ObjectApiField<FileSize>("size", FileSize::class.java) {

    override fun read(json: ServerJsonObject): FileSize? {

        if (isFolder) {
            return super.read(json)
        } else {
            // For files, "size" holds the kilobyte count; it is read as an Int and only widened to
            // Long when the FileSize is built.
            val kb = json.optInt(fieldName)
            var value = kb.toDouble()
            var unit = MemoryUnits.UNSET

            // size_string has the form "<value> <unit>"
            val sizeString: String = json.optString("size_string")
            val sizeStringSplit = sizeString.split(" ")

            if (sizeStringSplit.size == 2) {
                value = sizeStringSplit[0].toDouble()
                unit = MemoryUnits.findByKey(sizeStringSplit[1])
            }

            return FileSize(kb.toLong(), json.optLong("size_byte"), value, unit)
        }
    }
}
