/*
 * Bound mutable reference to the `_chatDescription` String of a ChatInfoUIModel receiver.
 */
package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ChatDescriptionProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_chatDescription",
    "get_chatDescription()Ljava/lang/String;", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._chatDescription
  }

  /**
   * The cast is to non-null String, so a null value throws instead of clearing the description.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._chatDescription = value as String
  }
}
