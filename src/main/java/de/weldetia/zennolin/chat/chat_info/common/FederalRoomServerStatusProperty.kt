/*
 * Bound mutable reference to the Int `_federalRoomServerStatus` of a ChatInfoUIModel receiver.
 */
package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class FederalRoomServerStatusProperty(receiver: Any?) :
  MutablePropertyReference0Impl(receiver, ChatInfoUIModel::class.java, "_federalRoomServerStatus",
      "get_federalRoomServerStatus()I", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._federalRoomServerStatus
  }

  /**
   * Any Number is converted with toInt, so Long 3L stores 3 and Double 2.9 stores 2.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._federalRoomServerStatus = (value as Number).toInt()
  }
}
