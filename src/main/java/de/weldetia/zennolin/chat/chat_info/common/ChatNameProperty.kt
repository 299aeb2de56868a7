/*
 * Bound mutable reference to the `_chatName` String of a ChatInfoUIModel receiver.
 */
package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ChatNameProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_chatName", "get_chatName()Ljava/lang/String;", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._chatName
  }

  /**
   * A null or non-String value makes the cast throw.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._chatName = value as String
  }
}
