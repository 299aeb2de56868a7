/*
 * Bound mutable reference to the `_isFederatedChannel` flag of a ChatInfoUIModel receiver.
 */
package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class IsFederatedChannelProperty(receiver: Any?) : MutablePropertyReference0Impl(
  receiver, ChatInfoUIModel::class.java, "_isFederatedChannel", "get_isFederatedChannel()Z", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._isFederatedChannel
  }

  /**
   * A null or non-Boolean value throws, and the field is left unchanged.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._isFederatedChannel = value as Boolean
  }
}
