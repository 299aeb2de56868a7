/*
 * JSON field names shared by RTCSignal serialization and EncryptedJsonObject. The first group
 * names the plain signal fields, and the second names their encrypted counterparts plus the cipher
 * text and IV pair inside each one.
 */
package de.weldetia.zennolin_api.model.voip

/**
 * Unlike the others, this key is snake_case; each must match the server's spelling exactly.
 */
internal const val callIdKey = "call_id"
internal const val fromUserIdKey = "fromUserId"
internal const val toUserIdKey = "toUserId"
internal const val signalTypeKey = "signalType"
internal const val sdpKey = "sdp"
internal const val candidatesKey = "candidates"
internal const val receivedCandidatesKey = "receivedCandidates"
internal const val deviceIdKey = "deviceId"

internal const val encryptedSdpKey = "encryptedSDP"
internal const val encryptedCandidatesKey = "encryptedCandidates"
internal const val encryptedReceivedCandidatesKey = "encryptedReceivedCandidates"
/**
 * These two are nested inside each encrypted object, not top-level signal fields.
 */
internal const val ciphertextKey = "ciphertext"
internal const val ivKey = "iv"
