/*
 * Chooses which key model to decode by inspecting the raw JSON first.
 */
package de.weldetia.zennolin_api.model.encrypt.olm

import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Deserializes the correct model for the correct data.
 */
internal object OlmUploadKeysSerializer :
  JsonContentPolymorphicSerializer<OlmUploadKeys>(OlmUploadKeys::class) {
  /**
   * An object with an "algorithms" key decodes as device keys and any other object as one-time
   * keys; a non-object element makes jsonObject throw.
   */
  override fun selectDeserializer(element: JsonElement) =
    if (element.jsonObject.containsKey("algorithms")) {
      OlmDeviceKeys.serializer()
    } else {
      OlmOneTimeKeys.serializer()
    }
}
