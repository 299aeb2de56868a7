/*
 * Holds the content of an encrypted event in a form that kotlinx.serialization can decode and
 * Android can pass as a Parcelable.
 */
package de.weldetia.zennolin_api.model.mx_events.messages.megolm

import android.os.Parcelable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName

/**
 * When decoding, only session_id must be present: a missing algorithm becomes MEGOLM and missing
 * device_id and sender_key become null.
 */
@kotlinx.serialization.Serializable
@kotlinx.parcelize.Parcelize
data class MxEncryptedEventContent(
        val algorithm: de.weldetia.zennolin_api.model.encrypt.olm.MxKeyIdentifier.KeyAlgorithm = de.weldetia.zennolin_api.model.encrypt.olm.MxKeyIdentifier.KeyAlgorithm.MEGOLM,
        val ciphertext: String = "",
        @SerialName("session_id")
        val sessionID: String,
        @SerialName("device_id")
        val deviceID: String? = null,
        @SerialName("sender_key")
        val senderKey: String? = null
) : Parcelable {
    /**
     * The generated serializer is exposed as a static getter, so Java callers can reach it without
     * going through the Companion instance.
     */
    companion object {
        // Static accessor for the plugin-generated serializer
        @kotlin.jvm.JvmStatic
        val kSerializer: KSerializer<MxEncryptedEventContent>
            get() = serializer()
    }
}
