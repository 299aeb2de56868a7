package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to _showMembershipActivities on the receiver; set requires a non-null Boolean,
 * otherwise the cast throws a ClassCastException before the model is touched.
 */
internal class ShowMembershipActivitiesProperty(receiver: Any?) : MutablePropertyReference0Impl(
  receiver, ChatInfoUIModel::class.java, "_showMembershipActivities",
      "get_showMembershipActivities()Z", 0) {
  override fun get(): Any? {
    return ChatInfoUIModel.getShowMembershipActivitiesOf(receiver as ChatInfoUIModel)
  }

  override fun set(value: Any?) {
    ChatInfoUIModel.setShowMembershipActivitiesOf(receiver as ChatInfoUIModel, value as Boolean)
  }
}
