/*
 * Bound mutable reference to the `_isOnline` flag of a ChatInfoUIModel receiver.
 */
package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class IsOnlineProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_isOnline", "get_isOnline()Z", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._isOnline
  }

  /**
   * A null or non-Boolean value makes the cast throw.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._isOnline = value as Boolean
  }
}
