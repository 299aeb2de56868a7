/*
 * Bound mutable reference to the `_showActivities` flag of a ChatInfoUIModel receiver.
 */
package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ShowActivitiesProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_showActivities", "get_showActivities()Z", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._showActivities
  }

  /**
   * A null or non-Boolean value makes the cast throw.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._showActivities = value as Boolean
  }
}
