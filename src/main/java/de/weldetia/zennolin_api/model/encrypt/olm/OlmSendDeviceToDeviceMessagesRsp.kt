/*
 * Holds the JSON reply to a device-to-device send: a success flag plus one Invalid entry per
 * rejected target, with its user, device and raw payload.
 */
package de.weldetia.zennolin_api.model.encrypt.olm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class OlmSendDeviceToDeviceMessagesRsp(
  val success: Boolean,
  val invalid: List<Invalid>
) {

  @Serializable
  data class Invalid(
    @SerialName("user_id")
    val userID: Long,
    @SerialName("mx_device_id")
    val mxDeviceId: String,
    val payload: JsonElement
  )
}
