package de.weldetia.zennolin_api.params.channel

import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.params.ParamsMapBuilder

/**
 * Data class for confirming membership of a user in a channel.
 *
 * @param channelID [Channel]'s id
 * @param userID id of [User] to manage.
 * @param encryptionKey new encryption key for this user in this [Channel]
 * @param encryptionKeySignature signature of the new encryption key.
 * @param signatureExpiry expiry time of the signature.
 */
class ConfirmChannelMembershipData(
	channelID: Long,
	userID: Long,
	private val encryptionKey: String,
	private val encryptionKeySignature: String,
	private val signatureExpiry: Long = -1
) : ChannelMembershipRequestData(channelID, userID) {

	/**
	 * Constructs a [ConfirmChannelMembershipData]
	 *
	 * @param channelID [Channel]'s id
	 * @param userKeyPair keys combined into [UserKeyPair].
	 */
	constructor(channelID: Long, userKeyPair: UserKeyPair) : this(
		channelID,
		userKeyPair.userId,
		userKeyPair.key,
		// A plain key pair carries no signature and no expiry.
		"",
		-1
	)

	/**
	 * key and signature are always sent; expiry goes through putOptional, so the default of -1 can
	 * stand for no expiry.
	 */
	override fun getPostParamsMapBuilder(): ParamsMapBuilder {
		return super.getPostParamsMapBuilder().put("key", encryptionKey).put("signature", encryptionKeySignature).putOptional("expiry", signatureExpiry)
	}
}
