package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to _chatName; set casts to String?, accepting null and rejecting any non-String
 * value with an exception.
 */
internal class ChatNameProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_chatName", "get_chatName()Ljava/lang/String;", 0) {
  override fun get(): Any? {
    return ChatInfoUIModel.getChatNameOf(receiver as ChatInfoUIModel)
  }

  override fun set(value: Any?) {
    ChatInfoUIModel.setChatNameOf(receiver as ChatInfoUIModel, value as String?)
  }
}
