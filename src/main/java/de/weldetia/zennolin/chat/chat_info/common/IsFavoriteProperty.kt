/*
 * Bound mutable reference to the `_isFavorite` flag of a ChatInfoUIModel receiver.
 */
package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class IsFavoriteProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_isFavorite", "get_isFavorite()Z", 0) {
  /**
   * The Boolean comes back boxed as Any?, so callers must cast the result back.
   */
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._isFavorite
  }

  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._isFavorite = value as Boolean
  }
}
