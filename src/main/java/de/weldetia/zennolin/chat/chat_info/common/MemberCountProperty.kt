/*
 * Bound mutable reference to the Long `_memberCount` of a ChatInfoUIModel receiver.
 */
package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MemberCountProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_memberCount", "get_memberCount()J", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._memberCount
  }

  /**
   * Any Number is converted with toLong; for example, Int 12 stores 12L.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._memberCount = (value as Number).toLong()
  }
}
