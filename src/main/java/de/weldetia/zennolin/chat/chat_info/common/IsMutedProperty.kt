/*
 * Bound mutable reference to the `_isMuted` flag of a ChatInfoUIModel receiver.
 */
package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class IsMutedProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_isMuted", "get_isMuted()Z", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._isMuted
  }

  /**
   * Null or non-Boolean values make this cast throw.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._isMuted = value as Boolean
  }
}
