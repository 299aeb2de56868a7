/*
 * Bound mutable reference to the `_hasKey` flag of a ChatInfoUIModel receiver.
 */
package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class HasKeyProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_hasKey", "get_hasKey()Z", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._hasKey
  }

  /**
   * Null or non-Boolean values throw on the cast.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._hasKey = value as Boolean
  }
}
