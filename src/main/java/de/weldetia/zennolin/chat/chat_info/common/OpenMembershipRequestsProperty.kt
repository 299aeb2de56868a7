/*
 * Bound mutable reference to the Long `_openMembershipRequests` count of a ChatInfoUIModel
 * receiver.
 */
package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class OpenMembershipRequestsProperty(receiver: Any?) : MutablePropertyReference0Impl(
  receiver, ChatInfoUIModel::class.java, "_openMembershipRequests",
      "get_openMembershipRequests()J", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._openMembershipRequests
  }

  /**
   * Any Number works through toLong; for example, Int 2 stores 2L. Null or a non-Number throws.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._openMembershipRequests = (value as Number).toLong()
  }
}
