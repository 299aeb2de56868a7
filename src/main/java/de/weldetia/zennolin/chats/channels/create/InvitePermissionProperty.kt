/*
 * Lets callers get and set a ChannelModifierUIModel's _invitePermission through a
 * KMutableProperty0 tied to one model instance.
 */
package de.weldetia.zennolin.chats.channels.create

import de.weldetia.zennolin_api.model.enums.ChatPermission

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to ChannelModifierUIModel._invitePermission
internal class InvitePermissionProperty(obj: Any?) : MutablePropertyReference0Impl(
    obj, ChannelModifierUIModel::class.java, "_invitePermission",
    "get_invitePermission()Lde/weldetia/zennolin_api/model/enums/ChatPermission;", 0
) {
    override fun get(): Any? = (boundReceiver as ChannelModifierUIModel)._invitePermission

    /**
     * The cast requires a non-null ChatPermission; anything else throws and leaves the field
     * unchanged.
     */
    override fun set(value: Any?) {
        (boundReceiver as ChannelModifierUIModel)._invitePermission = value as ChatPermission
    }
}
