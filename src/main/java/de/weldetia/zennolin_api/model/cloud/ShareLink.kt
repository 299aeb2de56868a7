/*
 * Mutable record of a share link, parsed from a "share" object that may be wrapped once more in an
 * inner "share" object. When no usable share data is found, the defaults stay in place: ids of -1,
 * false flags and null strings. equals, hashCode and toString all cover the nine fields. Because
 * the fields are var, changing one after the object has been put in a hash-based collection also
 * changes its hashCode.
 */
package de.weldetia.zennolin_api.model.cloud

import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import java.util.Date

class ShareLink(
    var id: Long = -1L,
    var isShared: Boolean = false,
    var created: Date? = null,
    var fileID: Long = -1L,
    var folderID: Long = -1L,
    var status: String? = null,
    var key: String? = null,
    var url: String? = null,
    var isProtected: Boolean = false
) {

    @Keep
    constructor(obj: ServerJsonObject) : this() {
        val shareObjectUppermostLayer = obj.optJSONObject("share")
        // A missing or empty outer object ends parsing with isShared false and every other field
        // left at its default.
        if (shareObjectUppermostLayer == null || shareObjectUppermostLayer.length() == 0) {
            isShared = false
            return
        }

        // The share data may be nested in a second "share" object
        val shareObject =
            (if (shareObjectUppermostLayer.has("share"))
                shareObjectUppermostLayer.optJSONObject("share")
            else shareObjectUppermostLayer) ?: return
        // isShared is set only after the inner object has been resolved. If optJSONObject yields
        // null for a nested "share", the elvis return leaves isShared false.
        isShared = true
        // {"share":{"id":5}} and {"share":{"share":{"id":5}}} both end here with id 5, because the
        // same shareObject is read in either layout.
        id = shareObject.optLong("id")
        created = shareObject.optAPIDate("created")
        fileID = shareObject.optLong("file_id")
        folderID = shareObject.optLong("folder_id")
        status = shareObject.optString("status")
        key = shareObject.optString("key")
        url = shareObject.optString("url")
        isProtected = shareObject.optBoolean("protected")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is ShareLink) return false
        if (this.id != other.id) return false
        if (this.isShared != other.isShared) return false
        if (this.created != other.created) return false
        if (this.fileID != other.fileID) return false
        if (this.folderID != other.folderID) return false
        if (this.status != other.status) return false
        if (this.key != other.key) return false
        if (this.url != other.url) return false
        if (this.isProtected != other.isProtected) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (if (isShared) 1 else 0)
        result = 31 * result + (created?.hashCode() ?: 0)
        result = 31 * result + fileID.hashCode()
        result = 31 * result + folderID.hashCode()
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (key?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (if (isProtected) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ShareLink(" +
                "id=$id" +
                ", isShared=$isShared" +
                ", created=$created" +
                ", fileID=$fileID" +
                ", folderID=$folderID" +
                ", status=$status" +
                ", key=$key" +
                ", url=$url" +
                ", isProtected=$isProtected" +
                ")"
    }

}
