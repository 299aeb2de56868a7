/*
 * Bound mutable reference to the `_isEncrypted` flag of a ChatInfoUIModel receiver.
 */
package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class IsEncryptedProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_isEncrypted", "get_isEncrypted()Z", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._isEncrypted
  }

  /**
   * Writing null or a non-Boolean throws on the cast.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._isEncrypted = value as Boolean
  }
}
