/*
 * Bound mutable reference to the `_showMembershipActivities` flag of a ChatInfoUIModel receiver.
 */
package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ShowMembershipActivitiesProperty(receiver: Any?) : MutablePropertyReference0Impl(
  receiver, ChatInfoUIModel::class.java, "_showMembershipActivities",
      "get_showMembershipActivities()Z", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._showMembershipActivities
  }

  /**
   * A null or non-Boolean value makes the cast throw.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._showMembershipActivities = value as Boolean
  }
}
