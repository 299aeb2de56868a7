package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to _hasKey on the receiver; set requires a non-null Boolean or the cast throws.
 */
internal class HasKeyProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_hasKey", "get_hasKey()Z", 0) {
  override fun get(): Any? {
    return ChatInfoUIModel.getHasKeyOf(receiver as ChatInfoUIModel)
  }

  override fun set(value: Any?) {
    ChatInfoUIModel.setHasKeyOf(receiver as ChatInfoUIModel, value as Boolean)
  }
}
