/*
 * Bound mutable reference to the Long `_chatID` of a ChatInfoUIModel receiver.
 */
package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ChatIdProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_chatID", "get_chatID()J", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._chatID
  }

  /**
   * Any Number is accepted and converted with toLong; for example, Int 7 stores 7L.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._chatID = (value as Number).toLong()
  }
}
