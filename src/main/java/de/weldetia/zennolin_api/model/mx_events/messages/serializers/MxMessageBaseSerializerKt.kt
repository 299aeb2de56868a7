/*
 * Shared JSON key names for Matrix message objects. Serializers such as MxRoomMessageSerializer
 * pass the same constant to the descriptor builder and to getElementIndex, so a field's name and
 * its lookup index always agree.
 */
@file:JvmName("MxMessageBaseSerializerKt")

package de.weldetia.zennolin_api.model.mx_events.messages.serializers

/** Key im JSON für [MxEvent.content] */
const val KEY_CONTENT = "content"

/** Key im JSON für [MxEvent.type] */
const val KEY_TYPE = "type"

const val KEY_ID = "id"
const val KEY_SENDER = "sender"
const val KEY_KEYS = "keys"
const val KEY_RECIPIENT = "recipient"
const val KEY_RECIPIENT_KEYS = "recipient_keys"
const val KEY_SENDER_DEVICE = "sender_device"

const val KEY_ROOM_ID = "room_id"

const val KEY_MX_USER_ID = "mx_user_id"
const val KEY_MX_DEVICE_ID = "mx_device_id"

const val KEY_PAYLOAD = "payload"

const val KEY_USER_ID = "user_id"
