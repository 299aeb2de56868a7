package de.weldetia.zennolin.chat

import android.content.Context
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.UserKeyPairGenerator
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.jalvirio.zennolin.stashlog.logError
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.first

/**
 * Producer block used by [ChannelViewModel] to confirm a user's membership request for a channel.
 *
 * If the encryption key or the uuid of the channel is not given, both are taken from the loaded [Channel_Room]. If they
 * are still missing, a failed [Resource] is sent. Otherwise a [UserKeyPairGenerator] is started for the user and the
 * producer stays open until it is closed.
 *
 * @param keyParam the encryption key of the channel to confirm, if null, it will be taken from the [Channel_Room].
 * @param chatUuidParam the UUID of the channel to confirm, if null, it will be taken from the [Channel_Room].
 * @param model the calling [ChannelViewModel].
 * @param chatId the Id of the [Channel_Room] which should be confirmed.
 * @param userId  the Id of the User who should be confirmed for the channel.
 * @param context a [Context] passed to the generator callback.
 */
internal class ChannelViewModelConfirmMembershipClosure(
    private val keyParam: ChatEncryptionKey?,
    private val chatUuidParam: String?,
    private val model: ChannelViewModel,
    private val chatId: Long,
    private val userId: Long,
    private val context: Context
) : suspend (ProducerScope<Resource<Boolean>>) -> Unit {

    override suspend fun invoke(scope: ProducerScope<Resource<Boolean>>) {
        // get the channel and its encryption key or return error
        val channelKey: ChatEncryptionKey
        val chatUuid: String
        // Both values must be present to skip loading; if only one is given, both are taken from
        // the loaded channel and the given one is ignored.
        if (keyParam != null && chatUuidParam != null) {
            channelKey = keyParam
            chatUuid = chatUuidParam
        } else {
            // Suspends until the membership flow emits a value accepted by MembershipCollector, so
            // this waits for a loaded channel rather than returning early.
            val channelRes: Resource<Channel_Room?> = model.membershipFlow(chatId).first(MembershipCollector())
            val channel: Channel_Room? = channelRes.data
            val key: ChatEncryptionKey? = channel?.encryptionKey
            val uuid: String? = channel?.uuid
            // A missing uuid or key ends the producer with exactly one failed Resource and no
            // generator is started.
            if (uuid == null || key == null) {
                scope.logError(
                    "Can't get channel or its encryption key or its uuid. Can't confirm user request."
                )
                val string = App.context.getString(R.string.error_missing_chat_key)
                val failure: Resource<Boolean> = Resource.error(
                    false,
                    Error(
                        ErrorCode.INTERNAL_ERROR,
                        string,
                        string,
                        model::class.simpleName + ".confirmMembership"
                    )
                )
                scope.send(failure)
                // Returning here lets the producer finish without awaitClose, so the flow
                // completes after the single failure.
                return
            }
            channelKey = key
            chatUuid = uuid
        }
        val generator: UserKeyPairGenerator = UserKeyPairGenerator(
            ChatType.CHANNEL,
            chatUuid,
            setOf(userId),
            MembershipCallback(chatId, model, scope, context)
        )

        // Results are sent to the scope through MembershipCallback, not returned from this call.
        generator.generate(channelKey)

        // Keeps the producer open for the callback; when the collector cancels, the generator is
        // handed to KeyPairGeneratorRunner on close.
        scope.awaitClose(KeyPairGeneratorRunner(generator))
    }
}
