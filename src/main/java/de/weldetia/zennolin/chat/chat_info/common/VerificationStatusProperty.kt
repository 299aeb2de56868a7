/*
 * Bound mutable reference to the `_verificationStatus` of a ChatInfoUIModel receiver, typed as
 * UserVerificationStatus by its signature string.
 */
package de.weldetia.zennolin.chat.chat_info.common

import de.weldetia.zennolin.users.verification.UserVerificationStatus
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class VerificationStatusProperty(receiver: Any?) : MutablePropertyReference0Impl(receiver,
    ChatInfoUIModel::class.java, "_verificationStatus",
    "get_verificationStatus()Lde/weldetia/zennolin/users/verification/UserVerificationStatus;",
    0) {
  override fun get(): Any? {
    return (receiver as ChatInfoUIModel)._verificationStatus
  }

  /**
   * Only a non-null UserVerificationStatus passes; anything else throws on the cast.
   */
  override fun set(value: Any?) {
    (receiver as ChatInfoUIModel)._verificationStatus = value as UserVerificationStatus
  }
}
