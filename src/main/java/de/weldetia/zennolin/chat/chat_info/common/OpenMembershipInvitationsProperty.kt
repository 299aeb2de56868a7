/*
 * Bound mutable reference to the Long `_openMembershipInvitations` count of a ChatInfoUIModel
 * receiver.
 */
package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class OpenMembershipInvitationsProperty(receiver: Any?) : MutablePropertyReference0Impl(
  receiver, ChatInfoUIModel::class.java, "_openMembershipInvitations",
      "get_openMembershipInvitations()J", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._openMembershipInvitations
  }

  /**
   * toLong accepts any Number, so Double 4.8 stores 4; null throws on the cast.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._openMembershipInvitations = (value as Number).toLong()
  }
}
