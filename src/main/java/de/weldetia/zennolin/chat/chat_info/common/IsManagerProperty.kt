/*
 * Bound mutable reference to the `_isManager` flag of a ChatInfoUIModel receiver.
 */
package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * A receiver that is not a ChatInfoUIModel is accepted here and fails only at the first get or set
 * cast.
 */
internal class IsManagerProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_isManager", "get_isManager()Z", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._isManager
  }

  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._isManager = value as Boolean
  }
}
