/*
 * Bound mutable reference to the `_canUserGetAdded` flag of a ChatInfoUIModel receiver; both get
 * and set cast the receiver first.
 */
package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class CanUserGetAddedProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_canUserGetAdded", "get_canUserGetAdded()Z", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._canUserGetAdded
  }

  /**
   * Null or non-Boolean values throw on the cast.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._canUserGetAdded = value as Boolean
  }
}
