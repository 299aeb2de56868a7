/*
 * Bound mutable reference to the `_canInvite` flag of the ChatInfoUIModel passed as receiver.
 */
package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class CanInviteProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_canInvite", "get_canInvite()Z", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._canInvite
  }

  /**
   * A null or non-Boolean value makes the cast throw, and nothing is written.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._canInvite = value as Boolean
  }
}
