/*
 * Decodes JSON into the matching MxEvent subclass by reading the object's "type" field before any
 * content is parsed. Each recognised type string maps to its subclass serializer, and any other
 * value falls back to UnknownEvent.
 */
package de.weldetia.zennolin_api.model.mx_events

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object MxEventJsonSerializer : JsonContentPolymorphicSerializer<MxEvent<*>>(MxEvent::class) {
    override fun selectDeserializer(element: JsonElement): KSerializer<out MxEvent<*>> {
        // A missing "type" key yields null and lands in the else branch, and so does a JSON null,
        // whose content is "null". A non-object element or a non-primitive "type" value makes
        // jsonObject or jsonPrimitive throw. For example, {"type":"m.room.message"} selects
        // MessageEvent.
        return when (element.jsonObject["type"]?.jsonPrimitive?.content) {
            MxEventType.ENCRYPTED.type -> EncryptedEvent.serializer()
            MxEventType.ROOM_KEY.type -> RoomKeyEvent.serializer()
            MxEventType.ROOM_KEY_WITHHELD.type -> RoomWithheldKeyEvent.serializer()
            MxEventType.FORWARDED_ROOM_KEY.type -> ForwardedRoomKeyEvent.serializer()
            MxEventType.ROOM_KEY_REQUEST.type -> RoomKeyRequestEvent.serializer()
            MxEventType.VERIFICATION_REQUEST.type -> VerificationRequestEvent.serializer()
            MxEventType.VERIFICATION_READY.type -> VerificationReadyEvent.serializer()
            MxEventType.VERIFICATION_CANCEL.type -> VerificationCancelEvent.serializer()

            // Types that exist in MxEventType but are not listed here, such as POLL_START or
            // VERIFICATION_START, decode as UnknownEvent.
            MxEventType.MESSAGE.type -> MessageEvent.serializer()
            MxEventType.STICKER.type -> StickerEvent.serializer()
            MxEventType.DUMMY.type -> DummyEvent.serializer()
            else -> UnknownEvent.serializer()
        }
    }
}
