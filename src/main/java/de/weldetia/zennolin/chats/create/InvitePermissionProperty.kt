/*
 * Bound mutable property reference that reads and writes the _invitePermission field, a
 * ChatPermission, of its ChannelModifierUIModel receiver.
 */
package de.weldetia.zennolin.chats.create

import de.weldetia.zennolin_api.model.enums.ChatPermission
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class InvitePermissionProperty(p: Any?) : MutablePropertyReference0Impl(
    p, ChannelModifierUIModel::class.java, "_invitePermission",
    "get_invitePermission()Lde/weldetia/zennolin_api/model/enums/ChatPermission;", 0
) {

    /**
     * If the bound object is not a ChannelModifierUIModel, this receiver cast throws, as it does
     * in set.
     */
    override fun get(): Any? = (receiver as ChannelModifierUIModel)._invitePermission

    /**
     * Writing requires a ChatPermission; a null or any other value throws.
     */
    override fun set(value: Any?) {
        (receiver as ChannelModifierUIModel)._invitePermission = value as ChatPermission
    }
}
