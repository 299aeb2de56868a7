/*
 * Bound mutable reference to the `_chatType` of a ChatInfoUIModel receiver; the signature string
 * types it as ChatType.
 */
package de.weldetia.zennolin.chat.chat_info.common

import de.weldetia.zennolin_api.model.enums.ChatType
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ChatTypeProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_chatType",
    "get_chatType()Lde/weldetia/zennolin_api/model/enums/ChatType;", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._chatType
  }

  /**
   * A null value or any other type makes the cast throw before the write.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._chatType = value as ChatType
  }
}
