/*
 * Builds the POST parameters for creating a channel in a company. The base parameters from
 * ConnectionData come first, then the channel name, the company and any optional settings set on
 * this object. Callers can change the var fields, or call setChannelHidden, at any time before
 * getPostParamsMapBuilder reads them.
 */
package de.weldetia.zennolin_api.params.channel

import de.weldetia.zennolin_api.customs.CanBeUnset
import de.weldetia.zennolin_api.customs.Serializers
import de.weldetia.zennolin_api.model.channel.CryptoProperties
import de.weldetia.zennolin_api.model.enums.ChannelType
import de.weldetia.zennolin_api.model.enums.ChatPermission
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

class CreateChannelData @JvmOverloads constructor(
    val companyID: Long,
    val channelName: String,
    @CanBeUnset var description: String? = null,
    @CanBeUnset var password: String? = null,
    @CanBeUnset encryptionKey: String = "",
    @CanBeUnset var encryptionKeySignature: String = "",
    @CanBeUnset var channelType: ChannelType = ChannelType.UNSET,
    @CanBeUnset var writablePermission: ChatPermission = ChatPermission.UNSET,
    @CanBeUnset var inviteablePermission: ChatPermission = ChatPermission.UNSET,
    @CanBeUnset var channelIsVisible: Byte = 0b11111111.toByte(),
    @CanBeUnset var showActivities: Byte = 0b11111111.toByte(),
    @CanBeUnset var showMembershipActivities: Byte = 0b11111111.toByte(),
    @CanBeUnset var cryptoProperties: CryptoProperties? = null,
    @CanBeUnset var uniqueIdentifier: String? = null,
    var mxRoomIdentifier: String? = null,
) : ConnectionData() {

    /**
     * Returns this so calls can be chained; true stores 0 and false stores 1, which replaces
     * whatever channelIsVisible held.
     */
    fun setChannelHidden(hideChannel: Boolean): CreateChannelData {
        channelIsVisible = if (hideChannel) 0b0.toByte() else 0b1.toByte()
        return this
    }

    /**
     * Set from the constructor parameter of the same name with every "\n" removed, so "ab\ncd"
     * becomes "abcd"; "\r" is kept. The default "" stays "", not null.
     */
    @CanBeUnset
    var encryptionKey: String? = encryptionKey.replace("\n", "")

    /**
     * The password is sent twice, as password and password_repeat. cryptoProperties becomes a JSON
     * string only when it is non-null; otherwise null goes to putOptional. The three byte flags
     * always use putByte, so they are always added.
     */
    override fun getPostParamsMapBuilder(): ParamsMapBuilder {
        return super.getPostParamsMapBuilder()
            .putLong("company", companyID)
            .put("channel_name", channelName)
            .putOptional("encryption_key", encryptionKey)
            .putOptional("encryption_key_signature", encryptionKeySignature)
            .putOptional("description", description)
            .putOptional("type", channelType.getTypeStringForParams())
            .putOptional("password", password).putOptional("password_repeat", password)
            .putOptional("writable", writablePermission.getTypeForParams())
            .putOptional("inviteable", inviteablePermission.getTypeForParams())
            .putByte("visible", channelIsVisible).putByte("show_activities", showActivities)
            .putByte("show_membership_activities", showMembershipActivities)
            .putOptional("crypto_properties", cryptoProperties?.let { Serializers.prettyJson.encodeToString(CryptoProperties.serializer(), it) })
            .putOptional("unique_identifier", uniqueIdentifier).putOptional("mx_room_identifier", mxRoomIdentifier)
    }
}
