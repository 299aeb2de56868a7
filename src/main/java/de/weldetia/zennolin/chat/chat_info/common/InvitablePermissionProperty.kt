/*
 * Bound mutable reference to the `_invitablePermission` of a ChatInfoUIModel receiver, typed as
 * ChatPermission by its signature string.
 */
package de.weldetia.zennolin.chat.chat_info.common

import de.weldetia.zennolin_api.model.enums.ChatPermission
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class InvitablePermissionProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_invitablePermission",
    "get_invitablePermission()Lde/weldetia/zennolin_api/model/enums/ChatPermission;", 0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._invitablePermission
  }

  /**
   * Only a non-null ChatPermission passes the cast; anything else throws.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._invitablePermission = value as ChatPermission
  }
}
