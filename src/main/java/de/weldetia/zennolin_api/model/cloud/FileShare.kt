/*
 * Models a chat that a file or folder is shared with. It is built from a server JSON object and
 * passed between Android components as a Parcelable. The JSON constructor fills the primary
 * properties, then works through the member list to derive the deleted member count, a
 * representative first member, and fallback image and name. Because these derived values live in
 * primary constructor properties, @Parcelize writes them too.
 */
package de.weldetia.zennolin_api.model.cloud

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.interfaces.ChatImageModel
import de.weldetia.zennolin_api.interfaces.UserImageModel
import de.weldetia.zennolin_api.model.enums.ChannelType
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.model.user.User

import kotlinx.parcelize.Parcelize

import org.json.JSONException

/**
 * Represents a chat that a file or folder is shared with
 */

@Parcelize
data class FileShare(
    private val chatID: Long,
    var name: String,
    var image: String?,
    val sharedAt: APIDate,
    var channelType: ChannelType? = null,
    override val chatType: ChatType = if (channelType == null) ChatType.CONVERSATION else ChatType.CHANNEL,
    override var memberCount: Long,
    var deletedMemberCount: Long = -1,
    private var firstMember: UserImageModel? = null,
    private var firstMemberID: Long = -1
) : ChatImageModel, Parcelable {

    /**
     * A missing shared_at throws JSONException. channelType is CONTACT_GROUP when group_id is
     * present and not -1, otherwise it comes from "type", otherwise it is null. chatType is not
     * passed, so its default makes a null channelType a CONVERSATION and any other value a
     * CHANNEL. An optional Long first argument is the user ID to drop from members.
     */
    @Keep
    @Throws(JSONException::class)
    constructor(obj: ServerJsonObject, vararg arguments: Any) : this(
        chatID = obj.getLong("id"),
        name = obj.getString("name"),
        image = obj.optString("image", null),
        sharedAt = obj.getAPIDate("shared_at") ?: throw JSONException("shared_at is missing"),
        channelType = if (obj.optLong("group_id", -1) != -1L)
            ChannelType.CONTACT_GROUP
        else
            if (obj.has("type"))
                ChannelType.findByKey(obj.getString("type"))
            else
                null,
        memberCount = obj.optLong("user_count", -1)

    ) {
        val members = obj.optList("members", User::class.java)
        // Deleted members are counted before the user is removed, so a deleted user is still
        // counted. Without a Long argument the count stays -1 and nothing is filtered. Example:
        // members [A deleted, B, self] give count 1 and list [A, B].
        members?.run {
            (arguments.firstOrNull() as? Long)?.let { userID ->

                // Deleted member count
                val deletedMemberCount = members.count { it.isDeleted() }
                this@FileShare.deletedMemberCount = deletedMemberCount.toLong()

                // Filter
                members.removeAll { it.id == userID }
            }
        }

        // After filtering, the first remaining member stands for the chat; with no members the ID
        // stays -1.
        val user = members?.firstOrNull()
        this.firstMember = user
        this.firstMemberID = user?.id ?: -1

        // The member's image is used only when exactly one member remains and the chat has no
        // image of its own.
        if (this.image == null && members?.size == 1)
            this.image = user?.image

        // A blank name is replaced by one built from the remaining members.
        if (this.name.isBlank())
            this.name = Conversation.buildChatName(members)
    }

    fun getChatId2() = chatID

    override fun getId(): Long? = chatID
    override val downloadUrl: String? get() = image
    /**
     * chatId returns the first member's ID, while getId and getChatId2 return chatID.
     */
    override val chatId: Long get() = firstMemberID

    /**
     * Always -1 for a share.
     */
    override val unreadCount: Int get() = -1

    override val userImage: UserImageModel? get() = firstMember

}
