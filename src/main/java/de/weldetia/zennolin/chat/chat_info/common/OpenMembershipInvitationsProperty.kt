package de.weldetia.zennolin.chat.chat_info.common

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to _openMembershipInvitations, a Long; set accepts any Number and widens it, so
 * an Int 2 is stored as 2L.
 */
internal class OpenMembershipInvitationsProperty(receiver: Any?) : MutablePropertyReference0Impl(
  receiver, ChatInfoUIModel::class.java, "_openMembershipInvitations",
      "get_openMembershipInvitations()J", 0) {
  override fun get(): Any? {
    return ChatInfoUIModel.getOpenMembershipInvitationsOf(receiver as ChatInfoUIModel)
  }

  override fun set(value: Any?) {
    ChatInfoUIModel.setOpenMembershipInvitationsOf(receiver as ChatInfoUIModel, (value as Number).toLong())
  }
}
