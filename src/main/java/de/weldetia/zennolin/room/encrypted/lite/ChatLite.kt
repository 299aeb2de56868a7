/*
 * Holds a parcelable chat row. Data-class equality drives change detection, and ordering is by
 * channel ID. A non-empty image becomes a file source whose name is guessed from the URL with the
 * channel- prefix removed.
 */
package de.weldetia.zennolin.room.encrypted.lite

import android.os.Parcelable
import android.webkit.URLUtil
import de.weldetia.zennolin.file_management.FileProperties
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin_api.model.enums.RequestType
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChatLite(
    override val channelID: Long,
    /**
     * display text of the chat
     */
    override val name: String,
    private val image: String,
    val mayManage: Byte,
) : BaseChatLite, Parcelable {

    private fun getFileNameWithoutPrefix(url: String, removePrefixFromUrl: String): String {
        return URLUtil.guessFileName(url, null, null).removePrefix(removePrefixFromUrl)
    }

    override fun hasChangedFrom(model: BaseChatLite?): Boolean {
        return model != this
    }

    override fun compareTo(other: BaseChatLite?): Int {
        // A null other counts as id 0, so id 5 against null gives 1.
        return id.compareTo(other?.id ?: 0)
    }

    fun getImage(): String = image

    val imageFileSource: FileSource?
        get() {
            // An empty image means no avatar, so no source is built.
            if (image == "") return null
            return FileSource(
                fileID = id,
                fileType = FileType.USER,
                requestType = RequestType.POST,
                updateIdentifier = image,
                downloadURL = image,
                properties = FileProperties(getFileNameWithoutPrefix(image, "channel-"))
            )
        }
}
