/*
 * Holds a user row that serves the sorted lists, the Room entity layer keyed by user ID, and the
 * avatar model. Type and display name come from the shared avatar defaults applied to this object.
 * The image counts as file based whenever it is non-empty. Change and difference checks are both
 * plain data-class inequality, and ordering is by user ID.
 */
package de.weldetia.zennolin.room.encrypted.lite

import android.os.Parcelable
import de.weldetia.zennolin.room.encrypted.entities.RoomEntity
import android.webkit.URLUtil
import de.weldetia.zennolin.file_management.FileProperties
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin_api.interfaces.UserImageDefaultsKt
import de.weldetia.zennolin_api.interfaces.UserImageModel
import de.weldetia.zennolin_api.model.enums.RequestType
import de.weldetia.zennolin_api.model.enums.Type
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class UserLite(
    override val userID: Long,
    override val firstName: String,
    override val lastName: String,
    override val image: String,
    override val active: Date?,
    override val online: Boolean?
) : BaseUserLite, RoomEntity<Long>, UserImageModel, Parcelable {

    /** The row of the list queries, which also select deleted; the lite keeps no deletion date. */
    constructor(
        userID: Long, firstName: String, lastName: String, deleted: Date?, image: String, active: Date?,
        online: Boolean?
    ) : this(userID, firstName, lastName, image, active, online)

    override fun getPrimaryKey(): Long = userID

    override fun getId(): Long = userID

    override val type: Type get() = UserImageDefaultsKt.getType(this)
    override val downloadUrl: String? get() = image
    override val displayName: String get() = UserImageDefaultsKt.getPrefix(this)
    override val isFileBased: Boolean get() = image.isNotEmpty()


    private fun getFileNameWithoutPrefix(url: String, removePrefixFromUrl: String): String {
        return URLUtil.guessFileName(url, null, null).removePrefix(removePrefixFromUrl)
    }

    override fun isDifferentFrom(model: BaseUserLite): Boolean {
        return model != this
    }

    override fun compareTo(other: BaseUserLite?): Int {
        // A null other is treated as id 0.
        return id.compareTo(other?.id ?: 0)
    }

    /**
     * Any field change, including active or online, counts as a change.
     */
    override fun hasChangedFrom(model: BaseUserLite?): Boolean {
        return model != this
    }

    /**
     * Unlike the chat version, this always returns a source, even for an empty image. The file
     * name is guessed from the image URL with the profile- prefix removed.
     */
    val imageFileSource: FileSource
        get() = FileSource(
            fileID = id,
            fileType = FileType.USER,
            requestType = RequestType.POST,
            updateIdentifier = image,
            downloadURL = image,
            properties = FileProperties(getFileNameWithoutPrefix(image, "profile-"))
        )

    companion object
}
