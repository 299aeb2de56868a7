/*
 * Models a response holding a request token and the device-to-device messages returned with it.
 */
package de.weldetia.zennolin_api.model.encrypt.olm

import de.weldetia.zennolin_api.model.mx_events.messages.olm_d2d.D2DRootMessage
import de.weldetia.zennolin_api.model.mx_events.messages.serializers.D2DRootMessageSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each list element is decoded through D2DRootMessageSerializer instead of the default serializer
 * of D2DRootMessage.
 */
@Serializable
data class OlmListDeviceToDeviceMessagesRsp(
    @SerialName("request_token")
    val requestToken: String,

    @SerialName("device_to_device_messages")
    val deviceMessages: List<@Serializable(with = D2DRootMessageSerializer::class) D2DRootMessage>
)
