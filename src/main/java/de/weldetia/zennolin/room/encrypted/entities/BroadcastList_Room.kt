/*
 * Maps a broadcast list between the API model and a Room table row that is also Parcelable.
 * fromBroadcastList builds a row from API data, mergeFrom fills its gaps from another stored row
 * of the same broadcast, and toBroadcastList turns it back into the API model.
 */
package de.weldetia.zennolin.room.encrypted.entities

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.other.extensions.toNullableBoolean
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.broadcast.BroadcastList
import de.weldetia.zennolin_api.model.channel.CryptoProperties
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The column defaults -1, "unset" and NULL are the same values fromBroadcastList writes for the
 * key sender, signature status and crypto properties.
 */
@Parcelize
@Entity(tableName = "BroadcastList")
data class BroadcastList_Room(
    @PrimaryKey @ColumnInfo(name = "broadcastID") override var id: Long,
    override var uniqueIdentifier: String?,
    override var name: String = "",
    var userID: Long,
    var created: APIDate? = null,
    override var unread: Int,
    override var isEncrypted: Boolean?,
    override var isFavorite: Boolean?,
    override var image: String?,
    override var memberIDs: List<Long>?,
    override var membersWithoutKeys: List<Long>?,
    override var membersWithoutKeysCount: Long,
    override var muted: APIDate?,
    override var lastAction: APIDate?,
    override var lastMembersUpdate: APIDate?,
    override var serviceTimestamp: APIDate?,
    override var keyRequested: APIDate?,
    override var isLiteObject: Boolean,
    override var encryptionKey: ChatEncryptionKey?,
    override var encryptionKeySignature: String?,
    override var signatureExpiry: APIDate?,
    @ColumnInfo(defaultValue = "-1") override var encryptionKeySenderID: Long,
    @ColumnInfo(defaultValue = "unset")
    override var encryptionKeySignatureStatus: ChatAccessSignatureStatus = ChatAccessSignatureStatus.UNSET,
    override var memberCount: Long,
    override var deletedMemberCount: Long,
    @ColumnInfo(defaultValue = "NULL") override var cryptoProperties: CryptoProperties? = null
) : BaseChat_Room(), Parcelable {

    /**
     * Fields the API model does not supply get fixed values: uniqueIdentifier and signature data
     * are null, isLiteObject is false, and the sender ID is -1. The key-less count comes from the
     * list size, so three entries give 3 and a null list gives 0. The API's lastReadDate goes into
     * serviceTimestamp.
     */
    companion object {
        // member lists are not taken over from the API model
        @JvmStatic
        fun BroadcastList.fromBroadcastList() = BroadcastList_Room(
            id,
            null,
            name,
            userId,
            createdDate,
            unreadCount,
            encryptedFlag.toNullableBoolean(),
            isFavorite,
            imageUrl,
            null,
            null,
            (membersWithoutKeysList?.size ?: 0).toLong(),
            mutedUntilDate,
            lastAction,
            membersDate,
            lastReadDate,
            keyRequested,
            false,
            encryptionKey,
            null,
            null,
            -1L,
            ChatAccessSignatureStatus.UNSET,
            memberCount,
            deletedCount,
            null
        )
    }

    /**
     * Ignored by both Room and Parcelize, so it is neither stored nor parceled and is always
     * BROADCAST.
     */
    @Ignore
    @IgnoredOnParcel
    override val chatType = ChatType.BROADCAST

    override fun mergeFrom(chat: BaseChat_Room?) {
        // Only a row of the same type and ID is merged; in every other case nothing changes, and
        // the base merge is skipped too.
        if (chat != null && id == chat.id && chat is BroadcastList_Room) {
            super.mergeFrom(chat)
            // This row's own values win, and the other row's values only fill fields that are
            // still unset or null here.
            if (userID.isUnset()) {
                userID = chat.userID
            }
            if (created == null) {
                created = chat.created
            }
        }
    }

    fun toBroadcastList(): BroadcastList = BroadcastList().also {
        // userID and created are set after mergeInto, because they are fields that only this class
        // has.
        mergeInto(it)
        it.setUserId(userID)
        it.setCreatedDate(created)
    }
}
