/*
 * Bound mutable property reference over the _writePermission ChatPermission field of its
 * ChannelModifierUIModel receiver, built the same way as InvitePermissionProperty.
 */
package de.weldetia.zennolin.chats.create

import de.weldetia.zennolin_api.model.enums.ChatPermission
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class WritePermissionProperty(p: Any?) : MutablePropertyReference0Impl(
    p, ChannelModifierUIModel::class.java, "_writePermission",
    "get_writePermission()Lde/weldetia/zennolin_api/model/enums/ChatPermission;", 0
) {

    override fun get(): Any? = (receiver as ChannelModifierUIModel)._writePermission

    /**
     * The value must be a non-null ChatPermission, otherwise the cast throws.
     */
    override fun set(value: Any?) {
        (receiver as ChannelModifierUIModel)._writePermission = value as ChatPermission
    }
}
