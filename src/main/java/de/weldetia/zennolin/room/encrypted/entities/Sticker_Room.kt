package de.weldetia.zennolin.room.encrypted.entities

import android.net.Uri
import android.os.Parcelable

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

import de.weldetia.zennolin.chat.sticker.model.StickerCategory
import de.weldetia.zennolin.chat.sticker.model.StickerGroup
import de.weldetia.zennolin.file_management.FileProperties
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.cloud.FileSize
import de.weldetia.zennolin_api.model.cloud.MediaDimension
import de.weldetia.zennolin_api.model.enums.RequestType
import de.weldetia.zennolin_api.model.enums.Type

import kotlin.jvm.JvmStatic

import kotlinx.parcelize.Parcelize

import org.json.JSONException

/**
 * Room table for stickers shipped as app assets; ordering follows stickerId only, while equality
 * compares all fields.
 */
@Entity
@Parcelize
data class Sticker_Room constructor(
    @PrimaryKey
    val stickerId: Long = 0,
    var name: String,
    var extension: String,
    var group: StickerGroup,
    var category: StickerCategory
) : Parcelable, Comparable<Sticker_Room> {

    /**
     * Builds from server JSON; stickerId is always 0 here, so every parsed sticker starts with the
     * same key until one is assigned. Throws JSONException when name, extension or category is
     * absent.
     */
    @Keep
    @Throws(JSONException::class)
    constructor(
        obj: ServerJsonObject,
        group: StickerGroup
    ) : this(
        0,
        obj.getString("name"),
        obj.getString("extension"),
        group,
        StickerCategory.findByUniqueString(
            StickerCategory.buildUniqueString(
                group,
                obj.getInt("category")
            )
        )
    )

    /**
     * Resolves the group by name first, then parses the object as above.
     */
    @Keep
    @Throws(JSONException::class)
    constructor(
        obj: ServerJsonObject,
        groupString: String
    ) : this(
        obj,
        StickerGroup.getStickerGroup(groupString)
    )

    fun toFile(): File {
        return File().apply {
            // The id comes from the name's hash, not stickerId, so two names with equal hashes get
            // the same file id.
            this.id = this@Sticker_Room.name.hashCode().toLong()
            this.ext = extension
            // For name "smile" and extension "png" this yields "sticker-smile.png".
            this.name = "sticker-${this@Sticker_Room.name}.$ext"
            this.type = Type.NONE
            this.uploaded = APIDate(0L)
            this.fileSize = FileSize()
            this.requestType = RequestType.INTERNAL
            this.mediaDimensions = MediaDimension(200, 200)
            // The sticker is read from the bundled asset folder, not downloaded.
            this.downloadURL = uri2.toString()
        }
    }

    fun toFileSource(): FileSource {
        val fileName = "sticker-$name.$extension"
        val dimen = MediaDimension(200, 200)
        val properties = FileProperties(
            fileName,
            null,
            dimen
        )
        // Unlike toFile, this keeps stickerId as the id and uses the asset URI for both preview
        // and download.
        return FileSource(
            id = stickerId,
            type = FileType.STICKER,
            requestType = RequestType.INTERNAL,
            previewURL = uri2.toString(),
            downloadURL = uri2.toString(),
            fileProperties = properties
        )
    }

    override fun compareTo(other: Sticker_Room): Int = this.stickerId.compareTo(other.stickerId)

    val uri2: Uri
        get() = Uri.parse("file:///android_asset/sticker/$name.$extension")

    override fun toString(): String {
        return "Sticker_Room(stickerID=$stickerId, name=$name, extension=$extension, group=$group, category=$category)"
    }

    companion object {

        @JvmStatic
        fun createPlaceholderFile(stickerID: Long): File {
            return File().apply {
                this.id = stickerID
                this.type = Type.NONE
                this.ext = "png"
                this.name = "sticker-placeholder.$ext"
                this.mediaDimensions = MediaDimension(200, 200)
                this.uploaded = APIDate(0L)
                this.fileSize = FileSize()
            }
        }
    }
}
