/*
 * Bound mutable reference to the `_signatureStatus` of a ChatInfoUIModel receiver, typed as
 * ChatAccessSignatureStatus by its signature string.
 */
package de.weldetia.zennolin.chat.chat_info.common

import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class SignatureStatusProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_signatureStatus",
    "get_signatureStatus()Lde/weldetia/zennolin/chat/chat_info/signature/ChatAccessSignatureStatus;",
    0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._signatureStatus
  }

  /**
   * The cast throws on null or on any value that is not a ChatAccessSignatureStatus.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._signatureStatus = value as ChatAccessSignatureStatus
  }
}
